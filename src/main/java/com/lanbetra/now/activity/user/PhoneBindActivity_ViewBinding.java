/*
 * Binds PhoneBindActivity's views with the Butter Knife library. The constructor looks up each
 * required view in the source layout and assigns it to the matching field on the target. Three of
 * those views (back image, country code text and login phone button) also get click listeners that
 * forward to the target's onViewClicked, and they are kept in private fields so unbind can detach
 * those listeners. The constructor must run before unbind, and unbind may run only once.
 */
package com.lanbetra.now.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.lanbetra.now.R;

public class PhoneBindActivity_ViewBinding<T extends PhoneBindActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind; a null value means the bindings
   * were already released.
   */
  protected T target;

  private View titleBackImgView;

  private View countryCodeView;

  private View loginPhoneView;

  @UiThread
  public PhoneBindActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception quoting this description when the id is absent, so
    // a layout without this view fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.title_back_img, "field 'titleBackImg' and method 'onViewClicked'");
    target.titleBackImg = Utils.castView(view, R.id.title_back_img, "field 'titleBackImg'", ImageView.class);
    titleBackImgView = view;
    // Each listener passes the clicked view through unchanged, so onViewClicked tells the three
    // sources apart by view id; the debouncing base filters out rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleMore = Utils.findRequiredViewAsType(source, R.id.title_more, "field 'titleMore'", TextView.class);
    target.bingTitleTxt = Utils.findRequiredViewAsType(source, R.id.bing_title_txt, "field 'bingTitleTxt'", TextView.class);
    target.bingDesTxt = Utils.findRequiredViewAsType(source, R.id.bing_des_txt, "field 'bingDesTxt'", TextView.class);
    target.countryNameTxt = Utils.findRequiredViewAsType(source, R.id.country_name_txt, "field 'countryNameTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.country_code_txt, "field 'countryCodeTxt' and method 'onViewClicked'");
    target.countryCodeTxt = Utils.castView(view, R.id.country_code_txt, "field 'countryCodeTxt'", TextView.class);
    countryCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_phone, "field 'loginPhone' and method 'onViewClicked'");
    target.loginPhone = Utils.castView(view, R.id.login_phone, "field 'loginPhone'", SuperTextView.class);
    loginPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loginPhoneEdit = Utils.findRequiredViewAsType(source, R.id.login_phone_edit, "field 'loginPhoneEdit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBackImg = null;
    target.titleMore = null;
    target.bingTitleTxt = null;
    target.bingDesTxt = null;
    target.countryNameTxt = null;
    target.countryCodeTxt = null;
    target.loginPhone = null;
    target.loginPhoneEdit = null;

    // Listeners are removed through the saved views, because the target's fields were just nulled
    // above; only the three clickable views need this.
    titleBackImgView.setOnClickListener(null);
    titleBackImgView = null;
    countryCodeView.setOnClickListener(null);
    countryCodeView = null;
    loginPhoneView.setOnClickListener(null);
    loginPhoneView = null;
  }
}
