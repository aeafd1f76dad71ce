/*
 * Shows a paged, pull-to-refresh list whose content depends on the found_type extra: teacher
 * courses, articles, activities or joined activities. initData builds only the list and adapter
 * for that type, sets the title and requests the first page from the presenter. The shared page
 * and pageLimit fields drive load-more: each show callback replaces the list on page 1 or appends
 * to it after that, then recomputes pageLimit. onRefresh resets page to 1 and sends the same
 * request again. The joined-activities type makes a single request with no paging.
 */
package com.lanbetra.now.activity.found;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbetra.commlibrary.mvp.CreatePresenter;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.adapter.CourseActiveAdapter;
import com.lanbetra.now.adapter.CourseArticleAdapter;
import com.lanbetra.now.adapter.CourseJpAdapter;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.bean.FoundCourse;
import com.lanbetra.now.bean.NowArticle;
import com.lanbetra.now.mvp_contract.FoundDataContract;
import com.lanbetra.now.mvp_presenter.FoundDataPresenter;

import java.util.ArrayList;
import java.util.List;

@CreatePresenter(presenter = FoundDataPresenter.class)
public class FoundDataActivity extends MvpBaseActivity<FoundDataPresenter> implements SwipeRefreshLayout.OnRefreshListener, FoundDataContract.IFoundDataView {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CourseJpAdapter courseJpAdapter;
    private List<Course> courses;
    private CourseArticleAdapter articleAdapter;
    private List<NowArticle> articles;
    private CourseActiveAdapter activeAdapter;
    private List<FoundCourse> activeCourses;
    /**
     * Size the current list must stay below for another page to be requested. A show callback sets
     * it to the list size when the last page was short and to size + 1 when the page was full.
     */
    private int pageLimit;
    /**
     * Shared by all content types, which works because each activity instance shows only one type.
     */
    private int page = 1;
    private int pageSize = 10;
    private int foundTypeId;
    private String foundType;
    private TextView emptyTxt;
    private RelativeLayout emptyView;
    private TextView titleTxt;

    public static void start(Context context, int foundTypeId, String foundType) {
        Intent starter = new Intent(context, FoundDataActivity.class);
        starter.putExtra("found_type_id", foundTypeId);
        starter.putExtra("found_type", foundType);
        context.startActivity(starter);
    }

    @Override
    protected void handleIntent(Intent data) {
        super.handleIntent(data);
        if (hasIntentExtra("found_type_id")) {
            foundTypeId = getIntent().getIntExtra("found_type_id", 0);
        }
        if (hasIntentExtra("found_type")) {
            foundType = getIntent().getStringExtra("found_type");
        }
    }

