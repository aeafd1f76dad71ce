/*
 * Builds a white, padded column holding a title and a one-row horizontal list bound to
 * ShopAdapter. The column goes into a title-less Dialog that sits at the bottom of the screen,
 * spans the full width and closes on a touch outside it. A null or empty product list shows
 * nothing. The dialog is not kept in a field, so only the user can close it.
 */
package com.lanbetra.now.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbetra.now.adapter.ShopAdapter;
import com.lanbetra.now.bean.ShopBean;

import java.util.List;

/**
 * Bottom sheet listing a course's related shop products; a tap on a product opens its page in the
 * shop (ShopAdapter).
 */
public class RelatedProductsDialog {

    public void show(Activity activity, List<ShopBean> products) {
        if (activity == null || activity.isFinishing() || products == null || products.isEmpty()) {
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        // 16 dp is converted once and used both as the inner padding and as the gap above the
        // list. At density 2.0 both are 32 px.
        int padding = (int) (16 * density);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(activity);
        title.setText("相关推荐");
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        content.addView(title);

        RecyclerView recyclerView = new RecyclerView(activity);
        // The horizontal layout lets the products scroll sideways in a single row, so the sheet's
        // height stays that of one item plus the title.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new ShopAdapter(products));
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        listParams.topMargin = padding;
        content.addView(recyclerView, listParams);

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // With the default background removed, the white column is the only background the
            // sheet shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            // The MATCH_PARENT width makes the sheet span the screen. Gravity BOTTOM, set above,
            // pins it to the bottom edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }
}
