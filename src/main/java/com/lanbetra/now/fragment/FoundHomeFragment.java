/*
 * Hosts the discover home: a tab strip linked to a ViewPager whose pages are built from the
 * top-type list that FoundTopPresenter returns. showFoundTopTypes clears and refills tabTitles and
 * pageFragments, the lists given to the pager adapter in initView, then tells the adapter and the
 * tab strip to redraw. Each visit sends a tracking tag and asks AlterPresenter for an alert, which
 * is shown as a dialog when one arrives. topTypesLoaded stops later visits from requesting the
 * tabs again once a non-null list has arrived.
 */
package com.lanbetra.now.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.lanbetra.commlibrary.mvp.CreatePresenter;
import com.lanbetra.commlibrary.mvp.PresenterVariable;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseFragment;
import com.lanbetra.now.adapter.FragmentPagerAdapter;
import com.lanbetra.now.bean.AlterBean;
import com.lanbetra.now.bean.FoundTopTypeBean;
import com.lanbetra.now.common.ApiConstants;
import com.lanbetra.now.manager.ApiRequests;
import com.lanbetra.now.mvp_contract.AlterContract;
import com.lanbetra.now.mvp_contract.FoundNewContract;
import com.lanbetra.now.mvp_presenter.AlterPresenter;
import com.lanbetra.now.mvp_presenter.FoundTopPresenter;
import com.lanbetra.now.util.SpUtil;
import com.lanbetra.now.view.NoAnimationViewPager;
import com.lanbetra.now.view.dialog.AlterDialog;

import java.util.ArrayList;
import java.util.List;

//发现首页
@CreatePresenter(presenter = {FoundTopPresenter.class, AlterPresenter.class})
public class FoundHomeFragment extends MvpBaseFragment implements AlterContract.IAlterInfoView, FoundNewContract.IFoundNewView {
    private LinearLayout tabContainer;
    private SlidingTabLayout tabLayout;
    private NoAnimationViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    // Passed to pagerAdapter in initView and refilled in place by showFoundTopTypes. tabTitles is
    // handled the same way, so both lists keep their identity for the adapter.
    private List<Fragment> pageFragments = new ArrayList<>();
    public ArrayList<String> tabTitles = new ArrayList<>();
    @PresenterVariable
    FoundTopPresenter topPresenter;
    @PresenterVariable
    AlterPresenter alterPresenter;
    // Set true only by a non-null top-type reply. A null reply leaves it false, so the next
    // onVisible asks again.
    private boolean topTypesLoaded = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_found_home;
    }

    @Override
    public void onVisible() {
        super.onVisible();
        //埋点
        ApiRequests.getInstance().sendTokenInfo(ApiConstants.discoverTag);
        // Runs on every visit, so an alert can be shown each time the tab appears.
        alterPresenter.loadAlter("explore");
        if (!topTypesLoaded) {
            topPresenter.loadFoundTopTypes();
        }
    }

    @Override
    protected void initView() {
        tabContainer = (LinearLayout) getRootView().findViewById(R.id.tab_lly);
        tabLayout = (SlidingTabLayout) getRootView().findViewById(R.id.tabLayout);
        viewPager = (NoAnimationViewPager) getRootView().findViewById(R.id.viewpager);
        tabLayout.setSnapOnTabClick(true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The selected tab's title gets size 18 and every other tab gets 13. For example,
                // selecting page 1 of 3 gives sizes 13, 18, 13.
                for (int i = 0; i < tabTitles.size(); i++) {
                    boolean selected = (i == position);
                    tabLayout.getTitleView(i).setTextSize(((selected == true) ? 18 : 13));
                }


            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        //初始化适配器
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager(), pageFragments, tabTitles);
        //viewpager加载adapter
        viewPager.setAdapter(pagerAdapter);
        //tab加载adapter
        tabLayout.setViewPager(viewPager);
        // Requested here, and again on each onVisible until a non-null list arrives.
        topPresenter.loadFoundTopTypes();
    }

    @Override
    public void showFoundTopTypes(List<FoundTopTypeBean> topTypeBeans) {
        if (topTypeBeans == null) {
            topTypesLoaded = false;
            return;
        } else {
            topTypesLoaded = true;
        }

        if (tabTitles != null) {
            tabTitles.clear();
        }
        if (pageFragments != null) {
            pageFragments.clear();
        }
        // Counts every received type, including ones the loop below skips. So two types of which
        // only one becomes a tab still keep the strip visible.
        if (topTypeBeans.size() == 1) {
            //数量为1的话，隐藏tab
            tabContainer.setVisibility(View.GONE);
        } else {
            tabContainer.setVisibility(View.VISIBLE);
        }
        // A title and a page are added only for the "recommen" and "shop" cat_name values.
        for (int i = 0; i < topTypeBeans.size(); i++) {
            FoundTopTypeBean bean = topTypeBeans.get(i);
            //传入每个tab对应的数据
            if ("recommen".equals(bean.getCat_name())) {//推荐页面
                tabTitles.add(bean.getTitle());
                pageFragments.add(FoundRecomFragment.newInstance());
            } else if ("shop".equals(bean.getCat_name())) {//有赞商城的页面
                tabTitles.add(bean.getTitle());
                // The shop URL is also stored under the key shop_url before its page is created.
                SpUtil.getInstance().saveString("shop_url", bean.getUrl());
                pageFragments.add(YouZanFragment.newInstance(bean.getUrl()));
            }
        }
        // Both the pager adapter and the tab strip are told of the refilled lists, so pages and
        // titles change together.
        pagerAdapter.notifyDataSetChanged();
        tabLayout.notifyDataSetChanged();
        // The first tab starts selected, so it is given the selected size directly. onPageSelected
        // would only apply the size after a page change.
        if (tabLayout != null && tabLayout.getTitleView(0) != null) {
            tabLayout.getTitleView(0).setTextSize(18);
        }
    }

    @Override
    public void showAlterInfo(AlterBean alterBean, String code) {
        // A null bean means there is no alert, so no dialog is built.
        if (alterBean == null) return;
        AlterDialog dialog = new AlterDialog();
        dialog.show(getActivity(),alterBean,code);
    }
}
