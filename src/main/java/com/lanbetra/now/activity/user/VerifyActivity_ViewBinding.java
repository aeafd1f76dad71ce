/*
 * Binds VerifyActivity's four view fields to views found in a source hierarchy, and sends clicks
 * on the back image and the retry label to the activity's onViewClicked through debouncing
 * listeners. unbind reverses all of this.
 */
package com.lanbetra.now.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbetra.now.R;
import com.jyn.vcview.VerificationCodeView;

public class VerifyActivity_ViewBinding<T extends VerifyActivity> implements Unbinder {
  protected T target;

  /**
   * The bound views are kept here so unbind can detach their click listeners after the target's
   * fields are cleared.
   */
  private View codeTimerTxtView;

  private View titleBackImgView;

  @UiThread
  public VerifyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is absent, so every bound field
    // is non-null once the constructor completes.
    view = Utils.findRequiredView(source, R.id.title_back_img, "field 'titleBackImg' and method 'onViewClicked'");
    target.titleBackImg = Utils.castView(view, R.id.title_back_img, "field 'titleBackImg'", ImageView.class);
    titleBackImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.codePhoneTxt = Utils.findRequiredViewAsType(source, R.id.code_phone_txt, "field 'codePhoneTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.code_timer_txt, "field 'codeTimerTxt' and method 'onViewClicked'");
    target.codeTimerTxt = Utils.castView(view, R.id.code_timer_txt, "field 'codeTimerTxt'", TextView.class);
    codeTimerTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.verifyCodeView = Utils.findRequiredViewAsType(source, R.id.verify_code_view, "field 'verifyCodeView'", VerificationCodeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.titleBackImg = null;
    target.codePhoneTxt = null;
    target.codeTimerTxt = null;
    target.verifyCodeView = null;

    titleBackImgView.setOnClickListener(null);
    titleBackImgView = null;
    codeTimerTxtView.setOnClickListener(null);
    codeTimerTxtView = null;

    this.target = null;
  }
}
