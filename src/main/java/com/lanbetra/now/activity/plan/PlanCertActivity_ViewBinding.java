/*
 * Connects PlanCertActivity to its layout. It fills seven view fields and forwards clicks on the
 * save, share and back views to onViewClicked through debouncing listeners. The save and share
 * views each serve both as a field and as a click source, so each is found once and then cast for
 * the field. unbind nulls the fields, removes the listeners and clears target, and works only
 * once.
 */
package com.lanbetra.now.activity.plan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.lanbetra.now.R;

public class PlanCertActivity_ViewBinding<T extends PlanCertActivity> implements Unbinder {
  protected T target;

  private View viewShareTxt;

  private View viewSaveTxt;

  private View viewTitleBackImg;

  @UiThread
  public PlanCertActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.userAchievementTxt = Utils.findRequiredViewAsType(source, R.id.user_achievement_txt, "field 'userAchievementTxt'", TextView.class);
    target.userNameTxt = Utils.findRequiredViewAsType(source, R.id.user_name_txt, "field 'userNameTxt'", TextView.class);
    target.userTimeTxt = Utils.findRequiredViewAsType(source, R.id.user_time_txt, "field 'userTimeTxt'", TextView.class);
    target.userPlanTxt = Utils.findRequiredViewAsType(source, R.id.user_plan_txt, "field 'userPlanTxt'", TextView.class);
    // Found once and used twice: castView checks that the view is a SuperTextView for the field,
    // and the same view receives the listener.
    view = Utils.findRequiredView(source, R.id.save_txt, "field 'saveTxt' and method 'onViewClicked'");
    target.saveTxt = Utils.castView(view, R.id.save_txt, "field 'saveTxt'", SuperTextView.class);
    viewSaveTxt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_txt, "field 'shareTxt' and method 'onViewClicked'");
    target.shareTxt = Utils.castView(view, R.id.share_txt, "field 'shareTxt'", SuperTextView.class);
    viewShareTxt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This layout is the area that the activity renders to an image when saving or sharing.
    target.certView = Utils.findRequiredViewAsType(source, R.id.cert_rrl, "field 'certView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.title_back_img, "method 'onViewClicked'");
    viewTitleBackImg = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are nulled first, so the activity drops its references to the views; a second
    // unbind throws before reaching here.
    target.userAchievementTxt = null;
    target.userNameTxt = null;
    target.userTimeTxt = null;
    target.userPlanTxt = null;
    target.saveTxt = null;
    target.shareTxt = null;
    target.certView = null;

    // The listeners are removed only through the references kept here, since the back view has no
    // field in the activity.
    viewShareTxt.setOnClickListener(null);
    viewShareTxt = null;
    viewSaveTxt.setOnClickListener(null);
    viewSaveTxt = null;
    viewTitleBackImg.setOnClickListener(null);
    viewTitleBackImg = null;

    this.target = null;
  }
}
