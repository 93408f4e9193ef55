// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project; not the
// library's code.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
