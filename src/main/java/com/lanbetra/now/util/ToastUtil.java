/*
 * Shows toasts with the application context through one shared static Toast. Every show method
 * cancels the current toast before making a new one, so a new message replaces the old one instead
 * of waiting behind it. The variants differ only in duration (short or long) and position:
 * centered, at the bottom with a 300 px offset, or the platform default for showShortToast. The
 * String variants ignore a null message, and the resource-id variants do not check the id.
 */
package com.lanbetra.now.util;

import android.view.Gravity;
import android.widget.Toast;

import com.lanbetra.now.App;

public class ToastUtil {

    /**
     * Holds the last toast shown, so the next call can cancel it; cancelToast sets it back to
     * null.
     */
    private static Toast toast;


    public static void showToast(String message) {
        if (message == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        // The toast is made with null text and filled by setText, which writes into the toast's
        // default view.
        toast = Toast.makeText(App.getContext(), null, Toast.LENGTH_SHORT);
        toast.setText(message);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showToastRes(int resId) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(App.getContext(), null, Toast.LENGTH_SHORT);
        toast.setText(resId);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showBottomToast(String message){
        if (message == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(App.getContext(), null, Toast.LENGTH_SHORT);
        toast.setText(message);
        // Bottom gravity with a y offset of 300 px lifts the toast above the bottom edge.
        toast.setGravity(Gravity.BOTTOM, 0, 300);
        toast.show();
    }

    public static void showBottomToastRes(int resId){
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(App.getContext(), null, Toast.LENGTH_SHORT);
        toast.setText(resId);
        toast.setGravity(Gravity.BOTTOM, 0, 300);
        toast.show();
    }

    public static void showShortToast(String message){
        if (message == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(App.getContext(), null, Toast.LENGTH_SHORT);
        toast.setText(message);
        // No gravity is set here, so the platform default position is used.
        toast.show();
    }

    public static void showLongToastRes(int resId) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(App.getContext(), null, Toast.LENGTH_LONG);
        toast.setText(resId);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showLongToast(String message) {
        if (message == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(App.getContext(), null, Toast.LENGTH_LONG);
        toast.setText(message);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showLongBottomToast(String message){
        if (message == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(App.getContext(), null, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM, 0, 300);
        toast.setText(message);
        toast.show();
    }

    public static void cancelToast(){
        if (toast != null){
            toast.cancel();
            // Clearing the field means the next show call has no old toast to cancel.
            toast = null;
        }
    }
}
