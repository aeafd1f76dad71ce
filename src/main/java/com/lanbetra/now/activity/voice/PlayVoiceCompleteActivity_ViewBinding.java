/*
 * Connects PlayVoiceCompleteActivity to its layout. The constructor finds three views for the
 * activity's fields and gives three views a click listener that calls onViewClicked. Only
 * title_more_img is both a field and a click target; it is found once and cast for the field, and
 * that same view gets the listener. unbind clears the fields and detaches the listeners it kept
 * references for. It may run only once.
 */
package com.lanbetra.now.activity.voice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbetra.now.R;

public class PlayVoiceCompleteActivity_ViewBinding<T extends PlayVoiceCompleteActivity> implements Unbinder {
  protected T target;

  private View titleMoreView;

  private View titleBackView;

  private View shareVoiceView;

  @UiThread
  public PlayVoiceCompleteActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The lookup message names both the field and the method, so a missing id reports both uses.
    View view = Utils.findRequiredView(source, R.id.title_more_img, "field 'titleMoreImg' and method 'onViewClicked'");
    target.titleMoreImg = Utils.castView(view, R.id.title_more_img, "field 'titleMoreImg'", ImageView.class);
    titleMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.voiceTitleTxt = Utils.findRequiredViewAsType(source, R.id.voice_title_txt, "field 'voiceTitleTxt'", TextView.class);
    target.voiceContentTxt = Utils.findRequiredViewAsType(source, R.id.voice_content_txt, "field 'voiceContentTxt'", TextView.class);
    // The back icon and the share text have no field; their views are kept only for unbind.
    view = Utils.findRequiredView(source, R.id.title_back_img, "method 'onViewClicked'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_voice_txt, "method 'onViewClicked'");
    shareVoiceView = view;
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
    // A cleared target marks the bindings as already released, so a second unbind fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleMoreImg = null;
    target.voiceTitleTxt = null;
    target.voiceContentTxt = null;

    // Detaching the listeners keeps later clicks from reaching the released activity.
    titleMoreView.setOnClickListener(null);
    titleMoreView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    shareVoiceView.setOnClickListener(null);
    shareVoiceView = null;

    this.target = null;
  }
}
