// Stand-in for the OPPO game-center SDK (an outside sign-in and billing service): login completes with an identity of its own; a payment answers unpaid (cancelled).
package com.nearme.game.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class GameCenterSDK {
    private static final String SSOID = "oppo_ssoid_10001";
    private static final int CODE_NOT_LOGGED_IN = 1010;
    private static final int CODE_PAY_CANCELLED = 1004;

    private static GameCenterSDK instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private String token;

    /**
     * appSecret and context are ignored, while the real SDK is set up with them, so a wrong secret
     * is never detected here.
     */
    public static void init(String appSecret, Context context) {
        getInstance();
    }

    public static synchronized GameCenterSDK getInstance() {
        if (instance == null) {
            instance = new GameCenterSDK();
        }
        return instance;
    }

    /**
     * No user is asked to sign in and every call succeeds, and each call replaces the token, so a
     * token read earlier then fails doGetUserInfo.
     */
    public void doLogin(Context context, ApiCallback callback) {
        token = UUID.randomUUID().toString();
        main.post(() -> callback.onSuccess("login success"));
    }

    /** {"token": ..., "ssoid": ...} of the signed-in user. */
    public void doGetTokenAndSsoid(ApiCallback callback) {
        String current = token;
        main.post(() -> {
            if (current == null) {
                callback.onFailure("not logged in", CODE_NOT_LOGGED_IN);
                return;
            }
            callback.onSuccess(json("token", current, "ssoid", SSOID));
        });
    }

    public void doGetUserInfo(ReqUserInfoParam param, ApiCallback callback) {
        boolean valid = token != null && token.equals(param.getToken()) && SSOID.equals(param.getSsoid());
        main.post(() -> {
            if (valid) {
                callback.onSuccess(json("ssoid", SSOID, "userName", "OPPO user"));
            } else {
                callback.onFailure("invalid token", CODE_NOT_LOGGED_IN);
            }
        });
    }

    public void doSinglePay(Context context, PayInfo payInfo, SinglePayCallback callback) {
        main.post(() -> callback.onFailure("pay cancelled", CODE_PAY_CANCELLED));
    }

    private static String json(String k1, String v1, String k2, String v2) {
        try {
            return new JSONObject().put(k1, v1).put(k2, v2).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
