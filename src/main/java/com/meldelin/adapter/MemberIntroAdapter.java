/*
 * Lists rows that each hold an icon, a title and a subtitle, taken by position from three parallel
 * arrays. A ViewHolder on the row's tag lets reused rows skip the view lookups.
 */
package com.meldelin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelin.R;

public class MemberIntroAdapter extends BaseAdapter {

    /**
     * Six fixed icons; the row position indexes this array directly.
     */
    private static final int[] iconIds = {
            R.drawable.ic_member_intro1,
            R.drawable.ic_member_intro2,
            R.drawable.ic_member_intro3,
            R.drawable.ic_member_intro4,
            R.drawable.ic_member_intro5,
            R.drawable.ic_member_intro6
    };
    private String[] titles;
    private String[] subtitles;
    private Context context;

    public MemberIntroAdapter(Context context, String[] titles, String[] subtitles) {
        this.context = context;
        this.titles = titles;
        this.subtitles = subtitles;
    }

    @Override
    public int getCount() {
        // The row count comes from subtitles alone, so subtitles may have at most six entries, the
        // length of iconIds, and titles needs at least as many.
        return subtitles.length;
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
        final ViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_list_member_intro, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.subtitleText = (TextView) convertView.findViewById(R.id.tv_subtitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // All three reads use the same position; for example, row 2 gets ic_member_intro3 with
        // titles[2] and subtitles[2].
        holder.icon.setImageResource(iconIds[position]);
        holder.titleText.setText(titles[position]);
        holder.subtitleText.setText(subtitles[position]);

        return convertView;
    }

    class ViewHolder {
        private ImageView icon;
        private TextView titleText;
        private TextView subtitleText;
    }
}
