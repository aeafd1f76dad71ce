/*
 * Connects CommentDetailActivity's fields and click handlers to its layout for ButterKnife. Each
 * required view is looked up in the source view and assigned to the target's field. Clicks on the
 * back image and the send bar go to onViewClicked through debouncing listeners. unbind reverses
 * all of this, and calling it a second time throws.
 */
package com.lanbetra.now.activity.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbetra.now.R;

public class CommentDetailActivity_ViewBinding<T extends CommentDetailActivity> implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null to mark the bindings cleared.
     */
    protected T target;

    /**
     * The clicked views are kept so unbind can remove their listeners.
     */
    private View viewTitleBackImg;

    private View viewSendCommentLly;

    @UiThread
    public CommentDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout; the description string
        // names the field and method for that error.
        view = Utils.findRequiredView(source, R.id.title_back_img, "field 'titleBackImg' and method 'onViewClicked'");
        target.titleBackImg = Utils.castView(view, R.id.title_back_img, "field 'titleBackImg'", ImageView.class);
        viewTitleBackImg = view;
        // ButterKnife's debouncing listener drops repeated clicks that arrive before the first one
        // has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.titleContentText = Utils.findRequiredViewAsType(source, R.id.title_content_text, "field 'titleContentText'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.commentTxt = Utils.findRequiredViewAsType(source, R.id.comment_txt, "field 'commentTxt'", TextView.class);
        // The send bar has no field; it is looked up only to attach its click handler.
        view = Utils.findRequiredView(source, R.id.send_comment_lly, "method 'onViewClicked'");
        viewSendCommentLly = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here rather than clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBackImg = null;
        target.titleContentText = null;
        target.recyclerView = null;
        target.refreshLayout = null;
        target.commentTxt = null;

        // Listeners are removed before the views are released, so the views no longer reference
        // the target.
        viewTitleBackImg.setOnClickListener(null);
        viewTitleBackImg = null;
        viewSendCommentLly.setOnClickListener(null);
        viewSendCommentLly = null;

        this.target = null;
    }
}
