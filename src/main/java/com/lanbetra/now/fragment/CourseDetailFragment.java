/*
 * Shows a course's introduction and its teacher in one RecyclerView. A header view holds either a
 * WebView or a TextView for the introduction, followed by the teacher list of
 * TeacherVerListAdapter. initView builds the adapter and header, then tries to fill them from the
 * locally stored course and teacher. setCourseDetail lets the host push a CourseDetail later, and
 * both paths end in bindDetail. Touches on the list are first offered to the host activity's
 * gesture detector.
 */
package com.lanbetra.now.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lanbetra.now.R;
import com.lanbetra.now.activity.ProductDetailActivity;
import com.lanbetra.now.activity.base.MvpBaseFragment;
import com.lanbetra.now.adapter.TeacherVerListAdapter;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.bean.CourseDetail;
import com.lanbetra.now.bean.Teacher;
import com.lanbetra.now.manager.CourseRepository;
import com.lanbetra.now.manager.TeacherManager;
import com.lanbetra.now.util.HtmlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 课程介绍
 */
@SuppressLint("ValidFragment")
public class CourseDetailFragment extends MvpBaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Created in initHeader rather than bound by Butter Knife, so they are null until initView has
     * run.
     */
    View headerView;
    RelativeLayout teacherTitleLayout;
    TextView introTxt;
    WebView introWebView;

    TeacherVerListAdapter teacherAdapter;
    /**
     * The same list object the adapter displays; bindDetail keeps at most one teacher in it.
     */
    private List<Teacher> teachers;

    private int courseId;
    private CourseDetail courseDetail;

    private Course course;
    private Teacher teacher;
    private ProductDetailActivity activity;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_detail;
    }

    public CourseDetailFragment() {
        super();
    }

    /**
     * courseId is written to the arguments as well, so a fragment that the system re-creates
     * through the no-arg constructor reads it back in initView.
     */
    public CourseDetailFragment(int courseId) {
        super();
        this.courseId = courseId;
        Bundle args = new Bundle();
        args.putInt("course_id", courseId);
        setArguments(args);
    }

    /**
     *  数据内部传递
      */
    public void setCourseDetail(CourseDetail courseDetail) {
        this.courseDetail = courseDetail;
        // The views exist only after initView; a page that the system re-created is another
        // instance, and this one is never shown.
        if (teacherAdapter != null) {
            bindDetail(this.courseDetail);
        }
    }

    /**
     * 初始化ui等基本数据
     */
    @Override
    protected void initView() {
        if (getArguments() != null) {
            courseId = getArguments().getInt("course_id");
        }
        activity = (ProductDetailActivity) getActivity();
        // Must precede any bindDetail call, which uses the adapter, the header views and the
        // teachers list.
        initAdapter();

        initTouchListener();


        // Both lookups use courseId. When the course is not stored locally nothing is bound here,
        // and the page stays empty until setCourseDetail supplies data. A missing teacher only
        // hides the teacher title.
        course = CourseRepository.getInstance().getCourseStore().queryById(courseId);
        teacher = TeacherManager.getInstance().getTeacher(courseId);
        if (course != null) {
            courseDetail = new CourseDetail();
            courseDetail.setTeacher_info(teacher);
            courseDetail.setCourse_info(course);
            bindDetail(courseDetail);
        }

    }

    private void initAdapter() {
        teachers = new ArrayList<>();
        teacherAdapter = new TeacherVerListAdapter(teachers);
        mRecyclerView.setAdapter(teacherAdapter);

        initHeader();
    }
    private void initHeader() {
        headerView = LayoutInflater.from(activity).inflate(R.layout.head_course_details_introduce, null, false);
        introWebView = (WebView) headerView.findViewById(R.id.course_introduce_web_view);
        introTxt = (TextView) headerView.findViewById(R.id.course_introduce_txt);
        teacherTitleLayout = (RelativeLayout) headerView.findViewById(R.id.head_teacher_title_rll);

        teacherAdapter.addHeaderView(headerView);
    }

    private void bindDetail(CourseDetail cs){
        if (cs == null )
            return;

        Course courseDetail = cs.getCourse_info();

        if (courseDetail != null){
            if (introWebView != null){
                introWebView.getSettings().setSupportZoom(false);
                introWebView.getSettings().setJavaScriptEnabled(true);
                introWebView.getSettings().setBuiltInZoomControls(false);
                introWebView.getSettings().setDisplayZoomControls(false);
                introWebView.getSettings().setDomStorageEnabled(true);
                introWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                introWebView.getSettings().setUseWideViewPort(true);
                introWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                introWebView.getSettings().setLoadWithOverviewMode(true);
                introWebView.setWebChromeClient(new WebChromeClient());
                introWebView.setWebViewClient(new WebViewClient());
                introWebView.getSettings().setDefaultTextEncodingName("UTF-8");
                introWebView.getSettings().setBlockNetworkImage(false);

                // setMixedContentMode exists only from API 21, so older versions keep their
                // default behaviour.
                if (Build.VERSION.SDK_INT >= 21)
                    introWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);


                String content = courseDetail.getContent_new();
                // Only the teacher_course type is treated as HTML: it is passed through
                // HtmlUtil.formatHtml and loaded with no base URL. Every other type shows
                // content_new as plain text in introTxt.
                if ("teacher_course".equals( courseDetail.getType())){
                    introTxt.setVisibility(View.GONE);
                    introWebView.setVisibility(View.VISIBLE);
                    introWebView.loadDataWithBaseURL(null, HtmlUtil.formatHtml(content), "text/html", "UTF-8", null);
                }else{
                    introTxt.setVisibility(View.VISIBLE);
                    introWebView.setVisibility(View.GONE);
                    introTxt.setText(content);
                }
            }
        }

        if (cs.getTeacher_info() != null) {
            // The teacher is listed only with a non-empty name and avatar and a course_count above
            // 0; for example, a teacher with course_count 0 hides the title and adds nothing.
            if (TextUtils.isEmpty(cs.getTeacher_info().getUname()) || TextUtils.isEmpty(cs.getTeacher_info().getAvatar()) || cs.getTeacher_info().getCourse_count() <= 0) {
                teacherTitleLayout.setVisibility(View.GONE);
            }else {
                Teacher t = cs.getTeacher_info();
                teachers.clear();
                teachers.add(t);
                teacherTitleLayout.setVisibility(View.VISIBLE);
            }
        }else {
            teacherTitleLayout.setVisibility(View.GONE);
        }

        teacherAdapter.notifyDataSetChanged();
    }

    /**
     * When the host's gestureDetector returns true the event is consumed before the RecyclerView
     * handles it.
     */
    private boolean onListTouch(View view, MotionEvent event) {
        return activity.gestureDetector.onTouchEvent(event);
    }

    private void initTouchListener() {
        mRecyclerView.setOnTouchListener((view, event) -> onListTouch(view, event));
    }


}
