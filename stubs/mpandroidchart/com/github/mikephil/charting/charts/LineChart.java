// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project; not the
// library's code.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * Draws each data set as a line through its points, filled below when asked, with a circle on
 * each point.
 */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawData(Canvas canvas, LineData data) {
        for (LineDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getEntries();
            int count = (int) Math.ceil(entries.size() * phaseX);
            if (count == 0) {
                continue;
            }
            Path line = new Path();
            for (int i = 0; i < count; i++) {
                Entry e = entries.get(i);
                if (i == 0) {
                    line.moveTo(px(e.getX()), py(e.getY()));
                } else {
                    line.lineTo(px(e.getX()), py(e.getY()));
                }
            }
            if (set.drawsFilled()) {
                Path fill = new Path(line);
                // The fill always closes along the axis minimum; MPAndroidChart's default fill
                // formatter instead fills to zero when a set has both positive and negative
                // values.
                fill.lineTo(px(entries.get(count - 1).getX()), py(yMin));
                fill.lineTo(px(entries.get(0).getX()), py(yMin));
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(line, paint);
            for (int i = 0; i < count; i++) {
                Entry e = entries.get(i);
                float x = px(e.getX());
                float y = py(e.getY());
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.circleColor());
                canvas.drawCircle(x, y, dp(set.getCircleRadius()), paint);
                paint.setColor(set.circleHoleColor());
                canvas.drawCircle(x, y, dp(set.getCircleHoleRadius()), paint);
                drawValue(canvas, set, e.getY(), x, y);
                addPoint(e, x, y);
            }
        }
    }
}
