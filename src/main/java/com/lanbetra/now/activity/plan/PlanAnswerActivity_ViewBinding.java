/*
 * Connects PlanAnswerActivity to its layout. It fills the four text fields from source and
 * forwards clicks on the back and start views to onViewClicked through debouncing listeners.
 * unbind reverses this exactly once: it nulls the fields, removes the listeners and clears target,
 * and a second call throws.
 */
package com.lanbetra.now.activity.plan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbetra.now.R;
import com.sflin.csstextview.CSSTextView;

public class PlanAnswerActivity_ViewBinding<T extends PlanAnswerActivity> implements Unbinder {
  protected T target;

  private View viewTitleBackImg;

  private View viewPlanStartImg;

  @UiThread
  public PlanAnswerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception when the id is missing or the view is not of the given
    // class.
    target.questionTitleTxt = Utils.findRequiredViewAsType(source, R.id.question_title_txt, "field 'questionTitleTxt'", TextView.class);
    target.questionSubtitleTxt = Utils.findRequiredViewAsType(source, R.id.question_subtitle_txt, "field 'questionSubtitleTxt'", TextView.class);
    target.questionNameTxt = Utils.findRequiredViewAsType(source, R.id.question_name_txt, "field 'questionNameTxt'", TextView.class);
    target.questionDesTxt = Utils.findRequiredViewAsType(source, R.id.question_des_txt, "field 'questionDesTxt'", CSSTextView.class);
    // The two clickable views are kept only in this class, for unbind; the activity has no fields
    // for them.
    view = Utils.findRequiredView(source, R.id.title_back_img, "method 'onViewClicked'");
    viewTitleBackImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.plan_start_img, "method 'onViewClicked'");
    viewPlanStartImg = view;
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

    // After this, the activity's text fields are null, so any code that touches them later fails.
    target.questionTitleTxt = null;
    target.questionSubtitleTxt = null;
    target.questionNameTxt = null;
    target.questionDesTxt = null;

    // Removing the listeners stops late clicks from reaching an activity that has been unbound.
    viewTitleBackImg.setOnClickListener(null);
    viewTitleBackImg = null;
    viewPlanStartImg.setOnClickListener(null);
    viewPlanStartImg = null;

    this.target = null;
  }
}
