/*
 * Connects PlayVoiceActivity to its layout. The constructor looks up each view by id, stores it in
 * the activity's annotated fields, and gives five views a click listener that forwards to
 * onViewClicked. It keeps its own references to those five clickable views so unbind can detach
 * their listeners. unbind then clears the activity's fields and its target. unbind can run only
 * once; a second call throws.
 */
package com.lanbetra.now.activity.voice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbetra.now.R;
import com.lanbetra.now.view.RoundImageView;

public class PlayVoiceActivity_ViewBinding<T extends PlayVoiceActivity> implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * This and the following view fields are kept only so unbind can remove their click listeners.
   */
  private View voicePlayView;

  private View titleBackView;

  private View titleMoreView;

  private View voiceAddView;

  private View clickKnowView;

  @UiThread
  public PlayVoiceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.voiceTimeTxt = Utils.findRequiredViewAsType(source, R.id.voice_time_txt, "field 'voiceTimeTxt'", TextView.class);
    target.playAudioProgress = Utils.findRequiredViewAsType(source, R.id.play_audio_progress, "field 'playAudioProgress'", SeekBar.class);
    target.playVoicePositionTxt = Utils.findRequiredViewAsType(source, R.id.play_voice_position_txt, "field 'playVoicePositionTxt'", TextView.class);
    target.playVoiceDurationTxt = Utils.findRequiredViewAsType(source, R.id.play_voice_duration_txt, "field 'playVoiceDurationTxt'", TextView.class);
    // voice_play_img is both a field and a click target. It is found as a plain View and cast for
    // the field, and the same instance gets the listener.
    View view = Utils.findRequiredView(source, R.id.voice_play_img, "field 'voicePlayImg' and method 'onViewClicked'");
    target.voicePlayImg = Utils.castView(view, R.id.voice_play_img, "field 'voicePlayImg'", ImageView.class);
    voicePlayView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.voiceTitleTxt = Utils.findRequiredViewAsType(source, R.id.voice_title_txt, "field 'voiceTitleTxt'", TextView.class);
    target.voiceDesImg = Utils.findRequiredViewAsType(source, R.id.voice_des_img, "field 'voiceDesImg'", RoundImageView.class);
    target.whyVoiceLly = Utils.findRequiredViewAsType(source, R.id.why_voice_lly, "field 'whyVoiceLly'", LinearLayout.class);
    // These views are only click targets, so no field is assigned for them.
    view = Utils.findRequiredView(source, R.id.title_back_img, "method 'onViewClicked'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_more_img, "method 'onViewClicked'");
    titleMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_add_txt, "method 'onViewClicked'");
    voiceAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.click_know_txt, "method 'onViewClicked'");
    clickKnowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are cleared first so the activity no longer holds views after unbind.
    target.voiceTimeTxt = null;
    target.playAudioProgress = null;
    target.playVoicePositionTxt = null;
    target.playVoiceDurationTxt = null;
    target.voicePlayImg = null;
    target.voiceTitleTxt = null;
    target.voiceDesImg = null;
    target.whyVoiceLly = null;

    // Removing the listeners stops later clicks from calling onViewClicked on the released target.
    voicePlayView.setOnClickListener(null);
    voicePlayView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    titleMoreView.setOnClickListener(null);
    titleMoreView = null;
    voiceAddView.setOnClickListener(null);
    voiceAddView = null;
    clickKnowView.setOnClickListener(null);
    clickKnowView = null;

    this.target = null;
  }
}
