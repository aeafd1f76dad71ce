/*
 * Renders Course items in a BaseQuickAdapter list built from layout_plan_course, with convert
 * handing each row to bindCourse. bindCourse loads the course thumbnail through GlideUtils and
 * fills the count line, title and subtitle.
 */
package com.lanbetra.now.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanbetra.now.R;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.util.GlideUtils;
import com.lanbetra.now.view.RoundImageView;

public class PlanCourseAdapter extends BaseQuickAdapter<Course, BaseViewHolder> {


    public PlanCourseAdapter() {
        super(R.layout.layout_plan_course);
    }

    @Override
    protected void convert(BaseViewHolder helper, Course item) {
        bindCourse(helper, item);
    }

    protected void bindCourse(BaseViewHolder holder, final Course course) {

        RoundImageView courseImg = (RoundImageView) holder.getView(R.id.course_bg_img);
        TextView durationTxt = (TextView) holder.getView(R.id.course_play_count);
        TextView nameTxt = (TextView) holder.getView(R.id.course_name_txt);
        TextView subtitleTxt = (TextView) holder.getView(R.id.course_subtitle_txt);

        GlideUtils.loadImage(mContext, course.getThumb_img(), courseImg);

        // Joins the lesson count and the practice count with a middle dot. For 12 lessons and 300
        // practitioners the text reads "12课时·300人练习".
        String duration = course.getSmall_num() + "课时" + "·" + course.getPracticeCount() + "人练习";
        durationTxt.setText(duration);

        nameTxt.setText(course.getTitle());
        subtitleTxt.setText(course.getSubtitle_new());
    }

}
