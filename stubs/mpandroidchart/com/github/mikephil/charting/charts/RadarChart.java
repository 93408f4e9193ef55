// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project; not the
// library's code.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Pair;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;

import java.util.List;

/**
 * Draws one spoke per entry, starting at the top and going clockwise, with the y axis range
 * running from the centre out. Behind the web it can fill layers: each a colour and a radius as a
 * fraction of the full one, drawn in the order given. The spokes' labels come from the x axis.
 */
public class RadarChart extends Chart<RadarData> {
    private final YAxis yAxis = new YAxis();
    private boolean rotationEnabled = true;
    private float webLineWidth = 2.5f;
    private float webLineWidthInner = 1.5f;
    private int webColor = Color.rgb(122, 122, 122);
    private int webColorInner = Color.rgb(122, 122, 122);
    private boolean drawWebInner = true;
    private boolean drawLayers;
    private Pair<Integer, Float>[] layerColors;

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YAxis getYAxis() {
        return yAxis;
    }

    /** The chart does not turn on touch here; the switch is only kept. */
    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public float getWebLineWidth() {
        return webLineWidth;
    }

    public void setWebLineWidth(float width) {
        webLineWidth = width;
    }

    public float getWebLineWidthInner() {
        return webLineWidthInner;
    }

    public void setWebLineWidthInner(float width) {
        webLineWidthInner = width;
    }

    public void setWebColor(int color) {
        webColor = color;
    }

    public void setWebColorInner(int color) {
        webColorInner = color;
    }

    public void setDrawWebInner(boolean enabled) {
        drawWebInner = enabled;
    }

    public boolean isDrawLayers() {
        return drawLayers;
    }

    public void setDrawLayers(boolean enabled) {
        drawLayers = enabled;
    }

    public Pair<Integer, Float>[] getLayerColors() {
        return layerColors;
    }

    public void setLayerColors(Pair<Integer, Float>[] layerColors) {
        this.layerColors = layerColors;
    }

    @Override
    protected void drawChart(Canvas canvas, RadarData data) {
        int count = data.entryCount();
        XAxis xAxis = getXAxis();
        boolean labels = xAxis.isEnabled() && xAxis.drawsLabels();
        textPaint(xAxis, Paint.Align.CENTER);
        float labelRoom = labels ? paint.getTextSize() * 2.5f : 0f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - labelRoom - dp(4f);
        if (radius <= 0f) {
            return;
        }
        // The y axis here only sets the range and the ring count, and its labels are never drawn,
        // while MPAndroidChart draws them along the first spoke when labels are enabled.
        float min = yAxis.hasMinimum() ? yAxis.getAxisMinimum() : 0f;
        float max = yAxis.hasMaximum() ? yAxis.getAxisMaximum() : data.yMax();
        if (max <= min) {
            max = min + 1f;
        }

        if (drawLayers && layerColors != null) {
            for (Pair<Integer, Float> layer : layerColors) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(layer.first);
                canvas.drawPath(polygon(count, cx, cy, radius * layer.second), paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        if (drawWebInner) {
            paint.setColor(webColorInner);
            paint.setStrokeWidth(dp(webLineWidthInner));
            // Rings are spaced evenly, one fewer than the label count; MPAndroidChart places one
            // ring per computed y axis label, and that count can differ.
            int rings = Math.max(1, yAxis.labelCount() - 1);
            for (int r = 1; r <= rings; r++) {
                canvas.drawPath(polygon(count, cx, cy, radius * r / rings), paint);
            }
        }
        // The web is drawn fully opaque, while MPAndroidChart draws it at its web alpha, which is
        // 150 by default.
        paint.setColor(webColor);
        paint.setStrokeWidth(dp(webLineWidth));
        for (int i = 0; i < count; i++) {
            canvas.drawLine(cx, cy, cx + dx(i, count, radius), cy + dy(i, count, radius), paint);
        }

        for (RadarDataSet set : data.getDataSets()) {
            List<RadarEntry> entries = set.getEntries();
            Path path = new Path();
            for (int i = 0; i < entries.size(); i++) {
                float r = Math.max(0f, (entries.get(i).getY() - min) / (max - min)) * radius * phaseY;
                float x = cx + dx(i, count, r);
                float y = cy + dy(i, count, r);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                // Each vertex is registered for tap picking, so a tap selects the nearest vertex
                // within the base chart's distance; MPAndroidChart's radar chart instead picks the
                // spoke from the tap's angle around the centre.
                addPoint(entries.get(i), x, y);
            }
            path.close();
            if (set.drawsFilled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(path, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, paint);
            for (int i = 0; i < entries.size(); i++) {
                float r = Math.max(0f, (entries.get(i).getY() - min) / (max - min)) * radius * phaseY;
                drawValue(canvas, set, entries.get(i).getY(), cx + dx(i, count, r), cy + dy(i, count, r));
            }
        }

        if (labels) {
            for (int i = 0; i < count; i++) {
                textPaint(xAxis, Paint.Align.CENTER);
                String[] lines = xAxis.label(i).split("\n");
                float r = radius + labelRoom / 2f;
                float x = cx + dx(i, count, r);
                float y = cy + dy(i, count, r) - (lines.length - 1) * paint.getTextSize() / 2f + paint.getTextSize() / 3f;
                for (String line : lines) {
                    canvas.drawText(line, x, y, paint);
                    y += paint.getTextSize();
                }
            }
        }
    }

    private Path polygon(int count, float cx, float cy, float r) {
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                path.moveTo(cx + dx(i, count, r), cy + dy(i, count, r));
            } else {
                path.lineTo(cx + dx(i, count, r), cy + dy(i, count, r));
            }
        }
        path.close();
        return path;
    }

    private static float dx(int i, int count, float r) {
        return (float) (r * Math.cos(angle(i, count)));
    }

    private static float dy(int i, int count, float r) {
        return (float) (r * Math.sin(angle(i, count)));
    }

    /** Spoke i's angle: the first points up, the rest follow clockwise. */
    private static double angle(int i, int count) {
        return Math.toRadians(-90.0 + 360.0 * i / count);
    }
}
