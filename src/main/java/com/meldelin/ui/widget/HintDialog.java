/*
 * Shows a title-less hint dialog built from a list of strings whose layout depends on the mode.
 * onCreate sets the window up, inflates the content, binds the views with ButterKnife, then fills
 * them, and each step needs the one before it. Mode 1 reads three strings for the answer section
 * and hides the hint section and the separator line; mode 2 reads six strings, the transcript
 * first and then the answer.
 */
package com.meldelin.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldelin.R;

import java.util.List;

public class HintDialog extends Dialog implements View.OnClickListener{

    @BindView(R.id.ll_answer)
    LinearLayout llAnswer;
    @BindView(R.id.ib_close)
    ImageButton ibClose;
    @BindView(R.id.tv_transcript_chinese)
    TextView tvTranscriptChinese;
    @BindView(R.id.tv_answer_tag)
    TextView tvAnswerTag;
    @BindView(R.id.tv_answer_chinese)
    TextView tvAnswerChinese;
    @BindView(R.id.ll_hint)
    LinearLayout llHint;
    @BindView(R.id.tv_transcript_pinyin)
    PinyinTextView tvTranscriptPinyin;
    @BindView(R.id.tv_transcript_tag)
    TextView tvTranscriptTag;
    @BindView(R.id.tv_answer_pinyin)
    PinyinTextView tvAnswerPinyin;
    @BindView(R.id.line)
    View viewLine;


    private Context context;

    /**
     * Empty defaults mean any text not filled in from the data shows as blank rather than failing.
     */
    private String transcriptTag = "";
    private String transcriptPinyin = "";
    private String transcriptChinese ="";
    private String answerTag = "";
    private String answerPinyin = "";
    private String answerChinese = "";
    /**
     * 1 selects the answer-only layout, 2 the transcript-plus-answer layout; any other value reads
     * no data and shows every section with empty text.
     */
    private int mode;
    private List<String> data;

    public HintDialog(Context context, int mode, List<String> data) {
        super(context);
        this.context = context;
        this.mode = mode;
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initContentView, because the window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        initContentView();
        // Bound after the content is set so the views exist, and before fillData, which writes
        // into them.
        ButterKnife.bind(this);
        fillData();
        bindListeners();
        afterBind();
    }

    private void initContentView() {
        setContentView(LayoutInflater.from(context).inflate(R.layout.ppw_hint_content, null));
    }

    private void fillData() {
        // A list shorter than the mode needs, or a null one, is caught here and only logged, so
        // the strings read before the failure are kept; e.g. mode 2 with four items fills the
        // transcript and the answer tag, and leaves the answer pinyin and Chinese empty.
        try {
            if(mode == 1){
                answerTag = data.get(0);
                answerPinyin = data.get(1);
                answerChinese = data.get(2);
            }else if(mode ==2){
                transcriptTag = data.get(0);
                transcriptPinyin = data.get(1);
                transcriptChinese = data.get(2);
                answerTag = data.get(3);
                answerPinyin = data.get(4);
                answerChinese = data.get(5);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The answer section is filled in every mode; only the transcript section depends on the
        // mode.
        tvAnswerTag.setText(answerTag);
        tvAnswerPinyin.setText(answerPinyin);
        tvAnswerChinese.setText(answerChinese);

        if(mode == 2){
            tvTranscriptTag.setText(transcriptTag);
            tvTranscriptPinyin.setText(transcriptPinyin);
            tvTranscriptChinese.setText(transcriptChinese);
        }else if(mode == 1){
            viewLine.setVisibility(View.GONE);
            llHint.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
            ibClose.setOnClickListener(this);
    }

    private void afterBind() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_close:
                dismiss();
                break;
            default:break;
        }
    }
}
