/*
 * Shows word entries grouped under titled sections in a pinned-header list, relying on the
 * sectioned adapter's position mapping. Section order comes from the title list, and each title
 * keys its word list in the map. Each row shows the word, its pinyin in a font loaded from the
 * app's assets, the part of speech, the translation and a star toggle. Tapping the star flips the
 * word's collect state, redraws the list and reports the change to the optional listener.
 */
package com.meldelin.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelin.R;
import com.meldelin.global.App;
import com.meldelin.protocol.Api;
import com.meldelin.protocol.ResponseBean.WordsResponse;
import com.meldelin.util.CheckUtil;
import com.meldelin.util.LogUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 生字BaseAdapter
 */
public class SupplWordsAdapter extends SectionedBaseAdapter {
    private HashMap<String, List<WordsResponse.DataBean>> sectionWords;
    private List<String> sectionTitles;
    private Typeface typeface;
    BasicWordsAdapter.OnCollectClickListener collectListener;
    private Context context;

    public SupplWordsAdapter(Context context, HashMap<String, List<WordsResponse.DataBean>> words, List<String> sectionTitles,
                             BasicWordsAdapter.OnCollectClickListener
                                     collectListener) {
        this.context = context;
        this.sectionWords = words;
        this.sectionTitles = sectionTitles;
        // The font is created once per adapter and applied to each newly inflated pinyin view, not
        // on every bind.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/TTXiHeiJ.ttf");
        this.collectListener = collectListener;
    }

    @Override
    public Object getRowItem(int section, int position) {
        return null;
    }

    /**
     * Builds the full audio address by appending the word's audio path to the API resource base.
     * Section and position are the same in-section indices that getItemView receives.
     */
    public String getAudioUrl(int section, int position) {
        return Api.RESOURCE_BASE_URL
                + sectionWords.get(sectionTitles.get(section)).get(position).getAudio_url();
    }

    @Override
    public long getRowItemId(int section, int position) {
        return 0;
    }

    @Override
    public int computeSectionCount() {
        LogUtil.debugForObject(this, "SectionCount:" + sectionTitles.size());
        return sectionTitles.size();
    }

    @Override
    public int computeSectionSize(int section) {
        // If a title has no list in the map, get returns null and this call throws, so the titles
        // and the map keys must match.
        return sectionWords.get(sectionTitles.get(section)).size();
    }

    @Override
    public View getItemView(int section, int position, View converView, ViewGroup parent) {
        BodyViewHoder hoder;
        if (converView == null) {
            converView = LayoutInflater.from(context).inflate(R.layout.item_list_word, null);
            hoder = new BodyViewHoder();
            hoder.chineseView = (TextView) converView.findViewById(R.id.tv_chinese);
            hoder.pinyinView = (TextView) converView.findViewById(R.id.tv_pinyin);
            hoder.pinyinView.setTypeface(typeface);
            hoder.propertyView = (TextView) converView.findViewById(R.id.tv_property);
            hoder.translationView = (TextView) converView
                    .findViewById(R.id.tv_translation);
            hoder.collectView = (ImageView) converView.findViewById(R.id.iv_collect);
            hoder.collectView.setVisibility(View.VISIBLE);
            converView.setTag(hoder);
        } else {
            hoder = (BodyViewHoder) converView.getTag();
        }

        final WordsResponse.DataBean model = sectionWords.get
                (sectionTitles.get(section)).get(position);
        // A user type of 1 shows getName; every other value shows getTraditional_name.
        if (App.Companion.getUserType() == 1) {
            String name = model.getName();
            hoder.chineseView.setText(name);
        } else {
            String traditional_name = model.getTraditional_name();
            hoder.chineseView.setText(traditional_name);
        }
        String pinyin = model.getPinyin();
        hoder.pinyinView.setText(pinyin);
        String property = model.getProperty();
        hoder.propertyView.setText(property);
        String translation = model.getTranslation();
        hoder.translationView.setText(translation);
        if (model.isCollect()) {
            hoder.collectView.setImageResource(R.drawable.rating_full);
        } else {
            hoder.collectView.setImageResource(R.drawable.rating_empty);
        }
        // A new listener is attached on each bind, so a recycled row acts on the word it currently
        // shows rather than the one it showed before.
        hoder.collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                model.changeCollect();
                // notifyDataSetChanged also clears the section caches; the list then rebinds and
                // the star picks up the new state. The listener receives the state after the flip.
                notifyDataSetChanged();
                if (!CheckUtil.isNull(collectListener))
                    collectListener.onClick(view, model.getId(), model.isCollect());
            }
        });
        return converView;
    }

    @Override
    public View getSectionHeaderView(int section, View converView, ViewGroup parent) {
        HeadViewHoder hoder;
        if (converView == null) {
            converView = LayoutInflater.from(context).inflate(R.layout.item_list_words_head, null);
            hoder = new HeadViewHoder();
            // Setting the tag before the lookup works because the tag is the same holder object
            // that the next line fills in.
            converView.setTag(hoder);
            hoder.letterView = (TextView) converView.findViewById(R.id.tv_first_letter);
        } else {
            hoder = (HeadViewHoder) converView.getTag();
        }
        hoder.letterView.setText(sectionTitles.get(section));
        return converView;
    }

    class BodyViewHoder {
        TextView chineseView;
        TextView pinyinView;
        TextView translationView;
        TextView propertyView;
        ImageView collectView;
    }

    class HeadViewHoder {
        TextView letterView;
    }
}
