package com.lanbetra.now.adapter;

/**
 * Click callback that takes a position, a fromIndex value and an untyped data object.
 */
public interface OnPositionClickListener {

    void onClick(int position,int fromIndex,Object data);
}
