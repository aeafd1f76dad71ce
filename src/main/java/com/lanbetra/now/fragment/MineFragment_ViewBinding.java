/*
 * Connects the clickable views of the fragment's layout to MineFragment.onViewClicked. The
 * constructor finds each id in the source view, keeps a reference to it and installs a debouncing
 * listener that passes the clicked view to the fragment. unbind detaches every listener and clears
 * every reference, and a second unbind throws IllegalStateException. Only click handling is wired
 * here; the fragment fills its own view fields in bindViews.
 */
package com.lanbetra.now.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbetra.now.R;

/**
 * T is bounded by MineFragment, so the binding also works for any subclass that keeps the same
 * onViewClicked method.
 */
public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  /**
   * Non-null while bound. unbind uses null as the marker that the bindings are already cleared.
   */
  protected T target;

  /**
   * Each View field holds one bound id so that unbind can later detach its listener. The field
   * names follow the ids used in the constructor.
   */
  private View serviceImageView;

  private View noticeLayout;

  private View userNameView;

  private View userLikeView;

  private View exerciseCourseView;

  private View codeView;

  private View vipLayoutView;

  private View headImageView;

  private View couponsCountView;

  private View couponsLayoutView;

  private View shopLayoutView;

  private View focusWeChatView;

  private View focusWeiboView;

  private View companyEnjoyView;

  private View joinUsView;

  private View feedbackView;

  private View gifView;

  private View accountView;

  private View orderView;

  private View certificateView;

  private View settingsView;

  /**
   * findRequiredView throws when an id is missing from source, and the description string names
   * the handler method in its message. A layout that lacks any of these ids therefore fails at
   * binding time rather than on the first click.
   */
  @UiThread
  public MineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.service_img, "method 'onViewClicked'");
    serviceImageView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // runs the reset it posts after the current click, so a fast double tap starts the action
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the view that was clicked; onViewClicked chooses its branch from p0's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.notice_rrl, "method 'onViewClicked'");
    noticeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // user_name_txt and user_head_img below are separate bindings, but onViewClicked routes both
    // into the same case.
    view = Utils.findRequiredView(source, R.id.user_name_txt, "method 'onViewClicked'");
    userNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_like_txt, "method 'onViewClicked'");
    userLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_exercise_course_txt, "method 'onViewClicked'");
    exerciseCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_code_txt, "method 'onViewClicked'");
    codeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_vip_rrl, "method 'onViewClicked'");
    vipLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_head_img, "method 'onViewClicked'");
    headImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The coupon count text and the coupon row are bound separately and reach the same branch in
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.user_coupons_count_txt, "method 'onViewClicked'");
    couponsCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_coupons_rrl, "method 'onViewClicked'");
    couponsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_shop_rrl, "method 'onViewClicked'");
    shopLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_focus_we_chat_rrl, "method 'onViewClicked'");
    focusWeChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two follow rows each report a profile flag to the server before opening their
    // destination.
    view = Utils.findRequiredView(source, R.id.user_focus_wei_bo_rrl, "method 'onViewClicked'");
    focusWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_company_enjoy_rrl, "method 'onViewClicked'");
    companyEnjoyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_join_us_rrl, "method 'onViewClicked'");
    joinUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_feedback_rrl, "method 'onViewClicked'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_gif_rrl, "method 'onViewClicked'");
    gifView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_account_rrl, "method 'onViewClicked'");
    accountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_order_rrl, "method 'onViewClicked'");
    orderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_certificate_rrl, "method 'onViewClicked'");
    certificateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This is the last binding. If any earlier lookup threw, the constructor stops there and no
    // instance is returned.
    view = Utils.findRequiredView(source, R.id.user_settings_rrl, "method 'onViewClicked'");
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Removing each listener stops clicks from reaching the fragment after unbinding, and clearing
    // the field drops the reference to the view.
    serviceImageView.setOnClickListener(null);
    serviceImageView = null;
    noticeLayout.setOnClickListener(null);
    noticeLayout = null;
    userNameView.setOnClickListener(null);
    userNameView = null;
    userLikeView.setOnClickListener(null);
    userLikeView = null;
    exerciseCourseView.setOnClickListener(null);
    exerciseCourseView = null;
    codeView.setOnClickListener(null);
    codeView = null;
    vipLayoutView.setOnClickListener(null);
    vipLayoutView = null;
    headImageView.setOnClickListener(null);
    headImageView = null;
    couponsCountView.setOnClickListener(null);
    couponsCountView = null;
    couponsLayoutView.setOnClickListener(null);
    couponsLayoutView = null;
    shopLayoutView.setOnClickListener(null);
    shopLayoutView = null;
    focusWeChatView.setOnClickListener(null);
    focusWeChatView = null;
    focusWeiboView.setOnClickListener(null);
    focusWeiboView = null;
    companyEnjoyView.setOnClickListener(null);
    companyEnjoyView = null;
    joinUsView.setOnClickListener(null);
    joinUsView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    gifView.setOnClickListener(null);
    gifView = null;
    accountView.setOnClickListener(null);
    accountView = null;
    orderView.setOnClickListener(null);
    orderView = null;
    certificateView.setOnClickListener(null);
    certificateView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;

    // Cleared last; this is the field the null check at the top reads on a repeat call.
    this.target = null;
  }
}
