/*
 * Shows three onboarding pages in a ViewPager and leaves for MainActivity from the last page.
 * initPager inflates the pages once and keeps them in pages, and an inline PagerAdapter adds those
 * same View objects to the container and removes them from it. The third page's two buttons either
 * open MainActivity with start_plan set to true or launch it through the base class.
 * releaseResources sets two preference flags to false.
 */
package com.lanbetra.now.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.lanbetra.now.R;
import com.lanbetra.now.activity.base.MvpBaseActivity;
import com.lanbetra.now.util.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends MvpBaseActivity {
    private ViewPager wizardPager;
    /**
     * Holds the inflated pages; the adapter returns these exact objects as page keys, and
     * isViewFromObject compares them by identity.
     */
    private final List<View> pages = new ArrayList<View>();
    private PagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wizard;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void initView() {
        initPager();
    }

    @Override
    protected void releaseResources() {
        // Both flags are written false when resources are released, whichever button was pressed.
        SpUtil.getInstance().saveBoolean("wizard_flag", false);
        SpUtil.getInstance().saveBoolean("main_start_plan", false);
    }

    protected void initPager() {
        this.wizardPager = (ViewPager) this.findView(R.id.wizard_pager);
        View firstPageView = getLayoutInflater().inflate(R.layout.view_wizard1, null);
        View secondPageView = getLayoutInflater().inflate(R.layout.view_wizard2, null);
        View thirdPageView = getLayoutInflater().inflate(R.layout.view_wizard3, null);
        thirdPageView.findViewById(R.id.start_plan_txt).setOnClickListener(this::onStartPlanClick);
        thirdPageView.findViewById(R.id.start_skip_txt).setOnClickListener(this::onSkipClick);
        this.pages.add(firstPageView);
        this.pages.add(secondPageView);
        this.pages.add(thirdPageView);
        this.pagerAdapter = new PagerAdapter() {
            public int getCount() {
                return GuideActivity.this.pages.size();
            }

            // An exception from removeView is caught and printed instead of being thrown.
            public void destroyItem(ViewGroup container, int position, Object object) {
                try {
                    container.removeView((View) object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Adds the cached view for the position and returns it as its key; nothing is inflated
            // again, so each page keeps its state while the user swipes.
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView((View) GuideActivity.this.pages.get(position));
                return GuideActivity.this.pages.get(position);
            }

            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        };
        this.wizardPager.setAdapter(this.pagerAdapter);
    }

    /**
     * Passes start_plan=true as an extra and then finishes, so pressing back in MainActivity does
     * not return to the guide.
     */
    private void onStartPlanClick(View view) {
        startActivity((new Intent(this, MainActivity.class)).putExtra("start_plan", true));
        finish();
    }

    private void onSkipClick(View view) {
        launchActivity(MainActivity.class, true);
    }
}
