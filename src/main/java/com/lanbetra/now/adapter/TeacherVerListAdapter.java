/*
 * Binds Teacher items into vertical list rows. Each row shows a circular avatar with a
 * placeholder, the name, a course and listener count line, and a type badge whose icon depends on
 * the teacher type. Tapping a row opens that teacher's detail screen.
 */
package com.lanbetra.now.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.teacher.TeacherDetailsActivity;
import com.lanbetra.now.adapter.base_adapter.BaseRcViewHolder;
import com.lanbetra.now.bean.Teacher;
import com.lanbetra.now.util.GlideUtils;

import java.util.List;

public class TeacherVerListAdapter extends BaseQuickAdapter<Teacher, BaseRcViewHolder> {

    /**
     * Takes a raw List as the initial data. The no-argument constructor starts with no data.
     */
    public TeacherVerListAdapter(List data) {
        super(R.layout.item_teacher_ver_layout,data);
    }

    public TeacherVerListAdapter() {
        super(R.layout.item_teacher_ver_layout);
    }

    @Override
    protected void convert(BaseRcViewHolder helper, Teacher item) {
        bindTeacher((BaseRcViewHolder) helper, item);
    }

    protected void bindTeacher(BaseRcViewHolder holder, Teacher teacher) {
        GlideUtils.loadCircleImageWithPlaceholder(mContext,teacher.getAvatar(),(ImageView) holder.itemView.findViewById(R.id.teacher_header_img),R.mipmap.icon_default_teacher_img);
        holder.setText(R.id.teacher_name_txt,teacher.getUname());
        if (teacher.getCount() > 0) {
            teacher.getTcount();
        } else {
            teacher.getCourse_count();
        }
        // The count line fills teacher_course_count_txt with getTcount and getListerUserCount.
        holder.setText(R.id.teacher_tag_txt,String.format(mContext.getString(R.string.teacher_course_count_txt), teacher.getTcount(), teacher.getListerUserCount()));

        // Each of the two known types gets its own icon and any other type gets none. All three
        // branches set a drawable padding of 4 and the type description, so only the icon differs.
        if (Teacher.TEACHER_TYPE_NOW.equals(teacher.getType())) {
            holder.setCompoundDrawable(R.id.teacher_course_txt,mContext.getResources().getDrawable(R.mipmap.icon_teacher_tag_renzheng));
            holder.setCompoundDrawablePadding2(R.id.teacher_course_txt,4);
            holder.setText(R.id.teacher_course_txt,teacher.getType_description());
        } else if (Teacher.TEACHER_TYPE_SOLE.equals(teacher.getType())) {
            holder.setCompoundDrawable(R.id.teacher_course_txt,mContext.getResources().getDrawable(R.mipmap.icon_teacher_dujia));
            holder.setCompoundDrawablePadding2(R.id.teacher_course_txt,4);
            holder.setText(R.id.teacher_course_txt,teacher.getType_description());
        } else {
            holder.setCompoundDrawable(R.id.teacher_course_txt,null);
            holder.setCompoundDrawablePadding2(R.id.teacher_course_txt,4);
            holder.setText(R.id.teacher_course_txt,teacher.getType_description());
        }

        holder.getView(R.id.teacher_item_rll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is joined to an empty string so the detail screen receives it as text,
                // along with the name.
                TeacherDetailsActivity.start(mContext, (teacher.getId() + ""), teacher.getUname());
            }
        });
    }

}
