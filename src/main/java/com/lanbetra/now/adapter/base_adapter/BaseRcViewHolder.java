/*
 * Adds two chainable helpers to the library view holder that set up a TextView's compound
 * drawable, and each returns the holder itself.
 */
package com.lanbetra.now.adapter.base_adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

public class BaseRcViewHolder extends BaseViewHolder {

    public BaseRcViewHolder(View view) {
        super(view);
    }

    /**
     * Places the drawable on the left and clears the top, right and bottom drawables; viewId must
     * refer to a TextView.
     */
    public BaseViewHolder setCompoundDrawable(int viewId, Drawable drawable) {
        TextView view = getView(viewId);
        view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        return this;
    }

    public BaseViewHolder setCompoundDrawablePadding2(int viewId, int padding) {
        TextView view = getView(viewId);
        view.setCompoundDrawablePadding(padding);
        return this;
    }
}
