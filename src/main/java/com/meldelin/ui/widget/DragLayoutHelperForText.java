/*
 * Places draggable child views at home positions and lets the user drop them onto goal views, each
 * goal backed by one of three entries in slotOccupancy. On the first layout pass,
 * setupTargetPositions moves each movable view onto its home view and records that home in
 * targetPositions. ViewDragHelper, fed by onInterceptTouchEvent and onTouchEvent, moves the
 * captured view within the padding bounds. On release, DragHelperCallback.onViewReleased picks the
 * first goal whose vertical span overlaps the view, then fills, swaps or displaces slot contents
 * and animates the affected views through their margins. After every release, checkCompletion
 * reports to the MoveResultResult listener whether all slots are filled, so the id lists, show
 * order and listener must be set before layout and the first drag.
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
import java.util.List;

public class DragLayoutHelperForText extends RelativeLayout {

    private List<Question> questions = new ArrayList<>();
    private List<Answer> answers = new ArrayList<>();

    /**
     * For each move index, gives the index into homeWidgetIds of the home view that move view
     * starts on; for example, [2,0,1] puts move view 0 on home 2.
     */
    List<Integer> newShowOrder = new ArrayList<>();
    /**
     * Stays true until the layout listener has placed the movable views; setupTargetPositions sets
     * it back to true to ask for another placement.
     */
    boolean needsLayoutInit = true;

    private List<Integer> goalWidgetIds;
    private List<Integer> moveWidgetIds;
    private List<Integer> answerTextIds;
    private List<Integer> notMoveWidgetIds;
    private List<Integer> homeWidgetIds;

    /**
     * Holds the top of each goal view in this layout's coordinates, taken at placement time; a
     * view pushed out by a swap is animated to the entry for its new slot.
     */
    int[] goalTops;
    /**
     * Slot index shared between the steps of onViewReleased: the slot the dropped view came from,
     * or, when a view from home lands on a full slot, that slot. It is not reset between drops.
     */
    int primaryIndex = 0;

    private boolean isEnabled;
    private boolean isLocked;
    private boolean isOutOfRegion;
    private boolean isStop = false;
    /**
     * Each entry holds the id of the movable view sitting on the goal with that index, or 0 when
     * empty; the fixed length of three limits how many goals the release logic and checkCompletion
     * can handle.
     */
    private int[] slotOccupancy = new int[3];
    private final String tag = this.getClass().getSimpleName();
    /**
     * Set when a view dragged from home lands on an occupied slot; the same release sends the
     * occupant home and clears the flag.
     */
    private boolean needsReturn = false;
    private ViewDragHelper dragHelper;
    private MoveResultResult moveResult;
    /**
     * Holds the home position of each movable view at its index in moveWidgetIds; its belong value
     * is updated to the slot the view was last dropped on.
     */
    private List<MoveTargetPosition> targetPositions = new ArrayList<>();

    public void setResult(MoveResultResult result) {
        moveResult = result;
    }

    /**
     * onSlotsChanged receives the layout's own slotOccupancy array, not a copy, so later drops
     * change what a held reference shows.
     */
    public interface MoveResultResult {
        //在完成状态改变时被调用
        void onCompletionChanged(boolean isCompleted);

        //所有槽位都被占满时调用此方法
        void onSlotsChanged(int[] slots);

    }

    public DragLayoutHelperForText(Context context) {
        this(context, null);
    }

    public DragLayoutHelperForText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayoutHelperForText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sensitivity 1f keeps ViewDragHelper's normal touch slop; the callback decides which
        // children can be captured and where they may go.
        dragHelper = ViewDragHelper.create(this, 1f, new DragHelperCallback());
    }

    public void setIsStop(boolean isStop) {
        this.isStop = isStop;
    }

    public void loadQuestionsAndAnswers(List<Question> questions, List<Answer> answers) {
        this.questions = questions;
        this.answers = answers;
    }

    //设置不可拖拽的id
    public void setNotMoveWidgetID(List<Integer> ids) {
        this.notMoveWidgetIds = ids;
    }

    //设置目的地的id
    public void setGoalWidgetID(List<Integer> ids) {
        this.goalWidgetIds = ids;
    }

    //设置可拖拽id
    public void setMoveWidgetID(List<Integer> ids) {
        this.moveWidgetIds = ids;
    }

    public void setAnswerTextIDs(List<Integer> answerTextIds) {
        this.answerTextIds = answerTextIds;
    }

    public void setNewShowOrder(List<Integer> newShowOrder) {
        this.newShowOrder = newShowOrder;
    }

    public void setHomeId(List<Integer> homeIds) {
        this.homeWidgetIds = homeIds;
    }

    /**
     * Must be called after the goal, move and home id lists and newShowOrder are set, because the
     * listener reads them on a later layout pass. The listener runs on every global layout but
     * does its work only while needsLayoutInit is true.
     */
    public void setupTargetPositions() {

        ViewTreeObserver viewTreeObserver = getViewTreeObserver();

        final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (needsLayoutInit){
                    LogUtil.errorWithTag("aaaaa","mmmmmmmmmmmmm");

                    // The loop places the movable view with the same index as each goal, so
                    // moveWidgetIds and newShowOrder need at least as many entries as
                    // goalWidgetIds.
                    goalTops = new int[goalWidgetIds.size()];
                    // Cleared so that a repeated placement replaces the home positions instead of
                    // appending to them.
                    targetPositions.clear();

                    int goal_id_tv;
                    int homeTop;
                    int move_id_tv;
                                for (int index = 0; index < goalWidgetIds.size(); index++) {
                                    goal_id_tv = goalWidgetIds.get(index);
                                    goalTops[index] = findViewById(goal_id_tv).getTop();
                                    LogUtil.debugWithTag(tag, "目的地Y点" + goalTops[index]);
                                    //按新的显示顺序取初始位置
                                    homeTop = homeWidgetIds.get(newShowOrder.get(index));
                                    View home_tv = findViewById(homeTop);
                                    int initialLeft = home_tv.getLeft();
                                    int initialRight = home_tv.getTop();

                                    move_id_tv = moveWidgetIds.get(index);
                                    View move_tv = findViewById(move_id_tv);
                                    // The home's left and top are written both to the margins and
                                    // through setLeft/setTop, so getLeft/getTop below read back
                                    // the home coordinates at once; the margins are also the
                                    // fields animateViewTo later animates.
                                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) move_tv.getLayoutParams();
                                    layoutParams.leftMargin = initialLeft;
                                    layoutParams.topMargin = initialRight;
                                    move_tv.setLeft(initialLeft);
                                    move_tv.setTop(initialRight);
                                    move_tv.setLayoutParams(layoutParams);
                                    move_tv.setVisibility(VISIBLE);
                                    int x_to = move_tv.getLeft();
                                    int y_to = move_tv.getTop();
                                    LogUtil.errorWithTag("aaaaa","x::::"+x_to);
                                    LogUtil.errorWithTag("aaaaa","y::::"+y_to);
                                    // The stored x/y are where this view is animated back to when
                                    // it misses every goal or is displaced; the id lets
                                    // findPositionIndex map a view id back to this entry.
                                    MoveTargetPosition moveTargetPosition = new MoveTargetPosition(x_to, y_to, -1, move_id_tv);
                                    targetPositions.add(index, moveTargetPosition);
                                }
                    // Cleared after one pass so that later layouts, including those caused by the
                    // margin animations' setLayoutParams calls, do not snap the views back home.
                    needsLayoutInit = false;
                }
            }

        };
        viewTreeObserver.addOnGlobalLayoutListener(listener);
        // A call made after placement has run removes only the listener it just added and re-arms
        // needsLayoutInit, so the listener left from an earlier call repeats the placement on the
        // next layout.
        if (!needsLayoutInit)
        {   LogUtil.errorWithTag("aaaaa","vvvvvvvvvv");
            needsLayoutInit = true;
            viewTreeObserver.removeGlobalOnLayoutListener(listener);}


    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    //每次拖拽结束后调用检查时候已经完成所有拖动任务
    private void checkCompletion(int[] slotOccupancy) {

        // A slot counts as filled when its id is non-zero. Every incomplete check sends
        // onCompletionChanged(false), so the listener can get repeated falses. moveResult must
        // already be set through setResult.
        int total = 0;
        for (int i = 0; i < slotOccupancy.length; i++) {
            if (slotOccupancy[i] != 0) {
                total += 1;
                LogUtil.errorWithTag("total==", total + "");
            }
        }
        if (total == slotOccupancy.length) {
            moveResult.onCompletionChanged(true);
            moveResult.onSlotsChanged(slotOccupancy);
        } else {
            moveResult.onCompletionChanged(false);
        }
    }

    /**
     * Clears only the occupancy record; the views stay where they are and their targetPositions
     * entries keep their belong values.
     */
    public void resetSlots() {
        for (int i = 0; i < slotOccupancy.length; i++) {
            slotOccupancy[i] = 0;
        }
    }

    /**
     * Maps a movable view id to its index in targetPositions by scanning the first four entries,
     * and returns 0 when the id is not found. targetPositions needs four entries unless the id
     * appears earlier; otherwise get throws IndexOutOfBoundsException.
     */
    private int findPositionIndex(int fromPositionId) {
        int index = 0;
        for (int j = 0; j < 4; j++) {
            if (fromPositionId == targetPositions.get(j).getId()) {
                index = j;
                break;
            }
        }
        return index;

    }

    //播放移动的动画
    private void animateViewTo(final View view, int fromLeft, int fromTop, int toLeft, int toTop) {
        // Animates the margins rather than left/top, and each step calls setLayoutParams so the
        // layout repositions the view. The start values are the caller's current left/top.
        // OvershootInterpolator carries the view briefly past the target before it settles, all
        // within 80 ms.
        ValueAnimator xValueAnimator = ValueAnimator.ofInt(fromLeft, toLeft);
        ValueAnimator yValueAnimator = ValueAnimator.ofInt(fromTop, toTop);
        xValueAnimator.setTarget(view);
        yValueAnimator.setTarget(view);

        xValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (int) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) view.getLayoutParams();
                layoutParams.leftMargin = currentValue;
                view.setLayoutParams(layoutParams);
            }
        });
        yValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (int) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) view.getLayoutParams();
                layoutParams.topMargin = currentValue;
                view.setLayoutParams(layoutParams);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(xValueAnimator, yValueAnimator);
        animatorSet.setInterpolator(new OvershootInterpolator());
        animatorSet.setDuration(80);
        animatorSet.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        final int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_CANCEL:
                // Cancelling on down clears drag state left from an earlier gesture so
                // interception starts fresh; cancelling on cancel drops the current drag.
                dragHelper.cancel();
        }
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // processTouchEvent runs even when isStop is set, so isStop only changes the return value;
        // returning false for a down event means this layout gets no further events of that
        // gesture.
        dragHelper.processTouchEvent(ev);
        return !isStop;
    }


    private class DragHelperCallback extends ViewDragHelper.Callback {
        /**
         * Any child whose id is not in notMoveWidgetIds can be captured, including goal and home
         * views unless they are listed there; notMoveWidgetIds must be set before the first touch.
         */
        @Override
        public boolean tryCaptureView(View arg0, int arg1) {
            //可以滑动时返回true
            for (Integer id : notMoveWidgetIds) {
                if (id == arg0.getId()) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Keeps the top between the top padding and height minus the child's height. Example:
            // height 800, child 100, padding 20 turns a top of 5 into 20 and a top of 750 into
            // 700.
            if (getPaddingTop() > top) {
                top = getPaddingTop();
            } else if (getHeight() - child.getHeight() < top) {
                top = getHeight() - child.getHeight();
            }
            return top;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            System.out.println("left = " + left + ", dx = " + dx);
            // Applies the same clamp horizontally, between the left padding and width minus the
            // child's width.
            if (getPaddingLeft() > left) {
                left = getPaddingLeft();
            } else if (getWidth() - child.getWidth() < left) {
                left = getWidth() - child.getWidth();
            }
            return left;
        }


        @Override
        public void onViewPositionChanged(View arg0, int arg1, int arg2, int arg3, int arg4) {
            LogUtil.debugWithTag(tag, "onViewPositionChanged: left=" + arg1);
            LogUtil.debugWithTag(tag, "onViewPositionChanged: top=" + arg2);
            // Redraws the layout on each move of the captured view.
            DragLayoutHelperForText.this.invalidate();


        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            super.onViewCaptured(capturedChild, activePointerId);

        }

        /**
         * Decides where a dropped movable view ends up. It finds the view in moveWidgetIds, walks
         * the goals in list order and acts on the first whose screen-space vertical span overlaps
         * the view: it fills an empty slot, swaps with the occupant, or sends the occupant home.
         * If no goal overlaps, the view is animated back to its home. Both paths end in
         * checkCompletion.
         */
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {

            int move_id = 0;
            int moveIndex = 0;
            boolean isFromOriginalArea = false;
            //遍历可移动的View的id
            for (int o = 0; o < moveWidgetIds.size(); o++) {
                int moveWidgetId = moveWidgetIds.get(o);
                if (moveWidgetId == releasedChild.getId()) {
                    move_id = moveWidgetId;
                    moveIndex = o;
                    break;
                }
            }
            //可移动view的id拿到后
            View drag_tv = findViewById(move_id);
            int[] move_position = new int[2];
            // Screen coordinates are taken for both the dragged view and each goal so their
            // vertical spans can be compared directly.
            drag_tv.getLocationOnScreen(move_position);
            int moveY = move_position[1];
            int moveBottomY = move_position[1] + drag_tv.getHeight();
            int goal_id_tv;
            int[] goal_position = new int[2];
            for (int i = 0; i < goalWidgetIds.size(); i++) {
                goal_id_tv = goalWidgetIds.get(i);
                View goal_tv = findViewById(goal_id_tv);
                goal_tv.getLocationOnScreen(goal_position);
                //目的地位置最终Y点
                int targetY = goal_position[1];
                int targetBottomY = goal_position[1] + goal_tv.getHeight();
                //查找拖拽View当前所在的目的地槽位
                LogUtil.errorWithTag("初始", "第一个" + slotOccupancy[0] + "第二个" + slotOccupancy[1] + "第三个" + slotOccupancy[2]);
                // This gives the same answer on every outer iteration. The bound is the goal count
                // while slotOccupancy has three entries, so at most three goals are supported.
                for (int j = 0; j < goalWidgetIds.size(); j++) {
                    if (slotOccupancy[j] == move_id) {
                        //从原来区域开始
                        isFromOriginalArea = true;
                        //初始拖拽相对位置
                        primaryIndex = j;
                        LogUtil.errorWithTag("来自第", (j + 1) + "区域");
                        break;
                    } else {
                        isFromOriginalArea = false;
                    }
                }

//                判断拖拽View与目的地在纵向上是否相交
                if (isCollidingWithRect(moveY, moveBottomY, targetY, targetBottomY)) {
                    boolean needsSwap;
                    if (isFromOriginalArea) {
                        LogUtil.errorWithTag("从其他区域拖进", "从其他区域拖进");

                        // The view moves from one slot to an empty one, and its old slot is freed.
                        // Example: with slots [A,0,0], dropping A on goal 2 gives [0,0,A].
                        if (slotOccupancy[i] == 0) {
                            LogUtil.errorWithTag(tag, "目的点没有View,不需要交换动画，只做交换数据");
                            needsSwap = false;
                            slotOccupancy[i] = move_id;

                            slotOccupancy[primaryIndex] = 0;
                            LogUtil.errorWithTag("1111111", "第一个" + slotOccupancy[0] + "第二个" + slotOccupancy[1] + "第三个" + slotOccupancy[2]);
                        } else {
                            //人点和目的点都有本队拖拽成员
                            LogUtil.errorWithTag(tag, "两点都有View，需要做交换动画");
                            needsSwap = false;
                            // The view moves from one slot onto an occupied one, and the ids are
                            // swapped. Example: with slots [A,B,0], dropping B on goal 0 sets
                            // primaryIndex to 1, gives [B,A,0], and A animates to goalTops[1].
                            // Dropping a view on its own slot leaves the array unchanged and plays
                            // no swap.
                            int temp_i = slotOccupancy[i];
                            slotOccupancy[i] = move_id;
                            slotOccupancy[primaryIndex] = temp_i;
                            //不是在本位置拖拽执行动画交换
                            if (primaryIndex != i) {
                                needsSwap = true;
                            }
                            LogUtil.errorWithTag("2222222", "第一个" + slotOccupancy[0] + "第二个" + slotOccupancy[1] + "第三个" + slotOccupancy[2]);

                        }
                    } else {
                        //从原点拖拽进入目的地
                        LogUtil.errorWithTag(tag, "我来自原点");
                        // A view from home landing on an empty slot simply takes it.
                        if (slotOccupancy[i] == 0) {
                            needsSwap = false;
                            slotOccupancy[i] = move_id;
                            LogUtil.errorWithTag("目的地没有答案", "目的地没有答案NONO");
                        } else {
                            // A view from home landing on an occupied slot does not write the slot
                            // here; needsReturn makes the block below give the slot to the dropped
                            // view and send the occupant home. Example: with slots [A,0,0], C
                            // dropped on goal 0 ends as [C,0,0], with A animated to its home.
                            primaryIndex = i;
                            needsReturn = true;
                            LogUtil.errorWithTag("目的地有答案", "目的地在第" + primaryIndex + 1);
                            needsSwap = false;
                        }
                        LogUtil.errorWithTag("333333", "第一个" + slotOccupancy[0] + "第二个" + slotOccupancy[1] + "第三个" + slotOccupancy[2]);
                    }
                    isOutOfRegion = false;
                    // Unlike the overlap test, the animation uses this layout's coordinates, from
                    // the view's current left/top to the goal's left/top, so the view lands on the
                    // goal whatever its horizontal drop point.
                    int drag_tv_left = drag_tv.getLeft();
                    int drag_tv_top = drag_tv.getTop();
                    LogUtil.errorWithTag("DragLayoutHelper++", "很好拖拽进来了");
                    //播放移动动画,底层默认Top,left
                    animateViewTo(drag_tv, drag_tv_left, drag_tv_top, goal_tv.getLeft(), goal_tv.getTop());
                    //记录移进目的地View编号
                    MoveTargetPosition targetPosition = targetPositions.get(moveIndex);
                    targetPosition.setBelong(i);
//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
                    if (needsSwap) {
                        LogUtil.errorWithTag(tag, "交换位置");
                        // After the swap, slotOccupancy[primaryIndex] holds the displaced view; it
                        // keeps its left, moves only vertically to that slot's recorded top, and
                        // its entry's belong is set to that slot.
                        int alreadyId_tv = slotOccupancy[primaryIndex];
                        View alreadyChild_tv = findViewById(alreadyId_tv);
                        int alreadyX = alreadyChild_tv.getLeft();
                        int alreadyY = alreadyChild_tv.getTop();
                        int alreadyX_goal = alreadyChild_tv.getLeft();
                        int alreadyY_goal = goalTops[primaryIndex];
                        animateViewTo(alreadyChild_tv, alreadyX, alreadyY, alreadyX_goal, alreadyY_goal);

                        int newPositionIndex = findPositionIndex(alreadyId_tv);
                        MoveTargetPosition newTargetPosition = targetPositions.get(newPositionIndex);
                        newTargetPosition.setBelong(primaryIndex);
                        LogUtil.errorWithTag(tag, "交换动画完毕");
                    }
                    if (needsReturn) {

                        LogUtil.errorWithTag("isPerBackBorn---", "isBack");
                        LogUtil.errorWithTag("primaryIndex", primaryIndex + "");
                        // The slot still holds the occupant here because the home branch above did
                        // not overwrite it; the occupant goes back to the home stored for its id.
                        int comeInId = slotOccupancy[primaryIndex];
                        View comeInView = findViewById(comeInId);
                        //目的地抢占
                        slotOccupancy[primaryIndex] = move_id;
                        //初始位置记录
                        int comeInIndex = findPositionIndex(comeInId);
                        animateViewTo(comeInView, comeInView.getLeft(), comeInView.getTop(), targetPositions.get(comeInIndex).getX(), targetPositions.get(comeInIndex).getY());
                        LogUtil.errorWithTag("isPerBackBorn返回位置", "返回X：" + targetPositions.get(moveIndex).getX() + "返回Y：" + targetPositions.get(moveIndex).getY());
                        LogUtil.errorWithTag("isPerBackBorn", "第一个" + slotOccupancy[0] + "第二个" + slotOccupancy[1] + "第三个" + slotOccupancy[2]);
                        needsReturn = false;
                    }
                    // Returning after the first overlap means that a view spanning two goals goes
                    // to the one earlier in goalWidgetIds.
                    checkCompletion(slotOccupancy);
                    return;
                }
                // A later hit returns before the check below, so the flag matters only when every
                // goal missed; with no goals it stays false and the view is left where it was
                // dropped.
                isOutOfRegion = true;
                LogUtil.errorWithTag("DragLayoutHelper++", "不在这个区域");
            }
//                目的地和拖拽View之间不相交返回原来位置
            if (isOutOfRegion) {
                LogUtil.errorWithTag("图归位到原点---", "isBack");

                LogUtil.errorWithTag("primaryIndex", primaryIndex + "");
                //判断从哪里触发
                if(isFromOriginalArea) {
                    LogUtil.errorWithTag("不是从原点触发---", "可以改变数据");
                    // A view dragged out of a slot and dropped on no goal frees that slot; a view
                    // dragged from home changes no slot.
                    slotOccupancy[primaryIndex] = 0;
                }
                // Sends the view back to its own home, read from targetPositions at moveIndex.
                animateViewTo(drag_tv, drag_tv.getLeft(), drag_tv.getTop(), targetPositions.get(moveIndex).getX(), targetPositions.get(moveIndex).getY());
                LogUtil.errorWithTag("返回位置", "返回X：" + targetPositions.get(moveIndex).getX() + "返回Y：" + targetPositions.get(moveIndex).getY());
                LogUtil.errorWithTag("55555555555", "第一个" + slotOccupancy[0] + "第二个" + slotOccupancy[1] + "第三个" + slotOccupancy[2]);
/////////////////////////////////////////////////////////////////////////////////
                isOutOfRegion = false;

            }
            checkCompletion(slotOccupancy);

        }

        /**
         * Compares vertical spans only; the horizontal position never affects a hit.
         */
        private boolean isCollidingWithRect(int move_Y, int move_bottomY, int target_Y, int target_bottomY) {
            boolean isHit = false;
            LogUtil.errorWithTag("-isCollsionWithRect--", "moveY:" + move_Y + "movebottomY:" + move_bottomY + "targetY:" + target_Y + "targetBottomY:" + target_bottomY);

            // A hit needs the dragged top to lie at or inside the goal's top, or its bottom to lie
            // inside the goal. Example: with a goal spanning 100–200, a 150–250 drag and a 100–200
            // drag hit. A 50–250 drag covers the goal fully but misses, and drags that only touch
            // it from outside (0–100, 200–300) also miss.
            if ((move_Y >= target_Y && move_Y < target_bottomY)
                    || (move_bottomY > target_Y && move_bottomY < target_bottomY)) {
                isHit = true;

            }
            return isHit;
        }

        @Override
        public void onEdgeTouched(int edgeFlags, int pointerId) {
            super.onEdgeTouched(edgeFlags, pointerId);

        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
        }

    }
}
