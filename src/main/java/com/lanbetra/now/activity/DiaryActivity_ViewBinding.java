/*
 * Binds DiaryActivity's cancel, title, publish, input and counter views into its fields and routes
 * cancel and publish clicks to onViewClicked. Each view is looked up by id and cast to its field
 * type, and binding fails if one is missing. The two clickable views are also kept privately so
 * unbind can detach their debouncing listeners after nulling the activity fields. A second unbind
 * throws because the target is cleared last.
 */
package com.lanbetra.now.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbetra.now.R;

public class DiaryActivity_ViewBinding<T extends DiaryActivity> implements Unbinder {
  protected T target;

  private View viewCancel;

  private View viewPublish;

  @UiThread
  public DiaryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.activity_daily_cancelTv, "field 'activityDiaryCancelTv' and method 'onViewClicked'");
    target.activityDiaryCancelTv = Utils.castView(view, R.id.activity_daily_cancelTv, "field 'activityDiaryCancelTv'", TextView.class);
    viewCancel = view;
    // The debouncing listener forwards to onViewClicked, which tells cancel from publish by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.activityDiaryTitleTv = Utils.findRequiredViewAsType(source, R.id.activity_daily_titleTv, "field 'activityDiaryTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_daily_publishTv, "field 'activityDiaryPublishTv' and method 'onViewClicked'");
    target.activityDiaryPublishTv = Utils.castView(view, R.id.activity_daily_publishTv, "field 'activityDiaryPublishTv'", TextView.class);
    viewPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only the edit text is bound here; the activity attaches its text watcher later, in initView.
    target.activityDiaryInputcontentEdt = Utils.findRequiredViewAsType(source, R.id.activity_daily_input_contentEdt, "field 'activityDiaryInputcontentEdt'", EditText.class);
    target.activityDiaryTextcount = Utils.findRequiredViewAsType(source, R.id.activity_daily_texcount, "field 'activityDiaryTextcount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activityDiaryCancelTv = null;
    target.activityDiaryTitleTv = null;
    target.activityDiaryPublishTv = null;
    target.activityDiaryInputcontentEdt = null;
    target.activityDiaryTextcount = null;

    // Listeners are detached through the saved views because the target's fields were nulled just
    // above.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewPublish.setOnClickListener(null);
    viewPublish = null;

    this.target = null;
  }
}
