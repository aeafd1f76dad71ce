/*
 * Butter Knife binding for CourseCommentFragment: the constructor looks up the three required
 * views and assigns them to the fragment's fields, failing if one is absent or of the wrong type.
 * unbind clears them and throws IllegalStateException when called a second time.
 */
package com.lanbetra.now.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbetra.now.R;

public class CourseCommentFragment_ViewBinding<T extends CourseCommentFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CourseCommentFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.courseList = Utils.findRequiredViewAsType(source, R.id.course_list, "field 'courseList'", RecyclerView.class);
    target.commentEmptyTxt = Utils.findRequiredViewAsType(source, R.id.comment_empty_txt, "field 'commentEmptyTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the fragment's view fields are null, which its network callbacks must allow for.
    target.refreshLayout = null;
    target.courseList = null;
    target.commentEmptyTxt = null;

    this.target = null;
  }
}
