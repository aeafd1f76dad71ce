/*
 * Builds the meditation home screen. It asks MedPresenter for the list of categories and turns
 * each one into a tab holding a MedRecommendFragment, shown in a view pager with a sliding tab
 * strip whose selected title is enlarged. Separately, initData sends a token request tagged for
 * meditation and asks AlterPresenter for a page alert, showing an AlterDialog when one comes back.
 * A tip view is removed on touch, which also records in preferences that it was seen.
 */
package com.lanbetra.now.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.flyco.tablayout.SlidingTabLayout;
import com.lanbetra.commlibrary.mvp.CreatePresenter;
import com.lanbetra.commlibrary.mvp.PresenterVariable;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.SearchActivity;
import com.lanbetra.now.activity.base.MvpBaseFragment;
import com.lanbetra.now.adapter.FragmentPagerAdapter;
import com.lanbetra.now.bean.AlterBean;
import com.lanbetra.now.bean.MedType;
import com.lanbetra.now.common.ApiConstants;
import com.lanbetra.now.manager.ApiRequests;
import com.lanbetra.now.mvp_contract.AlterContract;
import com.lanbetra.now.mvp_contract.MedContract;
import com.lanbetra.now.mvp_presenter.AlterPresenter;
import com.lanbetra.now.mvp_presenter.MedPresenter;
import com.lanbetra.now.util.SpUtil;
import com.lanbetra.now.view.NoAnimationViewPager;
import com.lanbetra.now.view.dialog.AlterDialog;

import java.util.ArrayList;
import java.util.List;

@CreatePresenter(presenter = {MedPresenter.class, AlterPresenter.class})
public class MeditationFragment extends MvpBaseFragment implements AlterContract.IAlterInfoView, MedContract.IMedView {
    @PresenterVariable
    MedPresenter medPresenter;
    @PresenterVariable
    AlterPresenter alterPresenter;

    // Held from onAttach until onDetach; initView uses it to inflate the tip and, cast to
    // Activity, to find the window's content root.
    private Context context;
    private SlidingTabLayout tabLayout;
    private ImageView searchImg;
    private NoAnimationViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    // These three lists stay index-aligned: entry i of each is the category, page fragment and tab
    // title for tab i.
    private List<MedType> medTypes = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    private View tipView;
    private ViewGroup contentView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (context != null) {
            context = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_meditation;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initView() {
        tabLayout = getRootView().findViewById(R.id.tabLayout);
        searchImg = getRootView().findViewById(R.id.search_img);
        viewPager = getRootView().findViewById(R.id.viewpager);

        // Inflated with no parent; onTipTouch later removes it from the content root.
        tipView = LayoutInflater.from(context).inflate(R.layout.view_tip_meditation,null);
        contentView = ((Activity) context).getWindow().findViewById(android.R.id.content);

        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                if (medTypes == null) {
                    return;
                }
                // The selected tab title becomes 18 and all others 13; the loop runs over
                // medTypes, which holds one entry per tab.
                for (int i = 0; i < medTypes.size(); i++) {
                    boolean check = (i == position);
                    tabLayout.getTitleView(i).setTextSize(check ? 18f : 13f);
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tabLayout.setSnapOnTabClick(true);
        searchImg.setOnClickListener(v -> onSearchClick(v));
        tipView.setOnTouchListener((view, motionEvent) -> onTipTouch(view,motionEvent));
        // Categories are requested only after the pager and tab strip are wired, because
        // showMedTypes fills the adapter.
        medPresenter.loadMedTypes();
    }

    private void onSearchClick(View v) {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        startActivity(intent);
    }

    private boolean onTipTouch(View view,MotionEvent motionEvent){
        // Acts on the press only, removing the tip and saving tip_meditation as true; returning
        // true consumes every touch so none reach the views below.
        if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
            if(tipView!=null){
                contentView.removeView(tipView);
            }
            SpUtil.getInstance().saveBoolean("tip_meditation",true);
        }
        return true;
    }

    @Override
    public void initData() {
        ApiRequests.getInstance().sendTokenInfo(ApiConstants.meditationTag);
        // The page name passed here comes back as pageName in showAlterInfo.
        alterPresenter.loadAlter("meditation");

    }

    @Override
    public void showMedTypes(List<MedType> medTypes) {
        populateTabs(medTypes);
    }

    private void populateTabs(List<MedType> tabTitles) {
        // Old tabs are cleared only when a non-empty list arrives; a null list returns, and an
        // empty one adds nothing, so the existing tabs remain.
        if(tabTitles!=null&&tabTitles.size()>0) {
            if(medTypes!=null){
                medTypes.clear();
                fragments.clear();
                titles.clear();
            }
        }
        if (tabTitles == null) {
            return;
        }
        for (MedType medType : tabTitles) {
            medTypes.add(medType);
            fragments.add(MedRecommendFragment.newInstance(medType));
            titles.add(medType.getTitle());

        }
        // The adapter and the tab strip are both notified, so the pages and the tab titles come
        // from the refilled lists.
        pagerAdapter.notifyDataSetChanged();
        tabLayout.notifyDataSetChanged();
        // Keeps every tab's fragment alive, so switching tabs does not rebuild a page or reload
        // its data.
        viewPager.setOffscreenPageLimit(fragments.size());
        if(medTypes!=null&&medTypes.size()>0){
            // The first tab is enlarged by hand because onPageSelected does not fire for the
            // initial page.
            if(tabLayout!=null&&tabLayout.getTitleView(0)!=null){
                tabLayout.getTitleView(0).setTextSize(18f);
            }
        }
    }

    @Override
    public void showAlterInfo(AlterBean alterBean, String pageName) {
        // No alert for this page means no dialog.
        if (alterBean == null) {
            return;
        }
        AlterDialog alterDialog = new AlterDialog();
        alterDialog.show(getActivity(),alterBean,pageName);
    }
}
