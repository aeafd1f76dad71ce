package com.lanbetra.now.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that measures to the full height of all its rows, so it can sit inside a scroll view
 * without scrolling on its own.
 */
public class MaxGridview extends GridView {

    public MaxGridview(Context context) {
        super(context);
    }

    public MaxGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxGridview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
