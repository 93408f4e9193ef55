/*
 * Forwards each scroll change to an optional listener after ScrollView has applied it. Also offers
 * a check on whether a descendant view can be seen.
 */
package com.meldelin.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll changes to a ScrollViewListener.
 */
public class ObservableScrollView extends ScrollView {

    private ScrollViewListener scrollViewListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // With no listener set, scrolling goes on and no callback is made.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    /**
     * Whether any part of the view, a descendant of this scroll view, is inside the visible area.
     */
    public boolean isChartVisible(View view) {
        Rect scrollBounds = new Rect();
        getHitRect(scrollBounds);
        // getLocalVisibleRect returns false when no part of the view is visible, and fills the
        // rect with the visible area in the view's own coordinates.
        return view.getLocalVisibleRect(scrollBounds);
    }

    public interface ScrollViewListener {
        void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
