/*
 * Builds File handles for named cache files under StoragePaths directories and reports usable
 * external storage in MB; creating a File touches nothing on disk.
 */
package com.lanbetra.now.util;

import android.os.Environment;

import com.lanbetra.now.common.StoragePaths;

import java.io.File;

public class CacheDirUtils {
    public static File getDayMindfulCacheFile() {
        return new File(StoragePaths.getDailyPath(),"day-mindful-cache");
    }
    public static File getTeacherCourseCacheFile() {
        return new File(StoragePaths.getTeacherCoursePath(),
                "teacher_course_cache");
    }

    public static File getCourseCacheFile() {
        return new File(StoragePaths.getExternalMusicPath(),
                "course_cache");
    }


    /**
     * 获取可用磁盘空间，单位MB
     */
    public static int getUsableSpaceMb() {
        long sizeb = Environment.getExternalStorageDirectory().getUsableSpace();
        // Both divisions truncate, e.g. 5,368,709,120 bytes give 5120.
        return (int) (sizeb / 1024 / 1024);
    }
}
