package com.lanbetra.now.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens an app's page in an app store.
 */
public class MarketUtil {

    /**
     * Opens the details page of appPackage in the store app marketPackage. When that store is not
     * installed, any app that handles market links is offered instead.
     */
    public static void openAppMarket(Context context, String appPackage, String marketPackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(marketPackage);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setPackage(null);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                Logger.logError("MarketUtil", "no app market for " + appPackage);
            }
        }
    }
}
