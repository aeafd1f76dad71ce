/*
 * A ButterKnife Unbinder for PlanCurrentActivity. The constructor finds each required view by id
 * and assigns it to the activity's annotated fields. For the more, continue, reply and back views
 * it also sets a debounced listener that forwards the tapped view to onViewClicked(View). A view
 * that is both a field and a click target is looked up once and cast, so one instance serves both
 * roles. unbind nulls every field, detaches the four listeners and clears target, so a second call
 * throws.
 */
package com.lanbetra.now.activity.plan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbetra.now.R;
import com.lanbetra.now.view.RoundImageView;
import com.sflin.csstextview.CSSTextView;

public class PlanCurrentActivity_ViewBinding<T extends PlanCurrentActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the four click targets so unbind can detach their listeners.
   */
  private View titleMoreTxtView;
  private View planContinueTxtView;

  private View planReplyTxtView;

  private View titleBackImgView;

  @UiThread
  public PlanCurrentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so the error for a missing id reports
    // both uses.
    view = Utils.findRequiredView(source, R.id.title_more_txt, "field 'titleMoreTxt' and method 'onViewClicked'");
    // castView checks the found view's type against TextView, while the uncast view is kept for
    // the listener and for unbind.
    target.titleMoreTxt = Utils.castView(view, R.id.title_more_txt, "field 'titleMoreTxt'", TextView.class);
    titleMoreTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.courseImg = Utils.findRequiredViewAsType(source, R.id.course_img, "field 'courseImg'", RoundImageView.class);
    target.courseNameTxt = Utils.findRequiredViewAsType(source, R.id.course_name_txt, "field 'courseNameTxt'", TextView.class);
    target.courseDescribeTxt = Utils.findRequiredViewAsType(source, R.id.course_describe_txt, "field 'courseDescribeTxt'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.recommendRecycler = Utils.findRequiredViewAsType(source, R.id.plan_recommend_recycler, "field 'recommendRecycler'", RecyclerView.class);
    target.planTipsTxt = Utils.findRequiredViewAsType(source, R.id.plan_tips_txt, "field 'planTipsTxt'", CSSTextView.class);
    // A ConstraintLayout Group, so bindPlan's visibility changes on it apply to every view the
    // group references.
    target.recommendLly = Utils.findRequiredViewAsType(source, R.id.group_recommend, "field 'recommendLly'", Group.class);
    view = Utils.findRequiredView(source, R.id.plan_continue_txt, "field 'planContinueTxt' and method 'onViewClicked'");
    target.planContinueTxt = Utils.castView(view, R.id.plan_continue_txt, "field 'planContinueTxt'", TextView.class);
    planContinueTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.plan_reply_txt, "field 'planReplyTxt' and method 'onViewClicked'");
    target.planReplyTxt = Utils.castView(view, R.id.plan_reply_txt, "field 'planReplyTxt'", TextView.class);
    planReplyTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.repeatListenTipsTxt = Utils.findRequiredViewAsType(source, R.id.repeat_listen_tips_txt, "field 'repeatListenTipsTxt'", TextView.class);
    target.space = Utils.findRequiredViewAsType(source, R.id.space, "field 'space'", Space.class);
    // The back view is bound only to the method, so it is kept here and not assigned to the
    // activity.
    view = Utils.findRequiredView(source, R.id.title_back_img, "method 'onViewClicked'");
    titleBackImgView = view;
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
    // target is nulled at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.titleMoreTxt = null;
    target.courseImg = null;
    target.courseNameTxt = null;
    target.courseDescribeTxt = null;
    target.recycler = null;
    target.recommendRecycler = null;
    target.planTipsTxt = null;
    target.recommendLly = null;
    target.planContinueTxt = null;
    target.planReplyTxt = null;
    target.repeatListenTipsTxt = null;
    target.space = null;

    // Removes each listener, which captures target, before its view reference is dropped.
    titleMoreTxtView.setOnClickListener(null);
    titleMoreTxtView = null;
    planContinueTxtView.setOnClickListener(null);
    planContinueTxtView = null;
    planReplyTxtView.setOnClickListener(null);
    planReplyTxtView = null;
    titleBackImgView.setOnClickListener(null);
    titleBackImgView = null;

    this.target = null;
  }
}
