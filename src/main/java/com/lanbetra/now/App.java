package com.lanbetra.now;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lanbetra.now.bean.User;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.service.InitService;
import com.lanbetra.now.service.LazyInitService;
import com.lanbetra.now.service.PlayerController;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The application: holds the logged-in user, the stack of open screens and the flags and texts
 * that screens share. onCreate loads the stored user and starts the SDK set-up (InitService) and
 * the first data sync with the server (LazyInitService).
 */
public class App extends Application {
    private static App instance;
    private static final Stack<Activity> activityStack = new Stack<>();

    /** Last login method ("hw", "oppo", "wx", "qq", "wb"), stored by LoginActivity. */
    public static String channel;
    public static boolean verifyCodeSent;
    public static boolean bannerAdClosed;
    public static boolean floatPlayerClosed;
    public static boolean collectChanged;
    public static boolean collectTrackChanged;

    /** Comment text kept while it is typed, shown again in the comment boxes. */
    public String commentDraft;

    private User user;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        UserManager.getInstance().refreshUser();
        InitService.start(this, new Intent());
        LazyInitService.start(this, new Intent());
    }

    public static App getInstance() {
        return instance;
    }

    public static App getApp() {
        return getInstance();
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return getContext();
    }

    /**
     * Named apart from getUser(), which the Android SDK's ContextWrapper already declares with
     * another return type.
     */
    public User getLoggedInUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public static Stack<Activity> getActivityStack() {
        return activityStack;
    }

    /** The most recently created screen that is still open, or null. */
    public Activity getCurrentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    public Activity currentActivity() {
        return getCurrentActivity();
    }

    /** Closes every open screen. */
    public void exitApp(Context context) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            ((Activity) context).finish();
        }
    }

    /** True while any screen of the app is open. */
    public boolean isAppStarted() {
        return !activityStack.isEmpty();
    }

    public boolean isVerifyCodeSent() {
        return verifyCodeSent;
    }

    /** True when the player service is connected, so stopping playback stops the service. */
    public boolean isPlayServiceEnabled() {
        return PlayerController.hasInstance() && PlayerController.getInstance().getPlayer() != null;
    }
}
