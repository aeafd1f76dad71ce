/*
 * Initializes logging, crash reporting, the Paper store and several SDKs on a JobIntentService
 * background thread, off the caller's thread. start enqueues the work, and onHandleWork sets up
 * the log adapters first so later steps can log. It then configures crash reporting with the
 * logged-in user and initializes the remaining SDKs in turn.
 */
package com.lanbetra.now.service;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import com.lanbetra.now.App;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.push.JpushManager;
import com.mob.MobSDK;
import com.networkbench.agent.impl.NBSAppAgent;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.tencent.bugly.crashreport.CrashReport;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.basic.YouzanBasicSDKAdapter;

import io.paperdb.Paper;

public class InitService  extends JobIntentService {

    /**
     * JobIntentService needs a fixed job id for each class; 1002 is kept apart from
     * LazyInitService's 1001.
     */
    public static void start(Context context, Intent intent) {
        enqueueWork(context,InitService.class,1002,intent);

    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(0)
                .methodOffset(7)
                .tag("NOW_TAG")
                .build();
        // Clearing first keeps repeated runs from stacking duplicate adapters. Output goes to
        // logcat, tagged NOW_TAG with no thread or method lines, and also to disk.
        Logger.clearLogAdapters();
        Logger.addLogAdapter(new com.orhanobut.logger.AndroidLogAdapter(formatStrategy));
        Logger.addLogAdapter(new com.orhanobut.logger.DiskLogAdapter());

        initCrashReport();

        // Paper is initialized with this service's context before the SDKs below start.
        Paper.init(this);
        NBSAppAgent.setLicenseKey("YOUR_NBS_LICENSE_KEY").withOnlyMainProcEnabled(true).enableLogging(false).startInApplication(App.getInstance());
        NBSAppAgent.setLogging(100);

        YouzanSDK.init(App.getInstance(), "YOUR_YOUZAN_CLIENT_ID", new YouzanBasicSDKAdapter());
        // The user identifier is attached after the monitoring agent has been started above.
        NBSAppAgent.setUserIdentifier(UserManager.getInstance().getUserId());
        JpushManager.getInstance().init();
        MobSDK.init(this);
    }

    /**
     * bugly异常捕获初始化
     */
    private void initCrashReport() {
        // Any exception in the user lookup, for example parseInt on a non-numeric user id, skips
        // only the user details; initCrashReport still runs.
        try {
            // The same user field serves as the string user id and, parsed as an integer, as the
            // scene tag.
            if (UserManager.getInstance().isLoggedIn()) {
                CrashReport.setUserId(this, UserManager.getInstance().getCurrentUser().getR_01());
                CrashReport.setUserSceneTag(this, Integer.parseInt(UserManager.getInstance().getCurrentUser().getR_01()));
            }
        } catch (Exception ignore) {
        }
        // The device is marked as not a development device before init, and init runs with debug
        // mode off.
        CrashReport.setIsDevelopmentDevice(this, false);
        CrashReport.initCrashReport(App.getInstance(), "YOUR_BUGLY_APP_ID", false);
    }
}
