/*
 * Binds TeacherListActivity's title bar, list and swipe layout, and routes taps on the back image
 * and the retry image to onViewClicked, which picks the action by id. Both clicked views are saved
 * so unbind() can detach their listeners, which capture the target. The retry image has no field
 * on the target and is reachable only through teacherListImgView. unbind() may run once; a second
 * call throws IllegalStateException.
 */
package com.lanbetra.now.activity.teacher;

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

public class TeacherListActivity_ViewBinding<T extends TeacherListActivity> implements Unbinder {
  protected T target;

  private View titleBackImgView;

  private View teacherListImgView;

  @UiThread
  public TeacherListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_back_img, "field 'titleBackImg' and method 'onViewClicked'");
    target.titleBackImg = Utils.castView(view, R.id.title_back_img, "field 'titleBackImg'", ImageView.class);
    titleBackImgView = view;
    // Debouncing drops a repeat tap that arrives before ButterKnife re-enables clicks, so a double
    // tap on back calls finish() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleContentText = Utils.findRequiredViewAsType(source, R.id.title_content_text, "field 'titleContentText'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipelayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.activity_teacher_list_img, "method 'onViewClicked'");
    teacherListImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBackImg = null;
    target.titleContentText = null;
    target.recycler = null;
    target.swipeLayout = null;

    titleBackImgView.setOnClickListener(null);
    titleBackImgView = null;
    teacherListImgView.setOnClickListener(null);
    teacherListImgView = null;

    this.target = null;
  }
}
