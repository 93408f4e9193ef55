// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project; not the
// library's code.
package com.github.mikephil.charting.components;

/**
 * The chart's description label. The charts here draw none; only its switch is kept.
 */
public class Description extends ComponentBase {
}
