/*
 * Turns a third-party sign-in result into an app login. Results arrive as Handler messages from
 * ShareUtil (2 cancel, 3 error, 4 a ShareSDK user-info result, 5 and 6 results packed by
 * loginWithHuawei and loginWithOppo) or through onAuth when the platform already holds valid
 * authorization. Each path fills the shared userId, unionId, userName, userIcon and loginType
 * fields and then calls checkBinding. checkBinding either starts the background login under task
 * code 1002 or opens PhoneBindActivity with those fields.
 */
package com.lanbetra.now.share;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lanbetra.commlibrary.base.BackgroundRunner;
import com.lanbetra.commlibrary.base.BackgroundTask;
import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.now.App;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.user.PhoneBindActivity;
import com.lanbetra.now.bean.ReturnValue;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.net.ApiCallback2;
import com.lanbetra.now.net.ApiResult;
import com.lanbetra.now.util.Logger;
import com.lanbetra.now.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * ShareUtil creates a new instance for every authorize, loginWithHuawei and loginWithOppo call, so
 * the fields below start as null and hold only the current sign-in.
 */
class LoginHandler implements Handler.Callback, BackgroundTask, ShareUtil.AuthCallback {
    public String userId;
    private String platformName;
    /**
     * Set only on the WeChat paths; for other platforms it stays null and is passed as null to
     * login and PhoneBindActivity.
     */
    public String unionId;
    private String userName;
    private String userIcon;
    private String loginType;//登录类型，传给手机绑定页

    public Platform platform;

    @Override
    public Object doInBackground(int m, Object... os) {
        // Only code 1002 does work; checkBinding starts it with the user id as the single
        // argument.
        return login(m, os);
    }

    @Override
    public void onPostExecute(int m, Object result) {
        onLoginResult(m, (ReturnValue) result);
    }

    @Override
    public boolean handleMessage(Message msg) {
        String message = null;
        switch (msg.what) {
            case 2: {
                message = App.getInstance().getString(R.string.auth_cancel);
                ToastUtil.showToast(message);
            }
            break;
            case 3: {
                message = App.getInstance().getString(R.string.auth_error);
                ToastUtil.showToast(message);
            }
            break;
            case 4: {
                // Message 4 carries the platform name, the user-info map and the Platform, in that
                // order, as packed by ShareUtil's actionListener.
                Object[] objs = (Object[]) msg.obj;
                platformName = (String) objs[0];
                HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
                Platform platform = (Platform) objs[2];
                this.platform = platform;
                Logger.logVerboseArgs("LoginHandler", "=== 授权用户信息: %s===", res.toString());
                // Where the user id comes from depends on the platform: QQ reads it from the
                // platform's stored db, and WeChat reads openid from the info map, where unionid
                // is also read.
                if (platformName.equals(QQ.NAME)) {
                    userId = platform.getDb().getUserId();
                    loginType = "qq";
                } else if (platformName.equals(Wechat.NAME)) {
                    userId = res.get("openid").toString();
                    unionId = res.get("unionid").toString();
                    loginType = "";
                } else if (platformName.equals(SinaWeibo.NAME)) {
                    userId = res.get("").toString();
                    loginType =  "";
                }

                userName = platform.getDb().getUserName();
                userIcon = platform.getDb().getUserIcon();
                checkBinding(userId);
            }
            break;
            case 5: {//华为登录
                // Message 5 holds an empty platform name and a String map with the openId,
                // displayName and phoneUrl keys.
                Object[] objs = (Object[]) msg.obj;
                platformName = (String) objs[0];
                HashMap<String, String> res = (HashMap<String, String>) objs[1];
                if ("".equals(platformName)) {
                    loginType = "";
                }

                userId = res.get("openId");
                userName = res.get("displayName");
                userIcon = res.get("phoneUrl");
                checkBinding(userId);

            }
            break;
            case 6: {//oppo登录
                // Message 6 supplies only openId, so userName and userIcon stay null and reach
                // PhoneBindActivity that way.
                Object[] objs = (Object[]) msg.obj;
                platformName = (String) objs[0];
                HashMap<String, String> res = (HashMap<String, String>) objs[1];
                if ("oppo".equals(platformName)) {
                    loginType = "oppo";
                }

                userId = res.get("openId");
                checkBinding(userId);

            }
            break;

        }
        // Returning false lets the Handler's own handleMessage run too, per the Handler.Callback
        // contract.
        return false;
    }

    @Override
    public void onAuth(Platform platform) {
        // Reached from ShareUtil.authorize when isAuthValid is true, so the data is read from the
        // platform's stored db rather than from a showUser result.
        platformName = platform.getName();
        // With no db nothing can be read, so the account is removed and no binding check follows.
        if (platform.getDb() == null) {
            userId = null;
            platform.removeAccount(true);
        } else {
            userId = platform.getDb().getUserId();
            userName = platform.getDb().getUserName();
            userIcon = platform.getDb().getUserIcon();
            if (platform.getDb().getPlatformNname().equals(QQ.NAME)) {
                loginType = "qq";
            } else if (platform.getDb().getPlatformNname().equals(Wechat.NAME)) {
                unionId = platform.getDb().get("unionid");
                loginType = "";
            } else if (platform.getDb().getPlatformNname().equals(SinaWeibo.NAME)) {
                loginType = "";
            }
            checkBinding(userId);
        }
    }

    /**
     * Asks the server, through UserManager.sendVerifyCode, whether the third-party id is known.
     * Only exist "true" together with binding "yes" leads to an automatic login. A known but
     * unbound id and an unknown id both open the phone binding screen with the same arguments.
     */
    private void checkBinding(final String userId) {
        UserManager.getInstance().sendVerifyCode(userId, new ApiCallback2<ApiResult>() {
            @Override
            public void onSuccess(ApiResult result) {
                //已注册
                if ("true".equals(result.getExist())) {
                    if ("yes".equals(result.getBinding())) {
                        // 1002 is the code that login and onLoginResult switch on; userId becomes
                        // os[0].
                        new BackgroundRunner<>(LoginHandler.this, 1002, userId);
                    } else {
                        //转手机绑定页面
                        PhoneBindActivity.start(App.getInstance().getApplicationContext(), "verify_author_phone_bind", userId,unionId,loginType,userName,userIcon);
                    }
                } else {
                    //转手机登记页面绑定
                    PhoneBindActivity.start(App.getInstance().getApplicationContext(), "verify_author_phone_bind", userId,unionId,loginType,userName,userIcon);
                }
            }

            @Override
            public void onError(String message) {

            }
        });

    }

    /**
     * Returns null for any code other than 1002, and onLoginResult then does nothing.
     */
    public ReturnValue login(int m, Object... os) {
        ReturnValue result = null;
        switch (m) {
            case 1002: {
                String userId = (String) os[0];
                result = UserManager.getInstance().login(userId, unionId, "PASSWORD_PLACEHOLDER");
                break;
            }
            default:
                break;
        }
        return result;
    }

    public void onLoginResult(int m, ReturnValue result) {
        // On a successful 1002 login, two BaseEvent codes are posted on the default EventBus; any
        // exception is logged and swallowed.
        if (result == null || App.getInstance() == null) {
            return;
        }
        try {
            switch (m) {
                case 1002: {
                    if (result.isSuccess()) {
                        EventBus.getDefault().post(new BaseEvent(1048582));
                        EventBus.getDefault().post(new BaseEvent(1048592));
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.logVerboseError("LoginHandler", "", e);
        }

    }
}
