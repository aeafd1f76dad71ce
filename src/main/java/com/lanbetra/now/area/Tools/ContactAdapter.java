/*
 * Feeds a ListView with SortableContact rows grouped by the first character of each sortKey.
 * getView asks getSectionForPosition for a row's character and getPositionForSection for the first
 * row carrying that character. It shows the group header only on that first row, so rows sharing a
 * key must be adjacent for each group to get its header. setItems swaps the list and tells the
 * view to redraw.
 */
package com.lanbetra.now.area.Tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lanbetra.now.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 按首字母分组显示的列表adapter
 */
public class ContactAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;
    /**
     * The caller's list is kept as given, not copied, and null input becomes an empty list so
     * getCount never sees null.
     */
    private List<SortableContact> items;

    public ContactAdapter(Context context, List<SortableContact> items) {
        this.context = context;
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SortableContact item = items.get(position);
        ViewHolder holder;
        // Only new rows inflate the layout and cache their three TextViews in a ViewHolder;
        // recycled rows reuse the holder stored in the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(new WeakReference<>(context).get()).inflate(R.layout.coogame_country_item, null);
            holder.catalogView = (TextView) convertView.findViewById(R.id.country_catalog);
            holder.nameView = (TextView) convertView.findViewById(R.id.country_name);
            holder.numberView = (TextView) convertView.findViewById(R.id.country_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int section = getSectionForPosition(position);
        // With sortKeys A, A, B, row 1 has section 'A', whose first row is 0, so its header is
        // hidden; row 2 is the first 'B' and shows it.
        if (position == getPositionForSection(section)) {
            holder.catalogView.setVisibility(View.VISIBLE);
            holder.catalogView.setText(item.sortKey);
        } else {
            holder.catalogView.setVisibility(View.GONE);
        }
        holder.nameView.setText(items.get(position).name);
        holder.numberView.setText(items.get(position).number);
        return convertView;
    }

    /**
     * 片段ListView中相应的位置
     */
    @Override
    public int getPositionForSection(int section) {
        int position = 0;
        // '*' always maps to row 0. Other sections scan for the first item whose upper-cased
        // sortKey starts with that character, and return -1 when none does.
        if (section == '*') {
            return position;
        }
        for (int index = 0; index < getCount(); index++) {
            String sortStr = items.get(index).sortKey;
            char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
            if (firstChar == section) {
                position = index;
                return position;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {

        // The section is the raw char code of the sortKey's first character, so every sortKey must
        // be non-empty.
        return items.get(position).sortKey.charAt(0);
    }

    @Override
    public Object[] getSections() {
        // not implement
        return null;
    }

    /**
     * 填充更新数据
     */
    public void setItems(List<SortableContact> items) {
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        public TextView catalogView;
        public TextView nameView;
        public TextView numberView;
    }
}
