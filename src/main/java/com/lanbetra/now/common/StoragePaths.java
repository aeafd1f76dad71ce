/*
 * Builds storage directory paths. downloadPath is read from preferences once when the class loads,
 * defaulting to the external storage root. Only getMusicPath and getDownloadPath follow it; the
 * other paths always use the external storage root. setDownloadPath changes it for this process
 * but does not save it.
 */
package com.lanbetra.now.common;

import android.os.Environment;

import com.lanbetra.now.util.SpUtil;

/**
 * 记录部分storage相关路径
 */

public class StoragePaths {
    private static String downloadPath = SpUtil.getInstance().getString("download_path", Environment.getExternalStorageDirectory().getPath());

    /**
     * Until downloadPath differs from the external root, this returns the same path as
     * getExternalMusicPath; each path ends with a slash.
     */
    public static String getMusicPath() {
        return downloadPath + "/.com.lanbetra.now/music/";
    }

    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getPath() + "/.com.lanbetra.now/";
    }

    public static String getExternalMusicPath() {
        return Environment.getExternalStorageDirectory().getPath() + "/.com.lanbetra.now/music/";
    }

    public static String getDailyPath() {
        return Environment.getExternalStorageDirectory().getPath() + "/.com.lanbetra.now/daily/";
    }

    public static String getTeacherCoursePath() {
        return Environment.getExternalStorageDirectory().getPath() + "/.com.lanbetra.now/teacher_course/";
    }

    public static void setDownloadPath(String downloadPath) {
        StoragePaths.downloadPath = downloadPath;
    }

    public static String getDownloadPath() {
        return downloadPath;
    }
}
