/*
 * Binds the activity's RecyclerView, floating button and SwipeRefreshLayout fields from the source
 * view by id, failing when a view is missing or of the wrong type, and sets them back to null on
 * unbind.
 */
package com.lanbetra.now.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbetra.now.R;

public class PracticeProcessActivity_ViewBinding<T extends PracticeProcessActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PracticeProcessActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup passes its field's name for the error message used when the view is absent.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.floatingActionButton, "field 'mButton'", FloatingActionButton.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mButton = null;
    target.mRefreshLayout = null;

    this.target = null;
  }
}
