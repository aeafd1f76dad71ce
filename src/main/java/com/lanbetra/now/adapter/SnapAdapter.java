/*
 * Binds each titled section of a list: a header with a name and a "more" link, plus a nested
 * RecyclerView whose layout manager and child adapter are picked from the section's show_template.
 * The section's child JSON becomes Teacher objects when lv_type is 2 and Course objects when
 * lv_type is 0 or 1, so a template shows data only if it reads the list that was filled. convert
 * hands each MedTypeTitle to bindTitleItem, and a "more" tap goes through onTitleMoreClick, which
 * routes by lv_type.
 */
package com.lanbetra.now.adapter;

import android.content.Intent;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.CourseListActivity;
import com.lanbetra.now.activity.found.FoundDataActivity;
import com.lanbetra.now.activity.teacher.TeacherListActivity;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.bean.MedTypeTitle;
import com.lanbetra.now.bean.Teacher;
import com.lanbetra.now.util.JsonUtils;
import com.lanbetra.now.view.OrientationAwareRecyclerView;

import java.util.List;

import org.json.JSONArray;

public class SnapAdapter<T> extends BaseQuickAdapter<MedTypeTitle, BaseViewHolder> {

    /**
     * Every row inflates layout_snap_view, the same row layout SnapFoundAdapter uses, so both bind
     * the same view ids.
     */
    public SnapAdapter() {
        super(R.layout.layout_snap_view);
    }

    @Override
    protected void convert(BaseViewHolder helper, MedTypeTitle item) {
        bindTitleItem(helper, item);
    }

    protected void bindTitleItem(BaseViewHolder holder, MedTypeTitle title) {
        Group layout = (Group) holder.getView(R.id.sub_tile_rly);
        TextView name = (TextView) holder.getView(R.id.sub_tile_name_txt);
        TextView moreTxt = (TextView) holder.getView(R.id.sub_title_more_txt);
        OrientationAwareRecyclerView mRecyclerView = (OrientationAwareRecyclerView) holder.getView(R.id.sub_recycler);

        // The views are looked up before this check, so with no title or no context the row keeps
        // whatever the recycled holder last showed.
        if (title == null || mContext == null) return;

        // An empty title hides the whole header group and skips the "more" listener, so such a
        // section has no route to a full list.
        if (TextUtils.isEmpty(title.getTitle())) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            name.setText(title.getTitle());
            moreTxt.setOnClickListener(v -> onTitleMoreClick(title, v));
        }

        // 设置item数据
        List<Teacher> teachers = null;
        List<Course> courses = null;
        // Only one list is filled: lv_type 2 gives teachers, 0 or 1 gives courses, and any other
        // lv_type leaves both null. The child value is wrapped in a JSONArray and turned back into
        // a string before being parsed into the typed list.
        if (title.getLv_type() == 2) {
            JSONArray jsonArray = new JSONArray(title.getChild());
            teachers = JsonUtils.parseList(jsonArray.toString(), Teacher.class);
        } else if (title.getLv_type() == 0 || title.getLv_type() == 1) {
            JSONArray jsonArray = new JSONArray(title.getChild());
            courses = JsonUtils.parseList(jsonArray.toString(), Course.class);
        }

        // Templates 1 and 2 stack items vertically with no padding. Every branch turns off change
        // animations, so item updates redraw without the cross-fade.
        if (title.getShow_template() == 1) {
            mRecyclerView.setPadding(0, 0, 0, 0);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            CourseVLStyleAdapter mTimeCourseVLPb = new CourseVLStyleAdapter();
            mRecyclerView.setAdapter(mTimeCourseVLPb);
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

            // A titled section shows at most two courses as a preview: with 5 courses only items 0
            // and 1 are passed. An untitled section, or one with 2 or fewer courses, gets the full
            // list, which is null when lv_type was 2.
            if (title != null && !TextUtils.isEmpty(title.getTitle()) && courses != null && courses.size() > 2) {
                mTimeCourseVLPb.setNewData(courses.subList(0, 2));
            } else {
                mTimeCourseVLPb.setNewData(courses);
            }

        } else if (title.getShow_template() == 2) {
            mRecyclerView.setPadding(0, 0, 0, 0);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            CourseJpAdapter mTimeCourseJPPbAdapter = new CourseJpAdapter(false);
            mRecyclerView.setAdapter(mTimeCourseJPPbAdapter);
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

            if (title != null && !TextUtils.isEmpty(title.getTitle()) && courses != null && courses.size() > 2) {
                mTimeCourseJPPbAdapter.setNewData(courses.subList(0, 2));
            } else {
                mTimeCourseJPPbAdapter.setNewData(courses);
            }


        } else if (title.getShow_template() == 3) {
            // Templates 3 to 5 scroll horizontally with a 28-pixel left inset, and 3 and 4 show
            // every parsed course with no preview cap.
            mRecyclerView.setPadding(28, 0, 0, 0);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            CourseStyle2Adapter mTimeCourseStyleAdapter = new CourseStyle2Adapter();
            mRecyclerView.setAdapter(mTimeCourseStyleAdapter);
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            mTimeCourseStyleAdapter.setNewData(courses);
        } else if (title.getShow_template() == 4) {
            mRecyclerView.setPadding(28, 0, 0, 0);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            CourseStyle3Adapter mTimeCourseStyleAdapter = new CourseStyle3Adapter();
            mRecyclerView.setAdapter(mTimeCourseStyleAdapter);
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            mTimeCourseStyleAdapter.setNewData(courses);
        } else if (title.getShow_template() == 5) {
            mRecyclerView.setPadding(28, 0, 0, 0);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            CourseStyle4Adapter mTimeCourseStyleAdapter = new CourseStyle4Adapter(mContext);
            mRecyclerView.setAdapter(mTimeCourseStyleAdapter);
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            // Template 5 is the only one fed teachers, so it shows data only for lv_type 2
            // sections. A show_template outside 1 to 5 leaves the nested list as it was.
            mTimeCourseStyleAdapter.setTeachers(teachers);
        }

    }

    /**
     * Routes the "more" tap by lv_type. 0 opens the course list with mode 1 and this section. 1
     * opens the found-data screen for "teacher_course" with id 4. 2 opens the teacher list,
     * passing the section id as the "cat_id" extra. 3 and any other value do nothing.
     */
    private void onTitleMoreClick(MedTypeTitle title, View view) {
        if (title.getLv_type() == 0) {
            CourseListActivity.start(mContext, 1, title);
        } else if (title.getLv_type() == 1) {
            FoundDataActivity.start(mContext, 4, "teacher_course");
        } else if (title.getLv_type() == 2) {
            Intent intent = new Intent(mContext, TeacherListActivity.class);
            intent.putExtra("cat_id", title.getId());
            mContext.startActivity(intent);
        } else if (title.getLv_type() == 3) {
        }
    }
}
