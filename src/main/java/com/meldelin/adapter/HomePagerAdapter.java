/*
 * Serves a list of fragments to a ViewPager by position through FragmentPagerAdapter. The
 * constructor's list replaces the empty default; getCount treats null as zero pages, while getItem
 * expects a valid position.
 */
package com.meldelin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomePagerAdapter extends FragmentPagerAdapter{

    private List<Fragment> fragments = new ArrayList<>();

    public HomePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
