/*
 * Shows teacher rows with an avatar and a name, and opens TeacherDetailsActivity for the tapped
 * teacher. Data comes in through setTeachers, which replaces the list and refreshes the whole
 * view, and ViewHolder looks up its views through ButterKnife. Until setTeachers is called the
 * list is null and the adapter reports no items, so onBindViewHolder is not reached.
 */
package com.lanbetra.now.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanbetra.now.R;
import com.lanbetra.now.activity.teacher.TeacherDetailsActivity;
import com.lanbetra.now.bean.Teacher;
import com.lanbetra.now.util.GlideUtils;
import com.lanbetra.now.view.CircleImageView;

import java.util.List;

/**
 * 老师的专栏
 */
public class CourseStyle4Adapter extends RecyclerView.Adapter<CourseStyle4Adapter.ViewHolder> {

    private Context context;
    private List<Teacher> teachers;

    public CourseStyle4Adapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the given list reference and redraws all rows.
     */
    public void setTeachers(List teachers) {
        this.teachers = teachers;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so RecyclerView can add the view itself while the
        // parent's layout params still apply.
        View item = LayoutInflater.from(context).inflate(R.layout.layout_mind_style_techer, parent, false);
        return new ViewHolder(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.teacher_bg_img)
        CircleImageView teacherBgImg;
        @BindView(R.id.teacher_name_txt)
        TextView teacherNameTxt;
        @BindView(R.id.teacher_item_lly)
        LinearLayout teacherItemLly;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        Teacher teacher = teachers.get(position);

        GlideUtils.loadImage(context, teacher.getAvatar(), holder.teacherBgImg);

        holder.teacherNameTxt.setText(teacher.getUname());

        holder.teacherItemLly.setOnClickListener(v -> openTeacher(teacher, v));
    }

    private void openTeacher(Teacher teacher, View v) {
        if (teacher != null){
            // The numeric id is turned into a string by concatenation, so 42 becomes "42".
            TeacherDetailsActivity.start(context, teacher.getId()+"",teacher.getUname());
        }

    }

    @Override
    public int getItemCount() {
        return teachers == null ? 0 : teachers.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
