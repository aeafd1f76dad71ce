/*
 * Reads a whole asset file into a UTF-8 string with a single read, and returns the empty string if
 * opening or reading throws.
 */
package com.lanbetra.now.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class AssetReader {
    public static String readAssetText(Context context,String filePath){
        AssetManager am = context.getAssets();
        String word = "";
        try {
            InputStream stream = am.open(filePath);
            // The buffer is sized from available(), which is taken here as the full length of the
            // asset.
            int lenght = stream.available();
            byte[] buffer = new byte[lenght];
            stream.read(buffer);

            word = new String(buffer, "utf-8");
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return word;
    }
}
