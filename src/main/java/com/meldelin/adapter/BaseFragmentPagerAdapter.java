/*
 * Supplies a ViewPager with pages taken straight from a fixed list of fragments: the page position
 * is the list index and the page count is the list size.
 */
package com.meldelin.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * viewpager适配器
 *
 */

public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    List<Fragment> fragments;

    public BaseFragmentPagerAdapter(FragmentManager fm, @NonNull List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
