// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project; not the
// library's code.
package com.github.mikephil.charting.components;

/**
 * A vertical axis (the value scale on a radar chart). Its labels are drawn outside the chart.
 */
public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;

    public YAxisLabelPosition getPosition() {
        return position;
    }

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }
}
