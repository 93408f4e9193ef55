/*
 * Pages a list of BaseFragment instances and labels each page from a parallel titles array.
 */
package com.meldelin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.meldelin.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class LoginFragmentAdapter extends FragmentPagerAdapter {

    private List<? extends BaseFragment> fragments = new ArrayList<>();
    private String[] titles;

    public LoginFragmentAdapter(FragmentManager fm, List<? extends BaseFragment> fragments, String[] titles) {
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
        // titles is indexed by the same position as fragments, so it needs at least as many
        // entries as getCount returns.
        return titles[position];
    }
}
