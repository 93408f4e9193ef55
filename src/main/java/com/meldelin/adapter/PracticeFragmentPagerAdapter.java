/*
 * Pages a typed list of fragments through FragmentStatePagerAdapter, which destroys off-screen
 * fragments and keeps their saved state. The type parameter lets getItem return the caller's
 * fragment type, and a null list counts as zero pages.
 */
package com.meldelin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class PracticeFragmentPagerAdapter<T extends Fragment> extends FragmentStatePagerAdapter {

    private List<T> items;

    public PracticeFragmentPagerAdapter(FragmentManager fm, List<T> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }
}
