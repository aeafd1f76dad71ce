/*
 * Wraps Glide loading calls for ImageViews: plain bitmaps, placeholder and error images, circle
 * crops and rounded corners. Every loader first asks isContextAlive, so no request starts for a
 * null context or for an Activity that is finishing or destroyed. A skipped load leaves the view
 * as it was.
 */
package com.lanbetra.now.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanbetra.now.R;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideUtils {
    /**
     * Decodes as RGB_565, 2 bytes per pixel with no alpha instead of 4, and caches only the
     * decoded, transformed result on disk.
     */
    public static void loadImage(Context context, String imageURL, ImageView imageView) {
        if (isContextAlive(context)) {
            Glide.with(context)
                    .load(imageURL)
                    .asBitmap()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(imageView);
        }
    }
    /**
     * Boxing the id selects Glide's resource-id load path.
     */
    public static void loadResourceImage(Context context, int ResourceId, ImageView imageView) {
        if (isContextAlive(context)) {
            Glide.with(context)
                    .load(Integer.valueOf(ResourceId))
                    .into(imageView);
        }
    }

    /**
     * Shows placeHolder while loading, cross-fades in the result, and shows errorHolder if the
     * load fails.
     */
    public static void loadImageWithPlaceholderAndError(Context context, String url, ImageView imageView,
                                                        @Nullable int placeHolder,
                                                        @Nullable int errorHolder) {
        if (isContextAlive(context)) {
            Glide.with(context)
                    .load(url)
                    .placeholder(placeHolder)
                    .crossFade()
                    .error(errorHolder)
                    .into(imageView);
        }
    }

    /**
     * Same bitmap, RGB_565 and result-cache settings as loadImage, plus a placeholder; no error
     * image is set.
     */
    public static void loadImageWithPlaceholder(Context context, String url, ImageView imageView,
                                                @Nullable int placeHolder) {
        if (isContextAlive(context)) {
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .placeholder(placeHolder)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(imageView);
        }
    }

    /**
     * Crops to a circle and shows the empty-face mipmap while loading.
     */
    public static void loadCircleAvatar(Context context, String url, ImageView imageView) {
        if (isContextAlive(context)) {
            Glide.with(context)
                    .load(url)
                    .bitmapTransform(new CropCircleTransformation(context))
                    .placeholder(R.mipmap.icon_user_face_empty)
                    .into(imageView);
        }
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        if (isContextAlive(context)) {
            Glide.with(context)
                    .load(url)
                    .bitmapTransform(new CropCircleTransformation(context))
                    .into(imageView);
        }
    }

    /**
     * The only loader that also returns early for a null ImageView.
     */
    public static void loadCircleImageWithPlaceholder(Context context, String url, ImageView imageView, int placeHolderId) {
        if (imageView == null) {
            return;
        }
        if (isContextAlive(context)) {
            Glide.with(context)
                    .load(url)
                    .placeholder(placeHolderId)
                    .bitmapTransform(new CropCircleTransformation(context))
                    .into(imageView);
        }
    }

    /**
     * radius and margin go straight to RoundedCornersTransformation.
     */
    public static void loadRoundedImage(Context context, String url, ImageView imageView,
                                        int radius, int margin) {
        if (isContextAlive(context)) {
            Glide.with(context)
                    .load(url)
                    .bitmapTransform(new RoundedCornersTransformation(context, radius, margin))
                    .into(imageView);
        }
    }

    /**
     * 检查 Context 是否有效
     */
    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }
        // Non-Activity contexts, such as the application context, always count as alive.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // isDestroyed exists only from API 17 (JELLY_BEAN_MR1); older devices can only test
            // isFinishing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return false;
                }
            } else {
                if (activity.isFinishing()) {
                    return false;
                }
            }
        }
        return true;
    }
}
