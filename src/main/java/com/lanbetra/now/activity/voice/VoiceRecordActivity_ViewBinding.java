/*
 * Connects the voice record screen's views to the activity's fields and sends their clicks to
 * onViewClicked. The constructor looks up each view by id in source, casts it to the field's type
 * and stores it on the target. The five clickable views also get a debouncing listener, and their
 * View objects are kept so unbind can detach them. unbind nulls the target's fields, removes the
 * listeners and drops the target; calling it a second time throws IllegalStateException.
 */
package com.lanbetra.now.activity.voice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbetra.now.R;

public class VoiceRecordActivity_ViewBinding<T extends VoiceRecordActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect that the bindings were
   * already cleared.
   */
  protected T target;

  /**
   * Each kept View is held only so unbind can remove its click listener.
   */
  private View titleBackImgView;

  private View voiceDeleteTxtView;

  private View voiceListenTxtView;

  private View voiceRecordImgView;

  private View submitTxtView;

  @UiThread
  public VoiceRecordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout; the description string names
    // the field and method that need the view, for that error message.
    view = Utils.findRequiredView(source, R.id.title_back_img, "field 'titleBackImg' and method 'onViewClicked'");
    target.titleBackImg = Utils.castView(view, R.id.title_back_img, "field 'titleBackImg'", ImageView.class);
    titleBackImgView = view;
    // The debouncing listener keeps a quick double tap from running onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_delete_txt, "field 'voiceDeleteTxt' and method 'onViewClicked'");
    target.voiceDeleteTxt = Utils.castView(view, R.id.voice_delete_txt, "field 'voiceDeleteTxt'", TextView.class);
    voiceDeleteTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_listen_txt, "field 'voiceListenTxt' and method 'onViewClicked'");
    target.voiceListenTxt = Utils.castView(view, R.id.voice_listen_txt, "field 'voiceListenTxt'", TextView.class);
    voiceListenTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_record_img, "field 'voiceRecordImg' and method 'onViewClicked'");
    target.voiceRecordImg = Utils.castView(view, R.id.voice_record_img, "field 'voiceRecordImg'", ImageView.class);
    voiceRecordImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These three views take no clicks, so they are bound in one step and no View reference is
    // kept.
    target.voiceRecordStartTxt = Utils.findRequiredViewAsType(source, R.id.voice_record_start_txt, "field 'voiceRecordStartTxt'", TextView.class);
    target.voiceRecordTimerTxt = Utils.findRequiredViewAsType(source, R.id.voice_record_timer_txt, "field 'voiceRecordTimerTxt'", ImageView.class);
    target.voiceWriteContentTxt = Utils.findRequiredViewAsType(source, R.id.voice_write_content_txt, "field 'voiceWriteContentTxt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit_txt, "field 'submitTxt' and method 'onViewClicked'");
    target.submitTxt = Utils.castView(view, R.id.submit_txt, "field 'submitTxt'", TextView.class);
    submitTxtView = view;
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
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBackImg = null;
    target.voiceDeleteTxt = null;
    target.voiceListenTxt = null;
    target.voiceRecordImg = null;
    target.voiceRecordStartTxt = null;
    target.voiceRecordTimerTxt = null;
    target.voiceWriteContentTxt = null;
    target.submitTxt = null;

    // Detaching the listeners stops the views from calling back into the activity after unbinding.
    titleBackImgView.setOnClickListener(null);
    titleBackImgView = null;
    voiceDeleteTxtView.setOnClickListener(null);
    voiceDeleteTxtView = null;
    voiceListenTxtView.setOnClickListener(null);
    voiceListenTxtView = null;
    voiceRecordImgView.setOnClickListener(null);
    voiceRecordImgView = null;
    submitTxtView.setOnClickListener(null);
    submitTxtView = null;

    this.target = null;
  }
}
