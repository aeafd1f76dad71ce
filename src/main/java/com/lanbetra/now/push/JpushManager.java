/*
 * Wraps JPush setup as a lazily created singleton: init starts the SDK and records success in a
 * static flag, and alias and tag calls are skipped while that flag is false. setAliasForUser
 * registers the current username as the alias and then derives a VIP tag from the user's
 * subscription; the results of both arrive in gotResult, which only logs them.
 */
package com.lanbetra.now.push;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lanbetra.now.App;
import com.lanbetra.now.bean.UserSubscribe;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.util.Logger;

import java.util.HashSet;
import java.util.Set;

public class JpushManager implements TagAliasCallback {

    public final static String TAG = "a";

    private static JpushManager instance;

    /**
     * Stays false if JPushInterface.init throws, including an ExceptionInInitializerError, which
     * is an Error and so needs its own catch.
     */
    private static boolean initialized;

    public static synchronized JpushManager getInstance() {
        if (null == instance) {
            instance = new JpushManager();
        }
        return instance;
    }

    public void init() {
        Logger.logWarn(TAG, "=== 初始化Jpush ===");
        try {
            JPushInterface.init(App.getInstance());
            JPushInterface.setDebugMode(true);
            initialized = true;
        } catch (ExceptionInInitializerError e) {
            e.printStackTrace();
            initialized = false;
        } catch (Exception e) {
            e.printStackTrace();
            initialized = false;
        }
    }

    public void setAliasForUser() {
        String alias = UserManager.getInstance().getUsername();
        if (initialized && !TextUtils.isEmpty(alias) && !"demo_user".equals(alias)) {
            // Removes every character that is not a letter, digit or underscore, e.g.
            // "user.name-2" becomes "username2".
            alias = alias.replaceAll("[\\W]", "");
            JPushInterface.setAlias(App.getInstance(), alias, this);
            setVipTag(UserManager.getInstance().getSubscribe());
        }
    }

    public void setVipTag(UserSubscribe subscribe) {
        String tag;
        // The remaining count decides the tag: null or 0 gives NoRecharge, a positive count
        // HasRecharge, a negative count NotToRenew.
        if (null == subscribe || subscribe.getRemain() == 0) {
            tag = "VIP_NoRecharge";
        } else if (subscribe.getRemain() > 0) {
            tag = "VIP_HasRecharge";
        } else {
            tag = "VIP_NotToRenew";
        }
        setTag(tag);
    }

    public void setTag(String tag) {
        if (!initialized) return;
        Set<String> tags = new HashSet<>();
        tags.add(tag);
        JPushInterface.setTags(App.getInstance(), tags, this);
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        Logger.logWarn(TAG, "=== 客户端TAG or Alias，设置结果 : " + code + " , " + alias + " ===");
    }
}
