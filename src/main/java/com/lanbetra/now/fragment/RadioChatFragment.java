/*
 * Shows the radio chat screen: a header image linking to course content, and a paged track list
 * loaded through RadioListPresenter and delivered to showChat. firstPage decides whether a reply
 * replaces tracks or is appended, and paging stops once tracks reaches the reply's all_count.
 * Tapping a track checks play state, cache, disk space, network and a wifi-only setting before
 * PlayerController starts or resumes it. Each path that plays ends in openPlayer, which hands
 * tracks and the paging state to RadioPlayAudioActivity. Bus events redraw rows or open the
 * player, and each visit sends a tracking tag and requests an alert.
 */
package com.lanbetra.now.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.commlibrary.mvp.CreatePresenter;
import com.lanbetra.commlibrary.mvp.PresenterVariable;
import com.lanbetra.now.App;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.MainActivity;
import com.lanbetra.now.activity.WebViewActivity;
import com.lanbetra.now.activity.base.MvpBaseFragment;
import com.lanbetra.now.activity.radio.RadioPlayAudioActivity;
import com.lanbetra.now.adapter.RadioChatAdapter;
import com.lanbetra.now.adapter.decoration.LayoutSpacingDecoration;
import com.lanbetra.now.bean.AlterBean;
import com.lanbetra.now.bean.ChatBean;
import com.lanbetra.now.bean.Course;
import com.lanbetra.now.bean.Track;
import com.lanbetra.now.common.ApiConstants;
import com.lanbetra.now.manager.ApiRequests;
import com.lanbetra.now.mvp_contract.AlterContract;
import com.lanbetra.now.mvp_contract.RadioListContract;
import com.lanbetra.now.mvp_presenter.AlterPresenter;
import com.lanbetra.now.mvp_presenter.RadioListPresenter;
import com.lanbetra.now.service.PlayerController;
import com.lanbetra.now.util.CacheDirUtils;
import com.lanbetra.now.util.CourseRouter;
import com.lanbetra.now.util.DialogUtils;
import com.lanbetra.now.util.GlideUtils;
import com.lanbetra.now.util.SpUtil;
import com.lanbetra.now.util.ToastUtil;
import com.lanbetra.now.view.dialog.AlterDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//电台聊天页面
@CreatePresenter(presenter = {RadioListPresenter.class, AlterPresenter.class})
public class RadioChatFragment extends MvpBaseFragment implements SwipeRefreshLayout.OnRefreshListener, AlterContract.IAlterInfoView, RadioListContract.IChatView {
    @PresenterVariable
    RadioListPresenter radioListPresenter;
    @PresenterVariable
    AlterPresenter alterPresenter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView chatRecyclerView;
    private RadioChatAdapter chatAdapter;
    // Latest non-null reply. It is null until the first one arrives, and loadMore reads its
    // all_count.
    private ChatBean chatBean;
    // Cleared and refilled, never replaced. The reference given to the adapter and the one passed
    // to the player therefore stay the same list.
    private List<Track> tracks = new ArrayList<>();
    private NestedScrollView nestedScrollView;
    private MainActivity mainActivity;
    private ImageView headerImage;
    private Course course;
    private boolean firstPage = true;
    // Page number of the last request. It is reset to 1 on refresh and raised by loadMore, then
    // passed to the player.
    private int pageNum = 1;
    private int pageSize = 20;
    // Passed unchanged to every loadChat call, since nothing here changes it.
    private int offset = 0;
    // True after a non-null reply. Until then, each onVisible repeats the first-page load.
    private boolean hasData =false;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat_view;
    }

    @Override
    protected void initView() {
        initViews();//初始化ui
        initListeners();//初始化监听
        initTouchListener();
        if (radioListPresenter != null) {
            // The first page is asked for here. If no reply has set hasData by the first
            // onVisible, the same page is asked for again there.
            radioListPresenter.loadChat(offset, pageNum, pageSize, true);
        }

    }



    @Override
    public void onVisible() {
        super.onVisible();
        //埋点
        ApiRequests.getInstance().sendTokenInfo(ApiConstants.stationTag);
        alterPresenter.loadAlter("talk_about");
        if (!hasData&&radioListPresenter != null) {
            radioListPresenter.loadChat(offset, pageNum, pageSize, true);
        }
    }




    private void initViews() {
        mainActivity = ((MainActivity) getActivity());
        nestedScrollView = getRootView().findViewById(R.id.nestedScrollView);
        headerImage = getRootView().findViewById(R.id.chant_header_img);
        headerImage.setOnClickListener(v -> {
            if (course != null && course.getContent_new() != null) {
                WebViewActivity.start(getActivity(), true, course.getContent_new(), null, null);
            }
        });

        refreshLayout = (SwipeRefreshLayout) getRootView().findViewById(R.id.fragment_chat_ear_refresh_layout);
        //刷新样式
        refreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.main_color));
        chatRecyclerView = (RecyclerView) getRootView().findViewById(R.id.fragment_chat_ear_recycler_view);
        //设置recycle的布局。此处为线性布局
        chatRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //实例化适配器
        chatAdapter = new RadioChatAdapter();
        //设置是否加载更多
        chatAdapter.setEnableLoadMore(true);
        chatRecyclerView.addItemDecoration(new LayoutSpacingDecoration(0, 40, 0, 0, 0, 0));
        //添加适配器
        chatRecyclerView.setAdapter(chatAdapter);
        //设置子item监听
        chatAdapter.setListener((position, item) -> {
            // Items are cast to Track, so the adapter's items must be Track objects.
            playTrack((Track) item);
        });

    }


    //初始化监听
    private void initListeners() {
        //刷新监听
        refreshLayout.setOnRefreshListener(this);
        //加载更多监听
        chatAdapter.setOnLoadMoreListener(() -> loadMoreDelayed(), chatRecyclerView);
    }

    private void loadMoreDelayed() {
        // Waits 600 ms before deciding whether to request another page.
        chatRecyclerView.postDelayed(() -> loadMore(), 600);
    }

    //加载更多
    private void loadMore() {
        // Needs chatBean, which is set once any non-null reply has arrived. Example with all_count
        // 45 and pageSize 20: after pages 1 and 2, tracks holds 40 < 45, so page 3 is requested.
        // After that page, tracks holds 45 and paging ends.
        if (tracks.size() >= chatBean.getAll_count()) {
            //数据全部加载完毕
            chatAdapter.loadMoreEnd();
        } else {
            pageNum++;
            firstPage = false;
            radioListPresenter.loadChat(offset, pageNum, pageSize, false);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private boolean handleListTouch(View v, MotionEvent event) {
        // Returns the detector's result. When the detector consumes a touch, the scroll view's own
        // handling is skipped.
        return mainActivity.gestureDetector.onTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initTouchListener() {
        nestedScrollView.setOnTouchListener((v, event) -> handleListTouch(v, event));
    }

    @Override
    public void onEventMainThread(BaseEvent baseEvent) {
        super.onEventMainThread(baseEvent);
        // Two of the codes only redraw the existing rows in place, while a third opens the player.
        if (baseEvent.getEventCode() == 1048581 || baseEvent.getEventCode() == 1048640) {
            //刷新列表
            if (chatAdapter != null) {
                chatAdapter.notifyDataSetChanged();

            }
        } else if (baseEvent.getEventCode() == 1048646) {//打开播放界面
            openPlayer();
        }
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        // Fallback: hideLoading runs after 5 s even if no reply arrives.
        refreshLayout.postDelayed(() -> stopRefreshIfShowing(), 5000);
        firstPage = true;
        pageNum = 1;
        // Resetting firstPage and pageNum first makes showChat replace the list with page 1
        // instead of appending it.
        radioListPresenter.loadChat(offset, pageNum, pageSize, false);
    }

    private void stopRefreshIfShowing() {
        if (refreshLayout != null) {
            hideLoading();
        }
    }

    // Called on every reply, even a null one. It calls runDelayed and stops the refresh spinner
    // whatever the result.
    public void hideLoading() {
        runDelayed();
        refreshLayout.setRefreshing(false);
    }


    // 播放操作
    private void playTrack(Track track) {
        if (track == null) return;
        // A track that is already playing only opens the player. A cached track plays at once. Any
        // other track must pass the disk, network and wifi checks below first.
        if (PlayerController.getInstance().isCurrentTrackPlaying(track.getId())) {
            // 打开播放界面
            openPlayer();
        } else if (track.isCached()) {
            togglePlay(track);// 播放
        } else {
            // 检测磁盘容量
            if (CacheDirUtils.getUsableSpaceMb() < 100) {
                ToastUtil.showToast(getResources().getString(R.string.string_disk_insufficient));
            } else if (!CourseRouter.isNetworkConnected(App.getContext())) { // 检测网络状态
                ToastUtil.showLongToast(getResources().getString(R.string.network_connection_error));
            } else if (!CourseRouter.isWifiConnected(App.getContext()) &&
                    SpUtil.getInstance().getBoolean("download_only_wifi", true)) {//自动下载警告
                DialogUtils.showWifiDataDialog(getActivity(),(dialog, which) -> {
                    togglePlay(track);// 播放
                },(dialog, which) -> {
                    SpUtil.getInstance().saveBoolean("download_only_wifi", false);
                    togglePlay(track);// 播放
                });
            } else {
                togglePlay(track);// 播放
            }
        }
    }

    //打开播放界面
    private void openPlayer() {
        Intent intent = new Intent(getActivity(), RadioPlayAudioActivity.class);
        // The player gets the whole loaded list and the paging state, so it can keep paging.
        // tracks is always an ArrayList here, which makes the cast hold. Before any response the
        // loaded count stands in for the total.
        intent.putExtra("radio_track_list", (Serializable) tracks);
        intent.putExtra("radio_page_num", pageNum);
        intent.putExtra("radio_total", chatBean != null ? chatBean.getAll_count() : tracks.size());
        startActivity(intent);
    }

    //继续播放或开始播放
    private void togglePlay(Track track) {
        // A paused current track resumes where it stopped. Any other track is started through
        // startTrack.
        if (PlayerController.getInstance().isCurrentTrackPaused(track.getId())) {
            PlayerController.getInstance().resumePlayback();
        } else {
            PlayerController.getInstance().startTrack(track, true);
        }
        openPlayer();
    }



    @Override
    public void showAlterInfo(AlterBean alterBean, String code) {
        if (alterBean == null) return;
        AlterDialog dialog = new AlterDialog();
        dialog.show(getActivity(),alterBean,code);
    }

    @Override
    public void showChat(ChatBean chatBean) {
        hideLoading();
        // A null reply keeps the earlier list and chatBean. It sets hasData false, so the next
        // onVisible retries.
        if(chatBean == null){
            hasData = false;
            return;
        } else {
            hasData = true;
        }

        this.chatBean = chatBean;
        // Course and header change only when the reply has a detail. Otherwise the previous course
        // stays behind the header click.
        if (chatBean.getDetail() != null) {
            course = chatBean.getDetail();
            //播客信息
            GlideUtils.loadImageWithPlaceholderAndError(getActivity(), course!=null?course.getBody_img_new():"",
                    headerImage, R.mipmap.icon_chat_top_img,R.mipmap.icon_chat_top_img);
        }
        // firstPage starts true and is set true by onRefresh. Only loadMore sets it false.
        if (firstPage) {//第一页
            tracks.clear();
            tracks.addAll(chatBean.getList());
            chatAdapter.setNewData(tracks);
        } else {
            // Appends at the end. The completion check uses all_count from this latest response.
            // tracks is the adapter's list since setNewData, so addData appends to it and tells
            // the list which rows were inserted.
            chatAdapter.addData(chatBean.getList());
            if (tracks.size() >= chatBean.getAll_count()) {
                //数据全部加载完毕
                chatAdapter.loadMoreEnd();
            } else {
                //成功获取更多数据
                chatAdapter.loadMoreComplete();
            }
        }
    }
}
