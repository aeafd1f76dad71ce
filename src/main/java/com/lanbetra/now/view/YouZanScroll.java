package com.lanbetra.now.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView for the shop page inside scrolling and swiping parents. From the first touch of a
 * gesture, the parents are asked to leave the gesture to the page, so the page scrolls itself.
 */
public class YouZanScroll extends WebView {

    public YouZanScroll(Context context) {
        super(context);
    }

    public YouZanScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouZanScroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }
}
