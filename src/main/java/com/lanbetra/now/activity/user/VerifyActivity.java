/*
 * Drives a phone verification screen. It starts CountDownService with the phone and country code,
 * and a registered receiver turns the service's "countdown_inner" and "countdown_end" broadcasts
 * into the retry label's text and clickability. When the code view reports a full code, the
 * "verify_type" extra picks a route: login goes to the presenter, while the bind and change routes
 * chain UserManager callbacks with background tasks. Those tasks share one BackgroundTask whose
 * integer keys 1001, 1002 and 1006 link each request in runTask to its branch in handleResult. A
 * successful account login, or the resetVerifyCode view callback, ends in finishVerification,
 * which stops the service, posts two EventBus events and closes the screen.
 */
package com.lanbetra.now.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanbetra.commlibrary.base.BackgroundRunner;
import com.lanbetra.commlibrary.base.BackgroundTask;
import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.commlibrary.mvp.CreatePresenter;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.bean.ReturnValue;
import com.lanbetra.now.api.ApiClient;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.mvp_contract.VerifyContract;
import com.lanbetra.now.mvp_presenter.VerifyPresenter;
import com.lanbetra.now.net.ApiResult;
import com.lanbetra.now.net.ApiCallback2;
import com.lanbetra.now.service.CountDownService;
import com.lanbetra.now.util.ToastUtil;
import com.jyn.vcview.VerificationCodeView;

import org.greenrobot.eventbus.EventBus;

@CreatePresenter(presenter = VerifyPresenter.class)
public class VerifyActivity extends MvpBaseActivity<VerifyPresenter> implements VerifyContract.IVerifyView {

    @BindView(R.id.title_back_img)
    ImageView titleBackImg;
    @BindView(R.id.code_phone_txt)
    TextView codePhoneTxt;
    @BindView(R.id.code_timer_txt)
    TextView codeTimerTxt;
    @BindView(R.id.verify_code_view)
    VerificationCodeView verifyCodeView;

