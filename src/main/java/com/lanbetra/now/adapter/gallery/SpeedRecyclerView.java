/*
 * A RecyclerView that clamps fling velocity on both axes to at most 8000 pixels per second in
 * either direction, then hands it to the normal fling.
 */
package com.lanbetra.now.adapter.gallery;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * @desc 限制RecyclerView的最大抛滑速度
 */
public class SpeedRecyclerView extends RecyclerView {

    public SpeedRecyclerView(Context context) {
        super(context);
    }

    public SpeedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling(limitFlingVelocity(velocityX), limitFlingVelocity(velocityY));
    }



    /** 限制滑动速度*/
    private int limitFlingVelocity(int velocity){
        // Positive values are capped at 8000, and zero or negative values are floored at -8000. So
        // 12000 becomes 8000, -9500 becomes -8000, and 3000 passes unchanged.
        return velocity > 0 ? Math.min(velocity, 8000) : Math.max(velocity, -8000);
    }
}
