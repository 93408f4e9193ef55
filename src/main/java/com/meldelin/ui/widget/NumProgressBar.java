/*
 * Draws, inside the padded width, a reached line, the progress number and an unreached line, with
 * gaps equal to the bar height. Progress and max come from the inherited getProgress and getMax.
 * Text size, stroke widths and lengths are recomputed from the current height on every draw.
 */
package com.meldelin.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * 带数字的横向进度条：已完成部分、当前进度数字、未完成部分依次排开
 */
public class NumProgressBar extends BaseProgressBar {

    private static final int REACHED_COLOR = 0xFFF1CD6F;
    private static final int UNREACHED_COLOR = 0xFFF3F3F3;
    private static final int TEXT_COLOR = 0xFFF1CD6F;

    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumProgressBar(Context context) {
        this(context, null);
    }

    public NumProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        reachedPaint.setColor(REACHED_COLOR);
        unreachedPaint.setColor(UNREACHED_COLOR);
        textPaint.setColor(TEXT_COLOR);
    }

    /**
     * The bar is 30% of the view height and the number 60%, both centred vertically.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float centerY = getHeight() / 2f;
        float barHeight = getHeight() * 0.3f;
        textPaint.setTextSize(getHeight() * 0.6f);
        reachedPaint.setStrokeWidth(barHeight);
        unreachedPaint.setStrokeWidth(barHeight);

        String text = String.valueOf(getProgress());
        float textWidth = textPaint.measureText(text);
        float gap = barHeight;
        // The text and its two gaps are taken out of the width, and the result never goes below 0.
        float barWidth = Math.max(0, width - textWidth - gap * 2);
        // For example, a width of 500, text 40 wide and a gap of 12 give a bar width of 436.
        // Progress 25 of 100 then reaches 109. A max of 0 draws no reached part.
        float reached = getMax() > 0 ? barWidth * getProgress() / getMax() : 0;

        float left = getPaddingLeft();
        if (reached > 0) {
            canvas.drawLine(left, centerY, left + reached, centerY, reachedPaint);
        }
        float textX = left + reached + gap;
        // ascent is negative, so shifting by half of minus (ascent plus descent) puts the middle
        // of the glyphs on centerY.
        float textY = centerY - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, textX, textY, textPaint);
        float unreachedStart = textX + textWidth + gap;
        // The unreached line is drawn only if the number leaves room before the right padding.
        if (unreachedStart < left + width) {
            canvas.drawLine(unreachedStart, centerY, left + width, centerY, unreachedPaint);
        }
    }
}
