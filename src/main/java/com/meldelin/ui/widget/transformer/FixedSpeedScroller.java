/*
 * A Scroller that replaces the duration asked for in either startScroll overload with
 * fixedDuration, so every scroll runs for the same time whatever its distance.
 */
package com.meldelin.ui.widget.transformer;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller whose scrolls all take the fixed duration, whatever duration is asked for.
 */
public class FixedSpeedScroller extends Scroller {

    /**
     * In milliseconds, as Scroller durations are.
     */
    private int fixedDuration = 250;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setFixedDuration(int fixedDuration) {
        this.fixedDuration = fixedDuration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, fixedDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, fixedDuration);
    }
}
