/*
 * The builder fills two lists on one fragment before it is shown, onCreateDialog turns each index
 * of those lists into a white full-width row, and a row's click goes through onButtonClick. A
 * sheet re-created from saved state closes itself in onCreate.
 */
package com.lanbetra.now.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Action sheet at the bottom of the screen: one row per button, top to bottom in the order added.
 * A tap closes the sheet and then runs the row's listener; a row without a listener only closes it.
 */
public class AlertDialogFragment extends DialogFragment {

    /**
     * The two lists run in parallel: index i of buttonTexts belongs with index i of
     * buttonListeners. addButton always appends to both lists, so their sizes stay equal, and a
     * null listener still takes its slot.
     */
    private final List<String> buttonTexts = new ArrayList<>();
    private final List<View.OnClickListener> buttonListeners = new ArrayList<>();

    public void show(FragmentManager manager) {
        // The tag is the class's simple name, so every sheet shown through this method uses the
        // same tag.
        show(manager, AlertDialogFragment.class.getSimpleName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet that the system re-creates has lost its buttons and listeners, so it closes
        // instead of showing empty.
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < buttonTexts.size(); i++) {
            // A final local lets each row's lambda capture its own listener rather than the loop
            // index.
            final View.OnClickListener listener = buttonListeners.get(i);
            TextView button = new TextView(context);
            button.setText(buttonTexts.get(i));
            button.setTextColor(Color.BLACK);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(v -> onButtonClick(listener, v));
            // Each row is 50 dp tall in pixels. For example, at density 3.0 it is 150 px, and the
            // cast drops any fraction.
            content.addView(button, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density)));
        }

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        // A touch outside the sheet cancels it without running any listener.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private void onButtonClick(View.OnClickListener listener, View v) {
        // Using dismissAllowingStateLoss means a tap that arrives after the activity saved its
        // state does not throw.
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.onClick(v);
        }
    }

    public static class AlertDialogBuilder {

        /**
         * The builder holds one fragment, so each call to build returns that same instance.
         */
        private final AlertDialogFragment fragment = new AlertDialogFragment();

        public AlertDialogBuilder addButton(String text, View.OnClickListener listener) {
            fragment.buttonTexts.add(text);
            fragment.buttonListeners.add(listener);
            return this;
        }

        public AlertDialogFragment build() {
            return fragment;
        }
    }
}
