/*
 * Settings screen that stores the Wi-Fi-only download preference, checks the server for a newer
 * app version, logs the user out and routes taps to other screens. Views are bound through
 * ButterKnife fields and the @OnClick method, whose switch dispatches by view id. Logout runs
 * ApiClient.userLogout on a BackgroundRunner and closes the screen on success. The update check
 * goes through Retrofit and RxJava and may offer AppUpdater. Dialogs and these callbacks reach the
 * activity through activityRef.
 */
package com.lanbetra.now.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanbetra.commlibrary.base.BackgroundRunner;
import com.lanbetra.commlibrary.base.BackgroundTask;
import com.lanbetra.commlibrary.utils.OpenUrlHelper;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.activity.user.LoginActivity;
import com.lanbetra.now.activity.user.UserInfoActivity;
import com.lanbetra.now.api.ApiClient;
import com.lanbetra.now.bean.ReturnValue;
import com.lanbetra.now.bean.Version;
import com.lanbetra.now.common.ApiConstants;
import com.lanbetra.now.common.WebUrls;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.net.ApiService;
import com.lanbetra.now.net.IoMainTransformers;
import com.lanbetra.now.net.RetrofitClient;
import com.lanbetra.now.util.AppUpdater;
import com.lanbetra.now.util.DeviceUtils;
import com.lanbetra.now.util.DialogUtils;
import com.lanbetra.now.util.Logger;
import com.lanbetra.now.util.PackageUtil;
import com.lanbetra.now.util.SpUtil;
import com.lanbetra.now.util.ToastUtil;
import com.kongzue.dialog.v2.WaitDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.reactivex.observers.DisposableObserver;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

@NBSInstrumented
public class SettingsActivity extends MvpBaseActivity {

    @BindView(R.id.title_back_img)
    ImageView titleBackImg;
    @BindView(R.id.title_content_text)
    TextView titleContentText;
    @BindView(R.id.version_name_txt)
    TextView versionNameTxt;
    @BindView(R.id.ignore_battery_rrl)
    RelativeLayout ignoreBatteryRrl;
    @BindView(R.id.only_wifi_switch)
    CheckBox onlyWifiSwitch;
    @BindView(R.id.send_log_layout)
    RelativeLayout sendLogLayout;
    @BindView(R.id.login_out_txt)
    TextView loginOutTxt;
    @BindView(R.id.set_alarm_layout)
    RelativeLayout setAlarmLayout;
    @BindView(R.id.user_download_layout)
    RelativeLayout userDownloadLayout;
    /**
     * Set in setupViews. Callers use get(), which returns null once the activity has been garbage
     * collected.
     */
    WeakReference<SettingsActivity> activityRef;
    /**
     * Counts taps on the title. It is never reset, so the send-log item stays shown once revealed.
     */
    int titleClickCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initView() {
        setupViews();
    }

    @Override
    protected void initData() {

    }

    protected void setupViews() {
        activityRef = new WeakReference(this);
        titleContentText.setText(R.string.setting_txt);
        titleContentText.setOnClickListener((View v) -> onTitleClick(v));

        // The preference defaults to true, so downloads are Wi-Fi only until the user turns the
        // switch off. onWifiSwitchChanged saves each change at once.
        onlyWifiSwitch.setChecked(SpUtil.getInstance().getBoolean("download_only_wifi", true));
        onlyWifiSwitch.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> onWifiSwitchChanged(buttonView, isChecked));

        versionNameTxt.setText(String.format(getString(R.string.version_name_txt), DeviceUtils.getVersionName()));

