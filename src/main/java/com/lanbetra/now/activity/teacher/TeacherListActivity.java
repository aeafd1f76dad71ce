/*
 * Lists the teachers of one category with pull-to-refresh, fetching them through TeacherPresenter,
 * which reports back through showTeachers or showTeacherData. loadTeachers shows the list and its
 * spinner before each request. showTeachers fills the adapter, while showTeacherData stops the
 * spinner and hides the list. A tap on the retry image calls loadTeachers again, which shows the
 * list once more.
 */
package com.lanbetra.now.activity.teacher;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanbetra.commlibrary.mvp.CreatePresenter;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.adapter.TeacherVerListAdapter;
import com.lanbetra.now.util.CourseRouter;
import com.lanbetra.now.bean.Teacher;
import com.lanbetra.now.mvp_contract.TeacherContract;
import com.lanbetra.now.mvp_presenter.TeacherPresenter;

import java.util.List;

@CreatePresenter(presenter = {TeacherPresenter.class})
public class TeacherListActivity extends MvpBaseActivity<TeacherPresenter> implements TeacherContract.ITeacherView {

    @BindView(R.id.title_back_img)
    ImageView titleBackImg;
    @BindView(R.id.title_content_text)
    TextView titleContentText;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.swipelayout)
    SwipeRefreshLayout swipeLayout;

    // Stays -1 when the intent has no cat_id and is passed unchanged to the presenter.
    int catId = -1;
    private TeacherVerListAdapter adapter;

    @Override
    protected void initView() {
        catId = getIntent().getIntExtra("cat_id",-1);
        titleContentText.setText(R.string.string_teacher_text);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.main_color));
        swipeLayout.setOnRefreshListener(() -> refreshTeachers());

        adapter = new TeacherVerListAdapter();
        recycler.setAdapter(adapter);
    }

    private void refreshTeachers() {
        // Only pull-to-refresh checks connectivity, and offline it just stops the spinner; the
        // first load in initData and the retry tap request without checking.
        if (!CourseRouter.isNetworkConnected()) {
            swipeLayout.setRefreshing(false);
            return;
        }
        loadTeachers();
    }

    @Override
    protected void initData() {
        loadTeachers();
    }

    private void loadTeachers() {
        // Making the list visible undoes the hiding done by showTeacherData.
        swipeLayout.setVisibility(View.VISIBLE);
        swipeLayout.setRefreshing(true);
        getPresenter().loadTeachers(catId);
    }

    @OnClick({R.id.activity_teacher_list_img, R.id.title_back_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.activity_teacher_list_img:
                loadTeachers();
                break;
        }
    }

    @Override
    public void showTeacherData(Object e) {
        this.swipeLayout.setRefreshing(false);
        this.swipeLayout.setVisibility(View.GONE);
    }

    @Override
    public void showTeachers(List<Teacher> teachers) {
        this.swipeLayout.setRefreshing(false);
        adapter.setNewData(teachers);
    }

    @Override
    public void showTeacher(Teacher teacher) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teacher_list;
    }
}
