/*
 * Lets a text view be dragged with a finger and, on release, either snaps onto one of a list of
 * target views or jumps back to where it was first laid out. onTouchEvent drives everything: the
 * first touch records the start position, ACTION_DOWN stores the grab point, each ACTION_MOVE
 * shifts the view by how far the finger moved, and ACTION_UP tests the release point against the
 * targets' screen rectangles. Targets come from setCpTextView(List), which must be called before a
 * drag ends for the snap or return step to happen.
 */
package com.meldelin.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

//可拖动的文字

public class DragTextView extends TextView{

    private static final String TAG = "DragTextView";

    /**
     * Grab point in view-local coordinates from ACTION_DOWN; each move measures the finger's
     * offset from it.
     */
    private float downX;
    private float downY;
    private float moveX;
    private float moveY;
    private int offsetY;
    private int offsetX;
    /**
     * Makes the layout position get recorded once, on the very first touch event, before any drag
     * has moved the view.
     */
    private boolean isFirstTouch = true;
    /**
     * Parent-relative left/top the view had before its first drag; ACTION_UP moves the view back
     * here when no target is hit.
     */
    private int originLeft,originTop;
    private TextView cpTextView;
    private int left,right,top,bottom;
    /**
     * Drop targets tested in list order on release; while this is null, ACTION_UP leaves the view
     * wherever the drag left it.
     */
    private List<TextView> cpTextViews;
    private float upX;
    private float upY;

    public DragTextView(Context context) {
        super(context,null);
    }

    public DragTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DragTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Reads the current parent-relative edges, so it must run before layout() first moves the
     * view.
     */
    private void getOrignPisition(){
        originLeft = getLeft();
        originTop = getTop();

    }

    public void setCpTextView(TextView cpTextView) {
        this.cpTextView = cpTextView;
    }

    public void setCpTextView(List<TextView> cpTextViews) {
        this.cpTextViews = cpTextViews;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if(isFirstTouch){
            getOrignPisition();
            isFirstTouch = false;
        }

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();
                moveY = event.getY();                
                left = getLeft();
                top = getTop();
                right = getRight();
                bottom = getBottom();
                Log.i(TAG, "onTouchEvent: left:"+left+";top"+top);
                // getX is relative to the view, and the view is moved each time, so this is the
                // step since the last layout, not since the drag began; e.g. grab at 10, finger at
                // 14, view moves 4 px and the finger is again near local 10.
                offsetX = (int) (moveX - downX);
                offsetY = (int) (moveY - downY);
                if(offsetX != 0 || offsetY != 0){
                    layout(left + offsetX, top + offsetY, right + offsetX, bottom + offsetY);
                }
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                upX = event.getRawX();
                upY = event.getRawY();

                Log.i(TAG, "onTouchEvent: upX:"+upX);
                Log.i(TAG, "onTouchEvent: upY:"+upY);

                // With an empty list neither loop body runs, so the view also stays where it was
                // dropped.
                if(cpTextViews != null){

                    int[] x = new int[cpTextViews.size()];
                    int[] y = new int[cpTextViews.size()];

                    for(int i = 0;i<cpTextViews.size();i++){
                        int[] screenPosition = new int[2];
                        //获取空间在屏幕的上的位置
                        cpTextViews.get(i).getLocationOnScreen(screenPosition);
                        x[i] = screenPosition[0];
                        y[i] = screenPosition[1];
                    }
                    Log.i(TAG, "onTouchEvent: x::"+Arrays.toString(x));
                    Log.i(TAG, "onTouchEvent: y::"+Arrays.toString(y));
                    Log.i(TAG, "onTouchEvent: moveX::"+moveX);
                    Log.i(TAG, "onTouchEvent: moveY::"+moveY);

                    int[] width = new int[cpTextViews.size()];
                    int[] height = new int[cpTextViews.size()];

                    for(int i = 0;i<cpTextViews.size();i++){
                        width[i] = cpTextViews.get(i).getWidth();
                        height[i] = cpTextViews.get(i).getHeight();
                    }

                    // Targets are checked in list order and the first containing the release point
                    // wins; only after the last one misses is the view sent back to its origin.
                    for(int i = 0;i < cpTextViews.size();i++){
                        // A snap needs the release point strictly inside the target, because the
                        // edges are excluded.
                        if (upX > x[i] && upX < x[i] + width[i] && upY > y[i] && upY < y[i] + height[i]) {
                            Log.i(TAG, "CP成功");
                            int[] parentPosition = new int[2];
                            ((View) getParent()).getLocationOnScreen(parentPosition);
                            // Converts the target's screen position into the parent's coordinates;
                            // e.g. target at screen (300, 500) and parent at (0, 200) gives left
                            // 300, top 300, so the view's top-left corner matches the target's.
                            int targetLeft = x[i] - parentPosition[0];
                            int targetTop = y[i] - parentPosition[1];
                            layout(targetLeft,targetTop,targetLeft+getWidth(),targetTop+getHeight());
                            break;
                        }
                        if(i == cpTextViews.size()-1){
                            Log.i(TAG, "恢复原位");
                            layout(originLeft,originTop,originLeft+getWidth(),originTop+getHeight());
                        }

                    }
                }
                invalidate();
                break;
            default:
                break;
        }
        // Returning true consumes every event, including DOWN, which is what keeps the MOVE and UP
        // events coming to this view.
        return true;
    }
}