        // The logout text is shown only to a logged-in user.
        if (UserManager.getInstance().isLoggedIn()) {
            loginOutTxt.setVisibility(View.VISIBLE);
        } else {
            loginOutTxt.setVisibility(View.GONE);
        }
    }

    private void onTitleClick(View v) {
        titleClickCount++;
        // The fourth tap and any after it reveal the send-log item: counts 1 to 3 do nothing, and
        // 4 passes the greater-than-3 check.
        if (titleClickCount > 3) {
            sendLogLayout.setVisibility(View.VISIBLE);
        }
    }

    private static void onWifiSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        SpUtil.getInstance().saveBoolean("download_only_wifi", isChecked);
    }

    /**
     * Run by doLogout with request code 1. userLogout executes off the main thread, and its result
     * comes back to onPostExecute.
     */
    BackgroundTask logoutTask = new BackgroundTask() {

        @Override
        public Object doInBackground(int requestCode, Object[] rParams) {
            return runInBackground(requestCode, rParams);
        }

        public ReturnValue runInBackground(int action, Object... params) {
            ReturnValue rv = ApiClient.getInstance().userLogout();
            return rv;
        }

        @Override
        public void onPostExecute(int requestCode, Object result) {
            ReturnValue rv = (ReturnValue) result;
            // A null result or a finishing activity skips all handling. The local session is
            // cleared only after the server reports success.
            if (rv != null && !isFinishing()) {
                runDelayed();
                // On success the local session is dropped, the logout text is hidden and the
                // screen closes. Otherwise the server's error message is shown as a toast.
                if (rv.isSuccess()) {
                    UserManager.getInstance().logout();
                    loginOutTxt.setVisibility(View.GONE);
                    finish();
                } else {
                    ToastUtil.showToast(rv.getErrorMsg());
                }
            }
        }
    };

    @OnClick({2131297261, 2131297108, 2131297110, 2131297109, 2131297398, 2131297360, 2131297382, 2131296280,
            2131296791, 2131297106, 2131296691})
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Dispatch is by view id, with enter and exit calls bracketing each tap.
        switch (view.getId()) {
            case R.id.send_log_layout:
                Logger.sendLogByEmail(activityRef.get(), getString(R.string.string_feed_email));
                break;

            case R.id.ignore_battery_rrl:
                WebViewActivity.start(this,false, WebUrls.getQuestionUrl(), null,null);
                break;

            case R.id.user_score_layout:
                OpenUrlHelper.openAppMarket(this);
                break;

            case R.id.about_app_layout:
                startActivity(new Intent(this, AboutActivity.class));
                break;

            case R.id.version_update_layout:
                checkUpdate();
                break;

            case R.id.login_out_txt:
                confirmLogout();
                break;

            case R.id.set_user_info_layout:
                // Logged-in users go to their profile; everyone else goes to login.
                if (UserManager.getInstance().isLoggedIn()) {
                    startActivity(new Intent(this, UserInfoActivity.class));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;

            case R.id.set_alarm_layout:
                startActivity(new Intent(this, BuzzerActivity.class));
                break;

            case R.id.user_download_layout:
                startActivity(new Intent(this, DownloadProductActivity.class));
                break;

            case R.id.title_back_img:
                finish();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void checkUpdate() {

        showDialog(getString(R.string.string_check_update_version));

       // The request sends the platform tag and the installed version code as a string. delay
       // holds the reply for 1000 ms before ioToMain delivers it on the main thread.
       RetrofitClient.getInstance().create(ApiService.class)
               .checkVersion(ApiConstants.platformTag, PackageUtil.getVersionCode(activityRef.get())+"")
               .delay(1000, TimeUnit.MILLISECONDS)
               .compose(IoMainTransformers.ioToMain())
               .subscribe(new DisposableObserver() {
                   @Override
                   public void onNext(Object o) {
                       handleVersion((Version) o);
                   }

                   public void handleVersion(Version version){
                       if (version != null) {
                           // An update is offered only when the server's code is 1 and the
                           // installed version is lower than upgrade_version. Example: installed
                           // 120, upgrade_version 125 and code 1 opens the confirm dialog. Code 0,
                           // or installed 125, shows the latest-version tip instead. A null
                           // version shows nothing.
                           if (version.getCode() == 1 && PackageUtil.getVersionCode(activityRef.get()) < version.getUpgrade_version()) {
                               showUpdateDialog(version.getUpdate_apk_action());
                           } else {
                               com.kongzue.dialog.v2.TipDialog.show(activityRef.get(), getString(R.string.last_version), 0, 2);
                           }
                       }
                   }

                   @Override
                   public void onError(Throwable e) {
                       // A failure dismisses the wait dialog and shows a bad-network toast;
                       // onComplete dismisses it on the normal path.
                       WaitDialog.dismiss();
                       ToastUtil.showToastRes(R.string.bad_network);
                   }

                   @Override
                   public void onComplete() {
                       WaitDialog.dismiss();
                   }
               }) ;
    }

    /**
     * Only the URL is used; the dialog and button index from the listener are ignored.
     */
    private void installApk(String url, DialogInterface dialog, int which) {
        AppUpdater.startUpdate(activityRef.get(), url);
    }

    private void showUpdateDialog(final String url) {
        // Confirming the dialog passes the server's download action to AppUpdater through
        // installApk.
        DialogUtils.showConfirmDialog(activityRef.get(), getString(R.string.version_update_txt), (DialogInterface dialog, int which) -> installApk(url, dialog, which));
    }

    public void confirmLogout() {
        DialogUtils.showLogoutDialog(activityRef.get(), (DialogInterface dialog, int which) -> doLogout(dialog, which));
    }

    private void doLogout(DialogInterface dialog, int which) {
        // A progress dialog is shown before the background logout starts, and request code 1
        // identifies this run to logoutTask.
        showDialog(getString(R.string.logout_ing));
        new BackgroundRunner(logoutTask, 1);
    }
}
