/*
 * Shows one writing practice page. It inflates the type-3 writing layout, binds its text views and
 * line container through Butter Knife, and reports a check result that holds only the practice
 * item's id. It also reports that it cannot be skipped.
 */
package com.meldelin.ui.learn.writing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldelin.R;
import com.meldelin.model.CheckResultBean;

public class WritingFragment3 extends WritingBaseFragment implements View.OnClickListener {
    private static final String TAG = "WritingFragment3";
    /**
     * These fields are package-private because WritingFragment3_ViewBinding, in the same package,
     * assigns them directly; they stay null until onCreateView binds them.
     */
    @BindView(R.id.tv_question_describe)
    TextView tvQuestionDescribe;
    @BindView(R.id.tv_english)
    TextView tvEnglish;
    @BindView(R.id.tv_line1)
    TextView tvLine1;
    @BindView(R.id.tv_line2)
    TextView tvLine2;
    @BindView(R.id.tv_line3)
    TextView tvLine3;
    @BindView(R.id.tv_line4)
    TextView tvLine4;
    @BindView(R.id.tv_drag1)
    TextView tvDrag1;
    @BindView(R.id.tv_drag2)
    TextView tvDrag2;
    @BindView(R.id.tv_drag3)
    TextView tvDrag3;
    @BindView(R.id.tv_drag4)
    TextView tvDrag4;
    @BindView(R.id.ll_lines)
    LinearLayout llLines;

    @Override
    protected View createView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_writing_practice_type3, null);
    }

    @Override
    protected void initView() {
        initViews();
    }

    /**
     * 初始化View
     */
    private void initViews() {

    }

    protected void onResetPractice() {

    }

    public boolean canSkip() {
        // Always false, whatever state the page is in.
        return false;
    }

    @Override
    public CheckResultBean getCheckResult() {
        // No answer is taken on this page: state 0, no score.
        CheckResultBean result = new CheckResultBean();
        // getPracticeData() comes from the base fragment and must return non-null here, or this
        // line throws; the id is the only value copied into the result.
        result.setStemId(getPracticeData().getId());
        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class supplies the root view, and binding has to follow because the fields are
        // looked up under that view. ButterKnife.bind locates WritingFragment3_ViewBinding for
        // this class and runs its two-argument constructor with it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }
}
