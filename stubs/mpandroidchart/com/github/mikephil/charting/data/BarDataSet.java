// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project; not the
// library's code.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Bars, painted in the set's colour or with a drawable when one is set.
 */
public class BarDataSet extends DataSet<BarEntry> {
    private Drawable drawable;

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    // Read by the chart.

    public Drawable drawable() {
        return drawable;
    }
}
