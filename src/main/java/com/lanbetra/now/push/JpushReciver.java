/*
 * Handles JPush broadcasts; the registration, custom message and notification-received actions are
 * matched but ignored, and only a tapped notification opens an activity.
 */
package com.lanbetra.now.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.lanbetra.now.App;
import com.lanbetra.now.activity.MainActivity;
import com.lanbetra.now.activity.WelcomeActivity;

public class JpushReciver extends BroadcastReceiver {

    public JpushReciver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // When the app reports a sent verification code the tap opens WelcomeActivity,
            // otherwise MainActivity; NEW_TASK is required because a receiver context has no task,
            // and CLEAR_TOP with SINGLE_TOP reuses an existing instance instead of stacking
            // another.
            if (App.getInstance().isVerifyCodeSent()) {
                context.startActivity(new Intent(context, WelcomeActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            } else {
                context.startActivity(new Intent(context, MainActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        }
    }
}
