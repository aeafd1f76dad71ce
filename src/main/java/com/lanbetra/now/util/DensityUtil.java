package com.lanbetra.now.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to pixel conversion. Results are rounded to the nearest pixel, so 15dp at density 3 gives 45.
 */
public class DensityUtil {

    /**
     * Uses the device's display density, for callers that have no Context at hand.
     */
    public static int dp2px(float dp) {
        return toPx(dp, Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dp2px(Context context, float dp) {
        return toPx(dp, context.getResources().getDisplayMetrics().density);
    }

    private static int toPx(float dp, float density) {
        return (int) (dp * density + 0.5f);
    }
}
