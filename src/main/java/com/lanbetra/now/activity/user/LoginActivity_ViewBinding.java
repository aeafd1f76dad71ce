/*
 * Wires LoginActivity's views for ButterKnife. The constructor looks up each required view in
 * source and casts it into the target's field. For clickable views it also attaches a debounced
 * listener that calls target.onClick. Each clickable view is kept in a field here so unbind can
 * later detach its listener; unbind runs after the constructor and only once.
 */
package com.lanbetra.now.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.lanbetra.now.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Set to null at the end of unbind; a null here marks the bindings as released.
   */
  protected T target;

  /**
   * These view fields exist only so unbind can remove the click listeners. close_login_img has one
   * even though the activity has no field for it.
   */
  private View loginPhoneView;

  private View loginOppoView;

  private View loginHuaWeiView;

  private View loginQqView;

  private View loginWeChatView;

  private View loginWeiBoView;

  private View privacyView;

  private View countryCodeView;

  private View closeLoginView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source. The description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.login_phone, "field 'loginPhone' and method 'onClick'");
    target.loginPhone = Utils.castView(view, R.id.login_phone, "field 'loginPhone'", SuperTextView.class);
    loginPhoneView = view;
    // DebouncingOnClickListener ignores a repeat click until its reset runs on the main thread, so
    // a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The edit field and the country name label take no listener, so they are looked up and cast
    // in one call and not kept here.
    target.loginPhoneEdit = Utils.findRequiredViewAsType(source, R.id.login_phone_edit, "field 'loginPhoneEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_huawei_txt, "field 'loginHuaWeiTxt' and method 'onClick'");
    target.loginHuaWeiTxt = Utils.castView(view, R.id.login_huawei_txt, "field 'loginHuaWeiTxt'", TextView.class);
    loginHuaWeiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_OPPO_txt, "field 'loginOppoTxt' and method 'onClick'");
    target.loginOppoTxt = Utils.castView(view, R.id.login_OPPO_txt, "field 'loginOppoTxt'", TextView.class);
    loginOppoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_weibo_txt, "field 'loginWeiBoTxt' and method 'onClick'");
    target.loginWeiBoTxt = Utils.castView(view, R.id.login_weibo_txt, "field 'loginWeiBoTxt'", TextView.class);
    loginWeiBoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_wechat_txt, "field 'loginWeChatTxt' and method 'onClick'");
    target.loginWeChatTxt = Utils.castView(view, R.id.login_wechat_txt, "field 'loginWeChatTxt'", TextView.class);
    loginWeChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_qq_txt, "field 'loginQqTxt' and method 'onClick'");
    target.loginQqTxt = Utils.castView(view, R.id.login_qq_txt, "field 'loginQqTxt'", TextView.class);
    loginQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_txt, "field 'privacyTxt' and method 'onClick'");
    target.privacyTxt = Utils.castView(view, R.id.privacy_txt, "field 'privacyTxt'", TextView.class);
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.countryNameTxt = Utils.findRequiredViewAsType(source, R.id.country_name_txt, "field 'countryNameTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.country_code_txt, "field 'countryCodeTxt' and method 'onClick'");
    target.countryCodeTxt = Utils.castView(view, R.id.country_code_txt, "field 'countryCodeTxt'", TextView.class);
    countryCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This view is bound only for its click, as the "method 'onClick'" message states, so no
    // target field is set.
    view = Utils.findRequiredView(source, R.id.close_login_img, "method 'onClick'");
    closeLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Releases in a fixed order: the target's fields, then the listeners with their stored views,
   * then target itself. target must come last so a second call reaches the exception.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loginPhone = null;
    target.loginPhoneEdit = null;
    target.loginHuaWeiTxt = null;
    target.loginOppoTxt = null;
    target.loginWeiBoTxt = null;
    target.loginWeChatTxt = null;
    target.loginQqTxt = null;
    target.privacyTxt = null;
    target.countryNameTxt = null;
    target.countryCodeTxt = null;

    // Removing each listener drops the listener's reference to target, so the views no longer hold
    // the activity.
    loginPhoneView.setOnClickListener(null);
    loginPhoneView = null;
    loginHuaWeiView.setOnClickListener(null);
    loginHuaWeiView = null;
    loginOppoView.setOnClickListener(null);
    loginOppoView = null;
    loginWeiBoView.setOnClickListener(null);
    loginWeiBoView = null;
    loginWeChatView.setOnClickListener(null);
    loginWeChatView = null;
    loginQqView.setOnClickListener(null);
    loginQqView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    countryCodeView.setOnClickListener(null);
    countryCodeView = null;
    closeLoginView.setOnClickListener(null);
    closeLoginView = null;

    this.target = null;
  }
}
