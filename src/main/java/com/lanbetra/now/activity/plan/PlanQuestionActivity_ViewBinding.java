/*
 * Fills PlanQuestionActivity's four view fields from the layout and routes the back image's clicks
 * to its no-argument onViewClicked. unbind clears the fields and the listener again.
 */
package com.lanbetra.now.activity.plan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbetra.now.R;

public class PlanQuestionActivity_ViewBinding<T extends PlanQuestionActivity> implements Unbinder {
  /**
   * Null after unbind; the null check in unbind relies on it.
   */
  protected T target;

  private View viewTitleBackImg;

  @UiThread
  public PlanQuestionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Writes straight into the activity's fields, so they must stay non-private. Each lookup
    // throws if the view is missing or is not the requested type.
    target.titleContentText = Utils.findRequiredViewAsType(source, R.id.title_content_text, "field 'titleContentText'", TextView.class);
    target.questionTitleTxt = Utils.findRequiredViewAsType(source, R.id.question_title_txt, "field 'questionTitleTxt'", TextView.class);
    target.questionSubtitleTxt = Utils.findRequiredViewAsType(source, R.id.question_subtitle_txt, "field 'questionSubtitleTxt'", TextView.class);
    target.questionRecycler = Utils.findRequiredViewAsType(source, R.id.question_recycler, "field 'questionRecycler'", RecyclerView.class);
    // The back image is only looked up for its click listener; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.title_back_img, "method 'onViewClicked'");
    viewTitleBackImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The handler takes no View argument, so v is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // Clearing the activity's view references lets the views be released even if the activity
    // object lives on.
    target.titleContentText = null;
    target.questionTitleTxt = null;
    target.questionSubtitleTxt = null;
    target.questionRecycler = null;

    // Removing the listener drops its reference to the target activity.
    viewTitleBackImg.setOnClickListener(null);
    viewTitleBackImg = null;

    this.target = null;
  }
}
