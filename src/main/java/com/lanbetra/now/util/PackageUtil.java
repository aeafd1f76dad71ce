package com.lanbetra.now.util;

import android.content.Context;

import com.lanbetra.now.App;

/**
 * Package facts of the running app. init() runs once at start-up (WelcomeManager.initialize).
 */
public class PackageUtil {

    private static String packageName;

    public static void init() {
        packageName = App.getContext().getPackageName();
    }

    /**
     * The installed versionCode, read through DeviceUtils; 0 if the lookup fails.
     */
    public static int getVersionCode(Context context) {
        return DeviceUtils.getVersionCode();
    }

    public static String getAppPackageName(Context context) {
        return packageName != null ? packageName : context.getPackageName();
    }
}
