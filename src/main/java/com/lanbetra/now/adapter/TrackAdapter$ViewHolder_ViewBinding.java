/*
 * Attaches the views of a track row to a TrackAdapter.ViewHolder and later releases them. The
 * constructor looks up each view by its resource id inside source and assigns it to the matching
 * holder field, checking the class where one is given. unbind nulls every one of those fields and
 * then drops the target, so a second call throws. Each assignment in the constructor has a
 * matching null assignment in unbind, and the two lists must be changed together when a field is
 * added.
 */
package com.lanbetra.now.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.lanbetra.now.R;

public class TrackAdapter$ViewHolder_ViewBinding<T extends TrackAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TrackAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from source or the view has another class,
    // and the quoted text names the field in that error. This sets the holder's own RelativeLayout
    // field, which hides RecyclerView.ViewHolder.itemView; the base field still holds the inflated
    // root.
    target.itemView = Utils.findRequiredViewAsType(source, R.id.item_view, "field 'itemView'", RelativeLayout.class);
    target.trackIndex = Utils.findRequiredViewAsType(source, R.id.track_index, "field 'trackIndex'", TextView.class);
    target.trackName = Utils.findRequiredViewAsType(source, R.id.track_name, "field 'trackName'", TextView.class);
    target.trackTryTxt = Utils.findRequiredViewAsType(source, R.id.track_try_txt, "field 'trackTryTxt'", SuperTextView.class);
    target.trackLengthTxt = Utils.findRequiredViewAsType(source, R.id.track_length_txt, "field 'trackLengthTxt'", TextView.class);
    target.trackItemRly = Utils.findRequiredViewAsType(source, R.id.track_item_rly, "field 'trackItemRly'", RelativeLayout.class);
    // playingView is declared as a plain View, so no class check is made.
    target.playingView = Utils.findRequiredView(source, R.id.playing_view, "field 'playingView'");
    target.trackCachedImg = Utils.findRequiredViewAsType(source, R.id.track_cached_img, "field 'trackCachedImg'", ImageView.class);
    target.trackCompleteTxt = Utils.findRequiredViewAsType(source, R.id.track_complete_txt, "field 'trackCompleteTxt'", TextView.class);
    target.trackPlayImg = Utils.findRequiredViewAsType(source, R.id.track_play_img, "field 'trackPlayImg'", ImageView.class);
    target.tagVideoImg = Utils.findRequiredViewAsType(source, R.id.track_video_tag_img, "field 'tagVideoImg'", ImageView.class);
    target.playCountTv = Utils.findRequiredViewAsType(source, R.id.track_play_count_txt, "field 'playCountTv'", TextView.class);
    target.trackPlayCountTv = Utils.findRequiredViewAsType(source, R.id.track_play_count_tv, "field 'trackPlayCountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, and this check makes a repeated call fail instead of
    // silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemView = null;
    target.trackIndex = null;
    target.trackName = null;
    target.trackTryTxt = null;
    target.trackLengthTxt = null;
    target.trackItemRly = null;
    target.playingView = null;
    target.trackCachedImg = null;
    target.trackCompleteTxt = null;
    target.trackPlayImg = null;
    target.tagVideoImg = null;
    target.playCountTv = null;
    target.trackPlayCountTv = null;

    // The target is cleared last, which releases the holder from this binding and makes the check
    // above catch a later unbind.
    this.target = null;
  }
}
