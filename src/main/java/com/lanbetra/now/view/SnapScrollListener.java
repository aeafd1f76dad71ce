package com.lanbetra.now.view;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;

/**
 * Snap helper that, once attached as a list's fling listener, settles flings on an item and can
 * scroll the list to a given item on request.
 */
public class SnapScrollListener extends LinearSnapHelper {

    /**
     * Marks an adapter whose list snaps through this helper.
     */
    public interface OnSnapListener {
    }

    private RecyclerView recyclerView;

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        super.attachToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * Scrolls the attached list so that the item at position settles in the snap place. A position
     * outside the adapter's range does nothing.
     */
    public void snapToPosition(int position) {
        if (recyclerView == null || recyclerView.getAdapter() == null
                || position < 0 || position >= recyclerView.getAdapter().getItemCount()) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        RecyclerView.SmoothScroller scroller = createScroller(layoutManager);
        if (scroller != null) {
            scroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(scroller);
        } else {
            recyclerView.smoothScrollToPosition(position);
        }
    }
}
