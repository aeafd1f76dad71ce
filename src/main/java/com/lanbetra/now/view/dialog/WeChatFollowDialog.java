/*
 * Shows an AlertDialog naming the account, read from string resources. Its positive button copies
 * that name to the clipboard and then opens WeChat through the package's launch intent. When
 * WeChat is missing, the name is still copied and a toast says so, and nothing is launched.
 */
package com.lanbetra.now.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.lanbetra.now.R;
import com.lanbetra.now.util.ToastUtil;

/**
 * Asks the user to follow the WeChat official account: the account name is copied to the
 * clipboard and WeChat is opened, where it can be pasted into the search.
 */
public class WeChatFollowDialog {

    /**
     * Package name used only to ask the PackageManager for WeChat's launch intent.
     */
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public void show(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String account = activity.getString(R.string.wechat_public_account);
        new AlertDialog.Builder(activity)
                .setTitle("关注微信公众号")
                .setMessage("在微信中搜索公众号「" + account + "」并关注")
                .setPositiveButton("复制并打开微信", (dialog, which) -> copyAndOpenWeChat(activity, account))
                .setNegativeButton("取消", null)
                .show();
    }

    private void copyAndOpenWeChat(Activity activity, String account) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy is made before the install check, so the name is on the clipboard in both
        // outcomes.
        clipboard.setPrimaryClip(ClipData.newPlainText("wechat_public_account", account));
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity.
        if (intent == null) {
            ToastUtil.showToast("公众号名称已复制，未安装微信");
            return;
        }
        ToastUtil.showToast("公众号名称已复制");
        activity.startActivity(intent);
    }
}
