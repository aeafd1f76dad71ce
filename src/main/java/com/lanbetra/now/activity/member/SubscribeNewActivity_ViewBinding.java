/*
 * Connects the six clickable views of SubscribeNewActivity to its onViewClicked handler. The
 * constructor finds each view by id in source and gives it a DebouncingOnClickListener that
 * forwards the click. It keeps a reference to each view so that unbind can remove the listeners.
 * None of the activity's view fields are set here; the activity looks them up itself in bindViews.
 * unbind works only once, because it clears target at the end.
 */
package com.lanbetra.now.activity.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbetra.now.R;

public class SubscribeNewActivity_ViewBinding<T extends SubscribeNewActivity> implements Unbinder {
  protected T target;

  private View viewTitleBackImg;

  private View viewTvProtocolPrivacy;

  private View viewTvProtocolVip;

  private View viewTvSubMore;

  private View viewBuySubTxt;

  private View viewSubAdView;

  /**
   * source must already hold the inflated layout, because each lookup fails with an exception
   * naming the binding when the id is missing.
   */
  @UiThread
  public SubscribeNewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The string describes the binding and is used only in the error raised when the view is
    // absent.
    view = Utils.findRequiredView(source, R.id.title_back_img, "method 'onViewClicked'");
    viewTitleBackImg = view;
    // A debouncing listener drops rapid repeat clicks, so one fast double tap does not, for
    // example, start two payments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sub_more, "method 'onViewClicked'");
    viewTvSubMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_protocol_privacy, "method 'onViewClicked'");
    viewTvProtocolPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_protocol_vip, "method 'onViewClicked'");
    viewTvProtocolVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_sub_txt, "method 'onViewClicked'");
    viewBuySubTxt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sub_ad_view, "method 'onViewClicked'");
    viewSubAdView = view;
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
    // A second call finds target null and throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the activity.
    viewTitleBackImg.setOnClickListener(null);
    viewTitleBackImg = null;
    viewTvSubMore.setOnClickListener(null);
    viewTvSubMore = null;
    viewTvProtocolPrivacy.setOnClickListener(null);
    viewTvProtocolPrivacy = null;
    viewTvProtocolVip.setOnClickListener(null);
    viewTvProtocolVip = null;
    viewBuySubTxt.setOnClickListener(null);
    viewBuySubTxt = null;
    viewSubAdView.setOnClickListener(null);
    viewSubAdView = null;

    // Clearing target marks the binding as released and releases the activity from this object.
    this.target = null;
  }
}
