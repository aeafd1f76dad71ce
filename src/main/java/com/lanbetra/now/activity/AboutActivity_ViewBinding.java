/*
 * Wires AboutActivity's views. The constructor looks up each required view in the source layout,
 * assigns the target's fields, and attaches debounced click listeners that forward to
 * target.onClick. unbind reverses this by clearing the fields and listeners and dropping the
 * target, so it works once per binding.
 */
package com.lanbetra.now.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbetra.now.R;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
  protected T target;

  private View viewTitleBackImg;

  private View viewVersionUpdateTxt;

  @UiThread
  public AboutActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout; the description string names
    // the field and method that needed the view, for that error.
    view = Utils.findRequiredView(source, R.id.title_back_img, "field 'titleBackImg' and method 'onClick'");
    target.titleBackImg = Utils.castView(view, R.id.title_back_img, "field 'titleBackImg'", ImageView.class);
    // The view is kept so unbind can later remove its listener.
    viewTitleBackImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleContent = Utils.findRequiredViewAsType(source, R.id.title_content_text, "field 'titleContent'", TextView.class);
    target.versionNameTxt = Utils.findRequiredViewAsType(source, R.id.version_name_txt, "field 'versionNameTxt'", TextView.class);
    // Only a click handler is bound to this view and no field, so it is found without a cast.
    view = Utils.findRequiredView(source, R.id.version_update_txt, "method 'onClick'");
    viewVersionUpdateTxt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBackImg = null;
    target.titleContent = null;
    target.versionNameTxt = null;

    // Each listener is removed before its view reference is dropped, so the views no longer hold
    // callbacks into the activity.
    viewTitleBackImg.setOnClickListener(null);
    viewTitleBackImg = null;
    viewVersionUpdateTxt.setOnClickListener(null);
    viewVersionUpdateTxt = null;

    this.target = null;
  }
}
