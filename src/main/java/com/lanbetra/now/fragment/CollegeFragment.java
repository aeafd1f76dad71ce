/*
 * Shows a paged list of courses for one CollegeType, asking CollegePresenter for pages and taking
 * the replies in showColleges. Each visit or pull-to-refresh resets page to 1 and sets firstPage,
 * so the reply replaces the list. Reaching the list's end advances page and clears firstPage, so
 * the reply is appended. lastLoadCount, the size of the last reply, decides whether another page
 * is asked for. Without a CollegeType, the list, adapter and listeners are never set up.
 */
package com.lanbetra.now.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.lanbetra.commlibrary.mvp.CreatePresenter;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseFragment;
import com.lanbetra.now.adapter.CourseLiveAdapter;
import com.lanbetra.now.bean.CollegeType;
import com.lanbetra.now.bean.FoundCourse;
import com.lanbetra.now.mvp_contract.CollegeContract;
import com.lanbetra.now.mvp_presenter.CollegePresenter;

import java.util.ArrayList;
import java.util.List;

@CreatePresenter(presenter = {CollegePresenter.class})
public class CollegeFragment extends MvpBaseFragment<CollegePresenter> implements CollegeContract.collegeView {
    // Backing list handed to the adapter. It is created only in initView, and only when a type was
    // given.
    private List<FoundCourse> courses = null;
    private CollegeType collegeType;
    private int page = 1;
    private int pageSize = 10;
    // Row count of the last non-null reply. A count below pageSize means no more pages. It starts
    // at 0, so a load-more before any reply ends paging at once.
    private int lastLoadCount = 0;
    // True when the next reply should replace the list rather than extend it.
    boolean firstPage = true;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CourseLiveAdapter courseAdapter;

    public static CollegeFragment newInstance(CollegeType type) {
        CollegeFragment courseLives = new CollegeFragment();
        courseLives.collegeType = type;//必须有该参数，才能加载该页的数据
        return courseLives;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_college;
    }

    @Override
    protected void initView() {
        refreshLayout = (SwipeRefreshLayout) getRootView().findViewById(R.id.refresh_layout);
        //刷新样式
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color));
        recyclerView = (RecyclerView) getRootView().findViewById(R.id.recycler_view);
        if (collegeType != null) {
            courses = new ArrayList<>();
            //实例化适配器
            courseAdapter = new CourseLiveAdapter(courses);
            courseAdapter.setEnableLoadMore(true);
            courseAdapter.setOnLoadMoreListener(() -> loadMoreCourses(), recyclerView);
            recyclerView.setAdapter(courseAdapter);
            refreshLayout.setOnRefreshListener(() -> refreshCourses());
        }

    }

    private void loadMoreCourses() {
        // Example with pageSize 10: a last reply of 7 rows gives 7 < 10, so the adapter's
        // load-more ends. A reply of 10 rows moves page from 1 to 2 and requests the next page.
        if (lastLoadCount < pageSize) {
            //数据全部加载完毕
            courseAdapter.loadMoreEnd();
        } else {
            page++;
            firstPage = false;
            getPresenter().loadCollege(collegeType.getId(), page, pageSize);
        }
    }

    private void refreshCourses() {
        firstPage = true;
        page = 1;
        loadCourses();
        // The spinner is cleared after 3 s even if no reply comes. A reply clears it sooner
        // through hideLoading.
        refreshLayout.postDelayed(() -> stopRefresh(), 3000);

    }

    private void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    //页面出现回调
    @Override
    public void onVisible() {
        super.onVisible();
        // Every visit shows the dialog and reloads from the first page. runDelayed runs
        // after 4 s even without a response.
        showDialog(getActivity(), null);
        refreshLayout.postDelayed(() -> runDelayed(), 4000);
        firstPage = true;
        page = 1;
        loadCourses();
    }

    private void loadCourses() {
        if (collegeType != null) {
            getPresenter().loadCollege(collegeType.getId(), page, pageSize);
        }
    }

    // Runs on every reply, even a null one, so both runDelayed and the stop of the refresh spinner
    // happen whatever the result.
    public void hideLoading() {
        runDelayed();
        refreshLayout.setRefreshing(false);
    }


    @Override
    public void showColleges(List<FoundCourse> recColleList) {
        hideLoading();
        if(recColleList == null){
            return;
        }
        // Recorded before the empty check, so an empty reply sets it to 0 and blocks any further
        // load-more.
        lastLoadCount = recColleList.size();
        if (recColleList.size() == 0) {
            courseAdapter.loadMoreEnd();
        } else if (firstPage) {
            courses.clear();
            courses.addAll(recColleList);
            courseAdapter.setNewData(courses);
        } else {
            courseAdapter.addData(recColleList);
            if (courses.size() < pageSize) {
                //全部加载完毕
                courseAdapter.loadMoreEnd();
            } else {
                //成功获取更多数据
                courseAdapter.loadMoreComplete();
            }
        }
    }
}
