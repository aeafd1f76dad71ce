/*
 * Shows one meditation category as a tab page. It asks its presenter for the category's data and,
 * when the category's show template is 0, also for banners, recommendations and the daily
 * mindfulness item. It then fills whichever header the template selects, plus a list of items.
 * Each presenter callback ends the refresh spinner and loading dialog before drawing. The daily
 * item sits in a static field, so all instances read and overwrite the same value, and it is
 * redrawn whenever the shared player changes state or one of four app events arrives.
 * Pull-to-refresh and the no-network view both rerun the same load.
 */
package com.lanbetra.now.fragment;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbetra.commlibrary.base.BaseEvent;
import com.lanbetra.commlibrary.mvp.CreatePresenter;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.MainActivity;
import com.lanbetra.now.activity.base.MvpBaseFragment;
import com.lanbetra.now.activity.play.PlayAudioActivity;
import com.lanbetra.now.adapter.SnapAdapter;
import com.lanbetra.now.bean.Banner;
import com.lanbetra.now.bean.DayMindfulness;
import com.lanbetra.now.bean.MedType;
import com.lanbetra.now.bean.MedTypeData;
import com.lanbetra.now.bean.OnLineUser;
import com.lanbetra.now.bean.Track;
import com.lanbetra.now.manager.ApiRequests;
import com.lanbetra.now.manager.OrderManager;
import com.lanbetra.now.mvp_contract.MedRecommendContract;
import com.lanbetra.now.mvp_presenter.MedRecommendPresenter;
import com.lanbetra.now.service.PlayerController;
import com.lanbetra.now.util.CourseRouter;
import com.lanbetra.now.util.GlideUtils;
import com.lanbetra.now.view.pile.PileAvertView;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@CreatePresenter(presenter = {MedRecommendPresenter.class})
public class MedRecommendFragment extends MvpBaseFragment<MedRecommendPresenter>
        implements SwipeRefreshLayout.OnRefreshListener, MedRecommendContract.IMedRecomView {

    private SnapAdapter snapAdapter;
    // Category this page shows, set by newInstance; when it is null loadMedData returns at once
    // and nothing is requested.
    private MedType medType;
    private MedTypeData medTypeData;
    private MainActivity mainActivity;
    // Static, so it is shared by every instance and outlives each one; the latest
    // showDayMindfulness call from any tab wins.
    public static DayMindfulness dailyMindfulness;
    private List<Banner> bannerList;
    // Playable form of the daily item, used by both click handlers; it is replaced only when a
    // non-null daily item arrives, so a null result keeps the previous track.
    private Track track;

    private RelativeLayout bannerViewLayout;
    private com.youth.banner.Banner banner;
    private ConstraintLayout mindfulLayout;
    private ImageView bannerCoverImg;
    private TextView dailyNameTxt;
    private ImageView dailyFreeImg;
    private ImageView dailyPlayImg;
    private ConstraintLayout medHeaderLayout;
    private ImageView typeBgImg;
    private TextView descTxt;
    private TextView countListenTxt;
    private PileAvertView pileAvertView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private NestedScrollView scrollView;

    private View notNetView;

    // Drives the avatar rotation; created at most once per instance and cancelled in onDestroy.
    CountDownTimer countDownTimer;
    // Start index of the six-avatar window, carried from one tick to the next.
    int avatarOffset =0;
    // Added in initView and removed in onDestroy.
    PlayerController.PlayerListener playerListener;

    // Stores the category directly on the new instance; every later load and layout choice reads
    // it from there.
    public static MedRecommendFragment newInstance(MedType medType) {
        MedRecommendFragment fragment = new MedRecommendFragment();
        fragment.medType = medType;
        return fragment;
    }

    @Override
    public void initData() {
        // The loading dialog is shown, and a fallback is posted that hides it and the refresh
        // spinner after 3 seconds in case no presenter callback does so first.
        showDialog(getActivity(), null);
        swipeRefreshLayout.postDelayed(() -> hideRefreshing(), 3000);
        // Template 0 shows the banner and daily card area; any other template, or a null category,
        // shows the category header area instead.
        if (medType != null && medType.getShow_template() == 0) {
            bannerViewLayout.setVisibility(View.VISIBLE);
            medHeaderLayout.setVisibility(View.GONE);
        } else {
            bannerViewLayout.setVisibility(View.GONE);
            medHeaderLayout.setVisibility(View.VISIBLE);
        }
        loadMedData(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_med_recom;
    }

    @Override
    protected void initView() {
        // The cast throws if the host is any other activity; dispatchTouch needs MainActivity's
        // gesture detector.
        mainActivity = (MainActivity) getActivity();
        bannerViewLayout = getRootView().findViewById(R.id.banner_view_rrl);
        banner = getRootView().findViewById(R.id.banner);
        mindfulLayout = getRootView().findViewById(R.id.mindful_rrl);
        bannerCoverImg = getRootView().findViewById(R.id.banner_cover_img);
        dailyNameTxt = getRootView().findViewById(R.id.daily_name_txt);
        dailyFreeImg = getRootView().findViewById(R.id.daily_free_img);
        dailyPlayImg = getRootView().findViewById(R.id.daily_play_img);
        medHeaderLayout = getRootView().findViewById(R.id.med_header_rrl);
        typeBgImg = getRootView().findViewById(R.id.type_bg_img);
        descTxt = getRootView().findViewById(R.id.desc_txt);
        countListenTxt = getRootView().findViewById(R.id.count_listen_txt);
        pileAvertView = getRootView().findViewById(R.id.pile_avert_view);
        notNetView = getRootView().findViewById(R.id.not_net_view);
        swipeRefreshLayout = getRootView().findViewById(R.id.swipe_layout);
        scrollView = getRootView().findViewById(R.id.scrollView);
        recyclerView = getRootView().findViewById(R.id.recycler_view);

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color));//设置下拉刷新样式颜色
        swipeRefreshLayout.setOnRefreshListener(this);//设置下拉刷新监听

        //布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        manager.setSmoothScrollbarEnabled(true);
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is off so the list moves with the surrounding NestedScrollView rather
        // than scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(manager);

        snapAdapter = new SnapAdapter();
        recyclerView.setAdapter(snapAdapter);

        bindListeners();

        // The listener is kept in a field so onDestroy can remove this same object from the
        // singleton controller; only state changes are handled, and they redraw the daily card's
        // play icon.
        PlayerController.getInstance().addPlayerListener(playerListener = new PlayerController.PlayerListener() {
            @Override
            public void onProgress(long currentPosition, long bufferPosition, long duration) {

            }
            @Override
            public void onPlayerStateChanged(boolean isPlay, int state) {
                refreshDailyView();
            }

            @Override
            public void onPlayingChanged(boolean isPlaying) {

            }
            @Override
            public void onCompleted() {

            }

        });
    }

    private boolean dispatchTouch(View v, MotionEvent event) {
        // Scroll view touches go to MainActivity's gesture detector, and its return value decides
        // whether the scroll view consumes the event.
        return mainActivity.gestureDetector.onTouchEvent(event);
    }

    private void bindListeners(){
        scrollView.setOnTouchListener((v, event) -> dispatchTouch(v, event));
        notNetView.setOnClickListener(view->onNotNetClick(view));
    }

    private void onNotNetClick(View v){
        // Retries with the loading dialog, the same way as the first load.
        loadMedData(true);
    }

    @Override
    public void showMedBanners(List<Banner> banners) {
        hideRefreshing();
        this.bannerList = banners;
        // Banners are only set up for template 0, the only layout that shows the banner area.
        if (medType.getShow_template() == 0) {
            setupBanner();
        }
    }

    @Override
    public void showMedRecommend(Object obj) {
        hideRefreshing();
    }

    @Override
    public void showDayMindfulness(DayMindfulness bean) {
        hideRefreshing();
        dailyMindfulness = bean;
        if (dailyMindfulness != null) {
            track = bean.getMindfulnessToTrack();
        }
        // Only template 0 shows the daily card, so other templates store the item without drawing
        // it.
        if (medType.getShow_template() == 0) {
            refreshDailyView();
        }
    }

    @Override
    public void onEventMainThread(BaseEvent baseEvent) {
        // For any of these four event codes the list rows and the daily card's badge and play icon
        // are drawn again; all other codes are ignored.
        if(baseEvent.getCode()==1048613||baseEvent.getCode()==1048617||
                baseEvent.getCode()==1048615||baseEvent.getCode()==1048582){
            if(snapAdapter!=null){
                snapAdapter.notifyDataSetChanged();
            }
            refreshDailyView();
        }
    }

    @Override
    public void showMedTypeData(MedTypeData typeData) {
        hideRefreshing();
        hideDialog();
        // A null result with no network swaps the header for the no-network view, which reloads
        // when tapped. A null result while connected hides that view and clears the stored data,
        // leaving the list as it was.
        if (typeData == null && !CourseRouter.isNetworkConnected()) {
            medHeaderLayout.setVisibility(View.GONE);
            notNetView.setVisibility(View.VISIBLE);
            return;
        }
        notNetView.setVisibility(View.GONE);
        this.medTypeData = typeData;
        // Only template 1 draws the header here, although initData makes it visible for every
        // non-zero template.
        if (medType.getShow_template() == 1) {
            showTemplateHeader();
        }
        if (this.medTypeData != null) {
            snapAdapter.setNewData(this.medTypeData.getShow_list());
        }
    }

    private void startRefreshing(){
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onRefresh() {
        // Posted to the view's message queue, so the spinner is set after the current callback
        // returns.
        swipeRefreshLayout.post(() -> startRefreshing());
        // A pull reloads without the dialog because the spinner already shows progress.
        loadMedData(false);
    }

    private void loadMedData(boolean showDialog) {
        if (medType == null) {
            return;
        }
        if (getPresenter() == null) {
            return;
        }
        // Category data is always requested by id; recommendations and the daily item are
        // requested only for template 0, matching the area initData made visible.
        getPresenter().loadMeditationData(medType.getId(), showDialog);
        if (medType.getShow_template() == 0) {
            getPresenter().loadMedRecommendations(showDialog);
            getPresenter().loadDayMindfulness();
        }
    }

    private void hideRefreshing(){
        hideDialog();
        // Stops the spinner only when it is running, so the several callbacks and the delayed
        // fallback can all call this.
        if(swipeRefreshLayout!=null&&swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void showTemplateHeader() {
        if (medTypeData != null) {
            medHeaderLayout.setVisibility(View.VISIBLE);
            GlideUtils.loadImageWithPlaceholderAndError(
                    getActivity(),
                    medTypeData.getBg_img(),
                    typeBgImg,
                    R.mipmap.icon_med_header_default,
                    R.mipmap.icon_med_header_error);

            descTxt.setText(medTypeData.getCategory_description());
            // A listener count of 120 gives "120人 · " followed by the lets_go text.
            countListenTxt.setText(medTypeData.getListerCount() + "人 · " + medTypeData.getLets_go());
            if (medTypeData.getOnline_users() != null) {
                pileAvertView.setVisibility(View.VISIBLE);
                List<String> medList = new ArrayList<>();
                for (OnLineUser user : medTypeData.getOnline_users()) {
                    medList.add(user.getAvatar());
                }
                // More than five avatars start the rotating window; five or fewer, say three, go
                // straight to the view with the same 5 the rotation passes.
                if(medList.size()>5){
                    startAvatarRotation(medList);
                }else {
                    pileAvertView.setAvatars(medList, 5);
                }

            } else {
                pileAvertView.setVisibility(View.GONE);
            }
        }
    }

    // Shows a sliding window of six avatars, moving one step every five seconds
    public void startAvatarRotation(List<String> avatars){
        int count = 5;
        // Only the first call creates a timer; later calls change nothing, and the timer keeps the
        // list it captured on that first call.
        if(countDownTimer==null){
            // A total time of Long.MAX_VALUE means the timer in practice never finishes, so it
            // ticks every 5 seconds until cancelled.
            countDownTimer = new CountDownTimer(Long.MAX_VALUE, 1000*5) {
                @Override
                public void onTick(long l) {
                    // Each tick shows indices offset through offset+5, six avatars. With 8 avatars
                    // the windows start at 0, 1 and 2; at offset 2 the end index is 8, equal to
                    // the size, so the offset returns to 0.
                    pileAvertView.setAvatars(avatars.subList(avatarOffset, avatarOffset+count+1), count);
                    //如果剩下的取不够6个
                    if(avatarOffset+count+1==avatars.size()){
                        avatarOffset = 0;
                    }else {
                        avatarOffset++;
                    }
                }
                @Override
                public void onFinish() {

                }
            };
            countDownTimer.start();
        }
    }

    private void setupBanner() {
        if (bannerList == null) {
            return;
        }
        banner.setIndicatorGravity(7);
        banner.setOnBannerListener(position -> onBannerClick(position));
        // Banner images are URL strings, so the loader casts each path to String and center-crops
        // it, using the same loading image as placeholder and error.
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path,
                                     ImageView imageView) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideUtils.loadImageWithPlaceholderAndError(getActivity(),(String) path, imageView, R.mipmap.banner_loading, R.mipmap.banner_loading);
            }
        });
        if (bannerList==null||bannerList.size() == 0) {
            banner.setVisibility(View.GONE);
            return;
        } else {
            banner.setVisibility(View.VISIBLE);
        }
        List<String> bannerImages = new ArrayList<>();
        // The list is sorted in place before the URLs are collected, so a clicked position indexes
        // the same bannerList item that supplied that image.
        Collections.sort(bannerList);
        for (Banner item : bannerList) {
            bannerImages.add(item.getImgURL());
        }
        banner.setImages(bannerImages);
        banner.start();
    }

    private void onBannerClick(int position) {
        // Reports the clicked banner's id, then routes by its tag and lesson id.
        Banner banner = bannerList.get(position);
        ApiRequests.getInstance().requestById(banner.getId());
        CourseRouter.route(getActivity(), banner.getTag(), banner.getLessionsID(), null, null);
    }

    private void refreshDailyView() {
        if (dailyMindfulness != null) {
            mindfulLayout.setVisibility(View.VISIBLE);
            bannerCoverImg.setVisibility(View.VISIBLE);
            // Prefix and title are joined with no separator.
            dailyNameTxt.setText(dailyMindfulness.getTitle_prifix() + dailyMindfulness.getTitle());
            //是否购买
            if(OrderManager.getInstance().isCourseBought(dailyMindfulness.getDaily_id())){
                dailyFreeImg.setImageResource(R.mipmap.icon_has_buy_img);
            }else {
                dailyFreeImg.setImageResource("true".equals(dailyMindfulness.getFree())?
                        R.mipmap.icon_time_free :R.mipmap.icon_course_vip_middle);
            }
            // Click listeners are set again on each redraw, and they read the static item and the
            // track field at click time.
            mindfulLayout.setOnClickListener(view -> onMindfulClick(view));
            dailyPlayImg.setOnClickListener(view -> onPlayToggleClick(view));
            // The icon shows pause only while the player's current track is this daily item and
            // playing, which is why player state changes call this method.
            boolean isPlaying = PlayerController.getInstance().isCurrentTrackPlaying(dailyMindfulness.getDaily_id());
            dailyPlayImg.setImageResource(isPlaying?R.mipmap.icon_daily_player_pause:R.mipmap.icon_daily_player_play);
        } else {
            mindfulLayout.setVisibility(View.GONE);
            bannerCoverImg.setVisibility(View.GONE);
        }
    }

    private void onMindfulClick(View v) {
        // Starts the daily track only when the player holds a different one, passing false where
        // the play button passes true, then opens the player screen either way.
        if (PlayerController.getInstance().getCurrentTrackId() != dailyMindfulness.getDaily_id()) {
            PlayerController.getInstance().startTrack(track, false);
        }
        PlayAudioActivity.start(getActivity());
    }

    private void onPlayToggleClick(View v) {
        // A different current track is replaced by the daily track; when the daily track is
        // already current, the button toggles play and pause.
        if (PlayerController.getInstance().getCurrentTrackId() != dailyMindfulness.getDaily_id()) {
            PlayerController.getInstance().startTrack(track, true);
        } else {
            PlayerController.getInstance().togglePlayPause();
        }
    }

    @Override
    public void onDestroy() {
        // The timer would otherwise keep ticking on this page's avatar view, and the listener is
        // removed so the singleton player stops redrawing this card.
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
        PlayerController.getInstance().removePlayerListener(playerListener);
        super.onDestroy();
    }
}
