/*
 * Base for view-based pager adapters. Subclasses build each page in createPageView; this class
 * adds the page to the container on instantiation and removes it on destroy. The page view itself
 * is the key object returned to the pager, which is why isViewFromObject compares by identity. The
 * page count is the size of items.
 */
package com.meldelin.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * viewpager适配器
 *
 */

public abstract class BasePagerAdapter<T> extends PagerAdapter {
    public List<T> items;
    public Context context;
    private OnItemClickListener itemClickListener;

    public BasePagerAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = createPageView(container, position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    protected abstract View createPageView(ViewGroup container, int position);

    public void setOnItemClickListener(BasePagerAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
