/*
 * Connects the radio video screen's layout to its activity. The constructor finds each required
 * view in the source hierarchy, casts it into the matching field on the target, and sends taps on
 * seven views to the target's single onClick(View), which tells them apart by id. unbind()
 * reverses this: it clears the view fields, detaches the seven click listeners and drops the
 * target. It may run only once, after the constructor, and a second call throws.
 */
package com.lanbetra.now.activity.radio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.lanbetra.now.R;
import com.wang.avi.AVLoadingIndicatorView;

public class RadioPlayVideoActivity_ViewBinding<T extends RadioPlayVideoActivity> implements Unbinder {
  /**
   * Kept so unbind() can reach the fields the constructor filled; set to null by unbind(), which
   * is how a second unbind() is detected.
   */
  protected T target;

  /**
   * Each of these seven View fields holds a clicked view only so unbind() can remove its listener;
   * none of them is handed to the target.
   */
  private View backImgView;

  private View shareImgView;

  private View radioLikeBottomView;

  private View trackCloseImgView;

  private View exoRationImgView;

  private View commentTxtView;

  private View radioShareBottomView;

  /**
   * target is final because every anonymous listener below captures it, so the activity stays
   * reachable from these views until unbind() detaches the listeners.
   */
  @UiThread
  public RadioPlayVideoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // view is reused for every view that needs both a field and a click listener: it is found
    // once, cast for the field and saved for unbind().
    View view;
    // findRequiredViewAsType throws IllegalStateException quoting the description string if the id
    // is absent from source, so the layout must contain every id bound here.
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'mPlayerView'", PlayerView.class);
    view = Utils.findRequiredView(source, R.id.back_img, "field 'mBackImg' and method 'onClick'");
    target.mBackImg = Utils.castView(view, R.id.back_img, "field 'mBackImg'", ImageView.class);
    backImgView = view;
    // DebouncingOnClickListener drops a repeat tap that arrives before ButterKnife re-enables
    // clicks, so a quick double tap on back reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'mTitleTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share_img, "field 'mShareImg' and method 'onClick'");
    target.mShareImg = Utils.castView(view, R.id.share_img, "field 'mShareImg'", ImageView.class);
    shareImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTitleRrl = Utils.findRequiredViewAsType(source, R.id.title_rrl, "field 'mTitleRrl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.track_close_img, "field 'mTrackCloseImg' and method 'onClick'");
    target.mTrackCloseImg = Utils.castView(view, R.id.track_close_img, "field 'mTrackCloseImg'", ImageView.class);
    trackCloseImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTrackList = Utils.findRequiredViewAsType(source, R.id.track_list, "field 'mTrackList'", ListView.class);
    target.mTrackRly = Utils.findRequiredViewAsType(source, R.id.track_rly, "field 'mTrackRly'", RelativeLayout.class);
    target.mPlayerRrl = Utils.findRequiredViewAsType(source, R.id.player_rrl, "field 'mPlayerRrl'", RelativeLayout.class);
    target.mChatTitleTv = Utils.findRequiredViewAsType(source, R.id.chat_title_tv, "field 'mChatTitleTv'", TextView.class);
    target.mActivityChatDateTv = Utils.findRequiredViewAsType(source, R.id.activity_chat_date_tv, "field 'mActivityChatDateTv'", TextView.class);
    target.mActivityChatLengthTv = Utils.findRequiredViewAsType(source, R.id.activity_chat_length_tv, "field 'mActivityChatLengthTv'", TextView.class);
    target.mActivityChatCountTv = Utils.findRequiredViewAsType(source, R.id.activity_chat_count_tv, "field 'mActivityChatCountTv'", TextView.class);
    target.mActivityChatTitleLly = Utils.findRequiredViewAsType(source, R.id.activity_chat_title_lly, "field 'mActivityChatTitleLly'", LinearLayout.class);
    target.mCommentRecycler = Utils.findRequiredViewAsType(source, R.id.comment_recycler, "field 'mCommentRecycler'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mCommentEmptyTxt = Utils.findRequiredViewAsType(source, R.id.comment_empty_txt, "field 'mCommentEmptyTxt'", TextView.class);
    // The id radio_comment_txt feeds the field mCommentTxt; ids and field names need not match,
    // and the description string only names the field in error messages.
    view = Utils.findRequiredView(source, R.id.radio_comment_txt, "field 'mCommentTxt' and method 'onClick'");
    target.mCommentTxt = Utils.castView(view, R.id.radio_comment_txt, "field 'mCommentTxt'", TextView.class);
    commentTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.radio_like_bottom, "field 'mRadioLikeBottom' and method 'onClick'");
    target.mRadioLikeBottom = Utils.castView(view, R.id.radio_like_bottom, "field 'mRadioLikeBottom'", TextView.class);
    radioLikeBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The loading indicator gets a field but no click handler.
    target.avLoadingIndicatorView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'avLoadingIndicatorView'", AVLoadingIndicatorView.class);
    // This view is cast to ImageButton, unlike the ImageView fields above; castView throws
    // IllegalStateException if the view under exo_ration has another type.
    view = Utils.findRequiredView(source, R.id.exo_ration, "field 'exoRationImg' and method 'onClick'");
    target.exoRationImg = Utils.castView(view, R.id.exo_ration, "field 'exoRationImg'", ImageButton.class);
    exoRationImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // radio_share_bottom has a click handler but no field on the target, so radioShareBottomView
    // is the only reference to it and exists just for unbind().
    view = Utils.findRequiredView(source, R.id.radio_share_bottom, "method 'onClick'");
    radioShareBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind() already ran; bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the activity from holding the view tree; any activity code that
    // reads these fields after unbind() sees null.
    target.mPlayerView = null;
    target.mBackImg = null;
    target.mTitleTxt = null;
    target.mShareImg = null;
    target.mTitleRrl = null;
    target.mTrackCloseImg = null;
    target.mTrackList = null;
    target.mTrackRly = null;
    target.mPlayerRrl = null;
    target.mChatTitleTv = null;
    target.mActivityChatDateTv = null;
    target.mActivityChatLengthTv = null;
    target.mActivityChatCountTv = null;
    target.mActivityChatTitleLly = null;
    target.mCommentRecycler = null;
    target.mRefreshLayout = null;
    target.mCommentEmptyTxt = null;
    target.mCommentTxt = null;
    target.mRoot = null;
    target.mRadioLikeBottom = null;
    target.avLoadingIndicatorView = null;
    target.exoRationImg = null;

    // Each listener is detached before its saved view is dropped, because the listeners capture
    // target; all seven saved views are non-null here since the constructor set each one.
    backImgView.setOnClickListener(null);
    backImgView = null;
    shareImgView.setOnClickListener(null);
    shareImgView = null;
    trackCloseImgView.setOnClickListener(null);
    trackCloseImgView = null;
    commentTxtView.setOnClickListener(null);
    commentTxtView = null;
    radioLikeBottomView.setOnClickListener(null);
    radioLikeBottomView = null;
    exoRationImgView.setOnClickListener(null);
    exoRationImgView = null;
    radioShareBottomView.setOnClickListener(null);
    radioShareBottomView = null;

    this.target = null;
  }
}
