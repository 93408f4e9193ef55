/*
 * Draws the letters of CommonConstant.indexLetters in a vertical column, each in an equal slot,
 * and reports the letter under the finger to a listener. onMeasure sets the width and slot height
 * that both onDraw and onTouchEvent use. A press or drag turns the touch Y into a slot index,
 * notifies the listener when that index changes, highlights the letter and darkens the background;
 * lifting the finger clears both.
 */
package com.meldelin.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meldelin.R;
import com.meldelin.global.App;
import com.meldelin.global.CommonConstant;
import com.meldelin.util.CommonUtil;

public class QuickIndexBar extends View {

    private Paint paint;
    private int viewWidth;
    private float letterHeight;
    /**
     * -1 means no letter is pressed; otherwise it is the index of the highlighted letter.
     */
    private int touchedIndex = -1;

    public OnLetterUpdateListener getOnLetterUpdateListener() {
        return listener;
    }

    public void setOnLetterUpdateListener(OnLetterUpdateListener listener) {
        this.listener = listener;
    }

    private OnLetterUpdateListener listener;

    public interface OnLetterUpdateListener {
        void onLetterSelected(String letter);
    }

    public QuickIndexBar(Context context) {
        this(context, null);
    }

    public QuickIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickIndexBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(CommonUtil.getColor(R.color.font_gray));
        paint.setTextSize(App.appContext.getResources().getDimensionPixelSize(R.dimen.font_28));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < CommonConstant.indexLetters.length; i++) {
            String text = CommonConstant.indexLetters[i];
            // Centres each letter in its slot: with letterHeight 10, a bounds height of 6 and i =
            // 2, y = 5 + 3 + 20 = 28.
            float x = viewWidth * 0.5f - paint.measureText(text) * 0.5f;
            Rect bounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), bounds);
            float y = letterHeight * 0.5f + bounds.height() * 0.5f + i * letterHeight;
            // The colour is set for every letter because one paint is shared, so the pressed
            // letter's colour would otherwise carry over to the rest.
            paint.setColor(i==touchedIndex?CommonUtil.getColor(R.color.colorTopicYellow):Color.GRAY);
            canvas.drawText(text, x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Slot index from the touch Y: y 35 with letterHeight 10 gives 3. The cast
                // truncates toward zero, so a point less than one slot above the top still gives
                // 0, while any index out of range is ignored.
                int downIndex = (int) (event.getY() / letterHeight);
                // The listener fires only when the slot changes, so holding a finger on one letter
                // reports it once.
                if (downIndex != touchedIndex) {
                    if (downIndex >= 0 && downIndex < CommonConstant.indexLetters.length) {
                        String text = CommonConstant.indexLetters[downIndex];
                        if (listener != null) {
                            listener.onLetterSelected(text);
                        }
                        System.out.println("letter: " + text);
                        touchedIndex = downIndex;
                    }
                }
                setBackgroundColor(0x442B2B2B);//改变背景颜色
                break;
            case MotionEvent.ACTION_MOVE:
                int moveIndex = (int) (event.getY() / letterHeight);
                if (moveIndex != touchedIndex) {
                    if (moveIndex >= 0 && moveIndex < CommonConstant.indexLetters.length) {
                        String text = CommonConstant.indexLetters[moveIndex];
                        if (listener != null) {
                            listener.onLetterSelected(text);
                        }
                        System.out.println("letter: " + text);
                        touchedIndex = moveIndex;
                    }
                }
                setBackgroundColor(0x442B2B2B);//改变背景颜色
                break;
            case MotionEvent.ACTION_UP:
                touchedIndex = -1;
                setBackgroundColor(Color.TRANSPARENT);//改变背景颜色
                break;
        }
        invalidate();
        // Returning true keeps the move and up events of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // Splits the measured height evenly among the letters; drawing and hit testing depend on
        // this value, so both need a measure pass first.
        letterHeight = measuredHeight * 1.0f / CommonConstant.indexLetters.length;

    }
}
