/*
 * Entry point for third-party sign-in and sharing through ShareSDK. authorize, loginWithHuawei and
 * loginWithOppo install a new LoginHandler, and share installs a ShareResultHandler. Each one is
 * stored in authListener and wrapped in handler. The shared actionListener turns ShareSDK
 * callbacks into messages on whichever handler was set last, so one ShareUtil should run one
 * operation at a time. shareWeb and shareImage build their params through ShareParamsFactory and
 * then call share.
 */
package com.lanbetra.now.share;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.lanbetra.now.App;
import com.lanbetra.now.R;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.util.Logger;
import com.lanbetra.now.util.ToastUtil;

import java.util.HashMap;

public class ShareUtil {
    public Handler handler;
    public AuthCallback authListener;

    //防止授权多次回调,只处理第一次返回授权结果
    boolean authorizing = true;

    /**
     * Implemented by LoginHandler and ShareResultHandler, which both also implement
     * Handler.Callback; the casts to Handler.Callback below rely on that.
     */
    public interface AuthCallback {
        void onAuth(Platform platform);
    }

    /**
     * Null platforms and calls made while authorizing is false are dropped. With valid stored
     * authorization the data is read directly through onAuth. Otherwise showUser(null) is
     * requested, and its result reaches actionListener as ACTION_USER_INFOR.
     */
    public void authorize(Platform platform) {
        if (platform == null || !this.authorizing) {
            return;
        }
        authorizing = false;
        authListener = new LoginHandler();
        // handler must exist before showUser, because actionListener posts to it.
        handler = new Handler((Handler.Callback) authListener);
        try {
            if (platform.isAuthValid()) {
                authListener.onAuth(platform);
                return;
            } else {
                platform.setPlatformActionListener(actionListener);
                platform.SSOSetting(false);
                platform.showUser(null);
            }
        } catch (Exception e) {
            // Failures go through the same handler as message 3, which LoginHandler shows as its
            // error toast.
            handler.sendEmptyMessage(3);
            Logger.logDebugError("ShareUtil", "=== 分享出错authorize ===", e);
        }
        authorizing = true;
    }
    /**
     * Packs the sign-in result into a what 5 message with an empty platform name and the keys
     * LoginHandler reads. Delivery happens on the calling thread's Looper.
     */
    public void loginWithHuawei(SignInHuaweiId mSignInHuaweiId){
        authListener = new LoginHandler();
        handler = new Handler((Handler.Callback) authListener);
        Message msg = Message.obtain();
        msg.what = 5;
        HashMap<String, String> res = new HashMap<>(10);
        res.put("openId", mSignInHuaweiId.getOpenId());
        res.put("phoneUrl", mSignInHuaweiId.getPhotoUrl());
        res.put("displayName", mSignInHuaweiId.getDisplayName());
        msg.obj = new Object[]{"", res};
        handler.sendMessage(msg);
    }
    /**
     * Same pattern with what 6 and only openId, taken from the result string.
     */
    public void loginWithOppo(String result){
        authListener = new LoginHandler();
        handler = new Handler((Handler.Callback) authListener);
        Message msg = Message.obtain();
        msg.what = 6;
        HashMap<String, String> res = new HashMap<>(10);
        res.put("openId", result);
        msg.obj = new Object[]{"oppo", res};
        handler.sendMessage(msg);
    }



