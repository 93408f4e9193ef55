/*
 * Lists FAQ entries as question rows whose answer panel expands and collapses with a height
 * animation when the question is tapped. getView binds the text and a click listener for each row,
 * and toggleItem picks expandItem or collapseItem from the panel's visibility. Each of those logs
 * an analytics event and runs an animator from createHeightAnimator, which writes the panel's
 * layout height frame by frame. measureHeight supplies the expanded target height, and a reused
 * row is reset to a hidden, wrap-content panel so every bind starts collapsed.
 */
package com.meldelin.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.meldelin.R;
import com.meldelin.protocol.ResponseBean.FAQResponse;

import java.lang.reflect.Method;
import java.util.List;

public class FAQAdapter extends BaseAdapter {

    private Context context;
    private List<FAQResponse.DataBean> faqItems;

    public FAQAdapter(Context context, List<FAQResponse.DataBean> faqItems) {
        this.context = context;
        this.faqItems = faqItems;
    }

    /**
     * Rows are not list-clickable, so taps reach only the question layout's own listener.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getCount() {
        // faqItems must be non-null here, since there is no null check.
        return faqItems.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_list_faq, null);
            holder.questionLayout = (LinearLayout) convertView.findViewById(R.id.ll_question);
            holder.answerLayout = (LinearLayout) convertView.findViewById(R.id.ll_answer);
            holder.questionText = (TextView) convertView.findViewById(R.id.tv_question);
            holder.answerText = (TextView) convertView.findViewById(R.id.tv_answer);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // Animations leave a fixed pixel height in the layout params (0 after a collapse, the
            // measured height after an expand), so a reused row is hidden and set back to
            // WRAP_CONTENT before new text is bound.
            holder.answerLayout.setVisibility(View.GONE);
            ViewGroup.LayoutParams answerParams = holder.answerLayout.getLayoutParams();
            answerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.answerLayout.setLayoutParams(answerParams);
        }

        holder.questionText.setText(faqItems.get(position).getTitle());
        holder.answerText.setText(faqItems.get(position).getAnswer());

        final ViewHolder finalHolder = holder;
        // The listener captures this bind's position and holder and is replaced on each bind.
        holder.questionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleItem(finalHolder.answerLayout, position);
            }
        });

        return convertView;
    }

    private void toggleItem(View answerLayout, int position) {
        // GONE means collapsed; collapseItem sets GONE only when its animation ends.
        if (answerLayout.getVisibility() == View.GONE) {
            expandItem(answerLayout, position);
        } else {
            collapseItem(answerLayout, position);
        }
    }

    /**
     * Calls the view's protected onMeasure through reflection, with width capped at the parent's
     * measured width and height unconstrained, so the result is the height the content wants at
     * that width. getDeclaredMethod searches only the view's own class, which declares onMeasure
     * for a plain LinearLayout. If the lookup or the call fails, the exception is ignored and the
     * last measured height is returned.
     */
    private int measureHeight(View view) {
        try {
            //利用反射来调用受保护的方法，获取显示该视图后所期望的高度
            Method m = view.getClass().getDeclaredMethod(
                    "onMeasure", int.class, int.class);
            m.setAccessible(true);
            m.invoke(
                    view,
                    View.MeasureSpec.makeMeasureSpec(
                            ((View) view.getParent()).getMeasuredWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            );
        } catch (Exception e) {
        }
        return view.getMeasuredHeight();
    }

    private void expandItem(View answerLayout, int position) {
        // The event id carries the row position, so position 2 logs "LeftView_Contact_FAQ2" with
        // "Open".
        MobclickAgent.onEvent(context, "LeftView_Contact_FAQ" + position, "Open");

        // Made visible first so the panel takes part in layout while its height grows from 0 to
        // the measured height.
        answerLayout.setVisibility(View.VISIBLE);
        ValueAnimator expandAnimator = createHeightAnimator(answerLayout, 0, measureHeight(answerLayout));
        expandAnimator.start();
    }

    private void collapseItem(final View answerLayout, int position) {
        MobclickAgent.onEvent(context, "LeftView_Contact_FAQ" + position, "Close");

        // Starts from the current on-screen height; setting GONE only in onAnimationEnd keeps the
        // panel drawn while it shrinks and lets toggleItem see it as collapsed afterwards.
        ValueAnimator collapseAnimator = createHeightAnimator(answerLayout, answerLayout.getHeight(), 0);
        collapseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                answerLayout.setVisibility(View.GONE);
            }
        });
        collapseAnimator.start();
    }

    private ValueAnimator createHeightAnimator(final View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Update Height
                int value = (Integer) valueAnimator.getAnimatedValue();

                // Setting the params back requests a new layout, so each frame's height takes
                // effect.
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    class ViewHolder {
        LinearLayout questionLayout;
        LinearLayout answerLayout;
        TextView questionText;
        TextView answerText;
    }
}