    /**
     * Route selector read from the "verify_type" extra; onCodeFinished and handleResult compare it
     * with "verify_phone_bind", "verify_author_phone_bind", "verify_phone_change" and
     * "verify_login".
     */
    private String verifyType;
    private String countryCode;
    private String phoneNumber;
    private String bindOpenId;
    /**
     * Third-party account data copied from extras; bindPhone passes these to registerAccount, and
     * unionId also goes into the 1002 login task.
     */
    private String unionId;
    private String bindNickName;
    private String bindUserIcon;
    private String bindPlatform;
    /**
     * Kept so onDestroy can unregister the same receiver instance that onCreate registered.
     */
    CountDownReceiver countDownReceiver;
    boolean codeSent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver listens only for the two countdown actions and stays registered until
        // onDestroy.
        countDownReceiver = new CountDownReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("countdown_inner");
        intentFilter.addAction("countdown_end");
        registerReceiver(countDownReceiver, intentFilter);

    }

    @Override
    protected void initData() {

        initViews();
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);

        // Each extra is copied only when present, so a missing key leaves its field null, and
        // string concatenation then shows "null" in the phone label.
        if (hasExtra("verify_type")) {
            verifyType = getIntent().getStringExtra("verify_type");
        }
        if (hasExtra("country_code")) {
            countryCode = intent.getStringExtra("country_code");
        }
        if (hasExtra("phone_number")) {
            phoneNumber = intent.getStringExtra("phone_number");
        }
        if (hasExtra("bind_open_id")) {
            bindOpenId = intent.getStringExtra("bind_open_id");
        }
        if (hasExtra("union_id")) {
            unionId = intent.getStringExtra("union_id");
        }
        if (hasExtra("bind_nick_name")) {
            bindNickName = intent.getStringExtra("bind_nick_name");
        }
        if (hasExtra("bind_user_icon")) {
            bindUserIcon = intent.getStringExtra("bind_user_icon");
        }
        if (hasExtra("bind_platform")) {
            bindPlatform = intent.getStringExtra("bind_platform");
        }
    }

    @Override
    protected void initEvents() {
    }

    protected void initViews() {

        codePhoneTxt.setText(getString(R.string.string_verify_send_to) + countryCode + " " + phoneNumber);
        //启动服务，请求发送验证码
        Intent countDownIntent = new Intent(this, CountDownService.class);
        countDownIntent.putExtra("phone_number", phoneNumber);
        countDownIntent.putExtra("country_code", countryCode);
        startService(countDownIntent);

        // The listener hands over the full code, but only the login route passes it on; the bind
        // and change routes do not use it.
        verifyCodeView.setOnCodeFinishListener(
                code -> onCodeFinished(code));
    }

    private void onCodeFinished(String code) {

        hideKeyboard(this, verifyCodeView);

        // A verifyType other than the four listed values matches no case, so only the keyboard is
        // hidden.
        switch (verifyType) {
            case "verify_phone_bind":
            case "verify_author_phone_bind":
                requestVerifyCode();
                break;
            case "verify_phone_change":
                sendPhoneChangeCode();
                break;
            case "verify_login":
                showDialog(getString(R.string.login_ing));
                getPresenter().login(phoneNumber, code);
                break;
        }
    }

    private void requestVerifyCode() {
        // Each task starter shows loading, and the matching handleResult branch calls runDelayed
        // before inspecting the result, unless the result is null or the screen is finishing,
        // where it returns first.
        showLoading();
        // Key 1001 makes runTask call updateProfile with the phone number and a fixed password
        // string.
        runBackground(new BackgroundRunner(backgroundTask, 1001));

    }

    /**
     * log in with the given account
     */
    private void checkAccount(String username) {
        showLoading();
        // username travels as the single params element, which runTask case 1002 reads back as
        // params[0].
        runBackground(new BackgroundRunner(backgroundTask, 1002, username));
    }

    public void loadUserInfo() {
        showLoading();
        // Key 1006 runs ApiClient.userLogout; handleResult then logs out locally and continues
        // with checkAccount for the change route or bindPhone otherwise.
        runBackground(new BackgroundRunner(backgroundTask, 1006));
    }

    private void bindPhone() {
        // On success this sets result code 10001 and logs the phone number in through the 1002
        // task, which finishes verification if it succeeds; on failure only a toast is shown and
        // the screen stays open.
        UserManager.getInstance().registerAccount(
                bindOpenId,
                unionId,
                phoneNumber,
                bindPlatform,
                bindNickName,
                bindUserIcon,
                new ApiCallback2<ApiResult>() {
                    @Override
                    public void onSuccess(ApiResult response) {
                        ToastUtil.showBottomToastRes(R.string.phone_bind_successed);
                        setResult(10001);
                        checkAccount(phoneNumber);
                    }

                    @Override
                    public void onError(String e) {
                        ToastUtil.showBottomToastRes(R.string.phone_bind_failed);

                    }
                }
        );
    }

    /**
     * first check phone number is registered
     * then load the user info
     */
    private void sendPhoneChangeCode() {
        // The flow continues to the 1006 task only when this check succeeds; otherwise the
        // callback's error text is shown as it is.
        UserManager.getInstance().checkPhoneRegistered(phoneNumber, new ApiCallback2<ApiResult>() {
            @Override
            public void onSuccess(ApiResult response) {
                loadUserInfo();
            }

            @Override
            public void onError(String e) {
                ToastUtil.showLongBottomToast(e);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify;
    }

    @OnClick({R.id.title_back_img, R.id.code_timer_txt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.code_timer_txt:
                // This branch can only run while the label is clickable, which the receiver
                // enables on "countdown_end" and disables while the countdown is ticking.
                Intent countDownIntent = new Intent(this, CountDownService.class);
                countDownIntent.putExtra("phone_number", phoneNumber);
                countDownIntent.putExtra("country_code", countryCode);
                startService(countDownIntent);
                break;
        }
    }

    @Override
    public void resetVerifyCode() {
        runDelayed();

        finishVerification();
    }

    private void finishVerification() {
        // The service is stopped for both paths that end verification, the successful login and
        // the presenter's reset.
        stopService(new Intent(this, CountDownService.class));
        EventBus.getDefault().post(new BaseEvent(1048582));
        EventBus.getDefault().post(new BaseEvent(1048592));
        finish();
    }

    @Override
    public void showVerifyError(String msg) {
        runDelayed();
        int counts = verifyCodeView.getChildCount();
        // The cast assumes every child of the code view is an EditText; clearing all cells lets
        // the user type a fresh code after the error toast.
        for (int i = counts - 1; i >= 0; i--) {
            EditText editText = (EditText) verifyCodeView.getChildAt(i);
            editText.setText("");
        }
        ToastUtil.showLongBottomToast(msg);
    }

    @Override
    protected void onDestroy() {

        if (countDownReceiver != null) {
            unregisterReceiver(countDownReceiver);
        }
        super.onDestroy();
    }

    /**
     * background task for user
     */
    BackgroundTask backgroundTask = new BackgroundTask() {
        @Override
        public Object doInBackground(int i, Object[] objects) {
            return runTask(i, objects);
        }

        @Override
        public void onPostExecute(int i, Object obj) {
            handleResult(i, (ReturnValue) obj);
        }

        // Runs off the main thread through doInBackground and returns null for an unknown key,
        // which handleResult then ignores.
        public ReturnValue runTask(int i, Object... params) {

            ReturnValue result = null;

            switch (i) {
                case 1006:
                    result = ApiClient.getInstance().userLogout();
                    break;

                case 1001:
                    result = UserManager.getInstance().updateProfile(
                            phoneNumber,
                            "now123456",
                            null,
                            null,
                            null,
                            null,
                            null);
                    break;
                case 1002:
                    result = UserManager.getInstance().login((String) params[0], unionId, "now123456");
                    break;
            }
            return result;
        }


        // Called through onPostExecute, whose cast relies on runTask returning only a ReturnValue
        // or null.
        public void handleResult(int i, ReturnValue result) {

            if (result == null) {
                return;
            }
            // Once the screen is finishing, no follow-up request, toast or activity start happens.
            if (isFinishing()) {
                return;
            }

            switch (i) {
                case 1006:
                    runDelayed();
                    if (result.isSuccess()) {
                        if ("verify_phone_change".equals(verifyType)) {
                            UserManager.getInstance().logout();
                            checkAccount(phoneNumber);
                        } else {
                            UserManager.getInstance().logout();
                            bindPhone();
                        }
                    }
                    break;

                case 1001:
                    runDelayed();
                    // After a successful profile update, the plain bind route goes on to the 1006
                    // task, while the other routes open UserInfoCompleteActivity with the phone
                    // number as username and close this screen.
                    if (result.isSuccess()) {
                        if ("verify_phone_bind".equals(verifyType)) {
                            loadUserInfo();
                        } else {
                            Intent intent = new Intent(VerifyActivity.this, UserInfoCompleteActivity.class);
                            intent.putExtra("up_data_user_info", UserInfoCompleteActivity.TYPE_LOGIN);
                            intent.putExtra("username", phoneNumber);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // Error code 1007 is handled per route: the third-party bind registers the
                        // account, the plain bind continues as if the update had succeeded, and
                        // any other route shows the user-does-not-exist toast.
                        if (result.getErrorCode() == 1007) {
                            if ("verify_author_phone_bind".equals(verifyType)) {
                                bindPhone();
                            } else if ("verify_phone_bind".equals(verifyType)) {
                                loadUserInfo();
                            } else {
                                ToastUtil.showBottomToast(getString(R.string.user_no_exit));
                            }
                        } else {
                            ToastUtil.showBottomToast(result.getErrorMsg());
                        }
                    }
                    break;

                case 1002:
                    runDelayed();
                    if (result.isSuccess()) {
                        finishVerification();
                    } else {
                        // Login failures map to three toasts: 1020 for a missing user, 1110 for a
                        // wrong user or password, and any other code for a general login error.
                        if (result.getErrorCode() == 1020) {
                            ToastUtil.showBottomToast(getString(R.string.user_not_exist));
                        } else if (result.getErrorCode() == 1110) {
                            ToastUtil.showBottomToast(getString(R.string.user_or_pass_error));
                        } else {
                            ToastUtil.showBottomToast(getString(R.string.login_error));
                        }
                    }
                    break;
            }
        }
    };

    /**
     * While the countdown is ticking, the label shows the remaining seconds from "countdown_time"
     * (or -1 if that extra is absent) followed by the retry suffix, and it ignores clicks. At the
     * end, it shows the underlined reset text and becomes tappable again.
     */
    public class CountDownReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String filter = intent.getAction();
            if ("countdown_inner".equals(filter)) {
                codeTimerTxt.setText(intent.getIntExtra("countdown_time", -1) + getString(R.string.string_s_after_retry));
                // setFlags(0) replaces every paint flag, which removes the underline set when the
                // previous countdown ended.
                codeTimerTxt.getPaint().setFlags(0);
                codeTimerTxt.setClickable(false);

            } else if ("countdown_end".equals(filter)) {
                codeTimerTxt.setText(R.string.reset_verify_code);
                codeTimerTxt.getPaint().setAntiAlias(true);
                codeTimerTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                codeTimerTxt.setClickable(true);
            }
        }

    }
}
