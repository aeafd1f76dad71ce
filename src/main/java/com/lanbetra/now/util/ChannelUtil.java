package com.lanbetra.now.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lanbetra.now.App;
import com.lanbetra.now.common.PhoneBrands;

/**
 * The distribution channel of this build, sent to the server as "channel".
 */
public class ChannelUtil {

    /**
     * Read from the manifest meta-data "CHANNEL", which a store build sets to its store
     * ("huawei", "oppo", ...). A build without it is the plain build for all phones: "all".
     */
    public static String getChannel() {
        Context context = App.getContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                String channel = info.metaData.getString("CHANNEL");
                if (!TextUtils.isEmpty(channel)) {
                    return channel;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logErrorThrowable("ChannelUtil", e);
        }
        return PhoneBrands.allTag;
    }
}
