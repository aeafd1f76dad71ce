/*
 * A PagerSnapHelper whose settle step can be switched off through the public snapDisabled flag,
 * which GalleryScaleHelper sets.
 */
package com.lanbetra.now.adapter.gallery;

import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * @desc 禁用或启用快照，默认启用
 */
public class SwitchableSnapHelper extends PagerSnapHelper {

    /**
     * 是否disable snap
     */
    public boolean snapDisabled = false;

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        // A zero distance on both axes leaves the target view where it is, so no snap scroll
        // starts.
        if (snapDisabled) {
            return new int[]{0, 0};
        } else {
            return super.calculateDistanceToFinalSnap(layoutManager, targetView);
        }
    }
}
