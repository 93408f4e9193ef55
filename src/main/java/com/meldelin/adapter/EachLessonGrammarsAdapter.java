/*
 * Builds one read-only grammar card per GrammarResponse entity. Each card shows the name
 * (simplified or traditional, chosen by App.Companion.getUserType()), the translation, optional
 * notes and a list of grammar points. Each point has an explanation, an optional example line and
 * rows of pinyin, Chinese and translation. getView creates a fresh card for every position and
 * calls addGrammarPoint once per example entry, which calls addExampleRow once per parsed triple.
 */
package com.meldelin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelin.R;
import com.meldelin.global.App;
import com.meldelin.protocol.ResponseBean.GrammarResponse;
import com.meldelin.ui.widget.PinyinTextView;
import com.meldelin.util.CheckUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for each lesson grammars list
 */
public class EachLessonGrammarsAdapter extends BaseAdapter {
    private Context context;
    private List<GrammarResponse.DataEntity> entities;

    public EachLessonGrammarsAdapter(Context context, List<GrammarResponse.DataEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row is disabled, so list clicks are not delivered for it.
        return false;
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
        // A new view is inflated on every call and convertView is never reused. Points and rows
        // appended below therefore always go into a freshly inflated container.
        View view = View.inflate(context, R.layout.item_list_grammar, null);
        TextView chineseText = (TextView) view.findViewById(R.id.tv_item_chinese);
        TextView englishText = (TextView) view.findViewById(R.id.tv_item_english);
        LinearLayout clickableContainer = (LinearLayout) view.findViewById(R.id.ll_item_clickable);
        // For every card the clickable container is disabled and ll_hidden_grammar is made
        // visible.
        clickableContainer.setEnabled(false);
        LinearLayout container = (LinearLayout) view.findViewById(R.id.ll_hidden_grammar);
        container.setVisibility(View.VISIBLE);

        GrammarResponse.DataEntity entity = entities.get(position);

        String chinese = null;
        // User type 2 reads the traditional name; any other type reads the plain name.
        if(App.Companion.getUserType() == 2) {
            chinese = entity.getTraditional_name();
        }else {
            chinese = entity.getName();
        }

        // An empty or whitespace-only name or translation hides its view instead of showing blank
        // text.
        if (chinese.trim().isEmpty()) {
            chineseText.setVisibility(View.GONE);
        } else {
            chineseText.setVisibility(View.VISIBLE);
            chineseText.setText(chinese);
        }
        String english = entity.getTranslation();
        if (english.trim().isEmpty()) {
            englishText.setVisibility(View.GONE);
        } else {
            englishText.setVisibility(View.VISIBLE);
            englishText.setText(english);
        }

        TextView notesText = (TextView) view.findViewById(R.id.tv_note);
        String notes = entity.getNotes();
        // Notes are hidden when null or exactly empty; whitespace-only notes are still shown.
        if (notes != null && !notes.equals("")) {
            notesText.setText(notes);
            notesText.setVisibility(View.VISIBLE);
        } else {
            notesText.setVisibility(View.GONE);
        }

        List<List<String>> example = null;
        // User type 1 uses example and 2 uses traditional_example; any other type leaves example
        // null.
        if(App.Companion.getUserType() == 1) {
            example = entity.getExample();
        }else if(App.Companion.getUserType() == 2) {
            example = entity.getTraditional_example();
        }

        // With a null example list, example.size() throws a NullPointerException that the catch
        // prints, so the card gets no points. An exception inside one point also stops the points
        // after it, while those already added stay.
        try {
            for (int i = 0; i < example.size(); i++) {
                addGrammarPoint(view, example.get(i));
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * add example
     */
    private void addGrammarPoint(View view, List<String> example) {
        LinearLayout grammarContainer = (LinearLayout) view.findViewById(R.id.ll_grammar_container);
        View point = View.inflate(context, R.layout.item_grammar_point, null);
        TextView exampleText = (TextView) point.findViewById(R.id.tv_example);
        TextView explanationText = (TextView) point.findViewById(R.id.tv_explanation);
        // Index 0 is the explanation; a blank explanation hides its view.
        String desc = example.get(0);
        if (desc.trim().isEmpty()) {
            explanationText.setVisibility(View.GONE);
        } else {
            explanationText.setVisibility(View.VISIBLE);
            explanationText.setText(desc);
        }
        // A one-entry list adds the point with only its explanation. Index 1 is the example line,
        // and every later entry belongs to a pinyin, Chinese, translation triple.
        if(example.size() == 1) {
            grammarContainer.addView(point);
        }else {
            if(example.size() >= 2) {
                desc = example.get(1);
                if (desc.trim().isEmpty()) {
                    exampleText.setVisibility(View.GONE);
                } else {
                    exampleText.setVisibility(View.VISIBLE);
                    exampleText.setText(desc);
                }
            }
            List<String> chineseList = new ArrayList<>();
            List<String> pinyinList = new ArrayList<>();
            List<String> translationList = new ArrayList<>();
            // Entries from index 2 are sorted by i % 3: a remainder of 2 is pinyin, 0 is Chinese
            // and 1 is translation. Example: 8 entries give pinyin at 2 and 5, Chinese at 3 and 6
            // and translation at 4 and 7, so two rows.
            for (int i = 2; i < example.size(); i++) {
                String s = cleanText(example.get(i));
                if (i % 3 == 2) pinyinList.add(s);
                else if (i % 3 == 0) chineseList.add(s);
                else if (i % 3 == 1) translationList.add(s);
            }
            // The row count follows the Chinese list, so each Chinese entry needs its pinyin and
            // translation; the entries after index 1 are expected in full triples.
            for (int i = 0; i < chineseList.size(); i++) {
                List<String> transExample = new ArrayList<>();
                // addExampleRow reads this list as pinyin, Chinese, translation.
                transExample.add(pinyinList.get(i));
                transExample.add(chineseList.get(i));
                transExample.add(translationList.get(i));
                addExampleRow(point, transExample, i);
            }
            grammarContainer.addView(point);
        }

    }

    private String cleanText(String source) {
        // A source that CheckUtil.isEmpty accepts becomes an empty string. Any other source has
        // every newline removed.
        return CheckUtil.isEmpty(source) ? "" : source.replaceAll("\n", "");
    }

    /**
     * index is the row's position within its point and is used only for the parity check below.
     */
    private void addExampleRow(View point, List<String> example, int index) {
        // variables
        LinearLayout pointExampleContainer = (LinearLayout) point.findViewById(R.id.ll_example_container);

        // find view and add to parent
        View view = View.inflate(context, R.layout.item_exmaple_grammar, null);
        TextView chineseText = (TextView) view.findViewById(R.id.tv_chinese);
        PinyinTextView pinyinText = (PinyinTextView) view.findViewById(R.id.tv_pinyin);
        TextView translationText = (TextView) view.findViewById(R.id.tv_translation);
        TextView pointText = (TextView) view.findViewById(R.id.tv_point);

        // A Chinese line starting with an em dash at an odd row hides the bullet but keeps its
        // space. An empty Chinese line keeps the bullet.
        if (example.get(1).startsWith("—") && index%2 == 1) {
            pointText.setVisibility(View.INVISIBLE);
        } else {
            pointText.setVisibility(View.VISIBLE);
        }

        pinyinText.setText(example.get(0));
        chineseText.setText(example.get(1));
        translationText.setText(example.get(2));
        // Rows are appended to ll_example_container in call order.
        pointExampleContainer.addView(view);
    }
}
