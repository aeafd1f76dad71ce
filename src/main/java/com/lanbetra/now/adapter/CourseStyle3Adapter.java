/*
 * Binds scene course tiles with a thumbnail, title and a completed label, and works in two modes
 * set through setSelectMode. In normal mode a tap opens ProductDetailActivity. In select mode the
 * tap goes to the adapter's OnItemClickListener, and completed courses are marked.
 */
package com.lanbetra.now.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanbetra.now.App;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.ProductDetailActivity;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.common.ApiConstants;
import com.lanbetra.now.util.GlideUtils;
import com.lanbetra.now.view.RoundImageView;

/**
 * 种类3课程
 */
public class CourseStyle3Adapter extends BaseQuickAdapter<Course, BaseViewHolder> {
    /**
     * Read at bind time for the completed label and again at tap time to choose the action.
     */
    private boolean selectMode = false;

    @Override
    protected void convert(BaseViewHolder holder, Course item) {
        fillItem(holder, item);
    }

    public CourseStyle3Adapter() {
        super(R.layout.layout_mind_style_scene);
    }

    /**
     * Does not notify the adapter, so rows already bound keep their label until they are rebound;
     * taps switch at once because onCourseClick reads the field when clicked.
     */
    public void setSelectMode(boolean mode) {
        this.selectMode = mode;
    }

    protected void fillItem(BaseViewHolder holder, Course course) {
        TextView planCompletedTxt = (TextView) holder.getView(R.id.plan_completed_txt);
        RoundImageView courseBgImg = (RoundImageView) holder.getView(R.id.course_bg_img);
        TextView courseNameTxt = (TextView) holder.getView(R.id.course_name_txt);
        RelativeLayout courseItemLly = (RelativeLayout) holder.getView(R.id.course_item_lly);

        GlideUtils.loadImage(mContext, course.getThumb_img(), courseBgImg);
        courseNameTxt.setText(course.getTitle());
        // The completed label shows only in select mode and only when complete_status equals
        // ApiConstants.completeTag.
        if (selectMode && ApiConstants.completeTag.equals(course.getComplete_status())) {
            planCompletedTxt.setVisibility(View.VISIBLE);
        } else {
            planCompletedTxt.setVisibility(View.GONE);
        }

        courseItemLly.setOnClickListener(view -> onCourseClick(holder, course, view));
    }

    private void onCourseClick(BaseViewHolder holder, Course course, View view) {
        if (selectMode) {
            // 选择课程
            if (getOnItemClickListener() != null) {
                // The course id goes in the argument the listener receives as the position, so a
                // listener must treat it as an id, not an index.
                getOnItemClickListener().onItemClick(this, holder.itemView, course.getId());
            }
        } else {
            // 打开课程
            ProductDetailActivity.start(App.getContext(), Integer.valueOf(course.getId()));
        }
    }

}
