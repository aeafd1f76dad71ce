/*
 * Supplies a ViewPager with fragments and tab titles from two parallel lists keyed by position. As
 * a FragmentStatePagerAdapter, it destroys pages that leave the window and keeps their saved
 * state.
 */
package com.lanbetra.now.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class FragmentPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public FragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        if (fragments == null){
            return 0;
        }
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (fragments == null){
            return "";
        }
        // A title list shorter than the fragment list gives empty titles for the extra pages.
        if(position >= titles.size()){
            return "";
        }
        return titles.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes notifyDataSetChanged rebuild all pages from the
        // lists, at the cost of recreating them.
        return POSITION_NONE;
    }
}
