/*
 * Connects the views of an inflated PlayAudioActivity layout to the activity's fields and sends
 * their clicks to the activity. The constructor looks up each view by id under source, checks its
 * type and assigns it to a target field. For the twelve clickable views it also keeps the raw View
 * privately and installs a listener that forwards to target.onViewClicked. unbind undoes this in
 * reverse: it clears the target fields, detaches and drops the listeners, then clears target, so a
 * second unbind throws. Construction is marked @UiThread, and every looked-up id must exist under
 * source, or the constructor fails.
 */
package com.lanbetra.now.activity.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbetra.now.R;
import com.wang.avi.AVLoadingIndicatorView;

public class PlayAudioActivity_ViewBinding<T extends PlayAudioActivity> implements Unbinder {
  /**
   * The activity being filled. It stays non-null from construction until unbind, and unbind uses
   * the null value to detect a second call.
   */
  protected T target;

  /**
   * This and the other eleven private View fields hold the clickable views themselves. unbind can
   * then remove their listeners after the target's fields have already been nulled.
   */
  private View playAudioPullImgView;

  private View playAudioShareImgView;

  private View playAudioModeImgView;

  private View playAudioBackwardImgView;

  private View playAudioPlayImgView;

  private View playAudioForwardImgView;

  private View playAudioTimeImgView;

  private View playAudioTimeTxtView;

  private View iconTrackFavImgView;

  private View videoImgView;

  private View documentImgView;

  private View trackLanguageImgView;

