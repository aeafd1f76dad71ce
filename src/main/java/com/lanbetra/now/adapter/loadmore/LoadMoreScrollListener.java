/*
 * A scroll listener that calls onLoadMore when scrolling stops with the last item fully visible
 * and the latest scroll event moving down. onScrolled records the direction, and
 * onScrollStateChanged checks it on idle. The layout manager must be a LinearLayoutManager or a
 * subclass of it.
 */
package com.lanbetra.now.adapter.loadmore;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    private boolean scrollingDown = false;
    private  boolean loadingMore = false;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
        if(newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The layout manager's count includes any footer, such as LoadMoreAdapter's, so that
            // row must be completely visible before loading starts.
            if(layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount()-1 && scrollingDown) {
                onLoadMore();
            }
        }
    }
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // A zero or upward dy clears the flag, so a final upward nudge before idle prevents
        // loading.
        if(dy > 0) {
            scrollingDown = true;
        } else {
            scrollingDown = false;
        }
    }
    public abstract void onLoadMore();
}
