/*
 * Binds rows of a discovery feed, each a FoundDataBean with a header and a nested RecyclerView.
 * The bean's type string decides how its data JSON is parsed and which child adapter and layout
 * manager the nested list gets: a four-column grid of function entries, or horizontal or vertical
 * lists of courses, activities and articles. Header and "more" visibility come from two separate
 * flags on the bean. A "more" tap is routed by the same type string through onFoundMoreClick.
 */
package com.lanbetra.now.adapter;

import android.support.constraint.Group;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.CourseListActivity;
import com.lanbetra.now.activity.found.FoundDataActivity;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.bean.FoundCourse;
import com.lanbetra.now.bean.FoundDataBean;
import com.lanbetra.now.bean.FoundFunctionBean;
import com.lanbetra.now.bean.NowArticle;
import com.lanbetra.now.common.ApiConstants;
import com.lanbetra.now.util.JsonUtils;
import com.lanbetra.now.view.OrientationAwareRecyclerView;

import java.util.List;

import org.json.JSONArray;

public class SnapFoundAdapter<T> extends BaseQuickAdapter<FoundDataBean, BaseViewHolder> {

    public SnapFoundAdapter() {
        super(R.layout.layout_snap_view);
    }

    @Override
    protected void convert(BaseViewHolder helper, FoundDataBean item) {
        bindFoundItem(helper, item);
    }

    protected void bindFoundItem(BaseViewHolder holder, FoundDataBean foundDataBean) {
        Group layout = (Group) holder.getView(R.id.sub_tile_rly);
        TextView name = (TextView) holder.getView(R.id.sub_tile_name_txt);
        TextView moreTxt = (TextView) holder.getView(R.id.sub_title_more_txt);
        OrientationAwareRecyclerView mRecyclerView = (OrientationAwareRecyclerView) holder.getView(R.id.sub_recycler);

        // Header group and "more" link are toggled independently, so a row can show its title
        // without the link or the reverse. The name and click listener are set even when hidden.
        if (foundDataBean == null || mContext == null) return;
        if (foundDataBean.isIsshow_title()) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
        if (foundDataBean.isIsshow_more()) {
            moreTxt.setVisibility(View.VISIBLE);
        } else {
            moreTxt.setVisibility(View.GONE);
        }

        name.setText(foundDataBean.getTitle());
        moreTxt.setOnClickListener(v -> onFoundMoreClick(foundDataBean,v));

        // Rows with null data clear the nested list and return.
        if (foundDataBean.getData() == null) {
            // Detaching the adapter stops a recycled holder from still showing the previous row's
            // items.
            mRecyclerView.setAdapter(null);
            return;
        }
        JSONArray jsonArray = new JSONArray(foundDataBean.getData());
        // Each type check puts the constant or literal on the left, so a null type falls through
        // every branch without an exception. An unrecognised type parses nothing and leaves the
        // nested list's earlier adapter in place.
        if (ApiConstants.functionTag.equals(foundDataBean.getType())) { // 功能模块列表处理
            List<FoundFunctionBean> foundFunctionBeans = JsonUtils.parseList(jsonArray.toString(), FoundFunctionBean.class);
            mRecyclerView.setPadding(0, 0, 0, 0);
            // Function entries fill a grid four per row, so 6 entries take two rows, 4 then 2.
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
            FoundFunAdapter mFunAdapter = new FoundFunAdapter(foundFunctionBeans);
            mRecyclerView.setAdapter(mFunAdapter);
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        } else if ("micro_courses".equals(foundDataBean.getType())) {// 微课
            List<Course> mCourse = JsonUtils.parseList(jsonArray.toString(), Course.class);
            // Micro courses reuse CourseStyle2Adapter with the layout_micro_course item layout, in
            // a horizontal strip inset 28 pixels on the left.
            mRecyclerView.setPadding(28, 0, 0, 0);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            CourseStyle2Adapter mTimeCourseStyle2Adapter = new CourseStyle2Adapter(R.layout.layout_micro_course);
            mRecyclerView.setAdapter(mTimeCourseStyle2Adapter);
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            mTimeCourseStyle2Adapter.setNewData(mCourse);
        } else if ("teacher_course".equals(foundDataBean.getType())) {// 大师课
            List<Course> teacherCourseBean = JsonUtils.parseList(jsonArray.toString(), Course.class);
            // This branch and the two after it set no padding, so the nested list keeps the
            // padding it already has from earlier bindings of this holder.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            CourseJpAdapter mTimeCourseJPPbAdapter = new CourseJpAdapter(false);
            mRecyclerView.setAdapter(mTimeCourseJPPbAdapter);
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            mTimeCourseJPPbAdapter.setNewData(teacherCourseBean);
        } else if ("active".equals(foundDataBean.getType())) {// 活动
            List<FoundCourse> mCourseActive = JsonUtils.parseList(jsonArray.toString(), FoundCourse.class);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            CourseActiveAdapter mTimeCoursePBAdapter = new CourseActiveAdapter(false);
            // Here the data is set before the adapter is attached, the reverse of the course
            // branches. Both orders end with the parsed items shown.
            mTimeCoursePBAdapter.setNewData(mCourseActive);
            mRecyclerView.setAdapter(mTimeCoursePBAdapter);
        } else if ("now_article".equals(foundDataBean.getType())) { // now的文章
            List<NowArticle> mProfessionalBeanList = JsonUtils.parseList(jsonArray.toString(), NowArticle.class);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            CourseArticleAdapter mCourseArticleAdapter = new CourseArticleAdapter(false);
            mCourseArticleAdapter.setNewData(mProfessionalBeanList);
            mRecyclerView.setAdapter(mCourseArticleAdapter);
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    /**
     * Micro courses open the course list in mode 2 with no section. Teacher courses, activities
     * and articles open the found-data screen with this bean's id and type. The function grid and
     * unknown types do nothing on tap.
     */
    private void onFoundMoreClick(FoundDataBean bean,View v){
        if ("micro_courses".equals(bean.getType())) {
            CourseListActivity.start(mContext, 2, null);
        } else if ("teacher_course".equals(bean.getType())) {
            FoundDataActivity.start(mContext, bean.getId(), bean.getType());
        } else if ("active".equals(bean.getType())) {
            FoundDataActivity.start(mContext, bean.getId(), bean.getType());
        } else if ("now_article".equals(bean.getType())) {
            FoundDataActivity.start(mContext, bean.getId(), bean.getType());
        }
    }
}
