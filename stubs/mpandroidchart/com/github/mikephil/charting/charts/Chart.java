// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project; not the
// library's code.
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A chart view: draws its data in onDraw, or the no-data text when it has none. A tap on a point
 * shows the marker there. animateX/animateXY grow the drawing in over the given time.
 */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    private T data;
    private String noDataText = "No chart data available.";
    private MarkerView marker;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    /** How much of the drawing is shown, 0 to 1, along x and along y. */
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The points drawn last, for finding the tapped one. */
    private final List<Entry> drawnEntries = new ArrayList<>();
    private final List<PointF> drawnPoints = new ArrayList<>();
    private int highlighted = -1;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        highlighted = -1;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public MarkerView getMarker() {
        return marker;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    /**
     * Kept but never drawn here, unlike MPAndroidChart, which draws the description text in the
     * chart's bottom right corner.
     */
    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void animateX(int durationMillis) {
        animate(durationMillis, null, true, false);
    }

    public void animateXY(int durationMillisX, int durationMillisY, Easing.EasingOption easingX, Easing.EasingOption easingY) {
        animate(durationMillisX, Easing.getEasingFunctionFromOption(easingX), true, false);
        animate(durationMillisY, Easing.getEasingFunctionFromOption(easingY), false, true);
    }

    private void animate(int durationMillis, TimeInterpolator interpolator, final boolean x, final boolean y) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float phase = (Float) animation.getAnimatedValue();
                if (x) {
                    phaseX = phase;
                }
                if (y) {
                    phaseY = phase;
                }
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawnEntries.clear();
        drawnPoints.clear();
        if (data == null || data.entryCount() == 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(dp(12f));
            paint.setTextAlign(Paint.Align.CENTER);
            if (!TextUtils.isEmpty(noDataText)) {
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            }
            return;
        }
        drawChart(canvas, data);
        drawLegend(canvas);
        if (marker != null && highlighted >= 0 && highlighted < drawnPoints.size()) {
            PointF point = drawnPoints.get(highlighted);
            marker.draw(canvas, point.x, point.y);
        }
    }

    /** Draws the data; calls addPoint for each point a tap may pick. */
    protected abstract void drawChart(Canvas canvas, T data);

    protected void addPoint(Entry entry, float x, float y) {
        drawnEntries.add(entry);
        drawnPoints.add(new PointF(x, y));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        int nearest = -1;
        // A tap picks only a point within 48dp, while MPAndroidChart's default maximum highlight
        // distance is 500dp.
        float best = dp(48f);
        for (int i = 0; i < drawnPoints.size(); i++) {
            PointF p = drawnPoints.get(i);
            float distance = (float) Math.hypot(p.x - event.getX(), p.y - event.getY());
            if (distance < best) {
                best = distance;
                nearest = i;
            }
        }
        highlighted = nearest == highlighted ? -1 : nearest;
        if (highlighted >= 0 && marker != null) {
            Entry e = drawnEntries.get(highlighted);
            marker.refreshContent(e, new Highlight(e.getX(), e.getY()));
        }
        invalidate();
        return true;
    }

    private void drawLegend(Canvas canvas) {
        if (!legend.isEnabled()) {
            return;
        }
        StringBuilder labels = new StringBuilder();
        for (DataSet<? extends Entry> set : data.getDataSets()) {
            if (!TextUtils.isEmpty(set.getLabel())) {
                labels.append(labels.length() == 0 ? "" : "   ").append(set.getLabel());
            }
        }
        if (labels.length() > 0) {
            textPaint(legend, Paint.Align.LEFT);
            // Only the labels are drawn, as one line of text at the top left with no colour forms;
            // MPAndroidChart's default legend sits at the bottom with a coloured form before each
            // label.
            canvas.drawText(labels.toString(), dp(8f), dp(8f) + paint.getTextSize(), paint);
        }
    }

    /** Sets the paint for the component's text. */
    protected void textPaint(ComponentBase component, Paint.Align align) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(component.getTextColor());
        paint.setTextSize(dp(component.getTextSize()));
        paint.setTextAlign(align);
    }

    protected void drawValue(Canvas canvas, DataSet<? extends Entry> set, float value, float x, float y) {
        if (set.drawsValues()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor());
            paint.setTextSize(dp(9f));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(Utils.formatNumber(value, 1, false), x, y - dp(5f), paint);
        }
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
