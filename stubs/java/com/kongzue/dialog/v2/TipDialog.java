// Stand-in for Kongzue Dialog v2 TipDialog: a short notice (warning, error or done) that closes itself after a short or long time.
package com.kongzue.dialog.v2;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class TipDialog {
    public static final int SHOW_TIME_SHORT = 0;
    public static final int SHOW_TIME_LONG = 1;
    public static final int TYPE_WARNING = 0;
    public static final int TYPE_ERROR = 1;
    public static final int TYPE_FINISH = 2;

    private static final String[] MARKS = {"!", "×", "✓"};

    public static TipDialog show(Context context, String tip, int howLong, int type) {
        Dialog dialog = new Dialog(context);
        TextView text = new TextView(context);
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText(type >= 0 && type < MARKS.length ? MARKS[type] + " " + tip : tip);
        dialog.setContentView(text);
        dialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException ignored) {
                    // its window is already gone with the activity
                }
            }
        }, howLong == SHOW_TIME_LONG ? 3500 : 2000);
        return new TipDialog();
    }
}
