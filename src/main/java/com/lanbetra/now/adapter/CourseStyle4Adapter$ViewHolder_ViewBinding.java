/*
 * Connects the three fields of CourseStyle4Adapter.ViewHolder to views in an item layout and
 * clears them again later. The constructor runs when ButterKnife.bind is called on a holder, and
 * unbind may be called only once.
 */
package com.lanbetra.now.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbetra.now.R;
import com.lanbetra.now.view.CircleImageView;

public class CourseStyle4Adapter$ViewHolder_ViewBinding<T extends CourseStyle4Adapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CourseStyle4Adapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so the
    // layout must match these fields.
    target.teacherBgImg = Utils.findRequiredViewAsType(source, R.id.teacher_bg_img, "field 'teacherBgImg'", CircleImageView.class);
    target.teacherNameTxt = Utils.findRequiredViewAsType(source, R.id.teacher_name_txt, "field 'teacherNameTxt'", TextView.class);
    target.teacherItemLly = Utils.findRequiredViewAsType(source, R.id.teacher_item_lly, "field 'teacherItemLly'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.teacherBgImg = null;
    target.teacherNameTxt = null;
    target.teacherItemLly = null;

    this.target = null;
  }
}
