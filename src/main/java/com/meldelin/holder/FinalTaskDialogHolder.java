/*
 * Shows one line of a final task dialogue. The Chinese view gets getChinese for user type 1 and
 * getTraditional otherwise, and the pinyin view gets getEnglish. The row background alternates by
 * the index given at construction.
 */
package com.meldelin.holder;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelin.R;
import com.meldelin.global.App;
import com.meldelin.ui.learn.finalTask.FinalTaskDialogActivity;
import com.meldelin.ui.widget.PinyinTextView;
import com.meldelin.util.CommonUtil;

/**
 * Final Task Dialogue部分Holder
 */

public class FinalTaskDialogHolder extends BaseHolder<FinalTaskDialogActivity.DialogDetail> {

    private PinyinTextView pinyinText;
    private TextView chineseText;
    private LinearLayout taskLayout;
    private int colorIndex;

    /**
     * Without an index, colorIndex stays 0, so the row gets the yellow background.
     */
    public FinalTaskDialogHolder(ViewGroup parent) {
        super(parent);
    }

    /**
     * colorIndex is assigned after super, which is fine because it is only read in bindData.
     */
    public FinalTaskDialogHolder(ViewGroup parent, int index) {
        super(parent);
        colorIndex = index;
    }

    @Override
    public View createView() {
        View view = inflater.inflate(R.layout.item_list_final_task, null);
        pinyinText = (PinyinTextView) view.findViewById(R.id.tv_finaltask_pinyin);
        chineseText = (TextView) view.findViewById(R.id.tv_finaltask_chinese);
        taskLayout = (LinearLayout) view.findViewById(R.id.ll_final_task);
        return view;
    }

    @Override
    public void bindData(FinalTaskDialogActivity.DialogDetail dialogDetail) {
        if (App.Companion.getUserType() == 1) {
            chineseText.setText(dialogDetail.getChinese());
        } else {
            chineseText.setText(dialogDetail.getTraditional());
        }
        pinyinText.setText(dialogDetail.getEnglish());

        // Odd indexes get white and even ones get yellow. For example, index 3 gives 3 % 2 == 1,
        // which is white, and index 4 gives yellow. A negative odd index gives -1 and also falls
        // to yellow.
        if (colorIndex % 2 == 1) {
            taskLayout.setBackgroundColor(Color.WHITE);
        } else {
            taskLayout.setBackgroundColor(CommonUtil.getColor(R.color.colorTopicYellow));
        }
    }
}
