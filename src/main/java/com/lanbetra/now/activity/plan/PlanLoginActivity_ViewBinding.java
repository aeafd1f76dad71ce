/*
 * Connects PlanLoginActivity's two clickable views to its onViewClicked(View) handler, and removes
 * those listeners in unbind.
 */
package com.lanbetra.now.activity.plan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbetra.now.R;

public class PlanLoginActivity_ViewBinding<T extends PlanLoginActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  protected T target;

  private View viewLoginTxt;

  private View viewLoginTipTxt;

  @UiThread
  public PlanLoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the view; the message names the handler method that needed it.
    view = Utils.findRequiredView(source, R.id.login_txt, "method 'onViewClicked'");
    viewLoginTxt = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so one tap
    // opens LoginActivity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_tip_txt, "method 'onViewClicked'");
    viewLoginTipTxt = view;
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
    // Calling unbind twice fails here instead of hitting the already-nulled view fields.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");


    viewLoginTxt.setOnClickListener(null);
    viewLoginTxt = null;
    viewLoginTipTxt.setOnClickListener(null);
    viewLoginTipTxt = null;

    this.target = null;
  }
}
