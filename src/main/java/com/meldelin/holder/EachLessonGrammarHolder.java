/*
 * Renders one lesson's grammar entry as an always-expanded block. createView inflates the item,
 * shows its grammar section and disables its click area. bindData appends one point view per
 * grammar point, and each point view holds one row per example. Each bindData call appends to the
 * existing container.
 */
package com.meldelin.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelin.R;
import com.meldelin.global.App;
import com.meldelin.model.AllGrammar;
import com.meldelin.util.LogUtil;

import java.util.List;

/**
 * 课程详情页面——语法，每一课的语法Holder
 */
public class EachLessonGrammarHolder extends BaseHolder<AllGrammar.GrammarsBean.GrammarBean> {

    private View grammarItemView;
    private LinearLayout hiddenGrammarLayout;
    private LinearLayout clickableLayout;

    public EachLessonGrammarHolder(ViewGroup parent) {
        super(parent);
    }


    @Override
    public View createView() {
        grammarItemView = inflater.inflate(R.layout.item_list_grammar, null);
        hiddenGrammarLayout = (LinearLayout) grammarItemView.findViewById(R.id.ll_hidden_grammar);
        // The grammar section is made visible up front, and the row below is disabled so it does
        // not respond to clicks.
        hiddenGrammarLayout.setVisibility(View.VISIBLE);
//        点击按钮——语法点
        clickableLayout = (LinearLayout) grammarItemView.findViewById(R.id.ll_item_clickable);
        clickableLayout.setEnabled(false);
        return grammarItemView;
    }


    @Override
    public void bindData(AllGrammar.GrammarsBean.GrammarBean grammarBean) {
        // Points are appended in list order. An empty list leaves the container as it was, and a
        // null list throws before anything is added.
        for (int i = 0; i < grammarBean.getGpiont().size(); i++) {
            addGrammarPoint(grammarItemView, grammarBean.getGpiont().get(i));
            LogUtil.debug("-->" + i);
        }

    }

    /**
     * Looks up ll_grammar_container in the item view on each call and fills a new point view with
     * its explanation. It adds every example to that point view, then attaches the completed point
     * view to the container.
     */
    private void addGrammarPoint(View view, AllGrammar.GrammarsBean.GrammarBean.GpiontBean grammarBean) {
//        语法点
        LinearLayout grammarContainer = (LinearLayout) view.findViewById(R.id.ll_grammar_container);
        View grammarPointView = View.inflate(App.appContext, R.layout.item_grammar_point, null);
        TextView explanation = (TextView) grammarPointView.findViewById(R.id.tv_explanation);
        explanation.setText(grammarBean.getExplanation());

        List<AllGrammar.GrammarsBean.GrammarBean.GpiontBean.ExampleBean> bean = grammarBean.getExample();
        for (int j = 0; j < bean.size(); j++) {
            addExample(grammarPointView, bean.get(j));
        }
        grammarContainer.addView(grammarPointView);
    }

    /**
     * view is the point view, so each example lands in that point's own ll_example_container
     * rather than in another point's.
     */
    private void addExample(View view, AllGrammar.GrammarsBean.GrammarBean.GpiontBean.ExampleBean grammarBean) {
        //语法下的例子
        LinearLayout grammarExCon = (LinearLayout) view.findViewById(R.id.ll_example_container);
        View grammarExView = View.inflate(App.appContext, R.layout.item_exmaple_grammar, null);
        TextView tvChinese = (TextView) grammarExView.findViewById(2131689951);
        TextView tvEnglish = (TextView) grammarExView.findViewById(R.id.tv_translation);
        TextView tvPinyin = (TextView) grammarExView.findViewById(R.id.tv_pinyin);
        // The cn, py and en fields go to the Chinese, pinyin and translation views respectively.
        tvChinese.setText(grammarBean.getCn());
        tvPinyin.setText(grammarBean.getPy());
        tvEnglish.setText(grammarBean.getEn());
        grammarExCon.addView(grammarExView);
    }


}
