/*
 * Attaches the track_name TextView of a row to a VideoTrackAdapter.ViewHolder and detaches it
 * again. unbind clears that field and the target, and a second call throws IllegalStateException
 * because the target is already null.
 */
package com.lanbetra.now.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbetra.now.R;

public class VideoTrackAdapter$ViewHolder_ViewBinding<T extends VideoTrackAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public VideoTrackAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.trackName = Utils.findRequiredViewAsType(source, R.id.track_name, "field 'trackName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.trackName = null;

    this.target = null;
  }
}