    /**
     * Shared by authorize and share. User-info results become message 4 with name, map and
     * platform; share results become an empty message 4; errors become 3 and cancels 2. It reads
     * the handler field when the callback fires.
     */
    public PlatformActionListener actionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            Logger.logError("ShareUtil", "===platform===" + platform.getName());
            if (action == Platform.ACTION_USER_INFOR) {
                Message msg = Message.obtain();
                msg.what = 4;
                msg.obj = new Object[]{platform.getName(), res, platform};
                handler.sendMessage(msg);
            } else if (action == Platform.ACTION_SHARE) {
                handler.sendEmptyMessage(4);
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable t) {
            handler.sendEmptyMessage(3);
            Logger.logError("ShareUtil", i + "");
            t.printStackTrace();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            Logger.logError("ShareUtil", "===platform===" + platform.getName());
            handler.sendEmptyMessage(2);
        }
    };

    /**
     * 分享到指定平台
     *
     * @param plat
     */
    public void share(Context context, Platform plat, Platform.ShareParams shareParams, boolean finishOnComplete, boolean showNotification) {
        share(context, plat, shareParams, finishOnComplete, showNotification, false);
    }

    /**
     * 分享到指定平台
     * @param plat
     */
    public void share(Context context, Platform plat, Platform.ShareParams shareParams, boolean finishOnComplete, boolean showNotification,boolean webShare) {
        // Returns silently on a null platform, and with a toast when the client app is missing.
        // Otherwise a fresh ShareResultHandler takes the options, and SSOSetting gets the inverse
        // of showNotification.
        if (plat == null) {
            return;
        }
        boolean valid = checkClientValid(context, plat);
        if (!valid) {
            return;
        }

        ShareResultHandler shareResultHandler = new ShareResultHandler();
        shareResultHandler.params = shareParams;
        shareResultHandler.showToast = showNotification;
        shareResultHandler.webShare = webShare;
        shareResultHandler.finishOnComplete = finishOnComplete;

        authListener = shareResultHandler;
        handler = new Handler(shareResultHandler);

        // 监听分享结果
        plat.setPlatformActionListener(actionListener);
        plat.SSOSetting(!showNotification);
        // 执行分享
        plat.share(shareParams);
    }

    public boolean checkClientValid(Context context, Platform plat) {
        // When the platform's client is not valid, shows the no_plat_app message formatted with a
        // per-platform string and returns false.
        if (!plat.isClientValid()) {
            String toastStr = null;
            if (plat.getName().equals(Wechat.NAME) || plat.getName().equals(WechatMoments.NAME)) {
                toastStr = "";
            } else if (plat.getName().equals(QQ.NAME) || plat.getName().equals(QQ.NAME)) {
                toastStr = "";
            } else if (plat.getName().equals(SinaWeibo.NAME)) {
                toastStr = "";
            }
            String errorToast = String.format(context.getString(R.string.no_plat_app), toastStr);
            ToastUtil.showToast(errorToast);
            return false;
        }
        return true;
    }


    public void shareWeb(String platName, String url, String title, String desc, String imageUrl, boolean finishOnComplete) {
        try {
            //分享链接：添加分享标志参数，已登录时添加uid参数
            if (!TextUtils.isEmpty(url)) {
                // Adds shareweb=1 with ? or & depending on whether a query already exists. It then
                // adds uid only for a logged-in user and only when the text uid appears nowhere,
                // so page with uid 42 becomes page?shareweb=1&uid=42.
                if (url.contains("?")) {
                    url = url + "&shareweb=1";
                } else {
                    url = url + "?shareweb=1";
                }
                if (!url.contains("uid")) {
                    if (UserManager.getInstance().isLoggedIn()) {
                        String uid = UserManager.getInstance().getUserId();
                        url = url + "&uid=" + uid;
                    }
                }
            }
            Platform.ShareParams sp = ShareParamsFactory.buildShareParams(platName, title, desc, imageUrl, url);
            share(App.getInstance(), ShareSDK.getPlatform(platName), sp, finishOnComplete, true);
        } catch (Throwable t) {
            Logger.logDebugError("ShareUtil", "==== 获取分享参数出错 ===", t);
            ToastUtil.showToast(App.getInstance().getString(R.string.share_error));
        }

    }

    public void shareImage(String platName, String imagePath, boolean finishOnComplete) {
        try {
            // buildImageShareParams substitutes the achievement image when imagePath is empty.
            Platform.ShareParams sp = ShareParamsFactory.buildImageShareParams(platName, imagePath);
            share(App.getInstance(), ShareSDK.getPlatform(platName), sp, finishOnComplete, true);
        } catch (Throwable t) {
            Logger.logDebugError("ShareUtil", "==== 获取分享参数出错 ===", t);
            ToastUtil.showToast(App.getInstance().getString(R.string.share_error));
        }

    }

}
