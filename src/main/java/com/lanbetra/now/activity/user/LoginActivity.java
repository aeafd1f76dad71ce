/*
 * Shows the login screen and runs each sign-in route: a phone number that is validated and handed
 * to VerifyActivity, ShareSDK platform authorization, HMS ID sign-in, and the GameCenterSDK login
 * chain. handleIntent records where to go after login, and initLoginButtons decides which vendor
 * button is visible and marks the channel used last time. Each third-party login click writes its
 * channel code to App.channel before the flow starts. When the closing event arrives,
 * navigateAfterLogin saves that code as "login_channel", and the next initLoginButtons reads it
 * back. The country picker result updates the code label, which loginByPhone reads again on every
 * attempt.
 */
package com.lanbetra.now.activity.user;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.coorchice.library.SuperTextView;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.now.App;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.CountryActivity;
import com.lanbetra.now.activity.MainActivity;
import com.lanbetra.now.activity.PromotionAddActivity;
import com.lanbetra.now.activity.WebViewActivity;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.pay.huawei.PaySigner;
import com.lanbetra.now.share.ShareUtil;
import com.lanbetra.now.service.ActivityLauncher;
import com.lanbetra.now.util.CourseRouter;
import com.lanbetra.now.util.SpUtil;
import com.lanbetra.now.util.ToastUtil;
import com.jaeger.library.StatusBarUtil;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class LoginActivity extends MvpBaseActivity {

    @BindView(R.id.login_phone)
    SuperTextView loginPhone;

    /**
     * Dialing prefix such as "+86". onActivityResult writes it and loginByPhone overwrites it from
     * countryCodeTxt, so the label is the value that counts.
     */
    private String countryCode;
    @BindView(R.id.login_phone_edit)
    EditText loginPhoneEdit;
    /**
     * Channel code saved by an earlier navigateAfterLogin. It is read once in initLoginButtons to
     * choose which button gets the last-login label.
     */
    private String loginChannel;
    @BindView(R.id.login_huawei_txt)
    TextView loginHuaWeiTxt;
    @BindView(R.id.login_OPPO_txt)
    TextView loginOppoTxt;
    @BindView(R.id.login_weibo_txt)
    TextView loginWeiBoTxt;
    @BindView(R.id.login_wechat_txt)
    TextView loginWeChatTxt;
    @BindView(R.id.login_qq_txt)
    TextView loginQqTxt;
    @BindView(R.id.privacy_txt)
    TextView privacyTxt;

    /**
     * Post-login destination. nextActivityName is compared with simple class names in
     * navigateAfterLogin, and nextValue is a URL prefix or a promotion code depending on that
     * destination. Both stay null when the intent lacks the extras.
     */
    private String nextActivityName, nextValue;
    private String phoneNumber;
    @BindView(R.id.country_name_txt)
    TextView countryNameTxt;
    @BindView(R.id.country_code_txt)
    TextView countryCodeTxt;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Each extra is copied only when present. A missing destination leaves the field null, so
        // navigateAfterLogin falls through to setResult(RESULT_OK).
        if (hasExtra("go_next_activity")) {
            nextActivityName = getIntent().getStringExtra("go_next_activity");
        }

        if (hasExtra("go_next_value")) {
            nextValue = getIntent().getStringExtra("go_next_value");
        }
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        initLoginButtons();
    }

    /**
     * Makes the status bar transparent, underlines the privacy link, picks between the Huawei and
     * OPPO buttons, then labels the last-used channel.
     */
    protected void initLoginButtons() {
        StatusBarUtil.setTransparent(this);
        privacyTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);



        if (PaySigner.isAvailable()) {
            loginOppoTxt.setVisibility(View.GONE);
            loginHuaWeiTxt.setVisibility(View.VISIBLE);
        }

        // This check runs after isAvailable, so when both return true the OPPO button is the one
        // left visible. When neither is true, the layout's own visibility stands.
        if (PaySigner.isReady()) {
            loginHuaWeiTxt.setVisibility(View.GONE);
            loginOppoTxt.setVisibility(View.VISIBLE);
        }

        // The codes match those set in onClick. Any other stored value matches no case and leaves
        // every label as the layout defines it.
        loginChannel = SpUtil.getInstance().getStringOrEmpty("login_channel");
        switch (loginChannel) {
            case "hw":
                // 华为登录
                loginHuaWeiTxt.setText(R.string.last_login_type);
                break;

            case "oppo":
                // OPPO 登录
                loginOppoTxt.setText(R.string.last_login_type);
                break;

            case "wx":
                // 微信登录
                loginWeChatTxt.setText(R.string.last_login_type);
                break;

            case "qq":
                // QQ登录
                loginQqTxt.setText(R.string.last_login_type);
                break;

            case "wb":
                // 微博登录
                loginWeiBoTxt.setText(R.string.last_login_type);
                break;
        }

    }


    /**
     * The base class handles every event first. Only the one closing code listened for here
     * triggers runDelayed and then the post-login navigation.
     */
    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        //监听是否需要关闭Login界面
        if (event.getEventCode() == 1048592) {
            runDelayed();
            navigateAfterLogin();
        }
    }

    /**
     * Routes to the requested destination, saves the channel and always finishes. Example:
     * nextActivityName "WebViewActivity" with nextValue "path/page" opens "path/page?id=" followed
     * by the current user id.
     */
    public void navigateAfterLogin() {
        if (MainActivity.class.getSimpleName().equals(nextActivityName)) {
            // The MainActivity route also stores "login_skip" as true before opening it.
            SpUtil.getInstance().saveBoolean("login_skip", true);
            openActivity(MainActivity.class, false);
        } else if (WebViewActivity.class.getSimpleName().equals(nextActivityName)) {
            WebViewActivity.start(LoginActivity.this, true, nextValue + "?id=" + UserManager.getInstance().getUserId(), null, null);
        }  else if (PromotionAddActivity.class.getSimpleName().equals(nextActivityName)) {
            startActivity(new Intent(this, PromotionAddActivity.class).putExtra("prom_code", nextValue));
        } else {
            // With no recognised destination the caller gets RESULT_OK, delivered once finish()
            // runs below.
            setResult(RESULT_OK);
        }
        // Saves whatever App.channel holds now. onClick sets it before each third-party login,
        // while phone login leaves the earlier value in place.
        SpUtil.getInstance().setString("login_channel", App.channel);

        finish();
    }

    /**
     * One handler for all bound buttons. The NBS enter and exit calls bracket the switch for click
     * tracing, so a return inside the switch would skip onClickEventExit.
     */
    @OnClick({R.id.login_phone, R.id.login_huawei_txt, R.id.login_OPPO_txt, R.id.login_weibo_txt, R.id.login_wechat_txt, R.id.login_qq_txt, R.id.privacy_txt, R.id.country_code_txt, R.id.close_login_img})
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.login_phone:
                loginByPhone();
                break;

            case R.id.login_huawei_txt:
                // 华为登录
                App.channel = "hw";
                loginByHuawei();
                break;

            case R.id.login_OPPO_txt:
                // OPPO 登录
                App.channel = "oppo";
                loginByOppo();
                break;

            case R.id.login_weibo_txt:
                // 微博登录
                App.channel = "wb";
                loginByPlatform(SinaWeibo.NAME);
                break;

            case R.id.login_wechat_txt:
                // 微信登录
                App.channel = "wx";
                loginByPlatform(Wechat.NAME);
                break;

            case R.id.login_qq_txt:
                // QQ登录
                App.channel = "qq";
                loginByPlatform(QQ.NAME);
                break;

            case R.id.privacy_txt:
                WebViewActivity.start(this, false, "https://web.meditation-app.example/app_page/YinSiXieYi/privacy.html", "", "");
                break;
            case R.id.close_login_img:
                onBackPressed();
                break;

            case R.id.country_code_txt:
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, CountryActivity.class);
                // Request code 100 is the value onActivityResult matches to read the picked
                // country.
                startActivityForResult(intent, 100);
                break;
            case R.id.title_more_txt:
                ActivityLauncher.launch(mActivity, new Intent());
                SpUtil.getInstance().saveBoolean("login_skip", true);
                openActivity(MainActivity.class, false);

                finish();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Validates the typed number, then opens VerifyActivity with verify_type "verify_login". The
     * checks run in order: empty, isPhoneValid, and isChinaMobile only for "+86"; each failure
     * shows a toast and stops. Example: with "+44" the third check is skipped, so any number
     * passing isPhoneValid goes straight on.
     */
    private void loginByPhone() {
        // The prefix comes from the label rather than the field, so it covers both the layout
        // default and any picker result.
        countryCode = countryCodeTxt.getText().toString().trim();
        phoneNumber = loginPhoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showToast(getString(R.string.phone_num_non_null));
            return;
        }
        if (!CourseRouter.isPhoneValid(phoneNumber)) {
            ToastUtil.showToast(getString(R.string.string_txt_phone_error));
            return;
        }
        if (countryCode.equals("+86")) {
            if (!CourseRouter.isChinaMobile(phoneNumber)) {
                ToastUtil.showToast(getString(R.string.string_txt_phone_error));
                return;
            }
        }


        Bundle bundle = new Bundle();
        bundle.putString("verify_type", "verify_login");
        bundle.putString("country_code", countryCode);
        bundle.putString("phone_number", phoneNumber);

        openActivity(VerifyActivity.class, bundle, false);
    }

    /**
     * Requires a network connection, then authorizes through ShareSDK only if ShareUtil accepts
     * the platform's client. The progress dialog appears only in that case, and the authorization
     * result is not handled in this method.
     */
    public void loginByPlatform(String name) {
        if (!CourseRouter.isNetworkConnected(this)) {
            ToastUtil.showToast(getString(R.string.network_error));
            return;
        }
        final ShareUtil shareUtil = new ShareUtil();
        if (shareUtil.checkClientValid(this, ShareSDK.getPlatform(name))) {
            showDialog(getString(R.string.login_ing));
            shareUtil.authorize(ShareSDK.getPlatform(name));
        }
    }

    private void loginByHuawei() {
        showDialog(getString(R.string.login_ing));
        HMSAgent.Hwid.signIn(true, (rtnCode, signInHuaweiId) ->
                onHuaweiSignInResult(rtnCode, signInHuaweiId)
        );
    }

    /**
     * Only rtnCode 0 with a non-null account goes on to ShareUtil. Any other result does nothing
     * further here.
     */
    private void onHuaweiSignInResult(int rtnCode, SignInHuaweiId huaweiId) {
        if (rtnCode == 0 && huaweiId != null) {
            handleHuaweiSignIn(huaweiId);
        }
    }


    private void handleHuaweiSignIn(SignInHuaweiId signInHuaweiId) {
        new ShareUtil().loginWithHuawei(signInHuaweiId);
    }

    /**
     * Chains three GameCenterSDK calls: login, then the token and ssoid fetch, then a user-info
     * request. Only after the last one succeeds is ssoId passed to ShareUtil, and a failure at any
     * step shows its message in a short toast.
     */
    private void loginByOppo() {
        showDialog(getString(R.string.login_ing));
        GameCenterSDK.getInstance().doLogin(this, new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                //登录成功获取token以及ssoid
                GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback() {

                    @Override
                    public void onSuccess(String resultMsg) {
                        try {
                            // optString yields an empty string for a missing key, so a reply
                            // without token or ssoid still reaches doGetUserInfo. Only malformed
                            // JSON lands in the catch.
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(resultMsg);
                            final String token = jsonObject.optString("token");
                            final String ssoId = jsonObject.optString("ssoid");
                            ReqUserInfoParam infoParam = new ReqUserInfoParam(token, ssoId);
                            GameCenterSDK.getInstance().doGetUserInfo(infoParam, new ApiCallback() {

                                @Override
                                public void onSuccess(String resultMsg) {
                                    // The user-info reply is not read. ShareUtil receives the
                                    // ssoId captured at the token step.
                                    new ShareUtil().loginWithOppo(ssoId);
                                }

                                @Override
                                public void onFailure(String resultMsg, int resultCode) {
                                    ToastUtil.showShortToast(resultMsg);
                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String resultMsg, int resultCode) {
                        ToastUtil.showShortToast(resultMsg);
                    }
                });
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                ToastUtil.showShortToast(resultMsg);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the picker's OK result is handled, and getExtras is assumed non-null then. The
        // label update is what loginByPhone reads later.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String countryName = bundle.getString("countryName");
            countryNameTxt.setText(countryName);
            countryCode = bundle.getString("countryNumber");
            countryCodeTxt.setText(countryCode);
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * overridePendingTransition comes after super.finish to replace the closing animation. The 0
     * gives the screen underneath no enter animation, and this screen leaves with bottom_out.
     */
    @Override
    public void finish() {
        super.finish();
        // 设置activity出栈的动画效果
        overridePendingTransition(0, R.anim.bottom_out);
    }
}
