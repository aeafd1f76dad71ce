/*
 * Shows an alert as a title-less dialog with a transparent window: a column holding the alert
 * image (280 dp wide) above a white close label. The dialog field is shared by show and dismiss,
 * and both buttons close the dialog through dismiss. The image is loaded into the view before the
 * dialog opens. The alert id is stored right after dialog.show(), so it is recorded whether or not
 * the user taps anything.
 */
package com.lanbetra.now.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbetra.now.bean.AlterBean;
import com.lanbetra.now.util.CourseRouter;
import com.lanbetra.now.util.GlideUtils;
import com.lanbetra.now.util.SpUtil;

/**
 * Page pop-up: shows the alert's image with a close button under it. A tap on the image opens
 * what the alert points to, by its tag and lesson id. Once shown, the alert id is stored under
 * "<name>_welcome_date", which AlterPresenter reads so the same alert is not shown again there.
 */
public class AlterDialog {

    /**
     * Holds the dialog from the latest show call. Each call replaces it, so dismiss only closes
     * the newest one.
     */
    private Dialog dialog;

    public void show(Activity activity, AlterBean alterBean, String name) {
        // A finishing activity cannot host a dialog window, and a null bean shows nothing and
        // stores no id.
        if (activity == null || activity.isFinishing() || alterBean == null) {
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView image = new ImageView(activity);
        image.setAdjustViewBounds(true);
        image.setOnClickListener(v -> {
            // The dialog is closed before routing, so it is not left open over whatever the route
            // opens.
            dismiss();
            CourseRouter.route(activity, alterBean.getTag(), alterBean.getLessionsID(), null, name);
        });
        // The 280 dp width is converted to pixels: at density 3.0 it is 840 px. With
        // adjustViewBounds on, the height follows the image's aspect ratio.
        content.addView(image, new LinearLayout.LayoutParams((int) (280 * density), ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView close = new TextView(activity);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = (int) (12 * density);
        close.setPadding(padding, padding, padding, padding);
        close.setOnClickListener(v -> dismiss());
        content.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            // Without the window's default background, only the image and the close label are
            // drawn.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        GlideUtils.loadImage(activity, alterBean.getImgURL(), image);
        dialog.show();
        // For the name "home" the key is "home_welcome_date"; a later alert's id overwrites the
        // earlier one.
        SpUtil.getInstance().saveInt(name + "_welcome_date", alterBean.getId());
    }

    private void dismiss() {
        // The isShowing check turns a second tap, or a tap after the dialog has closed, into a
        // no-op.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
