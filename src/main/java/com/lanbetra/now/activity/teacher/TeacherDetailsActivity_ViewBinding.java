/*
 * Binds the four TeacherDetailsActivity views that live in the activity layout, while the header
 * widgets are found by hand in the activity. The constructor fills the fields and throws
 * IllegalStateException if any id is missing. unbind() nulls them and may run only once.
 */
package com.lanbetra.now.activity.teacher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbetra.now.R;

public class TeacherDetailsActivity_ViewBinding<T extends TeacherDetailsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TeacherDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mActivityTeacherRecycler = Utils.findRequiredViewAsType(source, R.id.activity_teacher_recycler, "field 'mActivityTeacherRecycler'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_teacher_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.teacherHeaderImgRll = Utils.findRequiredViewAsType(source, R.id.header_img_rll, "field 'teacherHeaderImgRll'", RelativeLayout.class);
    target.teacherHeaderImg = Utils.findRequiredViewAsType(source, R.id.header_img, "field 'teacherHeaderImg'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind(), so a repeat call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mActivityTeacherRecycler = null;
    target.mRefreshLayout = null;
    target.teacherHeaderImgRll = null;
    target.teacherHeaderImg = null;

    this.target = null;
  }
}
