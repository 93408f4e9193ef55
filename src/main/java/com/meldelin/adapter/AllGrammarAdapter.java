/*
 * Shows grammar points grouped into titled sections in a sectioned list; each row shows a name and
 * translation and expands on click to reveal its examples. Section titles index grammarMap, so
 * every title in sectionTitles must be a key there. Row views are inflated anew on each
 * getItemView call and build their example views lazily on the first click. Later clicks only
 * toggle the hidden container through a height animation. expandedItems records which (section,
 * row) pairs are currently open: a pair is added on expand and removed on collapse.
 */
package com.meldelin.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelin.R;
import com.meldelin.global.App;
import com.meldelin.protocol.ResponseBean.GrammarResponse;
import com.meldelin.ui.widget.PinyinTextView;
import com.meldelin.util.extension.TextViewExtKt;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 完整语法点适配器
 *
 */

public class AllGrammarAdapter extends SectionedBaseAdapter {
    private Context context;
    private List<String> sectionTitles;//章节title
    /**
     * Maps each section title to its grammar entries; the list order gives the row order within
     * that section.
     */
    private Map<String, List<GrammarResponse.DataEntity>> grammarMap;

    private List<Pair> expandedItems;//展开的item坐标列表，（section，row）

    public AllGrammarAdapter(Context context, Map<String, List<GrammarResponse.DataEntity>> grammarMap, List<String> sectionTitles) {
        this.context = context;
        this.sectionTitles = sectionTitles;
        this.grammarMap = grammarMap;

        expandedItems = new ArrayList<>();

    }

    /**
     * Appends without checking for duplicates; a null pair is ignored.
     */
    public void addExpanded(Pair pair) {
        if (expandedItems != null && pair != null)
            expandedItems.add(pair);
    }

    /**
     * Removes only the first entry matching both coordinates; the int casts unbox the Integer
     * values that toggleExpanded stores in each Pair.
     */
    public void removeExpanded(int section, int row) {
        for (int i = 0; i < expandedItems.size(); i++) {
            int s = (int) expandedItems.get(i).first;
            int r = (int) expandedItems.get(i).second;
            if (s == section && r == row) {
                expandedItems.remove(i);
                break;
            }
        }
    }

    /**
     * Linear scan that stops at the first pair whose section and row both match.
     */
    private boolean isExpanded(int section, int row) {
        boolean isExp = false;

        for (int i = 0; i < expandedItems.size(); i++) {
            int s = (int) expandedItems.get(i).first;
            int r = (int) expandedItems.get(i).second;
            if (s == section && r == row) {
                isExp = true;
                break;
            }
        }

        return isExp;

    }

    @Override
    public int computeSectionCount() {
        return sectionTitles.size();
    }

    @Override
    public int computeSectionSize(int section) {
        String sectionTitle = sectionTitles.get(section);
        return grammarMap.get(sectionTitle).size();
    }

    @Override
    public Object getRowItem(int section, int row) {
        return null;
    }

    @Override
    public long getRowItemId(int section, int row) {
        return 0;
    }

