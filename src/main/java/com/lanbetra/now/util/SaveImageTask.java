package com.lanbetra.now.util;

import android.os.AsyncTask;

import com.lanbetra.now.common.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the image at the address given to the constructor into the app's folder on external
 * storage and tells the user whether it was saved. The execute parameters are not used.
 */
public class SaveImageTask extends AsyncTask<String, Void, Boolean> {

    private final String imageUrl;

    public SaveImageTask(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        File dir = new File(StoragePaths.getRootPath());
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(imageUrl).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (IOException e) {
            Logger.logErrorThrowable("SaveImageTask", e);
            file.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        ToastUtil.showToast(saved ? "已保存至相册" : "保存失败");
    }
}
