/*
 * Shows a pull-to-refresh list of courses and picks which courses to request from the presenter by
 * a list type passed in the launching intent. start packs the type and an optional MedTypeTitle
 * into extras, handleIntent reads them back, and initData starts the first load. The presenter
 * answers through showCourseList, which fills the adapter or shows the empty view. Pulling to
 * refresh and tapping the empty view both rerun the same load.
 */
package com.lanbetra.now.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanbetra.commlibrary.mvp.CreatePresenter;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.adapter.CourseVLStyleAdapter;
import com.lanbetra.now.adapter.decoration.LayoutSpacingDecoration;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.bean.MedTypeTitle;
import com.lanbetra.now.mvp_contract.CourseListContract;
import com.lanbetra.now.mvp_presenter.CourseListPresenter;

import java.util.List;

@CreatePresenter(presenter = CourseListPresenter.class)
public class CourseListActivity extends MvpBaseActivity<CourseListPresenter> implements SwipeRefreshLayout.OnRefreshListener, CourseListContract.ICourseListView {

    /**
     * listType selects the query in loadCourses (0, 1 or 2); medTypeTitle travels as a
     * Serializable extra and is only needed for type 1.
     */
    public static void start(Context context, int listType, MedTypeTitle medTypeTitle) {
        Intent intent = new Intent(context, CourseListActivity.class);
        intent.putExtra("course_list_type", listType);
        intent.putExtra("medTypeTitle", medTypeTitle);
        context.startActivity(intent);
    }

    @BindView(R.id.title_content_text)
    TextView mTitleTv;
    @BindView(R.id.title_back_img)
    ImageView mTitleBackImg;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.swipelayout)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.empty_view)
    RelativeLayout emptyView;
    @BindView(R.id.empty_txt)
    TextView emptyTxt;
    CourseVLStyleAdapter adapter;
    private int listType;
    private MedTypeTitle medTypeTitle;
    private int medTypeId;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (hasIntentExtra("course_list_type")) {
            // If the extra is absent, listType keeps its field default of 0, and the screen loads
            // the recently practised list.
            listType = intent.getIntExtra("course_list_type", -1);
        }
        if (hasIntentExtra("medTypeTitle")) {
            medTypeTitle = (MedTypeTitle) getIntent().getSerializableExtra("medTypeTitle");
        }
        if (medTypeTitle != null) {
            // medTypeId is only sent for type 1, and loadCourses also requires a non-null
            // medTypeTitle there, so it is never read while still unset.
            medTypeId = medTypeTitle.getId();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_list;
    }

    @Override
    protected void initView() {
        mSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.main_color));
        adapter = new CourseVLStyleAdapter();
        mRecycler.setAdapter(adapter);
        mRecycler.addItemDecoration(new LayoutSpacingDecoration(0, 0, 0, 25, 0, 0));
        mSwipeLayout.setOnRefreshListener(this);
    }


    @Override
    protected void initData() {
        loadCourses();
    }

    // list type 1: courses of one meditation type, 0: recently practised, 2: micro courses
    private void loadCourses() {
        // A type-1 screen without a MedTypeTitle, or any type other than 0, 1 or 2, sets no title
        // and requests nothing.
        if (1 == listType && medTypeTitle != null) {
            mTitleTv.setText(medTypeTitle.getTitle());
            getPresenter().loadCourses(medTypeId);
        } else if (0 == listType) {
            mTitleTv.setText("最近练习");
            getPresenter().loadFirstCourses();
        } else if (2 == listType) {
            mTitleTv.setText("微课");
            getPresenter().loadAllCourses();
        }
    }

    @OnClick({R.id.title_back_img, R.id.empty_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_img:
                finish();
                break;

            case R.id.empty_view:
                // Tapping the empty placeholder retries the same load.
                loadCourses();
                break;
        }
    }

    @Override
    public void onRefresh() {
        if (mSwipeLayout != null)
            loadCourses();
    }

    public void hideRefreshing() {
        if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void showCourseList(List<Course> courses) {
        // The refresh spinner is stopped on every response, empty or not, so a pull that returns
        // no courses does not leave it spinning.
        hideRefreshing();
        if (courses != null && courses.size() != 0) {
            adapter.setNewData(courses);
            emptyView.setVisibility(View.GONE);
        } else {
            // A null or empty result only reveals the empty view and leaves the adapter's earlier
            // data in place. The special empty text is set only for the recently practised list.
            emptyView.setVisibility(View.VISIBLE);
            if (listType == 0) {
                emptyTxt.setText("还没有练习过课程哦");
            }
        }
    }
}
