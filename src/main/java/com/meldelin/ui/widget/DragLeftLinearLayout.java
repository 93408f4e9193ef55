/*
 * Blocks touches to its children while the linked DragLayout reports Status.Close, by intercepting
 * every event; when it is open, or no DragLayout has been set, interception falls back to
 * LinearLayout's default.
 */
package com.meldelin.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class DragLeftLinearLayout extends LinearLayout {

    public DragLeftLinearLayout(Context context) {
        super(context);
    }

    public DragLeftLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragLayout != null && dragLayout.getStatus() == DragLayout.Status.Close ? true : super
                        .onInterceptTouchEvent(ev);
    }

	// 初始化之后记得setDragLayout
    private DragLayout dragLayout;
    public void setDragLayout(DragLayout dragLayout) {
        this.dragLayout = dragLayout;
    }

}
