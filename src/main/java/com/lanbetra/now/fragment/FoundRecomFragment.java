/*
 * Shows the discover recommendation screen: a banner carousel on top and a list of recommendation
 * blocks below, both loaded through FoundRecomPresenter. loadData sends two presenter requests,
 * and the replies come back through showFoundBanners and showFoundData. initView calls loadData
 * once, and each pull-to-refresh calls it again. Touches on the scroll view go to MainActivity's
 * gestureDetector, and the search field opens SearchActivity.
 */
package com.lanbetra.now.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanbetra.commlibrary.mvp.CreatePresenter;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.MainActivity;
import com.lanbetra.now.activity.SearchActivity;
import com.lanbetra.now.activity.base.MvpBaseFragment;
import com.lanbetra.now.adapter.SnapFoundAdapter;
import com.lanbetra.now.bean.FoundDataBean;
import com.lanbetra.now.manager.ApiRequests;
import com.lanbetra.now.mvp_contract.FoundRecomContract;
import com.lanbetra.now.mvp_presenter.FoundRecomPresenter;
import com.lanbetra.now.util.CourseRouter;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//发现页推荐列表
@CreatePresenter(presenter = {FoundRecomPresenter.class})
public class FoundRecomFragment extends MvpBaseFragment<FoundRecomPresenter> implements SwipeRefreshLayout.OnRefreshListener, FoundRecomContract.IFoundRecomView {
    private SwipeRefreshLayout swipeLayout;
    private NestedScrollView scrollView;
    private RecyclerView recyclerView;
    private SnapFoundAdapter foundAdapter;
    // Cast from getActivity in initView. The touch handler uses its gestureDetector, so this
    // fragment expects MainActivity as its host.
    private MainActivity mainActivity;
    private Banner banner;

    public static FoundRecomFragment newInstance() {
        FoundRecomFragment fragment = new FoundRecomFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_found_recom;
    }

    @Override
    protected void initView() {

        mainActivity = (MainActivity) getActivity();
        swipeLayout = getRootView().findViewById(R.id.swipe_layout);
        scrollView = getRootView().findViewById(R.id.nestedScrollView);
        recyclerView = getRootView().findViewById(R.id.recycler);
        banner = getRootView().findViewById(R.id.banner);

        //点击跳转搜索页面
        getRootView().findViewById(R.id.search_txt).setOnClickListener(this::openSearch);

        //初始化以及参数
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Smooth scrollbars are turned on for the list's layout manager before it is attached
        // below.
        layoutManager.setSmoothScrollbarEnabled(true);

        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.main_color));
        swipeLayout.setOnRefreshListener(this);

        foundAdapter = new SnapFoundAdapter();
        //设置recycleView
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(foundAdapter);

        //绑定滚动控制
        scrollView.setOnTouchListener(this::handleScrollTouch);

        //加载数据
        loadData();


    }

    private void openSearch(View v) {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        startActivity(intent);
    }

    private boolean handleScrollTouch(View v, MotionEvent event) {
        // Returns the detector's result. When the detector consumes the event, the scroll view's
        // own touch handling is skipped.
        return mainActivity.gestureDetector.onTouchEvent(event);
    }

    @Override
    public void showFoundBanners(List<com.lanbetra.now.bean.Banner> banners) {
        // A null list leaves the banner unchanged. A non-empty list fills it, and an empty list
        // hides it.
        if (banners != null) {
            //设置指示器位置
            banner.setIndicatorGravity(7);
            //设置banner点击回调
            banner.setOnBannerListener((position) -> {
                        // The list is read when a banner is clicked, not when the listener is set,
                        // so it sees the order produced by the sort below.
                        com.lanbetra.now.bean.Banner bannerBean = banners.get(position);
                        //打点
                        ApiRequests.getInstance().requestById(bannerBean.getId());
                        //跳转的lession信息
                        CourseRouter.route(getActivity(), bannerBean.getTag(),
                                bannerBean.getLessionsID(), null, null);
                    }

            );
            //设置banner样式
            banner.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    //Glide 加载图片简单用法
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The same image serves as placeholder and as error image, so a failed load
                    // looks like one still loading.
                    Glide.with(context)
                            .load(path)
                            .asBitmap()
                            .placeholder(R.mipmap.banner_loading)
                            .error(R.mipmap.banner_loading)
                            .into(imageView);
                }
            });
            if (banners != null && banners.size() != 0) {
                banner.setVisibility(View.VISIBLE);
                //放置图片url
                List<String> images = new ArrayList<>();
                //排序
                Collections.sort(banners);
                for (com.lanbetra.now.bean.Banner bannerBean : banners) {
                    images.add(bannerBean.getImgURL());
                }

                banner.setImages(images);//加载图片
                banner.start();//banner设置方法全部调用完毕时最后调用
            } else {
                banner.setVisibility(View.GONE);

            }


        }
    }



    @Override
    public void showFoundData(List<FoundDataBean> datas) {
        // The spinner is stopped before the null check, so a failed load still ends it.
        stopRefreshing(swipeLayout);
        if (datas == null) {
            return;
        }
        // Replaces the whole list each time, because this screen has no paging.
        foundAdapter.setNewData(datas);
    }



    private void refreshData() {
        stopRefreshing(swipeLayout);
    }

    @Override
    public void onRefresh() {
        // Fallback: the spinner stops after 3 s even if showFoundData never runs.
        swipeLayout.postDelayed(() -> refreshData(), 3000);
        loadData();
    }

    // Called from initView and onRefresh. Only showFoundData stops the refresh spinner, so a
    // banner reply alone does not end it.
    private void loadData() {
        getPresenter().loadRecommend(true, "discover");
        getPresenter().loadFoundRecommend();
    }
}
