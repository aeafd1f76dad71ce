/*
 * Binds the six view fields of a CourseStyleAdapter.ViewHolder to child views of its item view,
 * then clears them again. The constructor looks up each view by id under source and casts it to
 * the field's type. unbind sets the same fields to null and drops the target, so a second unbind
 * throws IllegalStateException.
 */
package com.lanbetra.now.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbetra.now.R;
import com.lanbetra.now.view.RoundImageView;

public class CourseStyleAdapter$ViewHolder_ViewBinding<T extends CourseStyleAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CourseStyleAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name goes into that message. Both layouts the adapter inflates must therefore
    // contain all six ids.
    target.playCountTv = Utils.findRequiredViewAsType(source, R.id.course_play_count, "field 'playCountTv'", TextView.class);
    target.courseBgImg = Utils.findRequiredViewAsType(source, R.id.course_bg_img, "field 'courseBgImg'", RoundImageView.class);
    target.courseNameTxt = Utils.findRequiredViewAsType(source, R.id.course_name_txt, "field 'courseNameTxt'", TextView.class);
    target.courseSubtitleTxt = Utils.findRequiredViewAsType(source, R.id.course_subtitle_txt, "field 'courseSubtitleTxt'", TextView.class);
    target.courseVipTagTxt = Utils.findRequiredViewAsType(source, R.id.course_vip_tag_txt, "field 'courseVipTagTxt'", TextView.class);
    target.courseRrl = Utils.findRequiredViewAsType(source, R.id.course_rrl, "field 'courseRrl'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null target marks that unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.playCountTv = null;
    target.courseBgImg = null;
    target.courseNameTxt = null;
    target.courseSubtitleTxt = null;
    target.courseVipTagTxt = null;
    target.courseRrl = null;

    this.target = null;
  }
}
