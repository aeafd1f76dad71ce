/*
 * Chooses how the app updates itself. On devices that BrandChecker reports as Xiaomi or Huawei, it
 * opens that brand's app market at this app's package name. On every other device it starts
 * UpdateService with the download URL under the "down_load" extra.
 */
package com.lanbetra.now.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lanbetra.now.pay.huawei.BrandChecker;
import com.lanbetra.now.update.UpdateService;

public class AppUpdater {
    /**
     * 更新应用：小米、华为机型跳转应用市场，其他机型下载安装包
     */
    public static void startUpdate(Context context, String downLoadUrl) {
        if (BrandChecker.isXiaomi()) {
            MarketUtil.openAppMarket(context,
                    PackageUtil.getAppPackageName(context), "com.xiaomi.market");
        } else if (BrandChecker.isHuawei()) {
            MarketUtil.openAppMarket(context,
                    PackageUtil.getAppPackageName(context), "com.huawei.appmarket");

        } else {
            Intent intent = new Intent(context, UpdateService.class);
            intent.putExtra("down_load", downLoadUrl);
            // On Android O and later the service is started with startForegroundService, and
            // UpdateService then calls startForeground to match.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }

    }
}
