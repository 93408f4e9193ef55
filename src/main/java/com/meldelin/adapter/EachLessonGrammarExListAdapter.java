/*
 * Supplies an expandable list in which each group shows a Chinese and an English title and each
 * child is either an explanation or an example row. groupTitles and childItems are parallel outer
 * lists indexed by group position. Each child is a Pair whose first value selects the layout and
 * whose second value holds the strings. Views are recycled per child type through tags keyed by a
 * view id, so a recycled view of the other type is replaced by a fresh one. getGroup and getChild
 * return null and every id is 0.
 */
package com.meldelin.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.meldelin.R;
import com.meldelin.ui.widget.PinyinTextView;

import java.util.List;

public class EachLessonGrammarExListAdapter implements ExpandableListAdapter {

    private Context context;

    private List<List<String>> groupTitles;

    /**
     * first is the child type: 1 is an explanation and 2 is an example. For type 1, second holds
     * one or two strings; for type 2 it holds pinyin, Chinese and translation.
     */
    private List<List<Pair<Integer, List<String>>>>  childItems;//item类型和数据

    public EachLessonGrammarExListAdapter(Context context, List<List<String>> groupTitles, List<List<Pair<Integer, List<String>>>>  childItems) {
        this.context = context;
        this.groupTitles = groupTitles;
        this.childItems = childItems;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public int getGroupCount() {
        // The group count comes from groupTitles, so childItems needs an entry for every group
        // index.
        return groupTitles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childItems.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup viewHolderGroup;
        if (convertView == null) {
            // Inflated with no parent. The ViewHolderGroup stored in the tag lets a recycled group
            // view skip the lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_each_grammar_group, null);
            viewHolderGroup = new ViewHolderGroup();

            viewHolderGroup.chineseText = (TextView) convertView.findViewById(R.id.tv_item_chinese);
            viewHolderGroup.englishText = (TextView) convertView.findViewById(R.id.tv_item_english);
            convertView.setTag(viewHolderGroup);
        } else {
            viewHolderGroup = (ViewHolderGroup) convertView.getTag();
        }

        // Each title list needs two entries: index 0 is the Chinese text and index 1 the English
        // text.
        viewHolderGroup.chineseText.setText(groupTitles.get(groupPosition).get(0));
        viewHolderGroup.englishText.setText(groupTitles.get(groupPosition).get(1));

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The child type chooses the layout. A type other than 1 or 2 matches no case, and
        // convertView is returned as passed in.
        switch (childItems.get(groupPosition).get(childPosition).first) {
            case 1: {
                ViewHolderExplain viewHolderExplain;
                if (convertView == null) {
                    // initial
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_each_grammar_explain, null);
                    viewHolderExplain = new ViewHolderExplain();

                    // get view
                    viewHolderExplain.explanationText = (TextView) convertView.findViewById(R.id.tv_explanation);
                    viewHolderExplain.exampleText = (TextView) convertView.findViewById(R.id.tv_example);

                    // set tag
                    convertView.setTag(R.id.tv_explanation, viewHolderExplain);
                } else {
                    // The holder is stored under the tv_explanation key. A recycled example view
                    // therefore returns null here and is replaced by a newly inflated explanation
                    // view.
                    viewHolderExplain = (ViewHolderExplain) convertView.getTag(R.id.tv_explanation);
                    if(viewHolderExplain == null){
                        // initial
                        convertView = LayoutInflater.from(context).inflate(R.layout.item_each_grammar_explain, null);
                        viewHolderExplain = new ViewHolderExplain();

                        // get view
                        viewHolderExplain.explanationText = (TextView) convertView.findViewById(R.id.tv_explanation);
                        viewHolderExplain.exampleText = (TextView) convertView.findViewById(R.id.tv_example);

                        // set tag
                        convertView.setTag(R.id.tv_explanation, viewHolderExplain);
                    }
                }


                viewHolderExplain.explanationText.setText(childItems.get(groupPosition).get(childPosition).second.get(0));
                // The example line is shown only when exactly two strings are given; with any
                // other count it is hidden.
                if (childItems.get(groupPosition).get(childPosition).second.size() == 2) {
                    viewHolderExplain.exampleText.setText(childItems.get(groupPosition).get(childPosition).second.get(1));
                    viewHolderExplain.exampleText.setVisibility(View.VISIBLE);
                } else {
                    viewHolderExplain.exampleText.setVisibility(View.GONE);
                }
                break;
            }
            case 2: {
                ViewHolderExample viewHolderExample;
                if (convertView == null) {
                    // initial
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_each_grammar_example, null);
                    viewHolderExample = new ViewHolderExample();

                    // find view
                    viewHolderExample.pinyinText = (PinyinTextView) convertView.findViewById(R.id.tv_pinyin);
                    viewHolderExample.chineseText = (TextView) convertView.findViewById(R.id.tv_chinese);
                    viewHolderExample.translationText = (TextView) convertView.findViewById(R.id.tv_translation);

                    // set tag
                    convertView.setTag(R.id.tv_pinyin, viewHolderExample);
                } else {
                    // The same keyed-tag check with tv_pinyin, so a recycled explanation view is
                    // replaced here.
                    viewHolderExample = (ViewHolderExample) convertView.getTag(R.id.tv_pinyin);
                    if(viewHolderExample == null){
                        // initial
                        convertView = LayoutInflater.from(context).inflate(R.layout.item_each_grammar_example, null);
                        viewHolderExample = new ViewHolderExample();

                        // find view
                        viewHolderExample.pinyinText = (PinyinTextView) convertView.findViewById(R.id.tv_pinyin);
                        viewHolderExample.chineseText = (TextView) convertView.findViewById(R.id.tv_chinese);
                        viewHolderExample.translationText = (TextView) convertView.findViewById(R.id.tv_translation);

                        // set tag
                        convertView.setTag(R.id.tv_pinyin, viewHolderExample);
                    }
                }
                // An example child needs three strings: pinyin, Chinese and translation, in that
                // order.
                viewHolderExample.pinyinText.setText(childItems.get(groupPosition).get(childPosition).second.get(0));
                viewHolderExample.chineseText.setText(childItems.get(groupPosition).get(childPosition).second.get(1));
                viewHolderExample.translationText.setText(childItems.get(groupPosition).get(childPosition).second.get(2));
                break;
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children cannot be selected, and areAllItemsEnabled below also returns false.
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        // Reports false even when there are no groups.
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        // Combined ids are all 0, in line with hasStableIds returning false.
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    class ViewHolderGroup {
        TextView chineseText;
        TextView englishText;
    }

    class ViewHolderExplain {
        TextView explanationText;
        TextView exampleText;
    }

    class ViewHolderExample {
        PinyinTextView pinyinText;
        TextView chineseText;
        TextView translationText;
    }
}
