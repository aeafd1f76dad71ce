package com.lanbetra.now.adapter;

/**
 * Callback that TrackAdapter invokes with the tapped row's position and its Track.
 */
public interface OnItemClickListener {

    public void onClick(int position,Object data);
}
