/*
 * Connects a SettingsActivity instance to the views in its inflated layout and later disconnects
 * it. The constructor looks up each view by resource id under source and stores the ones the
 * activity keeps as fields. It also attaches click listeners that all forward to the activity's
 * single onClick(View), so that method must tell the clicked views apart by id. The private View
 * fields keep every clicked view so that unbind can detach its listener. unbind must run after the
 * constructor and only once, because a second call finds target already cleared and throws.
 */
package com.lanbetra.now.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbetra.now.R;

public class SettingsActivity_ViewBinding<T extends SettingsActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared to null by unbind. A null value marks the bindings as
   * already released.
   */
  protected T target;

  /**
   * Each view that received a click listener is kept in one of these eleven fields, matching the
   * eleven setOnClickListener calls, so that unbind can remove that listener again.
   */
  private View titleBackView;

  private View setAlarmView;

  private View loginOutView;

  private View sendLogView;

  private View userDownloadView;

  private View ignoreBatteryView;

  private View setUserInfoView;

  private View setUserAccountView;

  private View versionUpdateView;

  private View userScoreView;

  private View aboutAppView;

  /**
   * This touches views, so it must run on the UI thread. findRequiredView throws when an id is
   * absent under source, so a layout missing any of these ids stops binding at that view. The
   * description string names the field or method in that error.
   */
  @UiThread
  public SettingsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The view is fetched once. castView then checks its type for the activity field, and the same
    // reference is kept for removing the listener later.
    view = Utils.findRequiredView(source, R.id.title_back_img, "field 'titleBackImg' and method 'onClick'");
    target.titleBackImg = Utils.castView(view, R.id.title_back_img, "field 'titleBackImg'", ImageView.class);
    titleBackView = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding to the activity's
    // shared handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views that are only read or updated, and never clicked, are found and cast in one step and
    // get no listener.
    target.titleContentText = Utils.findRequiredViewAsType(source, R.id.title_content_text, "field 'titleContentText'", TextView.class);
    target.versionNameTxt = Utils.findRequiredViewAsType(source, R.id.version_name_txt, "field 'versionNameTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.set_alarm_layout, "field 'setAlarmLayout' and method 'onClick'");
    target.setAlarmLayout = Utils.castView(view, R.id.set_alarm_layout, "field 'setAlarmLayout'", RelativeLayout.class);
    setAlarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.onlyWifiSwitch = Utils.findRequiredViewAsType(source, R.id.only_wifi_switch, "field 'onlyWifiSwitch'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.login_out_txt, "field 'loginOutTxt' and method 'onClick'");
    target.loginOutTxt = Utils.castView(view, R.id.login_out_txt, "field 'loginOutTxt'", TextView.class);
    loginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_log_layout, "field 'sendLogLayout' and method 'onClick'");
    target.sendLogLayout = Utils.castView(view, R.id.send_log_layout, "field 'sendLogLayout'", RelativeLayout.class);
    sendLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_download_layout, "field 'userDownloadLayout' and method 'onClick'");
    target.userDownloadLayout = Utils.castView(view, R.id.user_download_layout, "field 'userDownloadLayout'", RelativeLayout.class);
    userDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ignore_battery_rrl, "field 'ignoreBatteryRrl' and method 'onClick'");
    target.ignoreBatteryRrl = Utils.castView(view, R.id.ignore_battery_rrl, "field 'ignoreBatteryRrl'", RelativeLayout.class);
    ignoreBatteryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These five rows have no field on the activity and are bound only for clicks. The private
    // fields here are therefore the only references this binding holds to them.
    view = Utils.findRequiredView(source, R.id.set_user_info_layout, "method 'onClick'");
    setUserInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_user_account_layout, "method 'onClick'");
    setUserAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.version_update_layout, "method 'onClick'");
    versionUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_score_layout, "method 'onClick'");
    userScoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_app_layout, "method 'onClick'");
    aboutAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, before it can dereference view fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBackImg = null;
    target.titleContentText = null;
    target.versionNameTxt = null;
    target.setAlarmLayout = null;
    target.onlyWifiSwitch = null;
    target.loginOutTxt = null;
    target.sendLogLayout = null;
    target.userDownloadLayout = null;
    target.ignoreBatteryRrl = null;

    // Removing the listener drops the anonymous listener, which captures the activity as target.
    // Without this, a view that outlives the binding would keep the activity reachable.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    setAlarmView.setOnClickListener(null);
    setAlarmView = null;
    loginOutView.setOnClickListener(null);
    loginOutView = null;
    sendLogView.setOnClickListener(null);
    sendLogView = null;
    userDownloadView.setOnClickListener(null);
    userDownloadView = null;
    ignoreBatteryView.setOnClickListener(null);
    ignoreBatteryView = null;
    setUserInfoView.setOnClickListener(null);
    setUserInfoView = null;
    setUserAccountView.setOnClickListener(null);
    setUserAccountView = null;
    versionUpdateView.setOnClickListener(null);
    versionUpdateView = null;
    userScoreView.setOnClickListener(null);
    userScoreView = null;
    aboutAppView.setOnClickListener(null);
    aboutAppView = null;

    // Cleared last, so the null check above reports a release only after every step has completed.
    this.target = null;
  }
}
