/*
 * Shows one tab per college type that the presenter returns for a found type id, with a
 * CollegeFragment on each page and the selected tab's title drawn larger. start passes the id as
 * an intent extra, handleIntent reads it, initView wires the pager and tab strip to an adapter
 * built on the fragment and title lists, and initData asks the presenter to load. showCollegeTypes
 * refills the fragment, title and type lists together, so index i in each list refers to the same
 * type, and then notifies the adapter and the tabs.
 */
package com.lanbetra.now.activity.found;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.lanbetra.commlibrary.mvp.CreatePresenter;
import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.adapter.FragmentPagerAdapter;
import com.lanbetra.now.bean.CollegeType;
import com.lanbetra.now.fragment.CollegeFragment;
import com.lanbetra.now.mvp_contract.CollegeTypeContract;
import com.lanbetra.now.mvp_presenter.CollegeTypePresenter;
import com.lanbetra.now.view.NoAnimationViewPager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

@CreatePresenter(presenter = CollegeTypePresenter.class)
public class CollegeActivity extends MvpBaseActivity<CollegeTypePresenter> implements CollegeTypeContract.IFoundTypeView {
    private NoAnimationViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * fragments, titles and collegeTypes are refilled in place by showCollegeTypes, and the
     * adapter created in initView is built from the first two.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<CollegeType> collegeTypes = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Stays 0 if handleIntent finds no found_type_id extra.
     */
    private int foundTypeId;

    public static void start(Context context, int foundTypeId) {
        Intent starter = new Intent(context, CollegeActivity.class);
        starter.putExtra("found_type_id", foundTypeId);
        context.startActivity(starter);
    }

    @Override
    protected void handleIntent(Intent data) {
        super.handleIntent(data);
        if (hasIntentExtra("found_type_id")) {
            foundTypeId = getIntent().getIntExtra("found_type_id", 24);
        }
    }

    @Override
    protected void initView() {
        TextView titleTxt = findView(R.id.title_content_text);
        titleTxt.setText(getResources().getString(R.string.college_txt));
        findView(R.id.title_back_img).setOnClickListener(view -> onBackClicked(view));
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabLayout);
        // Clicking a tab jumps straight to its page without the smooth scroll.
        tabLayout.setSnapOnTabClick(true);
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The trace engine's enter and exit calls come in pairs, so the early return below
                // also calls exit.
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                if (collegeTypes == null) {
                    NBSEventTraceEngine.onPageSelectedExit();
                    return;
                }
                // Enlarge the selected tab's title, shrink the others
                for (int i = 0; i < collegeTypes.size(); i++) {
                    boolean posi = (i == position);
                    // For example, with three types and position 1, the title sizes become 13, 18
                    // and 13.
                    tabLayout.getTitleView(i).setTextSize(posi ? 18 : 13);
                }
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void initData() {
        getPresenter().loadCollegeTypes(foundTypeId);
    }
    @Override
    public void showCollegeTypes(List<CollegeType> data) {
        // The lists are cleared only for a non-empty result, so an empty list leaves the previous
        // tabs in place, and a null one returns at the next line.
        if (data != null && data.size() > 0) {
            fragments.clear();
            titles.clear();
            collegeTypes.clear();
        }
        if (data == null) return;
        for (int i = 0; i < data.size(); i++) {
            CollegeType foundType = data.get(i);
            collegeTypes.add(foundType);
            fragments.add(CollegeFragment.newInstance(data.get(i)));
            titles.add(data.get(i).getTitle());
        }
        pagerAdapter.notifyDataSetChanged();
        tabLayout.notifyDataSetChanged();
        // The offscreen limit equals the page count, so every fragment is kept alive instead of
        // being rebuilt on swipe; with five types the limit is 5.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The page-change listener sizes titles only when the selection changes, so the first tab,
        // selected from the start, is enlarged here.
        if (data != null && data.size() > 0) {
            if (tabLayout != null && tabLayout.getTitleView(0) != null) {
                tabLayout.getTitleView(0).setTextSize(18);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_college;
    }
}
