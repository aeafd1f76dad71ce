/*
 * Generic RecyclerView adapter base that holds a list of items and two optional click listeners,
 * and leaves view creation and binding to subclasses. setData replaces the list and refreshes
 * every row. getItemCount and getItem treat a null list as empty and return null for an
 * out-of-range position. ItemViewHolder remembers each findViewById result by id, so repeated
 * binds of a recycled row reuse the same View references.
 */
package com.lanbetra.now.adapter;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.ItemViewHolder> {
    /**
     * The caller's list reference is stored as given; a null list counts as zero items.
     */
    private List<T> items;
    public OnItemClickListener onItemClickListener;
    public OnItemChildClickListener onItemChildClickListener;

    public void setData(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.onItemClickListener = clickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener clickListener) {
        this.onItemChildClickListener = clickListener;
    }


    public boolean hasItemClickListener() {
        return this.onItemClickListener != null;
    }

    public boolean hasItemChildClickListener() {
        return this.onItemChildClickListener != null;
    }

    public int getItemCount() {
        return this.items != null?this.items.size():0;
    }

    public T getItem(int position) {
        // The position is checked against getItemCount first, so a null list or a position such as
        // -1 or size returns null instead of throwing.
        return position < this.getItemCount() && position >= 0?this.items.get(position):null;
    }

    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever the item moves in the
        // list.
        return (long)position;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        /** 按 id 缓存已查找过的子 View */
        private SparseArray<View> views = new SparseArray();

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        public <T extends View> T findView(@IdRes int id) {
            return (T) findView(id, View.class);
        }

        /**
         * The cached view is cast to the caller's type without a runtime check.
         */
        public <T extends View> T findView(@IdRes int id, Class<T> tClass) {
            if(this.views == null) {
                this.views = new SparseArray();
            }

            // SparseArray returns null both for a missing key and for a stored null, so an id
            // absent from the layout is searched again on every call.
            View view = (View)this.views.get(id);
            if(view == null) {
                view = this.itemView.findViewById(id);
                this.views.put(id, view);
            }

            return (T) view;
        }
    }
}
