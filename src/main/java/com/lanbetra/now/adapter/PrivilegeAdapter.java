/*
 * Feeds a list of Privilege entries to an AdapterView, showing each as an icon and a title.
 * Tapping a row opens that privilege's details page in WebViewActivity. setPrivileges replaces the
 * list and notifies observers, and getView reuses recycled rows by keeping a ViewHolder in each
 * row's tag.
 */
package com.lanbetra.now.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanbetra.now.R;
import com.lanbetra.now.activity.WebViewActivity;
import com.lanbetra.now.bean.Privilege;
import com.lanbetra.now.util.GlideUtils;

import java.util.List;

public class PrivilegeAdapter extends BaseAdapter {

    /**
     * This context is used to inflate rows, load icons and start the web page.
     */
    private Context context;
    private List<Privilege> privileges;

    public PrivilegeAdapter(Context context) {
        this.context = context;
    }

    public void setPrivileges(List<Privilege> privileges) {
        this.privileges = privileges;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return privileges == null ? 0 : privileges.size();
    }

    @Override
    public Object getItem(int position) {
        // getCount returns 0 without a list, so positions only reach here once privileges is set.
        return privileges.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the list is
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means no recycled row is available, so one is inflated and its holder
        // stored in the tag. Otherwise the tag already holds the holder made when that row was
        // first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_vip_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Privilege privilege = privileges.get(position);
        holder.privilegeNameTxt.setText(privilege.getTitle());
        GlideUtils.loadImage(context, privilege.getIcon(), holder.privilegeIconImg);
        // The listener is reassigned on every call, so a recycled row opens the privilege now at
        // this position rather than the one it showed before.
        holder.privilegeItemLly.setOnClickListener((view) -> onPrivilegeClick(privilege, view));

        return convertView;
    }

    private void onPrivilegeClick(Privilege privilege, View view) {
        WebViewActivity.start(context, false, privilege.getDetails_url(), null, null);
    }

    static class ViewHolder {
        @BindView(R.id.privilege_item_lly)
        LinearLayout privilegeItemLly;
        @BindView(R.id.privilege_icon_img)
        ImageView privilegeIconImg;
        @BindView(R.id.privilege_name_txt)
        TextView privilegeNameTxt;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
