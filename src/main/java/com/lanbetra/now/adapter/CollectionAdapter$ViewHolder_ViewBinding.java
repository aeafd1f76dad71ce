/*
 * Fills the six view fields of a CollectionAdapter.ViewHolder from its inflated item, and clears
 * them again. The constructor runs when the holder calls ButterKnife.bind and writes each
 * looked-up view into the holder. unbind nulls the same fields and then the target, so a new field
 * has to be added in both places.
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

public class CollectionAdapter$ViewHolder_ViewBinding<T extends CollectionAdapter.ViewHolder>
    implements Unbinder {
  protected T target;

  @UiThread
  public CollectionAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id, or a view of another class, throws with the quoted field name.
    target.mCourseBgImg = Utils.findRequiredViewAsType(source, R.id.course_bg_img, "field 'mCourseBgImg'", RoundImageView.class);
    target.mCourseVipTagTxt = Utils.findRequiredViewAsType(source, R.id.course_vip_tag_txt, "field 'mCourseVipTagTxt'", TextView.class);
    target.mCourseListenCountTxt = Utils.findRequiredViewAsType(source, R.id.course_listen_count_txt, "field 'mCourseListenCountTxt'", TextView.class);
    target.mCourseNameTxt = Utils.findRequiredViewAsType(source, R.id.course_name_txt, "field 'mCourseNameTxt'", TextView.class);
    target.mCourseCountTxt = Utils.findRequiredViewAsType(source, R.id.course_count_txt, "field 'mCourseCountTxt'", TextView.class);
    target.mCourseItemLly = Utils.findRequiredViewAsType(source, R.id.course_item_lly, "field 'mCourseItemLly'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null after a first unbind, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCourseBgImg = null;
    target.mCourseVipTagTxt = null;
    target.mCourseListenCountTxt = null;
    target.mCourseNameTxt = null;
    target.mCourseCountTxt = null;
    target.mCourseItemLly = null;

    this.target = null;
  }
}
