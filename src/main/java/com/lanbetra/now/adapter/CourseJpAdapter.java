/*
 * Binds course rows showing a background image and a line with the lesson count and a
 * participation figure, and opens ProductDetailActivity with the course id on tap. convert
 * delegates to fillItem, and showTopSpace only controls the top gap of row 0.
 */
package com.lanbetra.now.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.ProductDetailActivity;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.util.GlideUtils;

import java.util.List;

/**
 * 首页 精品课 adapter
 */
public class CourseJpAdapter extends BaseQuickAdapter<Course, BaseViewHolder> {
    private boolean showTopSpace = true;

    public CourseJpAdapter(@Nullable List data) {
        super(R.layout.layout_item_course_jp, data);
    }

    public CourseJpAdapter(boolean showTopSpace) {
        super(R.layout.layout_item_course_jp);
        this.showTopSpace = showTopSpace;
    }

    @Override
    protected void convert(BaseViewHolder holder, Course item) {
        fillItem(holder, item);
    }

    protected void fillItem(BaseViewHolder holder, Course course) {
        // Non-first rows reset the gap to VISIBLE so a holder reused from row 0 doesn't carry a
        // hidden gap.
        if (holder.getLayoutPosition() == 0) {
            holder.getView(R.id.top_space).setVisibility(showTopSpace ? View.VISIBLE : View.GONE);
        } else {
            holder.getView(R.id.top_space).setVisibility(View.VISIBLE);
        }
        // Teacher courses count buyers and other courses count practices; with 12 lessons the line
        // starts "12课时·" followed by the buyer count and "人已参加".
        if (course.isTeacherCourse()) {
            holder.setText(R.id.course_jp_join_num, course.getSmall_num() + "课时·" + course.getBuyCountFormat() + "人已参加");
        } else {
            holder.setText(R.id.course_jp_join_num, course.getSmall_num() + "课时·" + course.getPracticeCount() + "人练习");
        }

        GlideUtils.loadImage(mContext, course.getBody_img_new(), (ImageView) holder.itemView.findViewById(R.id.course_jp_bg_img));
        // Reattached on each bind so the lambda holds the current course.
        holder.getView(R.id.course_jp_item_lly).setOnClickListener(view -> openCourse(course, view));
    }

    private void openCourse(Course course, View view) {
        ProductDetailActivity.start(mContext, course.getId());
    }


}
