/*
 * Gives every RecyclerView item a bottom gap of spacing pixels and no top gap; the drawing step
 * adds nothing of its own.
 */
package com.lanbetra.now.adapter.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 为每个ItemView的底部设置间距
 */
public class BottomSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public BottomSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Top is forced to zero, so only the bottom offset separates items; left and right are not
        // touched here.
        outRect.top = 0;
        outRect.bottom = spacing;
    }
}
