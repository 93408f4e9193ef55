// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project; not the
// library's code.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

/**
 * A chart on x/y axes: the left axis labels the values, the x axis labels the positions below.
 * Axis ranges are the ones set, or else the data's. There is no zooming here.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean drawBorders;
    /** The area the data is drawn in, and the ranges mapped onto it; set in drawChart. */
    protected final RectF content = new RectF();
    protected float xMin;
    protected float xMax;
    protected float yMin;
    protected float yMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public boolean isScaleXEnabled() {
        return scaleXEnabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    public boolean isScaleYEnabled() {
        return scaleYEnabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    /** No zooming here, so there is no minimum zoom to keep. */
    public void setScaleMinima(float scaleX, float scaleY) {
    }

    /** The data's x range; a bar chart widens it by half a bar each side. */
    protected float dataXMin(T data) {
        return data.xMin();
    }

    protected float dataXMax(T data) {
        return data.xMax();
    }

    @Override
    protected void drawChart(Canvas canvas, T data) {
        XAxis xAxis = getXAxis();
        xMin = xAxis.hasMinimum() ? xAxis.getAxisMinimum() : dataXMin(data);
        xMax = xAxis.hasMaximum() ? xAxis.getAxisMaximum() : dataXMax(data);
        if (xMax <= xMin) {
            xMax = xMin + 1f;
        }
        yMin = axisLeft.hasMinimum() ? axisLeft.getAxisMinimum() : Math.min(0f, data.yMin());
        yMax = axisLeft.hasMaximum() ? axisLeft.getAxisMaximum() : data.yMax();
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }
        float yStep = step(axisLeft, yMax - yMin);
        int yCount = (int) Math.floor((yMax - yMin) / yStep + 0.001f);
        float xStep = step(xAxis, xMax - xMin);
        // + 0f turns -0 into 0, so no label reads "-0"
        float firstX = (float) Math.ceil(xMin / xStep - 0.001f) * xStep + 0f;
        int xCount = (int) Math.floor((xMax - firstX) / xStep + 0.001f);

        boolean leftLabels = axisLeft.isEnabled() && axisLeft.drawsLabels();
        boolean xLabels = xAxis.isEnabled() && xAxis.drawsLabels();
        float labelWidth = 0f;
        if (leftLabels) {
            textPaint(axisLeft, Paint.Align.RIGHT);
            for (int i = 0; i <= yCount; i++) {
                labelWidth = Math.max(labelWidth, paint.measureText(axisLeft.label(yMin + i * yStep)));
            }
        }
        textPaint(xAxis, Paint.Align.CENTER);
        float xLabelHeight = xLabels ? paint.getTextSize() + dp(6f) : 0f;
        content.set(dp(8f) + (leftLabels ? labelWidth + dp(6f) : 0f), dp(12f),
                getWidth() - dp(8f), getHeight() - dp(6f) - xLabelHeight);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(0.5f));
        for (int i = 0; i <= yCount; i++) {
            float v = yMin + i * yStep;
            float y = py(v);
            if (axisLeft.isEnabled() && axisLeft.drawsGridLines()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            if (leftLabels) {
                textPaint(axisLeft, Paint.Align.RIGHT);
                canvas.drawText(axisLeft.label(v), content.left - dp(6f), y + paint.getTextSize() / 3f, paint);
            }
        }
        for (int i = 0; i <= xCount; i++) {
            float v = firstX + i * xStep;
            float x = px(v);
            if (xAxis.isEnabled() && xAxis.drawsGridLines()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
            if (xLabels) {
                textPaint(xAxis, Paint.Align.CENTER);
                canvas.drawText(xAxis.label(v), x, content.bottom + dp(4f) + paint.getTextSize(), paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(dp(1f));
        if (axisLeft.isEnabled() && axisLeft.drawsAxisLine()) {
            canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        }
        if (axisRight.isEnabled() && axisRight.drawsAxisLine()) {
            canvas.drawLine(content.right, content.top, content.right, content.bottom, paint);
        }
        if (xAxis.isEnabled() && xAxis.drawsAxisLine()) {
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        }
        if (drawBorders) {
            canvas.drawRect(content, paint);
        }
        drawData(canvas, data);
    }

    /** Draws the entries inside the content area. */
    protected abstract void drawData(Canvas canvas, T data);

    /** Pixel x of an x value. */
    protected float px(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    /** Pixel y of a y value, scaled by the y animation phase. */
    protected float py(float y) {
        return content.bottom - (y - yMin) * phaseY / (yMax - yMin) * content.height();
    }

    /** The label step: the granularity, else the range over the label count, at most 50 labels. */
    private static float step(com.github.mikephil.charting.components.AxisBase axis, float range) {
        float step = axis.getGranularity() > 0f ? axis.getGranularity() : range / Math.max(1, axis.labelCount() - 1);
        while (range / step > 50f) {
            step *= 2f;
        }
        return step;
    }
}
