/*
 * Binds course cards with a thumbnail, title, lesson count, a tag image and a practice count, and
 * opens ProductDetailActivity on tap. fillItem picks the tag and count styling from type_new and
 * from whether OrderManager reports the course as bought. Either constructor may be used, but any
 * layout passed in must hold the same ids with the same view types, since fillItem casts each
 * view.
 */
package com.lanbetra.now.adapter;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanbetra.now.App;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.ProductDetailActivity;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.manager.OrderManager;
import com.lanbetra.now.util.GlideUtils;
import com.lanbetra.now.view.RoundImageView;

public class CourseStyle2Adapter extends BaseQuickAdapter<Course, BaseViewHolder> {

    /**
     * The given layout must contain course_bg_img as a RoundImageView, course_item_lly as a
     * ConstraintLayout and the text views used in fillItem, or the casts fail.
     */
    public CourseStyle2Adapter(int layoutResId) {
        super(layoutResId);
    }

    public CourseStyle2Adapter() {
        super(R.layout.item_practice_collection_layout);
    }

    @Override
    protected void convert(BaseViewHolder holder, Course item) {
        fillItem(holder, item);
    }

    protected void fillItem(BaseViewHolder coldHolder, Course course) {
        RoundImageView courseBgImg = (RoundImageView) coldHolder.getView(R.id.course_bg_img);
        TextView courseNameTxt = (TextView) coldHolder.getView(R.id.course_name_txt);
        TextView courseCountTxt = (TextView) coldHolder.getView(R.id.course_count_txt);
        TextView courseVipTagTxt = (TextView) coldHolder.getView(R.id.course_vip_tag_txt);
        TextView course_listen_count_txt = (TextView) coldHolder.getView(R.id.course_listen_count_txt); //播放数量


        ConstraintLayout courseItemLly = (ConstraintLayout) coldHolder.getView(R.id.course_item_lly);


        GlideUtils.loadImage(mContext, course.getThumb_img(), courseBgImg);
        courseNameTxt.setText(course.getTitle());
        // For example, 8 lessons shows "8课时".
        courseCountTxt.setText(course.getSmall_num() + "课时");
        courseItemLly.setOnClickListener(view -> openCourse(course, view));
        // Branch order matters. "free" and "favorite" are checked before the purchase lookup, so
        // they never show the bought badge. A bought "time_free" or "vip" course shows the bought
        // icon instead of its own tag.
        if ("free".equals(course.getType_new())) {
            courseVipTagTxt.setVisibility(View.GONE);
            course_listen_count_txt.setBackgroundResource(R.drawable.shape_course_vip_bg);
            course_listen_count_txt.setText(course.getPracticeCount());
        } else if ("favorite".equals(course.getType_new())) {
            courseVipTagTxt.setVisibility(View.GONE);
            course_listen_count_txt.setBackgroundResource(R.drawable.shape_course_vip_bg);
            course_listen_count_txt.setText(course.getPracticeCount());
        } else if (OrderManager.getInstance().isCourseBought(course.getId())) {
            courseVipTagTxt.setVisibility(View.VISIBLE);
            courseVipTagTxt.setBackgroundResource(R.mipmap.icon_has_been_buy);
            course_listen_count_txt.setBackgroundColor(mContext.getResources().getColor(R.color.listen_shape_color));
            course_listen_count_txt.setText(course.getPracticeCount());
        } else if ("time_free".equals(course.getType_new())) {
            courseVipTagTxt.setVisibility(View.VISIBLE);
            courseVipTagTxt.setBackgroundResource(R.mipmap.icon_course_time_free);
            course_listen_count_txt.setBackgroundColor(mContext.getResources().getColor(R.color.listen_shape_color));
            course_listen_count_txt.setText(course.getPracticeCount());
        } else if ("vip".equals(course.getType_new())) {
            courseVipTagTxt.setVisibility(View.VISIBLE);
            courseVipTagTxt.setBackgroundResource(R.mipmap.icon_course_vip_left);
            course_listen_count_txt.setBackgroundColor(mContext.getResources().getColor(R.color.listen_shape_color));
            course_listen_count_txt.setText(course.getPracticeCount());
        } else {
            // Any other type_new, including null, hides the tag and only sets the count text.
            courseVipTagTxt.setVisibility(View.GONE);
            course_listen_count_txt.setText(course.getPracticeCount());
        }
    }

    /**
     * Static, so it uses App.getContext() rather than the adapter's mContext; Integer.valueOf
     * turns the id into the Integer that the start call takes.
     */
    private static void openCourse(Course course, View view) {
        ProductDetailActivity.start(App.getContext(), Integer.valueOf(course.getId()));
    }

}
