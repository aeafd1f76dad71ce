package com.lanbetra.now.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round avatar image. The drawing is done by the served de.hdodenhof CircleImageView, which the
 * app also uses directly; this name is the one the layouts and view bindings look up.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
