package com.meldelin.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.meldelin.holder.BaseHolder;

import java.util.List;

/**
 * ListView adapter over a list; subclasses only create the holder, which builds and binds a row.
 * A recycled row reuses the holder stored in its tag.
 */
public abstract class BasicAdapter<T> extends BaseAdapter {

    protected List<T> list;

    public BasicAdapter(List<T> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolder<T> holder;
        if (convertView == null) {
            holder = createHolder(parent, getItemViewType(position));
        } else {
            holder = (BaseHolder<T>) convertView.getTag();
        }
        holder.bindData(getItem(position));
        return holder.getView();
    }

    /**
     * viewType is getItemViewType(position), 0 unless a subclass overrides it.
     */
    protected abstract BaseHolder<T> createHolder(ViewGroup parent, int viewType);
}
