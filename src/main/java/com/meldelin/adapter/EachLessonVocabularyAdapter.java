/*
 * Shows vocabulary entries through BasicAdapter, creating an EachLessonVocabularyHolder for every
 * row and giving it this adapter and the collect listener passed to the constructor.
 */
package com.meldelin.adapter;

import android.view.ViewGroup;

import com.meldelin.holder.BaseHolder;
import com.meldelin.holder.EachLessonVocabularyHolder;
import com.meldelin.protocol.ResponseBean.WordsUnitResponse;

import java.util.List;

public class EachLessonVocabularyAdapter extends BasicAdapter<WordsUnitResponse.DataBean> {
    /**
     * Handed to every holder; the adapter itself never calls it.
     */
    BasicWordsAdapter.OnCollectClickListener collectListener;
    public EachLessonVocabularyAdapter(List<WordsUnitResponse.DataBean> dataBeans, BasicWordsAdapter.OnCollectClickListener
                                       collectListener) {
        super(dataBeans);
        this.collectListener = collectListener;
    }

    @Override
    protected BaseHolder<WordsUnitResponse.DataBean> createHolder(ViewGroup parent, int viewType) {
        return new EachLessonVocabularyHolder(parent,this,collectListener);
    }

}
