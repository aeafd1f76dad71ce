/*
 * Shows a list of courses where the first row is a fixed entry for collected tracks and every
 * later row is a normal course card. setData stores the list and a lesson count, then refreshes.
 * getItemViewType returns the position itself, so onCreateViewHolder inflates the collect-track
 * layout for position 0 and the normal course layout for every other position. Each holder binds
 * its views through ButterKnife, then bindItem fills them from courses.get(position) and sends
 * clicks to onCourseClick. Row 0 still reads the first Course in the list, so its title and
 * subtitle come from that element.
 */
package com.lanbetra.now.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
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

public class CourseStyleAdapter extends RecyclerView.Adapter<CourseStyleAdapter.ViewHolder> {

    private Context context;
    /**
     * Only row 0 shows this value; for example, 12 gives "共12课时".
     */
    private int lessonCount = 0;

    private List<Course> courses;

    public CourseStyleAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference, so later changes to it only appear after another notify call.
     */
    public void setData(List<Course> courses, int lessonCount) {
        this.lessonCount = lessonCount;
        this.courses = courses;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        if (type == 0) {
            return new ViewHolder(LayoutInflater.from(context).inflate(
                    R.layout.layout_mind_style_collect_track, viewGroup, false));
        } else {
            return new ViewHolder(LayoutInflater.from(context).inflate(
                    R.layout.item_recommend_normal_course, viewGroup, false));
        }
    }

    /**
     * Each position gets its own view type, so a recycled holder only goes back to the position it
     * was made for. Only type 0 gets a different layout.
     */
    @Override
    public int getItemViewType(final int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        viewHolder.bindItem(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so bindItem never runs before setData.
        return courses == null ? 0 : courses.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.course_play_count)
        TextView playCountTv;
        @BindView(R.id.course_bg_img)
        RoundImageView courseBgImg;
        @BindView(R.id.course_name_txt)
        TextView courseNameTxt;
        @BindView(R.id.course_subtitle_txt)
        TextView courseSubtitleTxt;
        @BindView(R.id.course_vip_tag_txt)
        TextView courseVipTagTxt;
        @BindView(R.id.course_rrl)
        ConstraintLayout courseRrl;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindItem(int position) {
            Course course = courses.get(position);
            // Row 0 uses a bundled background and the total lesson count. The GONE set here is
            // overwritten by the tag chain below.
            if (position == 0) {
                courseVipTagTxt.setVisibility(View.GONE);
                GlideUtils.loadResourceImage(context, R.mipmap.icon_track_default_bg, courseBgImg);
                playCountTv.setText("共" + lessonCount + "课时");
            } else {
                // With an empty thumbnail the image view keeps whatever it already shows.
                if (!TextUtils.isEmpty(course.getThumb_img())) {
                    GlideUtils.loadImage(context, course.getThumb_img(), courseBgImg);
                }
                // For example, small_num 8 and practice count 120 give "8课时·120人练习".
                playCountTv.setText(course.getSmall_num() + "课时·" + course.getPracticeCount() + "人练习");
            }
            courseNameTxt.setText(course.getTitle());
            courseSubtitleTxt.setText(course.getSubtitle_new());
            // The lambda captures the position and course from bind time.
            courseRrl.setOnClickListener(v -> onCourseClick(position, course, v));
            // Bought status wins over the course type. A type other than the four listed hides the
            // tag.
            if (OrderManager.getInstance().isCourseBought(course.getCourse_id())) {
                courseVipTagTxt.setVisibility(View.VISIBLE);
                courseVipTagTxt.setBackgroundResource(R.mipmap.icon_has_been_buy);
            } else if ("free".equals(course.getType_new())) {
                courseVipTagTxt.setVisibility(View.GONE);
            } else if ("favorite".equals(course.getType_new())) {
                courseVipTagTxt.setVisibility(View.GONE);
            } else if ("time_free".equals(course.getType_new())) {
                courseVipTagTxt.setVisibility(View.VISIBLE);
                courseVipTagTxt.setBackgroundResource(R.mipmap.icon_course_time_free);
            } else if ("vip".equals(course.getType_new())) {
                courseVipTagTxt.setVisibility(View.VISIBLE);
                courseVipTagTxt.setBackgroundResource(R.mipmap.icon_course_vip_left);
            } else {
                courseVipTagTxt.setVisibility(View.GONE);
            }

        }

        /**
         * type is the row position captured at bind time. FLAG_ACTIVITY_NEW_TASK lets
         * startActivity work even when context is not an Activity. The detail page is started with
         * the application instance and the course's getCourse_id().
         */
        private void onCourseClick(int type, Course course, View view) {
            if (type == 0) {
                context.startActivity(new Intent(context, CollectTrackActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                ProductDetailActivity.start(App.getInstance(), course.getCourse_id());
            }
        }

    }
}
