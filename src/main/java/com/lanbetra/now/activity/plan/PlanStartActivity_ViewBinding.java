/*
 * Routes clicks on PlanStartActivity's start and skip views to its onViewClicked(View) handler,
 * and removes both listeners in unbind.
 */
package com.lanbetra.now.activity.plan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbetra.now.R;

public class PlanStartActivity_ViewBinding<T extends PlanStartActivity> implements Unbinder {
  /**
   * Cleared by unbind, which treats null as already unbound.
   */
  protected T target;

  private View viewStartPlanTxt;

  private View viewStartSkipTxt;

  @UiThread
  public PlanStartActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no start_plan_txt view; this class stores the view only so unbind
    // can detach its listener.
    view = Utils.findRequiredView(source, R.id.start_plan_txt, "method 'onViewClicked'");
    viewStartPlanTxt = view;
    // The debouncing listener ignores rapid repeat taps, so one press starts PlanQuestionActivity
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_skip_txt, "method 'onViewClicked'");
    viewStartSkipTxt = view;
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
    // A second unbind throws here, before the view fields, which are already null, would be used.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");


    // Detaching each listener drops its captured reference to the activity.
    viewStartPlanTxt.setOnClickListener(null);
    viewStartPlanTxt = null;
    viewStartSkipTxt.setOnClickListener(null);
    viewStartSkipTxt = null;

    this.target = null;
  }
}
