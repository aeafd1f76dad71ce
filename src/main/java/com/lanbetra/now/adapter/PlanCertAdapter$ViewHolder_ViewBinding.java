/*
 * Fills the four TextView fields of a PlanCertAdapter.ViewHolder from an inflated certificate
 * item, and clears them on unbind. The holder's constructor triggers this binding. Every id must
 * exist in the layout as a TextView or the lookup throws.
 */
package com.lanbetra.now.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbetra.now.R;

// Generated code from Butter Knife. Do not modify!
public class PlanCertAdapter$ViewHolder_ViewBinding<T extends PlanCertAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PlanCertAdapter$ViewHolder_ViewBinding(T target, View source) {
    // The target is kept so that unbind can null the same fields it filled here.
    this.target = target;

	 target.userAchievementTxt = Utils.findRequiredViewAsType(source, R.id.user_achievement_txt, "field 'userAchievementTxt'", TextView.class);
	 target.userNameTxt = Utils.findRequiredViewAsType(source, R.id.user_name_txt, "field 'userNameTxt'", TextView.class);
	 target.userTimeTxt = Utils.findRequiredViewAsType(source, R.id.user_time_txt, "field 'userTimeTxt'", TextView.class);
	 target.userPlanTxt = Utils.findRequiredViewAsType(source, R.id.user_plan_txt, "field 'userPlanTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Setting target to null at the end of unbind makes this guard reject any second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userAchievementTxt = null;
    target.userNameTxt = null;
    target.userTimeTxt = null;
    target.userPlanTxt = null;

    this.target = null;
  }
}
