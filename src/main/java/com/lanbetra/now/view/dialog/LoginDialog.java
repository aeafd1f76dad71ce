package com.lanbetra.now.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lanbetra.now.activity.user.LoginActivity;

/**
 * Asks a logged-out user to log in; confirming opens LoginActivity. With a request code the login
 * screen is started for a result, which comes back to the activity (show) or to the fragment
 * (showForResult) with RESULT_OK after a successful login.
 */
public class LoginDialog {

    public static void show(Activity activity) {
        prompt(activity, () -> activity.startActivity(new Intent(activity, LoginActivity.class)));
    }

    public static void show(Activity activity, int requestCode) {
        prompt(activity, () -> activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode));
    }

    public static void showForResult(Fragment fragment, int requestCode) {
        Activity activity = fragment.getActivity();
        prompt(activity, () -> fragment.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode));
    }

    // Callers may be on a web page's JavaScript thread, so the dialog is built on the UI thread. A
    // missing or finishing activity shows nothing.
    private static void prompt(Activity activity, Runnable openLogin) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setTitle("温馨提示")
                .setMessage("请先登录")
                .setPositiveButton("去登录", (dialog, which) -> openLogin.run())
                .setNegativeButton("取消", null)
                .show());
    }
}
