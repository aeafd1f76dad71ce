/*
 * Shows one teacher's profile header above a list of that teacher's courses, with pull-to-refresh.
 * The teacher id and name arrive as intent extras through start(); handleIntent stores them,
 * initView builds the list and its inflated header before attaching listeners, and initData
 * triggers the first loadTeacher. Offline, loadTeacher reads the teacher and courses from local
 * storage; online, it asks TeacherPresenter, which answers through showTeacher. Both paths end in
 * bindTeacher, which fills the header. Tapping the avatar opens a full-size overlay that a tap or
 * the back key closes.
 */
package com.lanbetra.now.activity.teacher;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lanbetra.commlibrary.mvp.CreatePresenter;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.ShareActivity;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.adapter.CourseVLStyleAdapter;
import com.lanbetra.now.util.CourseRouter;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.bean.Teacher;
import com.lanbetra.now.manager.CourseRepository;
import com.lanbetra.now.manager.TeacherManager;
import com.lanbetra.now.mvp_contract.TeacherContract;
import com.lanbetra.now.mvp_presenter.TeacherPresenter;
import com.lanbetra.now.util.GlideUtils;
import com.lanbetra.now.view.CircleImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.ref.WeakReference;
import java.util.List;

@CreatePresenter(presenter = {TeacherPresenter.class})
@NBSInstrumented
public class TeacherDetailsActivity extends MvpBaseActivity<TeacherPresenter> implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, TeacherContract.ITeacherView {

    // Course list adapter; it also hosts headerView as a header item, so the profile scrolls
    // together with the courses.
    CourseVLStyleAdapter courseAdapter;
    // Last teacher shown; null until a load returns one, and the share and avatar taps check it
    // before use.
    Teacher teacher;

    // These header widgets are found with findViewById in initHeaderView rather than by
    // ButterKnife, so they stay null until setupRecycler has run.
    View headerView;
    ImageView headBackgroundImg;
    ImageView backImg;
    CircleImageView teacherHeaderCircleImg;
    TextView teacherHeaderName;
    TextView teacherListenCount;
    TextView teacherIntroductionTitle;
    TextView teacherIntroduction;
    @BindView(R.id.activity_teacher_recycler)
    RecyclerView mActivityTeacherRecycler;
    @BindView(R.id.activity_teacher_refresh)
    SwipeRefreshLayout mRefreshLayout;
    ImageView teacherTagImg;
    TextView teacherTagTxt;
    ImageView shareImg;

    // Weak handle on this activity; its only use here is supplying the Context for the network
    // check in loadTeacher.
    WeakReference<TeacherDetailsActivity> activityRef;

    //老师 id
    private String teacherId;
    //老师名字
    private String teacherName;

    // The overlay image and its container live in the activity layout and are bound by
    // ButterKnife, unlike the header widgets.
    @BindView(R.id.header_img)
    ImageView teacherHeaderImg;
    @BindView(R.id.header_img_rll)
    RelativeLayout teacherHeaderImgRll;


    // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a Context that is not an
    // Activity.
    public static void start(Context context, String teacherId, String teacherName) {
        Intent intent = new Intent(context, TeacherDetailsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("teacher_id", teacherId);
        intent.putExtra("teacher_name", teacherName);
        context.startActivity(intent);
    }


    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Each field is set only when its extra exists, so a missing extra leaves it null; a null
        // teacherName only skips the early title, while loadTeacher needs teacherId.
        if (hasExtra("teacher_id")) {
            teacherId = getIntent().getStringExtra("teacher_id");
        }
        if (hasExtra("teacher_name")) {
            teacherName = getIntent().getStringExtra("teacher_name");
        }
    }

    @Override
    protected void initView() {
        activityRef = new WeakReference<>(this);
        // Order matters: setupRecycler inflates the header and assigns backImg, shareImg and the
        // other header widgets that initListeners uses next.
        setupRecycler();
        initListeners();
    }

    @Override
    protected void initData() {
        loadTeacher();
    }

