package com.lanbetra.now.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens of one flow (the plan onboarding) so that clear() can close them together.
 */
public class ActivityHelper {
    private static final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static void init(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    /** Finishes every registered screen that is still open and forgets them all. */
    public static void clear() {
        for (WeakReference<Activity> ref : activities) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
