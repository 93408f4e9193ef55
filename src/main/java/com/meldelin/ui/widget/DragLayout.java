/*
 * Lets the user drag the second child sideways to uncover the first child beneath it. A
 * ViewDragHelper gets every intercepted and handled touch, and its callback only captures
 * mainView, keeps its left edge between 0 and range, sets status from that edge, and on release
 * settles it fully open or closed. computeScroll drives each settle, whether it comes from a
 * release or from close(), one frame at a time. range comes from the width in onSizeChanged, and
 * onLayout keeps any drag offset when a layout pass happens.
 */
package com.meldelin.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑布局：第一个子 View 是左侧菜单，第二个是主界面；主界面向右拖开菜单
 */
public class DragLayout extends FrameLayout {

    public enum Status {
        Drag, Open, Close
    }

    private ViewDragHelper dragHelper;
    private View mainView;
    /**
     * How far the main view slides open, 60% of the width.
     */
    private int range;
    /**
     * Set only in onViewPositionChanged, so it follows both finger drags and settle animations.
     */
    private Status status = Status.Close;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // getChildAt returns null with fewer than two children, which is why onLayout and close
        // check mainView for null.
        mainView = getChildAt(1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, a width of 1000 gives a range of 600, the furthest left edge the main view
        // can reach.
        range = (int) (w * 0.6f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout layout puts the main view back at offset 0. Saving its left edge first and
        // shifting it back afterwards keeps an open menu from snapping shut. For example, a left
        // of 600 is restored by an offset of 600.
        int mainLeft = mainView != null ? mainView.getLeft() : 0;
        super.onLayout(changed, left, top, right, bottom);
        if (mainView != null && mainLeft != 0) {
            mainView.offsetLeftAndRight(mainLeft - mainView.getLeft());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the move and up events of the gesture coming to the helper.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each call moves the view one step, and another frame is asked for while motion remains.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Slides the main view back over the menu.
     */
    public void close() {
        // smoothSlideViewTo returns false when the view already rests at 0, so no frame is posted
        // then.
        if (mainView != null && dragHelper.smoothSlideViewTo(mainView, 0, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == mainView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return range;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // With a range of 600, a proposed left of 750 becomes 600 and -20 becomes 0.
            return Math.max(0, Math.min(left, range));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Open needs left to equal range exactly, which the clamp and the settle reach at
            // rest.
            if (left == 0) {
                status = Status.Close;
            } else if (left == range) {
                status = Status.Open;
            } else {
                status = Status.Drag;
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Past half the range, or flung to the right, it opens; otherwise it closes.
            int left = (xvel > 0 || releasedChild.getLeft() > range / 2) ? range : 0;
            // With a range of 600, a release at 350 settles to 600 and a release at 250 with no
            // rightward velocity settles to 0. A true result starts the computeScroll loop.
            if (dragHelper.settleCapturedViewAt(left, 0)) {
                ViewCompat.postInvalidateOnAnimation(DragLayout.this);
            }
        }
    }
}
