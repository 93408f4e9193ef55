/*
 * Lists vocabulary entries from a video's detail data, with each row showing the word, pinyin,
 * English translation and part of speech. getView reuses rows through a holder tag, picks the
 * Chinese or the traditional word by user type, and sets the translation's left margin by whether
 * a part of speech is present. addEntity puts new entries at the top, and containsEntity tests
 * membership with the entity's equals.
 */
package com.meldelin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelin.R;
import com.meldelin.global.App;
import com.meldelin.protocol.ResponseBean.VideoResponse;
import com.meldelin.ui.widget.PinyinTextView;
import com.meldelin.util.CommonUtil;

import java.util.List;

public class VideoWordAdapter extends BaseAdapter {

    private Context context;
    private List<VideoResponse.DataEntity.VideoDetailEntity> entities;

    public VideoWordAdapter(Context context, List<VideoResponse.DataEntity.VideoDetailEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities != null ? entities.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id, so every id shifts when addEntity inserts at the
        // front.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getCount() == 0) {
            return null;
        }
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_list_word, null);
            holder = new ViewHolder();
            holder.playView = (ImageView) convertView.findViewById(R.id.iv_play);
            holder.pinyinView = (PinyinTextView) convertView.findViewById(R.id.tv_pinyin);
            holder.chineseView = (TextView) convertView.findViewById(R.id.tv_chinese);
            holder.englishView = (TextView) convertView.findViewById(R.id.tv_translation);
            holder.propertyView = (TextView) convertView.findViewById(R.id.tv_property);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        VideoResponse.DataEntity.VideoDetailEntity entity = entities.get(position);
        // 设置词汇翻译:中文或番体字
        if (App.Companion.getUserType() == 1) {
            holder.chineseView.setText(entity.getVoc_chinese());
        } else {
            holder.chineseView.setText(entity.getVoc_traditional());
        }
        // 单词英文翻译
        holder.englishView.setText(entity.getVoc_english());
        // 单词拼音
        holder.pinyinView.setText(entity.getVoc_pinyin());
        // 单词词性
        String voc_cixing = entity.getVoc_cixing();
        holder.propertyView.setText(voc_cixing);
        // 修改英文翻译的左边距
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        if (TextUtils.isEmpty(voc_cixing)) {
            // An empty or null part of speech removes the gap, so no blank space is left beside
            // the empty property text.
            params.leftMargin = 0;
        } else {
            params.leftMargin = CommonUtil.getDimensionPixelSize(R.dimen.x16);
        }
        holder.englishView.setLayoutParams(params);
        return convertView;
    }

    public void addEntity(VideoResponse.DataEntity.VideoDetailEntity entity) {
        // Inserting at index 0 puts the newest entry first and moves every existing position down
        // by one.
        entities.add(0, entity);
        notifyDataSetChanged();
    }

    public boolean containsEntity(VideoResponse.DataEntity.VideoDetailEntity entity) {
        // Matching relies on the entity class's equals; without an override that is identity, so
        // only the same object counts as contained.
        return entities.contains(entity);
    }

    public class ViewHolder {
        private PinyinTextView pinyinView;
        private TextView chineseView;
        private TextView propertyView;
        private TextView englishView;
        private ImageView playView;

    }
}