  /**
   * Views that only need a field use the one-step findRequiredViewAsType. Clickable views use
   * findRequiredView and then castView, because the untyped View is needed both for the listener
   * and for the private field.
   */
  @UiThread
  public PlayAudioActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws when the id is not found under source or the view is not a ConstraintLayout. The
    // quoted text only names the field in that error message.
    target.playAudioRrl = Utils.findRequiredViewAsType(source, R.id.play_audio_rrl, "field 'playAudioRrl'", ConstraintLayout.class);
    target.playAudioBgImg = Utils.findRequiredViewAsType(source, R.id.play_audio_bg_img, "field 'playAudioBgImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.play_audio_pull_img, "field 'playAudioPullImg' and method 'onViewClicked'");
    target.playAudioPullImg = Utils.castView(view, R.id.play_audio_pull_img, "field 'playAudioPullImg'", ImageView.class);
    playAudioPullImgView = view;
    // All twelve listeners are ButterKnife's debouncing type, so a rapid second tap that arrives
    // before the first one has been handled does not reach onViewClicked again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view calls the same onViewClicked with itself as the argument. The
        // activity must therefore tell the buttons apart by v.getId(), and a new clickable id
        // needs a matching case there.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_audio_share_img, "field 'playAudioShareImg' and method 'onViewClicked'");
    target.playAudioShareImg = Utils.castView(view, R.id.play_audio_share_img, "field 'playAudioShareImg'", ImageView.class);
    playAudioShareImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.playAudioProgress = Utils.findRequiredViewAsType(source, R.id.play_audio_progress, "field 'playAudioProgress'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.play_audio_mode_img, "field 'playAudioModeImg' and method 'onViewClicked'");
    target.playAudioModeImg = Utils.castView(view, R.id.play_audio_mode_img, "field 'playAudioModeImg'", ImageView.class);
    playAudioModeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_audio_backward_img, "field 'playAudioBackwardImg' and method 'onViewClicked'");
    target.playAudioBackwardImg = Utils.castView(view, R.id.play_audio_backward_img, "field 'playAudioBackwardImg'", ImageView.class);
    playAudioBackwardImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_audio_play_img, "field 'playAudioPlayImg' and method 'onViewClicked'");
    target.playAudioPlayImg = Utils.castView(view, R.id.play_audio_play_img, "field 'playAudioPlayImg'", ImageView.class);
    playAudioPlayImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_audio_forward_img, "field 'playAudioForwardImg' and method 'onViewClicked'");
    target.playAudioForwardImg = Utils.castView(view, R.id.play_audio_forward_img, "field 'playAudioForwardImg'", ImageView.class);
    playAudioForwardImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_audio_time_img, "field 'playAudioTimeImg' and method 'onViewClicked'");
    target.playAudioTimeImg = Utils.castView(view, R.id.play_audio_time_img, "field 'playAudioTimeImg'", ImageView.class);
    playAudioTimeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // A TextView also takes clicks here. It goes through the same two-step lookup, but the cast is
    // to TextView instead of ImageView.
    view = Utils.findRequiredView(source, R.id.play_audio_time_txt, "field 'playAudioTimeTxt' and method 'onViewClicked'");
    target.playAudioTimeTxt = Utils.castView(view, R.id.play_audio_time_txt, "field 'playAudioTimeTxt'", TextView.class);
    playAudioTimeTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.playAudioCourseTxt = Utils.findRequiredViewAsType(source, R.id.play_audio_course_txt, "field 'playAudioCourseTxt'", TextView.class);
    target.playAudioTrackTxt = Utils.findRequiredViewAsType(source, R.id.play_audio_track_txt, "field 'playAudioTrackTxt'", TextView.class);
    target.playAudioPositionTxt = Utils.findRequiredViewAsType(source, R.id.play_audio_position_txt, "field 'playAudioPositionTxt'", TextView.class);
    target.playAudioDurationTxt = Utils.findRequiredViewAsType(source, R.id.play_audio_duration_txt, "field 'playAudioDurationTxt'", TextView.class);
    // The layout id loading_view does not follow the field name. The view must be an
    // AVLoadingIndicatorView or the lookup fails.
    target.avLoadingIndicatorView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'avLoadingIndicatorView'", AVLoadingIndicatorView.class);
    view = Utils.findRequiredView(source, R.id.icon_track_fav_img, "field 'iconTrackFavImg' and method 'onViewClicked'");
    target.iconTrackFavImg = Utils.castView(view, R.id.icon_track_fav_img, "field 'iconTrackFavImg'", ImageView.class);
    iconTrackFavImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The private field is videoImgView, while the error text names the activity's field
    // mVideoImg. The next two bindings follow the same pattern.
    view = Utils.findRequiredView(source, R.id.activity_audio_video_img, "field 'mVideoImg' and method 'onViewClicked'");
    target.mVideoImg = Utils.castView(view, R.id.activity_audio_video_img, "field 'mVideoImg'", ImageView.class);
    videoImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_audio_document_img, "field 'mDocumentImg' and method 'onViewClicked'");
    target.mDocumentImg = Utils.castView(view, R.id.activity_audio_document_img, "field 'mDocumentImg'", ImageView.class);
    documentImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.track_switch_language_img, "field 'trackLanguageImg' and method 'onViewClicked'");
    target.trackLanguageImg = Utils.castView(view, R.id.track_switch_language_img, "field 'trackLanguageImg'", ImageView.class);
    trackLanguageImgView = view;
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
    // A second unbind reaches this point with target already null and fails fast instead of
    // dereferencing the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every target field stops the activity from holding views after unbind. Any later use
    // of these fields in the activity will hit null.
    target.playAudioRrl = null;
    target.playAudioBgImg = null;
    target.playAudioPullImg = null;
    target.playAudioShareImg = null;
    target.playAudioProgress = null;
    target.playAudioModeImg = null;
    target.playAudioBackwardImg = null;
    target.playAudioPlayImg = null;
    target.playAudioForwardImg = null;
    target.playAudioTimeImg = null;
    target.playAudioTimeTxt = null;
    target.playAudioCourseTxt = null;
    target.playAudioTrackTxt = null;
    target.playAudioPositionTxt = null;
    target.playAudioDurationTxt = null;
    target.avLoadingIndicatorView = null;
    target.iconTrackFavImg = null;
    target.mVideoImg = null;
    target.mDocumentImg = null;
    target.trackLanguageImg = null;

    // Each listener is removed before its reference is dropped, because once the field is null
    // there is no other handle here to reach that view. The anonymous listeners also capture
    // target, so detaching them releases the activity from the views.
    playAudioPullImgView.setOnClickListener(null);
    playAudioPullImgView = null;
    playAudioShareImgView.setOnClickListener(null);
    playAudioShareImgView = null;
    playAudioModeImgView.setOnClickListener(null);
    playAudioModeImgView = null;
    playAudioBackwardImgView.setOnClickListener(null);
    playAudioBackwardImgView = null;
    playAudioPlayImgView.setOnClickListener(null);
    playAudioPlayImgView = null;
    playAudioForwardImgView.setOnClickListener(null);
    playAudioForwardImgView = null;
    playAudioTimeImgView.setOnClickListener(null);
    playAudioTimeImgView = null;
    playAudioTimeTxtView.setOnClickListener(null);
    playAudioTimeTxtView = null;
    iconTrackFavImgView.setOnClickListener(null);
    iconTrackFavImgView = null;
    videoImgView.setOnClickListener(null);
    videoImgView = null;
    documentImgView.setOnClickListener(null);
    documentImgView = null;
    trackLanguageImgView.setOnClickListener(null);
    trackLanguageImgView = null;

    // Cleared last, after all fields and listeners, so the guard above rejects any further unbind.
    this.target = null;
  }
}
