package com.lanbetra.now.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lanbetra.now.R;

/**
 * Small pop-up with a "copy" action (R.id.window_copy_copy_tv) shown over long-pressed text. The
 * caller binds the action; a touch outside closes the pop-up.
 */
public class CopyWindow extends PopupWindow {

    public CopyWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.window_copy, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }
}
