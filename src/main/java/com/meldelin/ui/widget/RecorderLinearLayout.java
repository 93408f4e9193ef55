/*
 * Turns the whole layout into a hold-to-record button. onInterceptTouchEvent takes every touch
 * from the children, onTouchEvent turns down, move and up into start, cancel or end callbacks, and
 * dispatchDraw paints a volume bar while recording. recording and canceling carry the state of one
 * press from ACTION_DOWN to ACTION_UP or ACTION_CANCEL, and setVolume feeds the bar from outside.
 */
package com.meldelin.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 按住录音的按钮区域：按下开始，松开结束；允许取消时，手指移出上边缘再松开则取消。
 * 录音时底部画一条随音量变化的横条。
 */
public class RecorderLinearLayout extends LinearLayout {

    private static final int VOLUME_COLOR = 0x80F1CD6F;

    private OnRecordListener onRecordListener;
    private boolean enableCancel = false;
    /**
     * True from ACTION_DOWN until the press ends; it gates both the end callbacks and the bar.
     */
    private boolean recording = false;
    private boolean canceling = false;
    private int volume = 0;
    private int maxVolume = 0;
    private final Paint volumePaint = new Paint();

    public RecorderLinearLayout(Context context) {
        this(context, null);
    }

    public RecorderLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        volumePaint.setColor(VOLUME_COLOR);
    }

    public void setOnRecordListener(OnRecordListener onRecordListener) {
        this.onRecordListener = onRecordListener;
    }

    public void setEnableCacel(boolean enableCancel) {
        this.enableCancel = enableCancel;
    }

    /**
     * volume out of maxVolume, shown while recording.
     */
    public void setVolume(int maxVolume, int volume) {
        this.maxVolume = maxVolume;
        this.volume = volume;
        invalidate();
    }

    /**
     * The children never get the touch; the whole layout is the record button.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled layout does not consume the touch, so no recording starts.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recording = true;
                canceling = false;
                volume = 0;
                if (onRecordListener != null) {
                    onRecordListener.onRecordStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Y is relative to this view, so below 0 is above the top edge; moving back inside
                // clears the cancel.
                canceling = recording && enableCancel && event.getY() < 0;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a press that started here reports an end, so each start gets at most one
                // end or cancel.
                if (recording) {
                    recording = false;
                    volume = 0;
                    invalidate();
                    if (onRecordListener != null) {
                        // A cancelled gesture also counts as a cancel, even if the finger never
                        // moved out.
                        if (canceling || event.getAction() == MotionEvent.ACTION_CANCEL) {
                            onRecordListener.onCancel();
                        } else {
                            onRecordListener.onRecordEnd();
                        }
                    }
                }
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // A maxVolume of 0 draws nothing, which also avoids dividing by zero.
        if (recording && maxVolume > 0) {
            // Example: volume 40 of 100 in a 300x100 view gives a bar 120 wide and 10 high at the
            // bottom.
            float ratio = Math.min(1f, Math.max(0f, (float) volume / maxVolume));
            float barHeight = getHeight() / 10f;
            canvas.drawRect(0, getHeight() - barHeight, getWidth() * ratio, getHeight(), volumePaint);
        }
    }

    public interface OnRecordListener {
        void onRecordStart();

        void onRecordEnd();

        void onCancel();
    }
}
