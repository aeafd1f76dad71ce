// Stand-in for Huawei HMSAgent (an outside service): connect and the update check succeed (0) and sign-in returns a Huawei ID of its own, each reported on the main thread; no HMS is reached.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;

public final class HMSAgent {
    private static final int SUCCESS = 0;

    private HMSAgent() {
    }

    public static boolean init(Context context) {
        return true;
    }

    public static void connect(Activity activity, ConnectHandler callback) {
        post(() -> callback.onConnect(SUCCESS));
    }

    public static void checkUpdate(Activity activity, CheckUpdateHandler callback) {
        post(() -> callback.onResult(SUCCESS));
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static final class Hwid {
        private Hwid() {
        }

        public static void signIn(boolean forceLogin, SignInHandler handler) {
            SignInHuaweiId id = new SignInHuaweiId("huawei_openid_10001", "Huawei user",
                    "http://127.0.0.1/avatar/huawei.png");
            post(() -> handler.onResult(SUCCESS, id));
        }
    }
}
