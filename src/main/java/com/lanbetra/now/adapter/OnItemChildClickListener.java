package com.lanbetra.now.adapter;

/**
 * Callback that receives a clicked row's position and an untyped data object.
 */
public interface OnItemChildClickListener {

    public void onClick(int position,Object data);
}
