// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project; not the
// library's code.
package com.github.mikephil.charting.components;

/**
 * The legend: the data sets' labels, drawn at the top of the chart; with form NONE no colour mark
 * is drawn beside them.
 */
public class Legend extends ComponentBase {

    public enum LegendForm {
        NONE
    }

    public enum LegendVerticalAlignment {
        TOP
    }

    private LegendForm form = LegendForm.NONE;
    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.TOP;
    private boolean drawInside;

    public LegendForm getForm() {
        return form;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendVerticalAlignment getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        verticalAlignment = alignment;
    }

    public void setDrawInside(boolean drawInside) {
        this.drawInside = drawInside;
    }
}
