/*
 * Lets touches on this layout close the linked DragLayout whenever its status is anything but
 * Close: every event is then intercepted and consumed, and the up event calls close(). While it is
 * Close, or when none has been set, touches behave as in a plain LinearLayout.
 */
package com.meldelin.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class DragMainLinearLayout extends LinearLayout {

    public DragMainLinearLayout(Context context) {
        super(context);
    }

    public DragMainLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragLayout != null && dragLayout.getStatus() != DragLayout.Status.Close ? true : super
                        .onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragLayout != null && dragLayout.getStatus() != DragLayout.Status.Close) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                dragLayout.close();
            }
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

	// 初始化之后记得setDragLayout
    private DragLayout dragLayout;
    public void setDragLayout(DragLayout dragLayout) {
        this.dragLayout = dragLayout;
    }

}
