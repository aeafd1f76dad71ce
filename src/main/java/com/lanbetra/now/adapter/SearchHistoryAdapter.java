/*
 * ListView adapter over a list of search-history strings. setData swaps in a new list and redraws.
 * getView inflates a row, or reuses a recycled one through the ViewHolder stored in its tag. Taps
 * on the name and on the close icon both go to one listener, together with the tapped view's id.
 */
package com.lanbetra.now.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanbetra.now.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {

    private Context context;
    private List<String> data;


    /**
     * Must be set before the first tap, because both click handlers call it without a null check.
     */
    private OnItemChildClickListener listener;

    public void setListener(OnItemChildClickListener listener) {
        this.listener = listener;
    }

    public SearchHistoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself. Later changes the caller makes to it show up after the next
     * redraw.
     */
    public void setData(List<String> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<String> getData() {
        return data;
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids follow the order of the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // The first time a row view is created, its holder is stored as the tag so later binds
            // can reuse it.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_history_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameTxt.setText(data.get(position));
        // New listeners are set on every bind. Each one captures the position from that bind.
        holder.nameTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // A tap on the name passes the row position. A tap on the close icon passes the
                // string itself.
                listener.onClick(R.id.name_txt, position);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                listener.onClick(R.id.close_img, data.get(position));
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.time_img)
        ImageView timeImg;
        @BindView(R.id.name_txt)
        TextView nameTxt;
        @BindView(R.id.close_img)
        ImageView closeImg;

        /**
         * Fills the three annotated fields from the row view.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
