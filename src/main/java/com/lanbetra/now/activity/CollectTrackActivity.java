/*
 * Lists collected tracks and opens one for playing. loadTracks asks the presenter for the list on
 * start, on pull-to-refresh, on bus code 1048641, and on resume while App.collectTrackChanged is
 * set. showCollectTracks refills the shared trackList that the adapter renders, clears that flag
 * and updates the empty view. Tapping a row asks the presenter for the track and its course, and
 * showCourseTrack then plays the track and opens the player or shows a pay dialog. activityRef
 * supplies the Context for image loads, the player and the dialogs.
 */
package com.lanbetra.now.activity;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.OnClick;

import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.commlibrary.mvp.CreatePresenter;
import com.lanbetra.now.R;
import com.lanbetra.now.App;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.activity.play.PlayAudioActivity;
import com.lanbetra.now.adapter.base_adapter.BaseRcQuickAdapter;
import com.lanbetra.now.adapter.base_adapter.BaseRcViewHolder;
import com.lanbetra.now.bean.CollectTrackBean;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.bean.Track;
import com.lanbetra.now.manager.OrderManager;
import com.lanbetra.now.manager.UserManager;
import com.lanbetra.now.pay.DialogHelper;
import com.lanbetra.now.mvp_contract.CollectTrackContract;
import com.lanbetra.now.mvp_presenter.CollectTrackPresenter;
import com.lanbetra.now.service.PlayerController;
import com.lanbetra.now.util.GlideUtils;
import com.lanbetra.now.util.ToastUtil;
import com.lanbetra.now.view.RoundImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的步骤列表
 */
@CreatePresenter(presenter = CollectTrackPresenter.class)
@NBSInstrumented
public class CollectTrackActivity extends MvpBaseActivity<CollectTrackPresenter> implements CollectTrackContract.ICollectTrackView {

    private WeakReference<CollectTrackActivity> activityRef;
    private TextView titleText;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ViewStub nullStub;
    private BaseRcQuickAdapter adapter;
    private List<CollectTrackBean> trackList;
    /**
     * Set once by the stub's inflate listener; showEmptyView uses it to toggle visibility instead
     * of inflating again.
     */
    boolean stubInflated = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_collect;
    }

    @Override
    protected void initView() {
        activityRef = new WeakReference<>(this);
        titleText = (TextView) findView(R.id.title_content_text);
        recyclerView = (RecyclerView) findView(R.id.all_collect_recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.all_collect_swipe_refresh);
        nullStub = (ViewStub) findView(R.id.collect_null_stub);
        nullStub.setOnInflateListener((stub, inflated) -> onStubInflated(stub, inflated));
        titleText.setText(getString(R.string.string_track_favorite));
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color));
        swipeRefreshLayout.setOnRefreshListener(() -> refreshData());
        trackList = new ArrayList<>();
        // The adapter holds this same trackList instance, so showCollectTracks clears and refills
        // it in place and then notifies, rather than replacing it.
        adapter = new BaseRcQuickAdapter<CollectTrackBean>(R.layout.layout_collect_track_item, trackList) {
            @Override
            protected void convertItem(BaseRcViewHolder helper, CollectTrackBean item) {
                // Loads the course thumbnail into the row's round image, using the activity held
                // by the weak reference as Context.
                GlideUtils.loadImage((Context) activityRef.get(), item.getThumb_img(), (RoundImageView) helper.itemView.findViewById(R.id.course_bg_img));
                helper.setText(R.id.track_name_txt, item.getSection_title());
                helper.setText(R.id.course_name_txt, item.getTitle());
                // The listener is set again each time a row is bound, so a recycled row opens the
                // item it currently shows.
                helper.getView(R.id.course_rrl).setOnClickListener(view -> onTrackClick(item, view));
            }

            private void onTrackClick(CollectTrackBean item, View view) {
                jumpToTrack(item);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void onStubInflated(ViewStub stub, View inflated) {
        stubInflated = true;
    }

    private void refreshData() {
        loadTracks();
    }

    @Override
    protected void initData() {
        loadTracks();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // showCollectTracks clears the flag, so this reload happens only while a change has not
        // yet been shown.
        if(App.collectTrackChanged){
            loadTracks();
        }
    }

    private void jumpToTrack(CollectTrackBean item) {
        // The presenter answers through showCourseTrack with the course and the track, either of
        // which may be null.
        getPresenter().loadTrackAndCourse(item.getCourse_id(), item.getSection_id());
    }

    private void loadTracks() {
        getPresenter().loadCollectTracks();
    }

    /**
     * The empty view inflates once when the list is empty. After that it is shown or hidden to
     * match the list.
     */
    private void showEmptyView() {
        // A ViewStub can inflate only once, so the flag blocks a second inflate. An empty first
        // load inflates the stub; a later non-empty load sets it GONE.
        if(adapter.getItemCount() == 0 && !stubInflated){
            nullStub.inflate();
        } else if (stubInflated) {
            nullStub.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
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
            case 1048641:
                //收藏的步骤有变化时重新加载
                loadTracks();
                break;
        }
    }

    @Override
    public void showCollectTracks(List<CollectTrackBean> item) {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        App.collectTrackChanged = false;
        trackList.clear();
        // A null list leaves trackList empty, which shows the empty view.
        if (item != null) {
            trackList.addAll(item);
        }
        adapter.notifyDataSetChanged();
        showEmptyView();
    }

    @Override
    public void showCourseTrack(Course course, Track item) {
        // If the course or the track is missing, a toast appears and nothing plays.
        if (course == null || item == null) {
            ToastUtil.showToast(getString(R.string.string_cannot_find_collected_track));
        } else {
            //名师课程和微课不因会员身份免费，需购买
            if (course.isTeacherCourse() || course.isMicroCourse()) {
                // Teacher and micro courses play only when the course or track is free or the
                // course is bought; membership is not checked. The other branch also accepts
                // members, so a member gets the pay dialog on an unbought paid teacher course but
                // plays a normal one.
                if (course.isFreeCourse() || item.isFree() || OrderManager.getInstance().isCourseBought(course.getId()))
                    //play
                {
                    // Playback starts only if this track is not already playing, so reopening a
                    // playing track does not restart it; the player screen opens either way.
                    if (!PlayerController.getInstance().isCurrentTrackPlaying(item.getId())) {
                        PlayerController.getInstance().playTrack(item);
                    }
                    PlayAudioActivity.start(activityRef.get());
                } else {
                    //弹窗
                    DialogHelper.showPayDialog(activityRef.get(), course, item);
                }
            } else {
                //普通课程
                if (UserManager.getInstance().isMember() || course.isFreeCourse() || item.isFree() || (OrderManager.getInstance().isCourseBought(course.getId())))
                    //play
                {
                    // Same play step as the teacher and micro branch.
                    if (!PlayerController.getInstance().isCurrentTrackPlaying(item.getId())) {
                        PlayerController.getInstance().playTrack(item);
                    }
                    PlayAudioActivity.start(activityRef.get());
                } else {
                    //弹窗
                    DialogHelper.showPayDialog(activityRef.get(), course, item);
                }
            }
        }

    }
}
