/*
 * Shrinks each page by its distance from the centre, then hands the same page and position to an
 * optional second transformer, so effects can be chained.
 */
package com.meldelin.ui.widget.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages away from the centre shrink down to minScale, then the wrapped transformer runs too.
 */
public class ScaleInPageTransformer implements ViewPager.PageTransformer {

    private final float minScale;
    private final ViewPager.PageTransformer nextTransformer;

    public ScaleInPageTransformer(float minScale, ViewPager.PageTransformer nextTransformer) {
        this.minScale = minScale;
        this.nextTransformer = nextTransformer;
    }

    @Override
    public void transformPage(View page, float position) {
        // Example: minScale 0.8 at position -0.5 gives 0.9; from one page width away onward the
        // scale stays at 0.8.
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - minScale) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        if (nextTransformer != null) {
            nextTransformer.transformPage(page, position);
        }
    }
}