    @Override
    protected void initView() {
        emptyView = findView(R.id.empty_view);
        emptyTxt = findView(R.id.empty_txt);
        findView(R.id.title_back_img).setOnClickListener(view -> onBackClicked(view));
        titleTxt = findView(R.id.title_content_text);
        refreshLayout = findView(R.id.swipe_layout);
        recyclerView = findView(R.id.recycler);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color));
        refreshLayout.setOnRefreshListener(this);
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void initData() {
        // The constant is compared first so a null foundType matches nothing; in that case no
        // adapter is created and nothing is requested.
        if ("teacher_course".equals(foundType)) {
            titleTxt.setText(getResources().getString(R.string.tab_goods_string));
            courses = new ArrayList<>();
            courseJpAdapter = new CourseJpAdapter(courses);
            recyclerView.setAdapter(courseJpAdapter);
            courseJpAdapter.setOnLoadMoreListener(() -> {
                loadMoreCourses();
            }, recyclerView);
            getPresenter().loadFoundCourses(foundTypeId, page, pageSize);
        } else if ("now_article".equals(foundType)) {
            titleTxt.setText(getString(R.string.article_txt));
            articles = new ArrayList<>();
            articleAdapter = new CourseArticleAdapter(articles);
            recyclerView.setAdapter(articleAdapter);
            articleAdapter.setOnLoadMoreListener(() -> {
                loadMoreArticles();
            }, recyclerView);
            getPresenter().loadFoundArticles(foundTypeId, page, pageSize);
        } else if ("active".equals(foundType)) {
            titleTxt.setText(getString(R.string.active_txt));
            activeCourses = new ArrayList<>();
            activeAdapter = new CourseActiveAdapter(activeCourses);
            recyclerView.setAdapter(activeAdapter);
            activeAdapter.setOnLoadMoreListener(() -> {
                loadMoreActiveCourses();
            }, recyclerView);
            getPresenter().loadFoundCourseList(foundTypeId, page, pageSize);
        } else if ("join_active".equals(foundType)) {
            titleTxt.setText("正在参加");
            activeCourses = new ArrayList<>();
            activeAdapter = new CourseActiveAdapter(activeCourses);
            recyclerView.setAdapter(activeAdapter);
            getPresenter().loadFoundFeatured();
        }
    }

    private void loadMoreCourses() {
        // For example, with pageSize 10: a full first page gives 10 courses and a pageLimit of 11,
        // so the next page is requested; a second page of 4 gives 14 courses and a pageLimit of
        // 14, so the next scroll ends loading.
        if (courses.size() < pageLimit) {
            page += 1;
            getPresenter().loadFoundCourses(foundTypeId, page, pageSize);
        } else {
            courseJpAdapter.loadMoreEnd();
        }
    }

    private void loadMoreArticles() {
        if (articles.size() < pageLimit) {
            page += 1;
            getPresenter().loadFoundArticles(foundTypeId, page, pageSize);
        } else {
            articleAdapter.loadMoreEnd();
        }
    }

    private void loadMoreActiveCourses() {
        if (activeCourses.size() < pageLimit) {
            page += 1;
            getPresenter().loadFoundCourseList(foundTypeId, page, pageSize);
        } else {
            activeAdapter.loadMoreEnd();
        }
    }

    @Override
    public void showFoundCourseList(List<Course> data) {
        // The refresh spinner is stopped for both first and later pages.
        finishRefresh(refreshLayout);
        // Only a first page can show the empty view, so an empty later page leaves the existing
        // items visible.
        if (page == 1) {
            updateEmptyView(data);
            courses.clear();
            courses.addAll(data);
        } else {
            // Inserting at the current size appends the new page after the items already loaded.
            courses.addAll(courses.size(), data);
            courseJpAdapter.loadMoreComplete();
        }
        // A page shorter than pageSize marks the end by making pageLimit equal the list size.
        pageLimit = data.size() < pageSize ? courses.size() : courses.size() + 1;
        courseJpAdapter.notifyDataSetChanged();
    }

    @Override
    public void showFoundCourses(List<FoundCourse> courseList) {
        finishRefresh(refreshLayout);
        // The whole list is handed to the adapter in one call; page and pageLimit are not touched,
        // since this path has no load-more.
        activeAdapter.setNewData(courseList);
        updateEmptyView(courseList);
    }

    @Override
    public void showFoundRecommendCourses(List<FoundCourse> foundCourses) {
        finishRefresh(refreshLayout);
        if (page == 1) {
            updateEmptyView(foundCourses);
            activeCourses.clear();
            activeCourses.addAll(foundCourses);
        } else {
            activeCourses.addAll(activeCourses.size(), foundCourses);
            activeAdapter.loadMoreComplete();
        }
        pageLimit = foundCourses.size() < pageSize ? activeCourses.size() : activeCourses.size() + 1;
        activeAdapter.notifyDataSetChanged();
    }

    @Override
    public void showFoundArticles(List<NowArticle> nowArticles) {
        finishRefresh(refreshLayout);
        if (page == 1) {
            updateEmptyView(nowArticles);
            articles.clear();
            articles.addAll(nowArticles);
        } else {
            articles.addAll(articles.size(), nowArticles);
            articleAdapter.loadMoreComplete();
        }
        pageLimit = nowArticles.size() < pageSize ? articles.size() : articles.size() + 1;
        articleAdapter.notifyDataSetChanged();
    }

    private void stopRefreshing() {
        finishRefresh(refreshLayout);
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped after 2 seconds even if no response arrives, so a lost request
        // does not leave it running.
        refreshLayout.postDelayed(() -> {
            stopRefreshing();
        }, 2000);
        // page must be reset before the request so the show callback treats the response as a
        // first page and replaces the list instead of appending.
        page = 1;
        if ("teacher_course".equals(foundType)) {
            getPresenter().loadFoundCourses(foundTypeId, page, pageSize);
        } else if ("now_article".equals(foundType)) {
            getPresenter().loadFoundArticles(foundTypeId, page, pageSize);
        } else if ("active".equals(foundType)) {
            getPresenter().loadFoundCourseList(foundTypeId, page, pageSize);
        } else if ("join_active".equals(foundType)) {
            getPresenter().loadFoundFeatured();
        }
    }

    /**
     * Takes a raw List so every content type can share it. Null or empty shows the empty view;
     * only the joined-activities type changes its text, and the other types keep the layout's
     * text.
     */
    private void updateEmptyView(List data) {
        if (data == null || data.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            if ("join_active".equals(foundType)) {
                emptyTxt.setText("还没有参加的活动哦");
            }
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_found_data;
    }
}
