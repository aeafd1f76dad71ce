package com.lanbetra.now.view.pile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.lanbetra.now.util.GlideUtils;
import com.lanbetra.now.view.CircleImageView;

import java.util.List;

/**
 * Row of round avatars that overlap one another, each later one drawn over the one before.
 */
public class PileAvertView extends LinearLayout {

    // Avatars shown by setAvertImages.
    private static final int DEFAULT_MAX_COUNT = 5;
    private static final int AVATAR_SIZE_DP = 24;
    private static final int OVERLAP_DP = 8;

    public PileAvertView(Context context) {
        this(context, null);
    }

    public PileAvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setAvertImages(List<String> imageUrls) {
        setAvatars(imageUrls, DEFAULT_MAX_COUNT);
    }

    /**
     * Shows the first maxCount avatars of the list, in list order. A null list clears the row.
     */
    public void setAvatars(List<String> imageUrls, int maxCount) {
        removeAllViews();
        if (imageUrls == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (AVATAR_SIZE_DP * density);
        int count = Math.min(imageUrls.size(), maxCount);
        for (int i = 0; i < count; i++) {
            CircleImageView avatar = new CircleImageView(getContext());
            LayoutParams params = new LayoutParams(size, size);
            if (i > 0) {
                params.leftMargin = -(int) (OVERLAP_DP * density);
            }
            addView(avatar, params);
            GlideUtils.loadImage(getContext(), imageUrls.get(i), avatar);
        }
    }
}
