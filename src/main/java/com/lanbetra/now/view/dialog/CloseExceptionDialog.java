package com.lanbetra.now.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Tells the user that the system closed the app while it was playing, and offers the app's
 * system settings page, where running in the background can be allowed.
 */
public class CloseExceptionDialog {

    public void show(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("温馨提示")
                .setMessage("检测到上次播放时应用被系统关闭。为避免播放中断，请在系统设置中允许应用在后台运行。")
                .setPositiveButton("去设置", (dialog, which) -> openAppSettings(activity))
                .setNegativeButton("知道了", null)
                .show();
    }

    private void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
