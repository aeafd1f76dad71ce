/*
 * Fills PlanTimerActivity's four view fields and sends clicks on the skip text and the start image
 * to its onViewClicked(View). unbind clears the fields, removes the listeners and forgets the
 * activity.
 */
package com.lanbetra.now.activity.plan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbetra.now.R;
import com.lanbetra.now.view.widget.PickTimeView;

public class PlanTimerActivity_ViewBinding<T extends PlanTimerActivity> implements Unbinder {
  /**
   * Null after unbind; unbind checks it to detect a repeated call.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View viewTitleMoreTxt;

  private View viewPlanStartImg;

  @UiThread
  public PlanTimerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Field-only binding: the back image gets no listener here, which fits initView hiding it.
    target.titleBackImg = Utils.findRequiredViewAsType(source, R.id.title_back_img, "field 'titleBackImg'", ImageView.class);
    // This view serves both as a field and as a click target, so it is looked up once and then
    // cast to TextView.
    view = Utils.findRequiredView(source, R.id.title_more_txt, "field 'titleMoreTxt' and method 'onViewClicked'");
    // castView throws if the view is not a TextView, and the message names the field it was meant
    // for.
    target.titleMoreTxt = Utils.castView(view, R.id.title_more_txt, "field 'titleMoreTxt'", TextView.class);
    viewTitleMoreTxt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The picker is a custom PickTimeView; a missing view or a wrong type throws while the
    // activity is being bound.
    target.pickTime = Utils.findRequiredViewAsType(source, R.id.pickTime, "field 'pickTime'", PickTimeView.class);
    view = Utils.findRequiredView(source, R.id.plan_start_img, "field 'planStartImg' and method 'onViewClicked'");
    target.planStartImg = Utils.castView(view, R.id.plan_start_img, "field 'planStartImg'", ImageView.class);
    viewPlanStartImg = view;
    // Debouncing keeps rapid taps from saving the reminder or opening the dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Read into a local once so the rest of unbind uses the same target that passed the null
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.titleBackImg = null;
    target.titleMoreTxt = null;
    target.pickTime = null;
    target.planStartImg = null;

    // Listeners are removed after the fields are cleared; the stored view references still exist
    // at that point.
    viewTitleMoreTxt.setOnClickListener(null);
    viewTitleMoreTxt = null;
    viewPlanStartImg.setOnClickListener(null);
    viewPlanStartImg = null;

    // Nulling the target last makes any later unbind call throw.
    this.target = null;
  }
}
