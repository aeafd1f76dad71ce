/*
 * A ButterKnife Unbinder for PlanCourseActivity. It finds the title, list and empty view by id and
 * assigns them to the activity's fields. It gives the back view a debounced listener that calls
 * onViewClicked, and unbind clears all of these once.
 */
package com.lanbetra.now.activity.plan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbetra.now.R;

public class PlanCourseActivity_ViewBinding<T extends PlanCourseActivity> implements Unbinder {
  protected T target;

  private View titleBackImgView;

  @UiThread
  public PlanCourseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleContentText = Utils.findRequiredViewAsType(source, R.id.title_content_text, "field 'titleContentText'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RelativeLayout.class);
    // The back view is bound only to the method, so it is held here for unbind and is not a field
    // on the activity.
    view = Utils.findRequiredView(source, R.id.title_back_img, "method 'onViewClicked'");
    titleBackImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls onViewClicked with no argument because that method takes no view.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.titleContentText = null;
    target.recycler = null;
    target.emptyView = null;

    // Removes the listener, which captures target, before dropping the view reference.
    titleBackImgView.setOnClickListener(null);
    titleBackImgView = null;

    this.target = null;
  }
}
