package com.lanbetra.now.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.lanbetra.now.service.ExoPlayerService;

import java.util.List;

/**
 * Start-up checks of the app's own state.
 */
public class AppUtil {

    /**
     * True while the playback service of this process is running. The player saves
     * "close_app_exception" as true whenever it starts playing; when that flag is found set but no
     * playback service is alive, the app was closed by the system during playback.
     */
    public static boolean check(Activity activity) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (ExoPlayerService.class.getName().equals(info.service.getClassName())
                    && activity.getPackageName().equals(info.service.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
