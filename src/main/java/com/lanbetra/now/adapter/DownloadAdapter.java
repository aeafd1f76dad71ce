/*
 * Lists courses as product rows with a title, a cover image and a delete button, built on
 * BaseRecyclerAdapter. Each bind looks up views through ItemViewHolder.findView and passes clicks
 * to listeners held by the base class. The delete icon reports R.id.del_img and the course to the
 * child-click listener, and the whole row reports its position and course to the item-click
 * listener. Clicks are dropped while the matching listener is not set.
 */
package com.lanbetra.now.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbetra.now.R;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.util.GlideUtils;

import java.util.List;

public class DownloadAdapter extends BaseRecyclerAdapter<Course> {

    private Context context;

    public DownloadAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the layout params from the item XML's root are not applied.
        View itemView = View.inflate(parent.getContext(), R.layout.item_product, null);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindItem(holder, position);
    }

    private void bindItem(ItemViewHolder holder, final int position) {
        Course entity = getItem(position);

        holder.findView(R.id.course_title, TextView.class).setText(entity.getTitle());
        holder.findView(R.id.del_img).setOnClickListener(v -> onDeleteClick(entity, v));
        GlideUtils.loadImage(context, entity.getTitle_img_new(), holder.findView(R.id.course_img, ImageView.class));

        holder.itemView.setOnClickListener(v -> onItemClick(position, entity, v));
    }

    private void onDeleteClick(Course entity, View view) {
        if (hasItemChildClickListener()) {
            onItemChildClickListener.onClick(R.id.del_img, entity);
        }
    }

    /**
     * type is the row position captured when the row was bound.
     */
    private void onItemClick(int type, Course entity, View view) {
        if (hasItemClickListener()) {
            onItemClickListener.onClick(type, entity);
        }
    }

    @Override
    public void setData(List<Course> data) {
        super.setData(data);
        notifyDataSetChanged();
    }

}
