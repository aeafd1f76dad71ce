/*
 * Connects the views of an inflated PlayCompleteActivity layout to its fields and sends five
 * clicks to onViewClicked. The constructor fills seven target fields; the close image also gets a
 * click listener. The four share buttons have no field in the activity and are held only here.
 * unbind clears the fields, detaches and drops all five listeners, then clears target, so a
 * repeated unbind throws IllegalStateException.
 */
package com.lanbetra.now.activity.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbetra.now.R;
import com.lanbetra.now.view.RoundImageView;

public class PlayCompleteActivity_ViewBinding<T extends PlayCompleteActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, and null afterwards, which the guard in unbind
   * checks.
   */
  protected T target;

  /**
   * These five Views are kept so unbind can detach their listeners. For the four share buttons
   * these are the only references the binding holds.
   */
  private View completeCloseImgView;

  private View shareWechatView;

  private View shareWechatMomentsView;

  private View shareWeiboView;

  private View shareQqView;

  @UiThread
  public PlayCompleteActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.completeDeepImg = Utils.findRequiredViewAsType(source, R.id.complete_deep_img, "field 'completeDeepImg'", ImageView.class);
    // The layout id complete_close_img is stored in the field completeDeleteImg, and the error
    // text names that field. Type checking happens in castView.
    view = Utils.findRequiredView(source, R.id.complete_close_img, "field 'completeDeleteImg' and method 'onViewClicked'");
    target.completeDeleteImg = Utils.castView(view, R.id.complete_close_img, "field 'completeDeleteImg'", ImageView.class);
    completeCloseImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.courseBg = Utils.findRequiredViewAsType(source, R.id.course_bg, "field 'courseBg'", RoundImageView.class);
    target.completeCourseTxt = Utils.findRequiredViewAsType(source, R.id.complete_course_txt, "field 'completeCourseTxt'", TextView.class);
    target.userContinueTxt = Utils.findRequiredViewAsType(source, R.id.user_continue_txt, "field 'userContinueTxt'", TextView.class);
    target.userContinueDaysTxt = Utils.findRequiredViewAsType(source, R.id.user_continue_days_txt, "field 'userContinueDaysTxt'", TextView.class);
    target.slogTxt = Utils.findRequiredViewAsType(source, R.id.slog_txt, "field 'slogTxt'", TextView.class);
    // Only the method is bound here. The lookup still fails if share_wechat is missing, but the
    // view is not cast and no activity field is set. The next three share buttons work the same
    // way.
    view = Utils.findRequiredView(source, R.id.share_wechat, "method 'onViewClicked'");
    shareWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five listeners debounce rapid taps and forward the clicked view, so the activity
        // switches on its id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_wechat_moments, "method 'onViewClicked'");
    shareWechatMomentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_weibo, "method 'onViewClicked'");
    shareWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qq, "method 'onViewClicked'");
    shareQqView = view;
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
    // This guard makes a second unbind fail instead of dereferencing the already nulled View
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.completeDeepImg = null;
    target.completeDeleteImg = null;
    target.courseBg = null;
    target.completeCourseTxt = null;
    target.userContinueTxt = null;
    target.userContinueDaysTxt = null;
    target.slogTxt = null;

    // Each listener is removed before its reference is cleared, because the anonymous listeners
    // hold target. Detaching them lets the activity be released even if a view outlives it.
    completeCloseImgView.setOnClickListener(null);
    completeCloseImgView = null;
    shareWechatView.setOnClickListener(null);
    shareWechatView = null;
    shareWechatMomentsView.setOnClickListener(null);
    shareWechatMomentsView = null;
    shareWeiboView.setOnClickListener(null);
    shareWeiboView = null;
    shareQqView.setOnClickListener(null);
    shareQqView = null;

    this.target = null;
  }
}
