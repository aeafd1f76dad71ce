/*
 * Fills the four view fields of an OrderNormalFragment from the views with matching ids under a
 * root view, and clears them again on unbind. The constructor looks up all four at once. unbind
 * nulls the same fields and drops the target, so a binding can be released only once.
 */
package com.lanbetra.now.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbetra.now.R;

public class OrderNormalFragment_ViewBinding<T extends OrderNormalFragment> implements Unbinder {
  /**
   * Holds the fragment while bound; null after unbind, which the check in unbind relies on.
   */
  protected T target;

  @UiThread
  public OrderNormalFragment_ViewBinding(T target, View source) {
    this.target = target;

    // This throws if the id is absent or the view is another type; the quoted field name goes into
    // that error.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.plan_empty_rrl, "field 'mRelativeLayout'", RelativeLayout.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.empty_txt, "field 'mTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws here rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mRelativeLayout = null;
    target.mTextView = null;

    // Dropping the reference lets the fragment be freed and marks the binding as used.
    this.target = null;
  }
}
