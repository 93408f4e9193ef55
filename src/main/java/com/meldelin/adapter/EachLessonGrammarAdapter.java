/*
 * Binds a list of AllGrammar grammar beans through BasicAdapter, creating every row as an
 * EachLessonGrammarHolder on the parent view.
 */
package com.meldelin.adapter;

import android.view.ViewGroup;

import com.meldelin.holder.BaseHolder;
import com.meldelin.holder.EachLessonGrammarHolder;
import com.meldelin.model.AllGrammar;

import java.util.List;

public class EachLessonGrammarAdapter extends BasicAdapter<AllGrammar.GrammarsBean.GrammarBean> {
    public EachLessonGrammarAdapter(List<AllGrammar.GrammarsBean.GrammarBean> entityList) {
        super(entityList);
    }

    @Override
    protected BaseHolder<AllGrammar.GrammarsBean.GrammarBean> createHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; all rows use one holder type.
        return new EachLessonGrammarHolder(parent);
    }
}
