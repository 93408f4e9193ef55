/*
 * Shows one of three recording prompts (recording, cancel, too short) by toggling visibility and
 * swapping the icon, label text and label background of three views that the constructor looks up
 * once. Touches outside the dialog do not cancel it. While recording, updateVoiceLevel swaps the
 * level image to follow the current volume.
 */
package com.meldelin.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelin.R;
import com.meldelin.util.LogUtil;
import com.meldelin.util.extension.CommonExtKt;

public class RecordingDialog extends Dialog {

    private ImageView iconView;
    private ImageView voiceView;
    private TextView labelView;

    public RecordingDialog(Context context) {
        super(context, R.style.AudioDialogTheme);
        // The content view must be set before the findViewById calls below, or they find nothing.
        setContentView(R.layout.dialog_recorder);
        setCanceledOnTouchOutside(false);

        iconView = (ImageView) findViewById(R.id.id_recorder_dialog_icon);
        voiceView = (ImageView) findViewById(R.id.id_recorder_dialog_voice);
        labelView = (TextView) findViewById(R.id.id_recorder_dialog_label);
    }

    public void showRecordingState(){
        iconView.setVisibility(View.VISIBLE);
        voiceView.setVisibility(View.VISIBLE);
        labelView.setVisibility(View.VISIBLE);

        iconView.setImageResource(R.drawable.ic_voice_recorder);
        labelView.setText(CommonExtKt.getString2(this, R.string.release_to_stop));
        // Resource id 0 removes any label background left behind by showCancelState.
        labelView.setBackgroundResource(0);
    }

    public void showCancelState(){
        iconView.setVisibility(View.VISIBLE);
        // The level image is hidden here because only the recording state uses it.
        voiceView.setVisibility(View.GONE);
        labelView.setVisibility(View.VISIBLE);

        iconView.setImageResource(R.drawable.ic_voice_cancel);
        labelView.setText(CommonExtKt.getString2(this, R.string.release_to_cancel));
        labelView.setBackgroundResource(R.drawable.bg_recording_label);
    }
    
    public void showTooShortState(){
        iconView.setVisibility(View.VISIBLE);
        voiceView.setVisibility(View.GONE);
        labelView.setVisibility(View.VISIBLE);

        iconView.setImageResource(R.drawable.ic_voice_too_short);
        labelView.setText("录音时间过短");
        labelView.setBackgroundResource(0);
    }

    /**
     * 设置音量振动大小
     *
     * @param maxLevel 最大音量
     * @param level    当前音量
     */
    public void updateVoiceLevel(int maxLevel, int level) {
        // 音量振动大小，level 最大为 7
        level = level > 4 ? (int)((double)7 / maxLevel * level) : 1;
        // Raw levels up to 4 become 1, and higher ones are scaled by 7/maxLevel and then capped
        // here at 7. For example, with maxLevel 14, level 10 gives 5 and level 20 gives 10, capped
        // to 7. With maxLevel 100, level 10 gives 0.
        level = level <= 7 ? level : 7;
        LogUtil.infoWithTag("VerifyResult", "updateVoiceLevel: level = " + level);
        // 取得 res/drawable下面的图片资源
        int resId = getContext().getResources().getIdentifier("v" + level, "drawable", getContext()
                .getPackageName());
        // Looks up a drawable named "v" plus the level, such as "v5". getIdentifier returns 0 when
        // no drawable has that name.
        voiceView.setImageResource(resId);
    }
}