    @Override
    public View getItemView(final int section, final int row, View convertView, ViewGroup parent) {

        // A fresh view is inflated for every row instead of reusing convertView, so the click
        // listener's first-click flag and any added example views belong to this instance alone.
        final View itemView = View.inflate(context, R.layout.item_list_grammar, null);
        TextView tvChinese = itemView.findViewById(R.id.tv_item_chinese);
        TextView tvEnglish = itemView.findViewById(R.id.tv_item_english);
        final LinearLayout llHiddenGrammar = itemView.findViewById(R.id.ll_hidden_grammar);

        GrammarResponse.DataEntity dataEntity = grammarMap
                .get(sectionTitles.get(section))
                .get(row);

        //设置中文文本
        String chinese = "";
        // User type 2 reads the traditional-character name; every other type reads the simplified
        // one.
        if (App.Companion.getUserType() == 2) {
            chinese = dataEntity.getTraditional_name();
        } else {
            chinese = dataEntity.getName();
        }
        // A blank or whitespace-only name hides the view instead of leaving an empty line; the
        // translation below is handled the same way.
        if (chinese.trim().isEmpty()) {
            tvChinese.setVisibility(View.GONE);
        } else {
            tvChinese.setVisibility(View.VISIBLE);
            tvChinese.setText(chinese);
        }


        //设置英文文本
        String emglish = dataEntity.getTranslation();
        if (emglish.trim().isEmpty()){
            tvEnglish.setVisibility(View.GONE);
        }else {
            tvEnglish.setVisibility(View.VISIBLE);
            tvEnglish.setText(emglish);
        }

        //设置点击事件
        final List<List<String>> examples;
        // Examples follow the user type: 1 selects simplified examples, 2 selects traditional
        // ones, and any other type leaves the list null.
        if (App.Companion.getUserType() == 1) {
            examples = dataEntity.getExample();
        } else if(App.Companion.getUserType() == 2){
            examples = dataEntity.getTraditional_example();
        }else {
            examples = null;
        }

        LinearLayout llItemClickable = itemView.findViewById(R.id.ll_item_clickable);
        llItemClickable.setOnClickListener(new View.OnClickListener() {


            // Per-listener flag, so the example views are added to this row view once, however
            // many times it is toggled.
            boolean isFirstClick = true;

           @Override
           public void onClick(View v) {
               //第一次点击展开前添加语法点视图
               if (isFirstClick) {
                   // Each inner list of examples becomes one grammar point block in the container.
                   for (int i = 0; i < examples.size(); i++) {
                       addGrammarPoints(itemView, examples.get(i));
                   }

                   isFirstClick = false;
               }

               //展开语法点内容
               toggleExpanded(llHiddenGrammar, section, row);
           }
       });

        return itemView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        // Header views are reused through a holder stored in the view's tag, so only the title
        // text is rewritten on each bind.
        HeadViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_list_section_gramar, null);
            holder = new HeadViewHolder();
            holder.titleView = convertView.findViewById(R.id.tv_item_section);
            convertView.setTag(holder);
        } else {
            holder = (HeadViewHolder) convertView.getTag();
        }

        holder.titleView.setText(sectionTitles.get(section));
        return convertView;
    }


    private class HeadViewHolder {
        TextView titleView;
    }

    // 添加语法点
    private void addGrammarPoints(View convertView, List<String> mExample) {
        // Layout of mExample: index 0 is the explanation, index 1 the example pattern, and from
        // index 2 on come repeating triples. The list needs at least one element, because index 0
        // is read unconditionally.
        LinearLayout llGrammarContainer = convertView.findViewById(R.id.ll_grammar_container);
        View pointView = View.inflate(context, R.layout.item_grammar_point, null);
        TextView tvExample = pointView.findViewById(R.id.tv_example);
        TextView tvExplanation = pointView.findViewById(R.id.tv_explanation);

        String explanation = mExample.get(0);//语法点解释
        if (explanation.trim().isEmpty()) {
            tvExplanation.setVisibility(View.GONE);
        } else {
            tvExplanation.setVisibility(View.VISIBLE);
            tvExplanation.setText(explanation);
        }

        //有的语法点没有例句
        if (mExample.size() == 1) {
            // With only an explanation, the block is added with no example rows.
            llGrammarContainer.addView(pointView);
            return;
        }

        if (mExample.size() >= 2) {
            String string = mExample.get(1);//语法点例句
            if (string.trim().isEmpty()) {
                tvExample.setVisibility(View.GONE);
            } else {
                tvExample.setVisibility(View.VISIBLE);
                tvExample.setText(string);
            }
        }

        //从第3项起每3项为一组例句
        List<String> chinese = new ArrayList<>();
        List<String> zhuyin = new ArrayList<>();
        List<String> pinyin = new ArrayList<>();
        int size = mExample.size();
        for (int i = 2; i < size; i++) {//遍历例句内容
            String example = mExample.get(i);
            // Each index goes to a bucket by i mod 3: 2, 5, 8 fill chinese; 3, 6, 9 fill zhuyin;
            // 4, 7, 10 fill pinyin. For size 8, indices 2–4 form the first triple and 5–7 the
            // second.
            if (i % 3 == 2) {
                chinese.add(example);
            } else if (i % 3 == 0) {
                zhuyin.add(example);
            } else if (i % 3 == 1) {
                pinyin.add(example);
            }
        }

        // The chinese list sets the number of example rows, and an incomplete last triple is
        // padded with empty strings. For size 6, index 5 yields a second row whose other two
        // entries are empty.
        int count = chinese.size();
        for (int i = 0; i < count; i++) {
            try {
                List<String> mList = new ArrayList<>();

                mList.add(chinese.get(i));
                if (i <= zhuyin.size() - 1) {
                    mList.add(zhuyin.get(i));
                } else {
                    mList.add("");
                }
                if (i <= pinyin.size() - 1) {
                    mList.add(pinyin.get(i));
                } else {
                    mList.add("");
                }
                // The row index i is passed on so that addExampleView can treat odd rows
                // differently.
                addExampleView(pointView, mList, i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        llGrammarContainer.addView(pointView);
    }

    /**
     * The list positions map to views by index: 0 to the PinyinTextView, 1 to tv_chinese and 2 to
     * tv_translation. count is the row's index within the grammar point.
     */
    private void addExampleView(View pointView, List<String> list, int count) {
        LinearLayout llExampleContainer = pointView.findViewById(R.id.ll_example_container);
        View exampleView = View.inflate(context, R.layout.item_exmaple_grammar, null);
        TextView tvChinese = exampleView.findViewById(R.id.tv_chinese);
        PinyinTextView tvPinyin = exampleView.findViewById(R.id.tv_pinyin);
        TextView tvTranslation = exampleView.findViewById(R.id.tv_translation);
        TextView tvPoint = exampleView.findViewById(R.id.tv_point);


        if (!TextUtils.isEmpty(list.get(1))
                && list.get(1).charAt(0) == '—'
                && count % 2 == 1) {//以'—'开头的奇数条例句隐藏标点
            // INVISIBLE keeps the marker's space so the layout stays aligned. For example, row 1
            // whose entry starts with a dash hides the marker, while rows 0 and 2 keep it.
            tvPoint.setVisibility(View.INVISIBLE);
        } else {
            tvPoint.setVisibility(View.VISIBLE);
        }

        TextViewExtKt.setTextOrHide(tvPinyin, list.get(0));
        TextViewExtKt.setTextOrHide(tvChinese, list.get(1));
        // An empty second entry removes the marker entirely, overriding the choice above.
        if (TextUtils.isEmpty(list.get(1))) {
            tvPoint.setVisibility(View.GONE);
        }
        TextViewExtKt.setTextOrHide(tvTranslation, list.get(2));

        llExampleContainer.addView(exampleView);
    }

    //展开视图前需要测量展开的内容
    private int measureHeight(View view) {
        // onMeasure is invoked by reflection with a width capped at the parent's measured width
        // and an unspecified height, so the result is the full content height. getDeclaredMethod
        // only finds onMeasure when the view's own class declares it. Any failure is swallowed,
        // and the height from the last normal measure is returned. The view must already have a
        // parent.
        try {
            Method m = view.getClass().getDeclaredMethod("onMeasure", int.class, int.class);
            m.setAccessible(true);
            m.invoke(view,
                    View.MeasureSpec.makeMeasureSpec(
                            ((View) view.getParent()).getMeasuredWidth(),
                            View.MeasureSpec.AT_MOST
                    ),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            );
        } catch (Exception e) {
        }
        return view.getMeasuredHeight();
    }

    private void expandView(View view) {
        // The view is made visible before measuring, and the animation runs from 0, so the content
        // grows into place.
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = createHeightAnimator(view, 0, measureHeight(view));
        animator.start();
    }

    private void collapseView(final View view) {
        // Collapse starts from the current laid-out height and sets GONE only when the animation
        // ends; GONE is the state that toggleExpanded tests to pick the next direction.
        final int start = view.getHeight();
        ValueAnimator animator = createHeightAnimator(view, start, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    private ValueAnimator createHeightAnimator(final View view, int start, int end) {
        // Each frame writes the animated value into the view's layout height; the animator keeps
        // its default duration and interpolator.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    private void toggleExpanded(View view, int section, int row) {
        // GONE means collapsed. Expanding records the coordinates, and collapsing removes them
        // before the animation starts.
        if (view.getVisibility() == View.GONE) {//未展开
            expandView(view);
            addExpanded(new Pair(section, row));
        } else {
            removeExpanded(section, row);
            collapseView(view);
        }
    }
}
