package com.meldelin.ui.widget.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages away from the centre fade down to minAlpha; a page one full width away has minAlpha.
 */
public class AlphaPageTransformer implements ViewPager.PageTransformer {

    private final float minAlpha;

    public AlphaPageTransformer(float minAlpha) {
        this.minAlpha = minAlpha;
    }

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        page.setAlpha(1f - (1f - minAlpha) * distance);
    }
}
