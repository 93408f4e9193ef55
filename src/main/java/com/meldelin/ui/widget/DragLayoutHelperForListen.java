/*
 * Lays out a drag-and-drop matching board. Draggable child views start on shuffled home views and
 * can be dropped onto goal views. slotIds tracks each goal, holding the id of the view sitting in
 * it or 0. initSlotPositions must run after the id lists and show order are set; its layout
 * listener places each draggable view and records its home point in targetPositions.
 * ViewDragHelper moves views under the finger, and on release the callback places, swaps, bounces
 * back or returns the view home, animates through margins, then reports completion to the
 * MoveResultResult listener, which must be set before the first release.
 */
package com.meldelin.ui.widget;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;

import com.meldelin.model.Answer;
import com.meldelin.model.MoveTargetPosition;
import com.meldelin.model.Question;
import com.meldelin.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DragLayoutHelperForListen extends RelativeLayout {

    private List<Question> questions = new ArrayList<>();
    private List<Answer> answers = new ArrayList<>();

    private MoveResultResult resultListener;

    /**
     * One entry per goal index, holding the id of the draggable view placed in that goal or 0 when
     * empty; it is sized from the home list, so it covers goal indexes only while there are no
     * more goals than homes.
     */
    int[] slotIds;
    /**
     * True while the layout listener still has to place the draggable views; cleared after one
     * placement pass and set again to re-run it.
     */
    boolean pendingLayout = true;
    /**
     * Goal index of the slot the released view came from, or in the bounce-back case the goal
     * index of the occupied target; shared between the release steps.
     */
    int primaryIndex = 0;
    /**
     * showOrder.get(i) is the index of the home view where draggable view i starts.
     */
    List<Integer> showOrder = new ArrayList<>();

    /**
     * When true, onTouchEvent reports events as unconsumed.
     */
    private boolean stopped = false;
    private final String tag  = getClass().getSimpleName();
    private List<Integer> notMoveWidgetIds;        //这个 RelativeLayout 里面包含的不许拖动的 View 的 Id

    private List<Integer> goalWidgetIds;            //这个 RelativeLayout 目的区域的 Id

    private List<Integer> moveWidgetIds;            //拖动的 View 的 Id

    private List<Integer> homeWidgetIds;            //初始 View 的 Id

    private boolean outOfArea;
    /**
     * Entry i belongs to draggable view i, in moveWidgetIds order, and holds its home point and
     * the goal index it was last dropped into.
     */
    private List<MoveTargetPosition> targetPositions = new ArrayList<>();    //原始位置、放置答案的位置
    public void setResult(MoveResultResult result) {
        resultListener = result;
    }

    /**
     * Set when a view from home lands on an occupied goal, so the occupant is sent back to its
     * home; reset once that animation starts.
     */
    private boolean needsReturn = false;        //是不是需要回弹

    /**
     * Called after every release: onCompletionChanged gets whether all slots are filled, and
     * onSlotsChanged gets the slot array only when they are.
     */
    public interface MoveResultResult {

        public void onCompletionChanged(boolean isComplete);

        public void onSlotsChanged(int[] slots);

    }

    public DragLayoutHelperForListen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setQuestionsAndAnswers(List<Question> questions, List<Answer> answers) {
        this.questions = questions;
        this.answers = answers;
    }

    public void setIsStop(boolean isStop) {
        this.stopped = isStop;
    }


    public void setNotMoveWidgetID(List<Integer> list) {
        this.notMoveWidgetIds = list;
    }

    public void setGoalWidgetID(List<Integer> list) {
        this.goalWidgetIds = list;
    }

    public void setMoveWidgetID(List<Integer> list) {
        this.moveWidgetIds = list;
    }

    public void setHomeId(List<Integer> list) {
        this.homeWidgetIds = list;
    }

    /**
     * Shuffles the caller's list in place and keeps that same list, so the caller sees the new
     * order too; it must hold one home index per draggable view before initSlotPositions runs.
     */
    public void setNewShowOrder(List<Integer> list) {
        Collections.shuffle(list);
        this.showOrder = list;
    }
    public DragLayoutHelperForListen(Context context) {

        this(context, null);
    }

    public DragLayoutHelperForListen(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }


    /**
     * Needs homeWidgetIds, moveWidgetIds and showOrder set, since the listener reads them during
     * the next global layout.
     */
    public void initSlotPositions() {
        final ViewTreeObserver observer = getViewTreeObserver();
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (pendingLayout) {
                    // A fresh array drops every earlier placement, so all slots start empty (0).
                    slotIds = new int[homeWidgetIds.size()];
                    targetPositions.clear();
                    // With showOrder [2, 0, 1], draggable view 0 is moved onto home view 2, view 1
                    // onto home 0 and view 2 onto home 1.
                    for (int i = 0; i < slotIds.length; i++) {

                        //homeId home 位置的 id
                        int homeId = homeWidgetIds.get(showOrder.get(i));
                        View tempView = findViewById(homeId);
                        int left = tempView.getLeft();
                        int top = tempView.getTop();

                        int moveWidgetId =  moveWidgetIds.get(i);    //初始位置的 id
                        final View firstChild = findViewById(moveWidgetId);
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)
                                firstChild.getLayoutParams();
                        // Margins are set as well as left/top because the RelativeLayout positions
                        // children from their margins on the next layout, and animateMove later
                        // moves views by the same margins.
                        lp.leftMargin = left;
                        lp.topMargin = top;
                        firstChild.setLeft(left);
                        firstChild.setTop(top);
                        firstChild.setLayoutParams(lp);
                        firstChild.setVisibility(VISIBLE);

                        int x1 = firstChild.getLeft();
                        int y1 = firstChild.getTop();
                        // The -1 marks that the view belongs to no goal yet; the read-back
                        // left/top become the return point used when the view goes home.
                        MoveTargetPosition moveTargetPosition = new MoveTargetPosition(x1, y1, -1,moveWidgetId);
                        firstChild.setVisibility(VISIBLE);
                        // Added at index i so entry i matches moveWidgetIds.get(i).
                        targetPositions.add(i,moveTargetPosition);
                    }
                    pendingLayout = false;
                }
            }
        };
        observer.addOnGlobalLayoutListener(listener);
        // On a repeat call after placement finished, the listener just added is removed and the
        // flag is set, so the listener still registered from the earlier call runs the placement
        // again at the next layout.
        if (!pendingLayout) {
            pendingLayout = true;
            observer.removeGlobalOnLayoutListener(listener);
        }
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private ViewDragHelper dragHelper;

    {
        // The instance initializer runs before each constructor body, so the helper exists before
        // any touch event; 1.0f is the default touch sensitivity.
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragHelperCallback());
    }

    /**
     * Left-edge tracking is switched on whatever the argument; the argument only decides whether
     * an edge drag captures edgeDragView.
     */
    public void setDragEdge(boolean border) {

        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        this.dragEdgeEnabled = border;
    }

    private View edgeDragView;
    private boolean dragEdgeEnabled;

    private class DragHelperCallback extends ViewDragHelper.Callback {


        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Any child whose id is not in this list can be captured; the list must be set before
            // the first touch.
            for (Integer notMoveId : notMoveWidgetIds) {
                if (notMoveId.intValue() == child.getId()) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            LogUtil.debugWithTag(tag,"onViewPositionChanged: left=" + left);
            LogUtil.debugWithTag(tag,"onViewPositionChanged: top=" + top);
            // Redraws the layout for each drag step.
            invalidate();
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            super.onViewCaptured(capturedChild, activePointerId);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // If the released view's id is not in moveWidgetIds, move and moveId both stay 0.
            int move = 0;
            int moveId = 0;                        //移动的 View 的 ID(初始)
            for (int index = 0; index < moveWidgetIds.size(); index++) {
                 int moveID = moveWidgetIds.get(index);
                 if (moveID==releasedChild.getId()) {
                     move = index;
                     moveId = moveID;
                     break;
                 }
            }

            View moveView = findViewById(moveId);
            int[] location = new int[2];
            moveView.getLocationOnScreen(location);
            // Screen x of the view's centre: with left 100 and width 60, (100 + 60 + 100) >> 1 =
            // 130; y is found the same way.
            int x = (location[0] + moveView.getWidth() +location[0])>>1;        //根据移动的 View 的位置和尺寸，算出中点位置
            int y = (location[1] + moveView.getHeight() +location[1])>>1;

            int[] location2 = new int[2];
            boolean isOriginalBorn = false;           //被拖动的 View 是否已在某个目的区域中
            for (int i = 0; i < goalWidgetIds.size(); i++) {
                int goalId = goalWidgetIds.get(i);
                View goalView = findViewById(goalId);
                goalView.getLocationOnScreen(location2);
                // Searches slotIds for the released view; if it is found, primaryIndex becomes the
                // slot it left and isOriginalBorn is true. The result is the same on each outer
                // pass.
                for (int i1 = 0; i1 < goalWidgetIds.size(); i1++) {
                    if (slotIds[i1] == moveId) {
                        isOriginalBorn = true;
                        primaryIndex = i1;
                        LogUtil.errorWithTag("来自第", (i1+1) +"区域");
                        break;
                    }else {
                        isOriginalBorn = false;
                    }
                }
                // Bounds are strict, so a centre lying exactly on a goal's edge counts as outside.
                if (isPointInRect(x, y, location2[0],location2[1],location2[0]+goalView.getWidth(),
                        location2[1]+goalView.getHeight())) {               //找到了位置，找目的位置的 index
                    boolean isChange = false;
                    if (isOriginalBorn) {        //从其他目的区域拖出来的时候
                        LogUtil.errorWithTag("从其他区域拖进","从其他区域拖进");
                        // Coming from another goal: an empty target takes the view and its old
                        // slot is cleared; an occupied target swaps ids with the old slot.
                        // Dropping back on its own slot writes moveId twice, leaves the slots
                        // unchanged and sets no swap.
                        if (slotIds[i] == 0) {        //目的点没有 View
                            LogUtil.errorWithTag(tag,"目的点没有View,不需要交换动画，只做交换数据");
                            slotIds[i] = moveId;
                            slotIds[primaryIndex] = 0;
                        }else {
                            LogUtil.errorWithTag(tag,"两点都有View，需要做交换动画");
                            int temp  = slotIds[i];
                            slotIds[i] = moveId;
                            slotIds[primaryIndex] = temp;
                            if (primaryIndex != i) {        //判断是同一个点或者不是一个点
                                isChange = true;

                            }
                        }
                    }else {        //从初始位置拖出来的时候
                        LogUtil.errorWithTag(tag,"我来自原点");
                        // Coming from home: an empty target takes the view; an occupied target is
                        // left for the bounce-back step below, which writes the slot.
                        if (slotIds[i] == 0) {        //addID
                            slotIds[i] = moveId;
                            LogUtil.errorWithTag("目的地没有答案","目的地没有答案NONO");
                        }
                        else {        //交换
                            primaryIndex = i;
                            needsReturn = true;
                            LogUtil.errorWithTag("目的地有答案","目的地在第"+primaryIndex +1);

                        }

                    }
                    // The moved view is then animated from its dragged spot to the goal's
                    // left/top, and its entry records goal i.
                    outOfArea = false;
                    LogUtil.errorWithTag("DragLayoutHelper++","很好拖拽进来了");
                    //做动画
                    animateMove(moveView, moveView.getLeft(), moveView.getTop(), goalView.getLeft(), goalView.getTop());
                    //设置所属区域
                    targetPositions.get(move).setBelong(i);

                    //如果需要交换位置
                    if (isChange) {
                        // After the swap, slotIds[primaryIndex] holds the displaced view, which is
                        // animated into the goal the dragged view left, and its entry is updated
                        // to that goal.
                        LogUtil.errorWithTag(tag,"交换位置");
                        //取出原点需要交换的数据 id
                        int primaryId = slotIds[primaryIndex];
                        View primaryView = findViewById(primaryId);
                        //取出需要换位置的 View
                        int otherId = goalWidgetIds.get(primaryIndex);
                        View changeView = findViewById(otherId);
                        animateMove(primaryView, primaryView.getLeft(), primaryView.getTop(), changeView.getLeft(), changeView.getTop());
                        //重新设置区域位置
                        int index = indexOfTarget(primaryId);
                        targetPositions.get(index).setBelong(primaryIndex);
                        LogUtil.errorWithTag(tag,"交换动画完毕");
                    }

                    if (needsReturn) {
                        // The occupant of goal primaryIndex is sent to the home point stored in
                        // its entry, and the slot is given to the dropped view; if its id is not
                        // in targetPositions, indexOfTarget returns 0 and entry 0's point is used.
                        LogUtil.errorWithTag("isPerBackBorn---","isBack");
                        LogUtil.errorWithTag("primaryIndex",primaryIndex+"");
                        //做回弹动画
                        //2.找到占位的 View,完成动画
                        int primaryId = slotIds[primaryIndex];
                        View primaryView = findViewById(primaryId);
                        //设置目的
                        slotIds[primaryIndex] = moveId;
                        //3.找出来，放回去的 View 需要做的动画
                        int itemIndex = indexOfTarget(primaryId);

                        animateMove(primaryView, primaryView.getLeft(), primaryView.getTop(),
                                targetPositions.get(itemIndex).getX(), targetPositions.get(itemIndex).getY());
                        LogUtil.errorWithTag("isPerBackBorn返回位置","返回X："+targetPositions.get(move).getX()+"返回Y："+targetPositions.get(move).getY());
                        needsReturn = false;

                    }
                    // Only the first goal that contains the centre is handled, since this returns.
                    checkCompletion(slotIds);
                    return;
                }
                else {
                    outOfArea = true;
                    LogUtil.errorWithTag("DragLayoutHelper++","不在这个区域");
                }
            }
            // Reached only when no goal held the centre; with at least one goal, outOfArea is then
            // true from the last pass.
            if (outOfArea) {
                LogUtil.errorWithTag("图归位到原点---","isBack");
                LogUtil.errorWithTag("primaryIndex",primaryIndex+"");

                // A view dragged out of a goal frees that slot before going home.
                if (isOriginalBorn) {
                    LogUtil.errorWithTag("不是从原点触发---","可以改变数据");
                    slotIds[primaryIndex] = 0;
                }

                animateMove(moveView, moveView.getLeft(), moveView.getTop(),
                        targetPositions.get(move).getX(), targetPositions.get(move).getY());
                LogUtil.errorWithTag("返回位置","返回X："+targetPositions.get(move).getX()+"返回Y："+targetPositions.get(move).getY());
                outOfArea = false;
            }
            checkCompletion(slotIds);
        }

        @Override
        public void onEdgeTouched(int edgeFlags, int pointerId) {
            super.onEdgeTouched(edgeFlags, pointerId);
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            if (dragEdgeEnabled) { dragHelper.captureChildView(edgeDragView, pointerId); }
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Keeps the child's top between the top padding and the parent height minus the child
            // height: with height 800 and child 100, a top of 750 becomes 700.
            if (getPaddingTop() > top) top = getPaddingTop();
            else if (getHeight() - child.getHeight() < top) top = getHeight() - child.getHeight();
            return top;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            System.out.println("left = " + left + ", dx = " + dx);
            // Same bound on the horizontal axis, using the left padding and the width.
            if (getPaddingLeft() > left) left = getPaddingLeft();
            else if (getWidth() - child.getWidth() < left) left = getWidth() - child.getWidth();
            return left;
        }
    }

    /**
     * Returns the targetPositions index whose id matches, or 0 when none does.
     */
    private int indexOfTarget(int moveWidgetId) {
        for (int i = 0; i < targetPositions.size(); i++) {
            if (moveWidgetId == targetPositions.get(i).getId()) {
                return i;
            }
        }
        return 0;
    }
    /**
     * Counts filled slots; with slots [5, 0, 7] the total is 2 of 3, so only
     * onCompletionChanged(false) is sent. resultListener must not be null here.
     */
    private void checkCompletion(int[] slots) {
        int total = 0;
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != 0)
            {
                ++total;
                LogUtil.errorWithTag("total==",""+total);
            }
        }

        if (total == slots.length) {
            resultListener.onCompletionChanged(true);
            resultListener.onSlotsChanged(slots);
        }
        else resultListener.onCompletionChanged(false);
    }


    /**
     * Clears every slot without moving any view or notifying the listener; slotIds exists only
     * after the layout listener has run.
     */
    public void resetSlots() {
        for (int i = 0; i < slotIds.length; i++) {
            slotIds[i] = 0;
        }
    }


    //判断点是否在矩形区域内
    private boolean isPointInRect( int x, int y, int left, int top, int right, int bottom){

        return (x > left && x < right && y > top && y < bottom);

    }



    /**
     * Moves a view by animating its left and top margins together for 80 ms with an overshoot, so
     * it briefly passes the target before settling; each step reapplies the layout params to
     * trigger a new layout.
     */
    private void animateMove(final View view, int xFrom, int yFrom, int xTo, int yTo) {
        ValueAnimator lAmin = ValueAnimator.ofInt(xFrom,xTo);
        ValueAnimator tAmin = ValueAnimator.ofInt(yFrom, yTo);
        lAmin.setTarget(view);
        tAmin.setTarget(view);
        lAmin.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int leftValue = (int) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                lp.leftMargin = leftValue;
                view.setLayoutParams(lp);
            }
        });

        tAmin.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int topValue = (int) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                lp.topMargin = topValue;
                view.setLayoutParams(lp);

            }
        });


        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(lAmin, tAmin);
        animSet.setInterpolator(new OvershootInterpolator());
        animSet.setDuration(80);
        animSet.start();

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // A new down or a cancel resets any drag the helper was still tracking before it decides
        // whether to intercept.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN :
            case MotionEvent.ACTION_CANCEL :
                dragHelper.cancel();
                break;
            case MotionEvent.ACTION_UP :
            default :
        }

        return dragHelper.shouldInterceptTouchEvent(ev);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The helper always sees the event, but while stopped the layout returns false and so does
        // not claim the gesture.
        dragHelper.processTouchEvent(event);
        return !stopped;

    }

}
