package com.lanbetra.now.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Renders views that are not on screen and saves views as JPEG files.
 */
public class ViewUtils {

    /**
     * Measures and lays out a view at exactly width x height pixels, so that a view inflated
     * without a parent can be drawn.
     */
    public static void layoutView(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * Draws the view at its current size on white and writes it to path as a JPEG, creating the folder if
     * needed. False when the view has no size yet or the file cannot be written.
     */
    public static boolean saveViewToFile(View view, String path) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // JPEG has no alpha: transparent parts are painted white rather than black.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            bitmap.recycle();
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Logger.logErrorThrowable("ViewUtils", e);
            return false;
        } finally {
            bitmap.recycle();
        }
    }
}
