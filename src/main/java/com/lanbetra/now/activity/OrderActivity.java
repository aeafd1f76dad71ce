/*
 * Shows the user's orders on two tabs, each backed by its own fragment inside a ViewPager.
 * initView builds the fragments in a fixed order, gives them with the tab titles to the pager
 * adapter, and links the TabLayout to the pager. The @BindView fields must be filled before
 * initView runs, or the setText call throws. Back clicks arrive through onViewClicked.
 */
package com.lanbetra.now.activity;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.adapter.FragmentPagerAdapter;
import com.lanbetra.now.fragment.OrderJpFragment;
import com.lanbetra.now.fragment.OrderNormalFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrderActivity extends MvpBaseActivity {

    @BindView(R.id.title_back_txt)
    TextView mTitleBackTxt;
    @BindView(R.id.title_content_text)
    TextView mTitleContentText;
    @BindView(R.id.activity_order_tab_layout)
    TabLayout mActivityOrderTabLayout;
    @BindView(R.id.activity_order_viewpager)
    ViewPager mActivityOrderViewpager;

    private List<Fragment> fragments;
    /**
     * Titles pair with fragments by index: 0 with OrderNormalFragment and 1 with OrderJpFragment.
     * Adding a tab means adding to both lists in the same order.
     */
    public String[] tabTitles = {"冥想课", "精品课"};
    FragmentPagerAdapter pagerAdapter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        fragments = new ArrayList<>();
        mTitleContentText.setText(getString(R.string.string_my_order));

        OrderNormalFragment normalFragment = new OrderNormalFragment();
        fragments.add(normalFragment);
        OrderJpFragment jpFragment = new OrderJpFragment();
        fragments.add(jpFragment);

        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments, Arrays.asList(tabTitles));
        mActivityOrderViewpager.setAdapter(pagerAdapter);
        // With two pages, a limit of 2 keeps both fragments alive, so neither is destroyed and
        // rebuilt when the user swipes away.
        mActivityOrderViewpager.setOffscreenPageLimit(fragments.size());
        mActivityOrderViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onPageSelected(int position) {
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                mActivityOrderViewpager.setCurrentItem(position);
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Builds one tab for each adapter page, labelled with the adapter's page title, and keeps
        // tab selection and swiping in sync.
        mActivityOrderTabLayout.setupWithViewPager(mActivityOrderViewpager);
        mActivityOrderViewpager.setCurrentItem(0);
    }

    /**
     * Called by the binding class's debounced listener; only the back text is wired to it.
     */
    @OnClick({R.id.title_back_txt})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.title_back_txt:
                finish();
                break;
        }
    }
}
