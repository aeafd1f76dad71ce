/*
 * Wires BuzzerActivity's five view fields and three click targets. The back image, save text and
 * time label each get a debounced listener that forwards to target.onClick, while the title text
 * and checkbox are only looked up and cast. unbind clears all five fields, detaches the three
 * listeners and drops the target; a second call throws because target is already null.
 */
package com.lanbetra.now.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbetra.now.R;

public class BuzzerActivity_ViewBinding<T extends BuzzerActivity> implements Unbinder {
  protected T target;

  private View viewTitleBackImg;

  private View viewTitleMore;

  private View viewSelectTimeTv;

  @UiThread
  public BuzzerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // If the id is absent from the layout, the error quotes this string, naming both the field and
    // the click method that need the view.
    view = Utils.findRequiredView(source, R.id.title_back_img, "field 'titleBackImg' and method 'onClick'");
    // castView checks that the found view is an ImageView and fails with the field name otherwise.
    target.titleBackImg = Utils.castView(view, R.id.title_back_img, "field 'titleBackImg'", ImageView.class);
    viewTitleBackImg = view;
    // DebouncingOnClickListener drops clicks that follow too quickly, so a double tap does not run
    // onClick twice, for example saving and finishing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleContentText = Utils.findRequiredViewAsType(source, R.id.title_content_text, "field 'titleContentText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_more, "field 'titleMore' and method 'onClick'");
    target.titleMore = Utils.castView(view, R.id.title_more, "field 'titleMore'", TextView.class);
    viewTitleMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The checkbox gets no click binding here; its change listener is set in initView.
    target.buzzerCb = Utils.findRequiredViewAsType(source, R.id.buzzer_cb, "field 'buzzerCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.select_time_tv, "field 'mSelectTv' and method 'onClick'");
    target.mSelectTv = Utils.castView(view, R.id.select_time_tv, "field 'mSelectTv'", TextView.class);
    viewSelectTimeTv = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBackImg = null;
    target.titleContentText = null;
    target.titleMore = null;
    target.buzzerCb = null;
    target.mSelectTv = null;

    // Each stored view loses its listener before its reference is cleared, so it no longer calls
    // back into the activity.
    viewTitleBackImg.setOnClickListener(null);
    viewTitleBackImg = null;
    viewTitleMore.setOnClickListener(null);
    viewTitleMore = null;
    viewSelectTimeTv.setOnClickListener(null);
    viewSelectTimeTv = null;

    this.target = null;
  }
}
