// Stand-in for the AudioWaveView library's (com.shuyu.waveview) FileUtils: the recordings folder and file deletion.
package com.shuyu.waveview;

import android.os.Environment;

import java.io.File;

public class FileUtils {

    /** The folder for recordings, ending with a separator. */
    public static String getAppPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "AudioWaveView" + File.separator;
    }

    public static void deleteFile(String filePath) {
        if (filePath == null || filePath.isEmpty()) {
            return;
        }
        File file = new File(filePath);
        if (file.isFile()) {
            file.delete();
        }
    }
}
