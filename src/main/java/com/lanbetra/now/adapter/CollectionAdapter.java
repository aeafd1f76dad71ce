/*
 * Shows collected courses as cards, and treats position 0 as a fixed entry. That entry uses a
 * bundled background and opens CollectTrackActivity, while every other position shows its course's
 * thumbnail and opens the product detail page. onBindViewHolder fills the name, the lesson count
 * and a corner tag chosen from OrderManager's purchase record and the course type fields. The
 * click lambda passes the bound position and course to onItemClick, which picks the screen.
 */
package com.lanbetra.now.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanbetra.now.App;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.CollectTrackActivity;
import com.lanbetra.now.activity.ProductDetailActivity;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.manager.OrderManager;
import com.lanbetra.now.util.GlideUtils;
import com.lanbetra.now.view.RoundImageView;

import java.util.List;

public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.ViewHolder> {
    /**
     * This field is package-visible and read directly, with no notify call here. Code that
     * replaces it has to refresh the adapter itself.
     */
    List<Course> courses;
    Context context;

    public CollectionAdapter(Context context) {
        this.context = context;

    }

    @NonNull
    @Override
    public CollectionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new CollectionAdapter.ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_practice_collection_layout, viewGroup, false));
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull CollectionAdapter.ViewHolder viewHolder, int i) {
        Course course = courses.get(i);
        // The listen count is hidden on every card.
        viewHolder.mCourseListenCountTxt.setVisibility(View.GONE);
        // Position 0 always shows the bundled image, whatever its course holds.
        if (i == 0) {
            GlideUtils.loadResourceImage(context, R.mipmap.icon_track_default_bg, viewHolder.mCourseBgImg);
        } else {
            // An empty thumbnail url skips the load and clears the image view.
            if (!TextUtils.isEmpty(course.getThumb_img())) {
                GlideUtils.loadImage(context, course.getThumb_img(), viewHolder.mCourseBgImg);
            } else {
                viewHolder.mCourseBgImg.setImageDrawable(null);
            }
        }

        if (!TextUtils.isEmpty(course.getTitle())) {
            viewHolder.mCourseNameTxt.setText(course.getTitle());
        } else {
            // An empty title clears the text explicitly, so a recycled card does not keep the
            // previous title.
            viewHolder.mCourseNameTxt.setText("");
        }
        // small_num is concatenated with a fixed unit suffix; for example, 12 gives "12" followed
        // by the suffix.
        viewHolder.mCourseCountTxt.setText(course.getSmall_num() + "课时");

        // Tags are checked in order: bought first, then type "teacher_course", then type_new
        // "vip", then "time_free", and otherwise the tag is hidden. For example, a bought course
        // whose type_new is "vip" shows the bought tag.
        if (OrderManager.getInstance().isCourseBought(course.getId())) {
            viewHolder.mCourseVipTagTxt.setVisibility(View.VISIBLE);
            viewHolder.mCourseVipTagTxt.setBackgroundResource(R.mipmap.icon_has_been_buy);
        } else {
            if ("teacher_course".equals(course.getType())) {
                viewHolder.mCourseVipTagTxt.setVisibility(View.VISIBLE);
                viewHolder.mCourseVipTagTxt.setBackgroundResource(R.mipmap.icon_course_type_jp);
            } else if ("vip".equals(course.getType_new())) {
                viewHolder.mCourseVipTagTxt.setVisibility(View.VISIBLE);
                viewHolder.mCourseVipTagTxt.setBackgroundResource(R.mipmap.icon_course_vip_left);
            } else if ("time_free".equals(course.getType_new())) {
                viewHolder.mCourseVipTagTxt.setVisibility(View.VISIBLE);
                viewHolder.mCourseVipTagTxt.setBackgroundResource(R.mipmap.icon_course_limit_free_left);
            } else {
                viewHolder.mCourseVipTagTxt.setVisibility(View.GONE);
            }
        }

        // The lambda captures i and course from this bind. A new one is set on every bind, so a
        // recycled card opens the course it now shows.
        viewHolder.mCourseItemLly.setOnClickListener((view) -> {
            onItemClick(i, course, view);
        });
    }

    private void onItemClick(int position, Course course, View view) {
        // Uses the same position-0 rule as onBindViewHolder, so the bundled card always opens the
        // track screen.
        if (position == 0) {
            context.startActivity(new Intent(context, CollectTrackActivity.class));
        } else {
            // Only the course id is passed on to the detail screen.
            ProductDetailActivity.start(App.getContext(), course.getId());
        }
    }


    @Override
    public int getItemCount() {
        return courses == null ? 0 : courses.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.course_bg_img)
        RoundImageView mCourseBgImg;
        @BindView(R.id.course_vip_tag_txt)
        TextView mCourseVipTagTxt;
        @BindView(R.id.course_listen_count_txt)
        TextView mCourseListenCountTxt;
        @BindView(R.id.course_name_txt)
        TextView mCourseNameTxt;
        @BindView(R.id.course_count_txt)
        TextView mCourseCountTxt;
        @BindView(R.id.course_item_lly)
        ConstraintLayout mCourseItemLly;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


}
