/*
 * Lists notifications held in three parallel lists of titles, times and contents, where index i in
 * each list belongs to the same notification. When there are no titles it reports one row and
 * inflates a placeholder view for it. addItem appends to all three lists and refreshes the list.
 */
package com.meldelin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldelin.R;

import java.util.ArrayList;
import java.util.List;

public class NotifyAdapter extends BaseAdapter {

	private List<String> titles, times, contents;

	private Context context;

	public NotifyAdapter(Context context, List<String> titles,
			List<String> times, List<String> contents) {
		this.context = context;
		this.titles = titles;
		this.times = times;
		this.contents = contents;
	}

	/**
	 * Starts with empty lists, so the placeholder row shows until addItem is called.
	 */
	public NotifyAdapter(Context context) {
		this.context = context;
		this.titles = new ArrayList<String>();
		this.times = new ArrayList<String>();
		this.contents = new ArrayList<String>();
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public int getCount() {
		// Zero titles still count as one row, so the placeholder has a slot to appear in.
		return titles.size() == 0 ? 1 : titles.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (titles.size() == 0) {// no notifications: show the empty view
			convertView = View
					.inflate(context, R.layout.item_empty_notify, null);
		} else {
			// The placeholder view is inflated without a tag, so a recycled placeholder has a null
			// tag and is replaced with a new notification view instead of being cast to the
			// holder.
			if (convertView == null || convertView.getTag() == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.item_list_notification, null);
				holder.titleText = (TextView) convertView
						.findViewById(R.id.tv_notify_title);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.contentText = (TextView) convertView
						.findViewById(R.id.tv_notify);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.titleText.setText(titles.get(position));
			// Times and contents are read at the title's index, so both lists must be at least as
			// long as titles.
			holder.timeText.setText(times.get(position));
			holder.contentText.setText(contents.get(position));
		}
		return convertView;
	}

	/**
	 * With the four-argument constructor these appends go into the caller's own lists, because the
	 * adapter keeps those references.
	 */
	public void addItem(String title, String time, String content) {
		titles.add(title);
		times.add(time);
		contents.add(content);

		notifyDataSetChanged();
	}

	private static class ViewHolder {
		TextView titleText;
		TextView timeText;
		TextView contentText;
	}
}
