/*
 * Fills the view fields of a ChallengeNowAdapter.ViewHolder from its item view, and clears them
 * again. The constructor runs when the holder calls ButterKnife.bind. It resolves each id under
 * the source view and writes the cast result straight into the holder's package-visible fields.
 * unbind nulls those same fields and then drops the target, so a field added or removed must
 * change in both places.
 */
package com.lanbetra.now.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbetra.now.R;
import com.lanbetra.now.view.RoundImageView;

public class ChallengeNowAdapter$ViewHolder_ViewBinding<T extends ChallengeNowAdapter.ViewHolder>
    implements Unbinder {
  /**
   * This is the holder being filled. unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  @UiThread
  public ChallengeNowAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the inflated layout or belongs to a view of
    // another class, and the message names the quoted field.
    target.challengeNowProgressBar = Utils.findRequiredViewAsType(source, R.id.challenge_now_progressBar, "field 'challengeNowProgressBar'", ProgressBar.class);
    target.itemNowImg = Utils.findRequiredViewAsType(source, R.id.item_now_img, "field 'itemNowImg'", RoundImageView.class);
    target.activeItemPlanTxt = Utils.findRequiredViewAsType(source, R.id.active_item_plan_txt, "field 'activeItemPlanTxt'", TextView.class);
    target.activeItemSignTxt = Utils.findRequiredViewAsType(source, R.id.active_item_sign_txt, "field 'activeItemSignTxt'", TextView.class);
    target.itemNowRightTv = Utils.findRequiredViewAsType(source, R.id.item_now_rightTv, "field 'itemNowRightTv'", TextView.class);
    target.itemNowSecondTitleTv = Utils.findRequiredViewAsType(source, R.id.item_now_secondTitleTv, "field 'itemNowSecondTitleTv'", TextView.class);
    target.itemNowTitleTv = Utils.findRequiredViewAsType(source, R.id.item_now_titleTv, "field 'itemNowTitleTv'", TextView.class);
    target.itemChallengeNowLayout = Utils.findRequiredViewAsType(source, R.id.item_challenge_now_layout, "field 'itemChallengeNowLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails at once, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.challengeNowProgressBar = null;
    target.itemNowImg = null;
    target.activeItemPlanTxt = null;
    target.activeItemSignTxt = null;
    target.itemNowRightTv = null;
    target.itemNowSecondTitleTv = null;
    target.itemNowTitleTv = null;
    target.itemChallengeNowLayout = null;

    this.target = null;
  }
}
