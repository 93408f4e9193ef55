/*
 * Pages a list of fragments with one title per page. The page count comes from fragments, and
 * getPageTitle reads titles at the same position.
 */
package com.meldelin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment adapter with a title for each page
 */
public class EmailPhoneFragmentAdapter extends FragmentPagerAdapter {

    /**
     * The initial empty list is replaced by the constructor argument.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private String[] titles;

    public EmailPhoneFragmentAdapter(FragmentManager fm,
                                     List<Fragment> fragments, String titles[]) {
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
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least as many entries as fragments, or this index is out of range.
        return this.titles[position];
    }
}
