/*
 * Wraps another adapter and appends one footer row showing loading, blank or end-of-list content.
 * The count is the wrapped count plus one, and the last position is always the footer. Other
 * positions, holder creation and binding pass through to the wrapped adapter. Callers switch the
 * footer with setState, and on a GridLayoutManager the footer spans the whole row.
 */
package com.lanbetra.now.adapter.loadmore;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanbetra.now.R;

public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Every non-footer position reports TYPE_ITEM, so the wrapped adapter's onCreateViewHolder
     * always receives 1 rather than its own view types.
     */
    private final int TYPE_ITEM = 1;
    private final int TYPE_FOOTER = 2;


    /**
     * These are instance fields, so callers need the adapter to pass them to setState. Any other
     * value leaves the footer views as they were last bound.
     */
    public final int STATE_LOADING = 1;
    public final int STATE_INVISIBLE = 2;
    public final int STATE_END = 3;


    /**
     * 底部footer当前状态,默认为不可见
     */
    private int state = STATE_INVISIBLE;


    private RecyclerView.Adapter adapter;

    public LoadMoreAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty wrapped adapter the count is 1, and position 0 is the footer.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_refresh_footer, parent, false);
            return new LoadMoreViewHolder(view);
        } else {
            return adapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer is recognised by its holder class, not by its position.
        if (holder instanceof LoadMoreViewHolder) {
            LoadMoreViewHolder vh = (LoadMoreViewHolder) holder;

            switch (state) {
                case STATE_LOADING:
                    vh.progressBar.setVisibility(View.VISIBLE);
                    vh.loadingText.setVisibility(View.VISIBLE);
                    vh.endLayout.setVisibility(View.GONE);
                    break;
                case STATE_INVISIBLE:
                    // INVISIBLE keeps the footer's height while hiding the progress bar and the
                    // text.
                    vh.progressBar.setVisibility(View.INVISIBLE);
                    vh.loadingText.setVisibility(View.INVISIBLE);
                    vh.endLayout.setVisibility(View.GONE);
                    break;

                case STATE_END:
                    vh.progressBar.setVisibility(View.GONE);
                    vh.loadingText.setVisibility(View.GONE);
                    vh.endLayout.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        } else {
            // The footer comes last, so the positions before it map one-to-one onto the wrapped
            // adapter.
            adapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount() + 1;
    }


    /**
     * Looks up the three footer views by id in layout_refresh_footer.
     */
    private class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView loadingText;
        LinearLayout endLayout;

        LoadMoreViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_loading);
            loadingText = (TextView) itemView.findViewById(R.id.tv_loading);
            endLayout = (LinearLayout) itemView.findViewById(R.id.ll_end);
        }
    }

    /**
     * 处理GridLayoutManager布局时，footer始终独占一行
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // This runs only if the layout manager is already set when the adapter attaches, and it
        // replaces any existing span size lookup.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With 3 spans and 5 wrapped items, positions 0 to 4 take one span each and
                    // position 5, the footer, takes all 3.
                    if (getItemViewType(position) == TYPE_FOOTER) {
                        return gridLayoutManager.getSpanCount();
                    }
                    return 1;
                }
            });
        }
    }

    /**
     * 设置footerView的状态
     */
    public void setState(int state) {
        // notifyDataSetChanged rebinds every row, not just the footer.
        this.state = state;
        notifyDataSetChanged();
    }

}
