/*
 * Supplies rows for a transcript dialogue list backed by a list of strings, with one row per
 * string. getView inflates item_list_transcript_dialogue for new rows and stores a holder with the
 * person, pinyin and translation views as the tag, then reuses recycled rows as they are.
 * isEnabled returns false for every position, so no row responds to clicks or selection.
 */
package com.meldelin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldelin.R;

import java.util.List;

public class TranscriptDialogueAdapter extends BaseAdapter {

    private Context context;
    private List<String> items;

    public TranscriptDialogueAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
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
        if (convertView == null) {
            ViewHolder viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_list_transcript_dialogue, null);
            viewHolder.personView = (TextView) convertView.findViewById(R.id.tv_person);
            viewHolder.pinyinView = (TextView) convertView.findViewById(R.id.tv_pinyin);
            viewHolder.translationView = (TextView) convertView
                    .findViewById(2131689951);
            convertView.setTag(viewHolder);
        } else {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    private static class ViewHolder {
        TextView personView;
        TextView pinyinView;
        TextView translationView;
    }
}
