// Stand-in for Kongzue Dialog v2 WaitDialog: a non-cancelable progress dialog with a message; dismiss() closes every one shown.
package com.kongzue.dialog.v2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class WaitDialog {
    private static final List<WaitDialog> shown = new ArrayList<>();

    private final Dialog dialog;

    private WaitDialog(Context context, String tip) {
        dialog = new Dialog(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        content.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(tip);
        content.addView(text);
        dialog.setContentView(content);
        dialog.setCancelable(false);
    }

    public static WaitDialog show(Context context, String tip) {
        WaitDialog waitDialog = new WaitDialog(context, tip);
        waitDialog.dialog.show();
        shown.add(waitDialog);
        return waitDialog;
    }

    public static void dismiss() {
        for (WaitDialog waitDialog : shown) {
            if (waitDialog.dialog.isShowing()) {
                try {
                    waitDialog.dialog.dismiss();
                } catch (IllegalArgumentException ignored) {
                    // its window is already gone with the activity
                }
            }
        }
        shown.clear();
    }
}
