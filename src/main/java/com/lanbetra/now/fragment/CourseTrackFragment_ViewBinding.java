/*
 * Binds courseList in CourseTrackFragment to the course_list view under the given root, failing at
 * bind time if that view is absent, and clears the field again on unbind.
 */
package com.lanbetra.now.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbetra.now.R;

public class CourseTrackFragment_ViewBinding<T extends CourseTrackFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CourseTrackFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.courseList = Utils.findRequiredViewAsType(source, R.id.course_list, "field 'courseList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.courseList = null;

    this.target = null;
  }
}
