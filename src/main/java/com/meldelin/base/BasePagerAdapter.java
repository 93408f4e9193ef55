/*
 * Turns a list of items into pager pages, and subclasses build each page's view in createView.
 * instantiateItem adds that view to the container and returns the view itself as the page key.
 * isViewFromObject then compares that key by identity, and destroyItem casts it back to a View to
 * remove it, so all three rely on the key being the page view.
 */
package com.meldelin.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePagerAdapter<T> extends PagerAdapter {

    protected Context mContext;
    protected LayoutInflater inflater;
    protected List<T> items;

    public BasePagerAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    /**
     * The given list itself is kept, not a copy, and the pager is told to refresh; later edits to
     * that list need another notifyDataSetChanged call.
     */
    public void setItems(@NonNull List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An empty list gives zero pages, so instantiateItem is then never asked for a position.
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createView(container, position, items.get(position));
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

    protected abstract View createView(ViewGroup container, int position, @NonNull T item);
}
