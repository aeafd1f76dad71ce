/*
 * Shows search results grouped by kind. Each outer row holds a title, a no-data text and a nested
 * vertical RecyclerView filled by a ChildEntityAdapter. addItem only appends to the list and does
 * not notify, so the caller must refresh after adding items. Each row's show_template is used as
 * its view type and is passed on to ChildEntityAdapter. SnapViewHolder's click handler can move
 * the nested list on by one item through a SnapScrollListener installed as its fling listener.
 */
package com.lanbetra.now.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbetra.now.App;
import com.lanbetra.now.R;
import com.lanbetra.now.adapter.decoration.BottomSpacingDecoration;
import com.lanbetra.now.bean.SearchResultEntity;
import com.lanbetra.now.view.SnapScrollListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

public class KindsSnapAdapter extends RecyclerView.Adapter<KindsSnapAdapter.SnapViewHolder>
        implements SnapScrollListener.OnSnapListener {

    Context context;
    private ArrayList<SearchResultEntity> items;

    public KindsSnapAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * No notify call is made here; rows added after the first layout only appear after a refresh.
     */
    public void addItem(SearchResultEntity item) {
        items.add(item);
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder ignores viewType, so every row shares one layout and the types only
        // split the recycling pools.
        return items.get(position).getShow_template();
    }

    @Override
    public SnapViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(App.getInstance()).inflate(R.layout.adapter_snap_vertical, parent, false);
        return new SnapViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SnapViewHolder holder, int position) {
        SearchResultEntity entity = items.get(position);
        holder.snapTitleView.setText(entity.getTitle());
        // Template 5 shows the no-data text. Every other template hides it, which also resets a
        // recycled holder.
        if (entity.getShow_template() == 5) {
            holder.emptyTextView.setVisibility(View.VISIBLE);
        } else {
            holder.emptyTextView.setVisibility(View.GONE);
        }
        // Each bind replaces the layout manager and child adapter from earlier binds. The
        // decoration added in the constructor is left as it is.
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        ChildEntityAdapter childEntityAdapter = new ChildEntityAdapter(context,
                holder.getItemViewType(), entity.getChild());
        holder.recyclerView.setAdapter(childEntityAdapter);
        childEntityAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NBSInstrumented
    public static class SnapViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView snapTitleView;
        public TextView emptyTextView;
        public RecyclerView recyclerView;
        private SearchResultEntity entity;

        /**
         * The spacing decoration is added once per holder here, because adding it on every bind
         * would stack more decorations each time.
         */
        public SnapViewHolder(View itemView) {
            super(itemView);
            this.emptyTextView = itemView.findViewById(R.id.search_no_data_tv);
            this.snapTitleView = itemView.findViewById(R.id.snapTextView);
            this.recyclerView = itemView.findViewById(R.id.recyclerView);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false));
            this.recyclerView.addItemDecoration(new BottomSpacingDecoration(10));
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // Snaps to the item following the first or last completely visible one
            RecyclerView.OnFlingListener onFlingListener = recyclerView.getOnFlingListener();
            RecyclerView.LayoutManager mlayoutManager = recyclerView.getLayoutManager();
            // The handler only acts when the nested list uses a SnapScrollListener for flings and
            // a LinearLayoutManager.
            if (onFlingListener instanceof SnapScrollListener && mlayoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) mlayoutManager;
                int visiblePosition;
                // Template 0x800003 steps from the first completely visible item; every other
                // template steps from the last one.
                if (entity.getShow_template() == 0x800003){
                    visiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                }else {
                    visiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
                }
                // NO_POSITION means no item is fully visible, and then nothing scrolls. For
                // example, if the last completely visible item is 4, the list snaps to 5.
                if (visiblePosition != RecyclerView.NO_POSITION) {
                    SnapScrollListener snapScrollListener = (SnapScrollListener) onFlingListener;
                    snapScrollListener.snapToPosition(visiblePosition + 1);
                }
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

}
