/*
 * Lists the user's collected courses. initView finds the views by id, sets up a vertical
 * RecyclerView with CourseStyleAdapter, and makes pull-to-refresh call the presenter's
 * loadCollection, which initData also calls on start. The presenter answers through showCollection
 * or showEmptyCollection, and both stop the refresh spinner and push data to the adapter. A bus
 * event with code 1048611 triggers the same reload.
 */
package com.lanbetra.now.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import butterknife.OnClick;

import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.commlibrary.mvp.CreatePresenter;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.adapter.CourseStyleAdapter;
import com.lanbetra.now.bean.CollectionEntity;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.mvp_contract.CollectContract;
import com.lanbetra.now.mvp_presenter.CollectPresenter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 收藏列表
 */

@CreatePresenter(presenter = CollectPresenter.class)
@NBSInstrumented
public class CollectActivity extends MvpBaseActivity<CollectPresenter> implements CollectContract.ICollectView {

    private TextView titleText;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Receives the course list and a count from both result callbacks.
     */
    private CourseStyleAdapter courseAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_collect;
    }

    @Override
    protected void initView() {
        titleText = (TextView) findView(R.id.title_content_text);
        recyclerView = (RecyclerView) findView(R.id.all_collect_recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.all_collect_swipe_refresh);
        titleText.setText(getString(R.string.user_collect));
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color));
        // Pull-to-refresh and the event reload share loadData, so both go through the same
        // presenter call.
        swipeRefreshLayout.setOnRefreshListener(() -> refreshData());
        courseAdapter = new CourseStyleAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(courseAdapter);
    }

    private void refreshData() {
        loadData();
    }

    @Override
    protected void initData() {
        getPresenter().loadCollection();
    }

    private void loadData() {
        getPresenter().loadCollection();
    }

    @OnClick({R.id.title_back_img})
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (view.getId() == R.id.title_back_img) {
            finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        switch (event.getEventCode()) {
            case 1048611:
                //收藏有变化时重新加载
                loadData();
                break;
        }
    }

    @Override
    public void showCollection(CollectionEntity collectionEntity) {
        // Stops the pull-to-refresh spinner if this load came from a pull.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // Builds an extra entry titled with the favorite-tracks string, carrying the entity's
        // count as small_num; with a count of 5 the first row holds 5.
        Course collectCourse = new Course();
        collectCourse.setTitle(getString(R.string.string_track_favorite));
        collectCourse.setSmall_num(collectionEntity.getCount());
        // Index 0 puts this entry ahead of every returned plan.
        collectionEntity.getPlan().add(0, collectCourse);

        // The adapter receives the extended list together with the entity's count.
        courseAdapter.setData(collectionEntity.getPlan(), collectionEntity.getCount());
    }

    @Override
    public void showEmptyCollection() {
        // Stops the spinner and clears whatever the adapter showed before.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        courseAdapter.setData(new ArrayList<>(), 0);
    }

}
