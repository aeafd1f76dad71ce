/*
 * Copies the bundled asset icon_share_logo.png to ShareParamsFactory.logoPath, first creating the
 * share directory if it is missing. If the logo file already exists, nothing is copied. A result
 * flag records whether the copy loop finished; if it did not, the partly written file is deleted
 * after both streams are closed.
 */
package com.lanbetra.now.util;

import com.lanbetra.now.App;
import com.lanbetra.now.share.ShareParamsFactory;
import com.lidroid.xutils.util.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ShareImageCopier {

    private final static String dbPath = String.format("/data/data/%s/databases/inData", App.getContext()
            .getPackageName());

    public static void copyShareImage() {
        FileOutputStream out = null;
        InputStream inputStream = null;
        File file = null;
        boolean result = false;
        try {
            file = new File(ShareParamsFactory.shareDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(ShareParamsFactory.logoPath);
            if (file.exists()) {
                // This return still runs the finally block but skips the deletion step below, so
                // an existing logo is never removed.
                return;
            }
            file.createNewFile();
            inputStream = App.getContext().getResources().getAssets().open("icon_share_logo.png");
            out = new FileOutputStream(ShareParamsFactory.logoPath);
            byte[] buffer = new byte[1024];
            int len;
            // read returns -1 at the end of the asset, which ends the loop.
            while ((len = inputStream.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            result = true;
        } catch (Exception e) {
            Logger.logDebugError("AssetsDBUtil", "copyShareImage", e);
        } finally {
            IOUtils.closeQuietly(out);
            IOUtils.closeQuietly(inputStream);
        }
        // 复制失败时删除未写完的文件
        try {
            // Reached with result still false only when an exception was caught; the file deleted
            // is the last File assigned above.
            if (!result) {
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            Logger.logDebugError("AssetsDBUtil", "=== 删除图片失败 ===", e);
        }
    }

}
