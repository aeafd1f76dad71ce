package com.lanbetra.now.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * WebView inside a pull-to-refresh container: the container is enabled only while the page is
 * scrolled to its top, so scrolling the page back up does not start a refresh.
 */
public class WebView4Scroll extends WebView {

    private ViewGroup viewGroup;

    public WebView4Scroll(Context context) {
        super(context);
    }

    public WebView4Scroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView4Scroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
        viewGroup.setEnabled(getScrollY() == 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (viewGroup != null) {
            viewGroup.setEnabled(t == 0);
        }
    }
}