    private void setupRecycler() {
        courseAdapter = new CourseVLStyleAdapter();
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color));
        mActivityTeacherRecycler.setAdapter(this.courseAdapter);
        initHeaderView();
    }

    private void initHeaderView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.header_teacher_details, null, false);
        backImg = headerView.findViewById(R.id.back_img);
        headBackgroundImg = headerView.findViewById(R.id.head_background_img);
        teacherHeaderCircleImg = headerView.findViewById(R.id.teacher_header_img);
        teacherHeaderName = headerView.findViewById(R.id.teacher_header_name);
        teacherListenCount = headerView.findViewById(R.id.teacher_header_listen_count);
        teacherIntroductionTitle = headerView.findViewById(R.id.teacher_header_introduction_title);
        teacherIntroduction = headerView.findViewById(R.id.teacher_header_introduction);
        teacherTagImg = headerView.findViewById(R.id.teacher_tag_img);
        teacherTagTxt = headerView.findViewById(R.id.teacher_tag_txt);
        shareImg = headerView.findViewById(R.id.share_img);
        courseAdapter.addHeaderView(headerView);
    }

    private void initListeners() {
        // Shows the name passed in the intent at once, so the header is not blank while loading;
        // bindTeacher later replaces it with getUname().
        if (!TextUtils.isEmpty(teacherName)) {
            teacherHeaderName.setText(teacherName);
        }
        mRefreshLayout.setOnRefreshListener(this);
        shareImg.setOnClickListener(this);
        backImg.setOnClickListener(this);
        teacherHeaderCircleImg.setOnClickListener(this);
        teacherHeaderImgRll.setOnClickListener(this);
    }

    private void loadTeacher() {
        // Without network, the teacher and its courses come from local storage
        if (!CourseRouter.isNetworkConnected(activityRef.get())) {

            // Integer.valueOf throws NumberFormatException when teacherId is null or not a whole
            // number, so the offline path needs a numeric id extra.
            teacher = TeacherManager.getInstance().getTeacher(Integer.valueOf(teacherId));
            // Courses are looked up by teacher name, not id; a teacher without a name keeps
            // whatever course list its stored record already carries.
            if (teacher != null && !TextUtils.isEmpty(teacher.getUname())) {
                List<Course> courseList = CourseRepository.getInstance().getCourseStore().queryByTeacher(teacher.getUname());
                teacher.setCourses_list(courseList);
            }
            // The spinner stops before binding; if nothing is stored, bindTeacher returns at once
            // and the header keeps its current contents.
            hideRefreshing();
            bindTeacher(teacher);
        } else {
            // Online, the spinner keeps running until the presenter calls showTeacher.
            getPresenter().loadTeacher(teacherId);
        }
    }

    private void bindTeacher(Teacher teacher) {
        // A null teacher leaves the header untouched.
        if (teacher == null) {
            return;
        }
        GlideUtils.loadImage(this, teacher.getBgavatar(), headBackgroundImg);
        // The default teacher image is the placeholder shown while the avatar loads.
        GlideUtils.loadImageWithPlaceholder(this, teacher.getAvatar(), teacherHeaderCircleImg, R.mipmap.icon_default_teacher_img);
        teacherHeaderName.setText(teacher.getUname());
        // Count and suffix are joined as text, e.g. a count of 120 gives "120" followed by the
        // practice-count string.
        teacherListenCount.setText(teacher.getListerUserCount() + getString(R.string.string_practice_count));
        // The two known types each get a leading icon; any other type, including null, clears the
        // icon so an earlier one does not linger. Calling equals on the constant keeps a null type
        // from throwing.
        if (Teacher.TEACHER_TYPE_NOW.equals(teacher.getType())) {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_teacher_tag_renzheng);
            teacherIntroductionTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            teacherIntroductionTitle.setCompoundDrawablePadding(4);
            teacherIntroductionTitle.setText(teacher.getType_description());
        } else if (Teacher.TEACHER_TYPE_SOLE.equals(teacher.getType())) {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_teacher_dujia);
            teacherIntroductionTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            teacherIntroductionTitle.setCompoundDrawablePadding(4);
            teacherIntroductionTitle.setText(teacher.getType_description());
        } else {
            teacherIntroductionTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            teacherIntroductionTitle.setCompoundDrawablePadding(4);
            teacherIntroductionTitle.setText(teacher.getType_description());
        }
        teacherIntroduction.setText(teacher.getContent());
        // Courses come from this.teacher, so callers must assign the field before calling; both
        // callers do.
        courseAdapter.setNewData(this.teacher.getCourses_list());
    }

    private void hideRefreshing() {
        // mRefreshLayout becomes null once the ButterKnife bindings are cleared, hence the check.
        if (mRefreshLayout != null) {
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onRefresh() {
        loadTeacher();
    }

    // Required by TeacherContract.ITeacherView; this screen uses only showTeacher, so both list
    // callbacks do nothing.
    @Override
    public void showTeacherData(Object e) {

    }

    @Override
    public void showTeachers(List<Teacher> teachers) {

    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the whole switch for click tracing; the exit always
        // runs because no case returns early.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.share_img:
                // Sharing runs only once a teacher has loaded and its share status string is
                // exactly "true"; otherwise the tap does nothing.
                if (teacher != null && "true".equals(teacher.getShare_button_status())) {
                    ShareActivity.startWithWeb(this, teacher.getShare_button_url(), "我正在听" + teacher.getUname() + "老师的课程", teacher.getType_description(), teacher.getAvatar());
                }
                break;
            case R.id.teacher_header_img:
                // The overlay opens only when there is an avatar URL to show; an empty URL leaves
                // it hidden.
                if (teacher != null) {
                    if (!TextUtils.isEmpty(teacher.getAvatar())) {
                        teacherHeaderImgRll.setVisibility(View.VISIBLE);
                        GlideUtils.loadImage(this, teacher.getAvatar(), teacherHeaderImg);
                    }
                }
                break;
            case R.id.header_img_rll:
                // A tap anywhere on the overlay container closes it.
                teacherHeaderImgRll.setVisibility(View.GONE);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void showTeacher(Teacher teacher) {
        // The spinner stops even for a null result, which keeps the previously shown teacher.
        hideRefreshing();
        if (teacher != null) {
            TeacherDetailsActivity.this.teacher = teacher;
            bindTeacher(TeacherDetailsActivity.this.teacher);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled here; repeats from a held key go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // Back closes the avatar overlay first and consumes the key; with the overlay hidden,
            // the key goes to the superclass.
            if (teacherHeaderImgRll.getVisibility() == View.VISIBLE) {
                teacherHeaderImgRll.setVisibility(View.GONE);
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_teacher;
    }
}
