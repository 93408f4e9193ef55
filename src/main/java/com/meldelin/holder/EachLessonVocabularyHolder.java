/*
 * Shows one vocabulary word with its pinyin, property, translation and a star icon that marks
 * whether the word is collected. bindData fills the text from the bean, choosing traditional or
 * plain characters by user type. A click on the star flips the bean's flag and asks the shared
 * adapter to redraw. It then reports the word id and the new state to the listener, if one was
 * given.
 */
package com.meldelin.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelin.R;
import com.meldelin.adapter.BasicAdapter;
import com.meldelin.adapter.BasicWordsAdapter;
import com.meldelin.global.App;
import com.meldelin.protocol.ResponseBean.WordsUnitResponse;
import com.meldelin.ui.widget.PinyinTextView;
import com.meldelin.util.CheckUtil;
import com.meldelin.util.CommonUtil;

/**
 * 课程详情页面——新词汇，每一课的新词汇Holder
 */
public class EachLessonVocabularyHolder extends BaseHolder<WordsUnitResponse.DataBean> {

    private PinyinTextView pinyinText;
    private TextView chineseText, propertyText, translationText;
    private ImageView collectIcon;
    int iconMarginPx;
    private BasicAdapter adapter;
    private BasicWordsAdapter.OnCollectClickListener collectListener;

    /**
     * adapter and listener are assigned only after super returns, so they are available in
     * bindData but not in createView.
     */
    public EachLessonVocabularyHolder(ViewGroup parent,
                                      BasicAdapter adapter,
                                      BasicWordsAdapter.OnCollectClickListener listener) {
        super(parent);
        this.adapter = adapter;
        this.collectListener = listener;
    }


    @Override
    public View createView() {
        // This runs inside the BaseHolder constructor. iconMarginPx has no initializer, so the
        // value set here survives after super returns.
        if (iconMarginPx <= 0) {
            iconMarginPx = CommonUtil.getDimensionPixelSize(R.dimen.horizontal_margin_36);
        }
        View view = inflater.inflate(R.layout.item_list_word, null);

        chineseText = (TextView) view.findViewById(R.id.tv_chinese);
        pinyinText = (PinyinTextView) view.findViewById(R.id.tv_pinyin);
        propertyText = (TextView) view.findViewById(R.id.tv_property);
        translationText = (TextView) view.findViewById(R.id.tv_translation);
        collectIcon = (ImageView) view.findViewById(R.id.iv_collect);
        // The star is always shown, and its right margin is set to horizontal_margin_36 in pixels.
        collectIcon.setVisibility(View.VISIBLE);
        ((RelativeLayout.LayoutParams) collectIcon.getLayoutParams()).setMargins(0, 0, iconMarginPx, 0);
        return view;
    }


    @Override
    public void bindData(final WordsUnitResponse.DataBean vocabularyBean) {
        // User type 2 gets traditional characters; any other value, including 1, gets the name
        // field.
        if (App.Companion.getUserType() == 2) {
            chineseText.setText(vocabularyBean.getTraditional_name());
        } else {
            chineseText.setText(vocabularyBean.getName());
        }
        pinyinText.setText(vocabularyBean.getPinyin());
        propertyText.setText(vocabularyBean.getProperty());
        translationText.setText(vocabularyBean.getTranslation());
        // A full star means collected and an empty star means not collected, redrawn on every
        // bind.
        if (vocabularyBean.isCollect()) {
            collectIcon.setImageResource(R.drawable.rating_full);
        } else {
            collectIcon.setImageResource(R.drawable.rating_empty);
        }

        // Each bind replaces the previous click listener, so a click always acts on the bean bound
        // most recently.
        collectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is flipped before the redraw and the callback, so both see the new
                // state. The id goes out as a string, so 42 becomes "42", together with the
                // collected flag after the toggle.
                vocabularyBean.changeCollect();
                adapter.notifyDataSetChanged();
                if (!CheckUtil.isEmpty(collectListener)) {
                    collectListener.onClick(
                            v,
                            vocabularyBean.getId() + "",
                            vocabularyBean.isCollect()
                    );
                }
            }
        });
    }

}
