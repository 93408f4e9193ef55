/*
 * Lists vocabulary words in sections keyed by a header string; each row shows characters, pinyin,
 * part of speech, translation and a collect star. sectionKeys fixes the section order and must
 * name keys present in wordsMap, and rows come from the list stored under each key. Tapping the
 * star flips the word's collect flag, refreshes the list and reports the new state through
 * OnCollectClickListener. getAudioUrl builds a full audio address for a row from the same lookup.
 */
package com.meldelin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelin.R;
import com.meldelin.global.App;
import com.meldelin.protocol.Api;
import com.meldelin.protocol.ResponseBean.WordsResponse;
import com.meldelin.ui.widget.PinyinTextView;
import com.meldelin.util.CheckUtil;
import com.meldelin.util.LogUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 基础单词适配器
 */

public class BasicWordsAdapter extends SectionedBaseAdapter {

    private HashMap<String, List<WordsResponse.DataBean>> wordsMap;
    private List<String> sectionKeys;

    private LayoutInflater inflater;
    OnCollectClickListener collectClickListener;

    public interface OnCollectClickListener {
        /**
         * Receives the tapped view, the word id and the collect state after it has been flipped.
         */
        void onClick(View view, String wordsId, boolean collect);
    }

    public BasicWordsAdapter(Context context, HashMap<String, List<WordsResponse.DataBean>> wordsMaps, List<String> sectionKeys,
                             OnCollectClickListener collectClickListener) {
        inflater = LayoutInflater.from(context);
        wordsMap = wordsMaps;
        this.sectionKeys = sectionKeys;
        this.collectClickListener = collectClickListener;
    }

    @Override
    public Object getRowItem(int section, int row) {
        return null;
    }

    /**
     * 返回音频资源url
     */
    public String getAudioUrl(int section, int row) {
        // The bean's audio path is appended to Api.RESOURCE_BASE_URL by plain string
        // concatenation.
        String url = Api.RESOURCE_BASE_URL + wordsMap.get(sectionKeys.get(section))
                .get(row)
                .getAudio_url();
        return url;
    }

    @Override
    public long getRowItemId(int section, int row) {
        return 0;
    }

    @Override
    public int computeSectionCount() {
        // Logs the count on every call before returning it.
        LogUtil.debugForObject(this, "SectionCount:" + sectionKeys.size());
        return sectionKeys.size();
    }

    @Override
    public int computeSectionSize(int section) {
        return wordsMap.get(sectionKeys.get(section)).size();
    }

    /**
     * 内容view
     */
    @Override
    public View getItemView(int section, int row, View convertView, ViewGroup parent) {
        // Row views are reused through a BodyViewHolder stored in the tag, so every field,
        // including the click listener, is rewritten on each bind.
        BodyViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_word, parent, false);

            holder = new BodyViewHolder();
            holder.chineseView = convertView.findViewById(R.id.tv_chinese);
            holder.pinyinView = convertView.findViewById(R.id.tv_pinyin);
            holder.propertyView = convertView.findViewById(R.id.tv_property);
            holder.translationView = convertView.findViewById(R.id.tv_translation);
            holder.collectView = convertView.findViewById(R.id.iv_collect);

            // The star is made visible once, when the view is inflated; reused views keep that
            // state.
            holder.collectView.setVisibility(View.VISIBLE);
            convertView.setTag(holder);

        } else {
            holder = (BodyViewHolder) convertView.getTag();
        }

        final WordsResponse.DataBean bean = wordsMap.get(sectionKeys.get(section)).get(row);

        String chinese = "";
        // User type 1 shows the simplified name; any other type shows the traditional name.
        if (App.Companion.getUserType() == 1) {
            chinese = bean.getName();
            holder.chineseView.setText(chinese);
        } else {
            chinese = bean.getTraditional_name();
            holder.chineseView.setText(chinese);
        }

        String pinyin = bean.getPinyin();
        holder.pinyinView.setText(pinyin);
        String property = bean.getProperty();
        holder.propertyView.setText(property);
        String translation = bean.getTranslation();
        holder.translationView.setText(translation);

        // The star image reflects the bean's current collect flag, which the click below changes.
        if (bean.isCollect()) {
            holder.collectView.setImageResource(R.drawable.rating_full);
        } else {
            holder.collectView.setImageResource(R.drawable.rating_empty);
        }

        // A new listener is set on each bind so that it captures the bean of the row now shown,
        // not the one the view was created for.
        holder.collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before notifyDataSetChanged, so the redraw shows the new
                // star, and the listener then receives the updated value. The listener is skipped
                // when CheckUtil.isNull reports it as null.
                bean.changeCollect();
                notifyDataSetChanged();
                if (!CheckUtil.isNull(collectClickListener)) {
                    collectClickListener.onClick(v, bean.getId(), bean.isCollect());
                }
            }
        });


        return convertView;
    }

    /**
     * section title view (A,B,C...)
     */
    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        // Same holder-in-tag reuse as the body rows; only the section key text changes per bind.
        HeadViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_words_head, parent, false);
            holder = new HeadViewHolder();
            holder.letterView = convertView.findViewById(R.id.tv_first_letter);
            convertView.setTag(holder);
        } else {
            holder = (HeadViewHolder) convertView.getTag();
        }

        holder.letterView.setText(sectionKeys.get(section));
        return convertView;
    }

    class HeadViewHolder {
        TextView letterView;
    }

    class BodyViewHolder {
        TextView chineseView;
        PinyinTextView pinyinView;
        TextView propertyView;
        TextView translationView;
        ImageView collectView;
    }

}
