/*
 * Fills the normal course card layout for each Course in a BaseQuickAdapter list. convert hands
 * every item to convertCourse, which loads the thumbnail, sets the texts, the tag and the play
 * count, and installs a click listener. A click opens MainActivity on the talk tab for station
 * courses and the product detail page for all others. Unlike CourseStyleAdapter, it has no fixed
 * first row and keys purchase checks and detail pages by getId() instead of getCourse_id().
 */
package com.lanbetra.now.adapter;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanbetra.now.App;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.MainActivity;
import com.lanbetra.now.activity.ProductDetailActivity;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.manager.OrderManager;
import com.lanbetra.now.util.GlideUtils;
import com.lanbetra.now.view.RoundImageView;

public class CourseVLStyleAdapter extends BaseQuickAdapter<Course,BaseViewHolder>{
    public CourseVLStyleAdapter() {
        super(R.layout.item_recommend_normal_course);
    }
    @Override
    protected void convert(BaseViewHolder helper, Course course) {
        convertCourse(helper,course);
    }
    /**
     * Views are fetched through the holder on every bind. The image load is not skipped when the
     * thumbnail is empty, unlike in CourseStyleAdapter.
     */
    protected void convertCourse(BaseViewHolder helper, Course course) {
        RoundImageView courseBgImg = helper.getView(R.id.course_bg_img);
        TextView courseNameTxt = helper.getView(R.id.course_name_txt);
        TextView courseSubtitleTxt = helper.getView(R.id.course_subtitle_txt);
        ConstraintLayout courseRrl = helper.getView(R.id.course_rrl);
        TextView courseVipTagTxt = helper.getView(R.id.course_vip_tag_txt);
        TextView playCountTv=helper.getView(R.id.course_play_count);
        GlideUtils.loadImage(mContext, course.getThumb_img(), courseBgImg);
        courseNameTxt.setText(course.getTitle());
        courseSubtitleTxt.setText(course.getSubtitle_new());
        courseRrl.setOnClickListener(v -> onCourseClick(course, v));
        // Bought status is checked by getId() here, and it takes precedence over the type. An
        // unlisted type hides the tag.
        if (OrderManager.getInstance().isCourseBought(course.getId())) {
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

        // For example, 8 and 120 give "8课时 · 120人练习", with spaces around the dot.
        playCountTv.setText(course.getSmall_num() + "课时" + " · " + course.getPracticeCount() + "人练习");
    }

    /**
     * Station courses open MainActivity with the "tab_position" extra set to TAB_TALK.
     * FLAG_ACTIVITY_NEW_TASK lets the start work from any kind of Context.
     */
    private void onCourseClick(Course course, View view) {
        if (course.isStation()){
            Intent intent =new Intent(mContext, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("tab_position",MainActivity.TAB_TALK);
            mContext.startActivity(intent);
        }else {
            ProductDetailActivity.start(App.getInstance(), course.getId());
        }
    }
}
