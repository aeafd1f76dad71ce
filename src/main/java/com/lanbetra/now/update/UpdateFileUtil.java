package com.lanbetra.now.update;

import android.content.Context;

import com.lanbetra.now.common.StoragePaths;

import java.io.File;

/**
 * Where downloaded update packages are kept. The folder lies under the app's folder on external
 * storage, which the FileProvider "com.lanbetra.now.fileProvider" shares with the installer.
 */
public class UpdateFileUtil {

    /**
     * The download folder, created if missing.
     */
    public static File getDownloadDir(Context context) {
        File dir = new File(StoragePaths.getRootPath(), "apk");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
