package com.lanbetra.commlibrary.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Opens outside apps: the app store page of this app, WeChat, or a link that prefers its app.
 */
public class OpenUrlHelper {
    private static final String TAG = "OpenUrlHelper";

    public static void openAppMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        if (!start(context, intent)) {
            start(context, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    public static void openWeChat(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent == null) {
            Log.w(TAG, "WeChat is not installed");
            return;
        }
        start(context, intent);
    }

    /**
     * Opens appUrl (an app scheme) in its app; when no app takes it, webUrl opens in a browser.
     */
    public static void openUrl(Context context, String appUrl, String webUrl) {
        if (!start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)))) {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
        }
    }

    private static boolean start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no app for " + intent.getData());
            return false;
        }
    }
}
