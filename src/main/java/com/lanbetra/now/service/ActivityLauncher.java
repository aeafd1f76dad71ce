package com.lanbetra.now.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanbetra.now.activity.MainActivity;

import java.lang.ref.WeakReference;

/**
 * Starts screens and the player service from places that may hold only the application context.
 */
public class ActivityLauncher {
    private static Context appContext;
    private static WeakReference<MainActivity> mainRef = new WeakReference<>(null);

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The home screen registers itself; launches without an activity go through it. */
    public static void register(MainActivity mainActivity) {
        mainRef = new WeakReference<>(mainActivity);
    }

    /**
     * Starts intent when it names a screen (a component or an action); an empty intent opens
     * nothing.
     */
    public static void launch(Context context, Intent intent) {
        if (intent == null || (intent.getComponent() == null && intent.getAction() == null)) {
            return;
        }
        Context from = context instanceof Activity ? context : mainRef.get();
        if (from == null || ((Activity) from).isFinishing()) {
            from = context != null ? context : appContext;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    /** Brings the home screen to the front. */
    public static void openHome(Context context) {
        Context from = context != null ? context : appContext;
        Intent intent = new Intent(from, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        from.startActivity(intent);
    }

    /** Starts the player service, so that the player exists before it is bound. */
    public static void start(Context context) {
        Context from = context != null ? context : appContext;
        from.startService(new Intent(from, ExoPlayerService.class));
    }
}
