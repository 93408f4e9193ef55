/*
 * A RelativeLayout that lets the user drag child views into goal slots with a ViewDragHelper and
 * tracks which dragged view sits in each slot. The caller supplies lists of view IDs through the
 * setters and then calls initTargetPositions. After layout, that step places each movable view on
 * its home view and records the home coordinates as a MoveTargetPosition. Touch events are passed
 * to the drag helper. When a view is released, the callback tests whether the view's centre lies
 * inside a fixed view's screen rectangle, updates slotOwners, and animates the view into a slot,
 * swaps two views, or sends a view home. After a release, the result listener is told whether all
 * four slots hold a view.
 */
package com.meldelin.ui.widget;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;

import com.meldelin.model.Answer;
import com.meldelin.model.MoveTargetPosition;
import com.meldelin.model.Question;
import com.meldelin.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DragLayoutHelper extends RelativeLayout {

    private View dragView; //拖拽的布局
    private boolean edgeDragEnabled; //是否对边界敏感
    private List<Question> questions = new ArrayList<Question>();
    private List<Answer> answers = new ArrayList<Answer>();
    private List<Integer> notMoveWidgetIds; //不能拖动的View的ID
    private List<Integer> goalWidgetIds; //目的地的View的ID
    private List<Integer> moveWidgetIds; //能拖动的View的ID
    private List<Integer> homeWidgetIds; //能拖动的View的原点Id
    /**
     * True until the global layout listener has done its one-time computation; while it is false,
     * later layout passes skip the recomputation.
     */
    boolean layoutPending = true;
    /**
     * Top coordinate for each goal index. It is filled in initTargetPositions and used as the Y
     * target when a view is animated into that slot.
     */
    int[] targetTops;
    /**
     * When true, onTouchEvent returns false, although events are still passed to the drag helper
     * first.
     */
    private boolean isStop = false;
    private MoveResultResult resultListener;
    /**
     * One entry per movable view, at the same index as moveWidgetIds. Each entry holds the home
     * x/y, the view id and the slot the view was last placed in (-1 until placed).
     */
    private List<MoveTargetPosition> targetPositions = new ArrayList<MoveTargetPosition>();

    public void setResult(MoveResultResult listener) {
        this.resultListener = listener;
    }

    private final String logTag = getClass().getSimpleName();

    public void setQuestionsAndAnswers(List<Question> questionsParam, List<Answer> answersParam) {
        questions = questionsParam;
        answers = answersParam;
    }

    public void setIsStop(boolean isStop) {
        this.isStop = isStop;
    }

    public void setNotMoveWidgetID(List<Integer> notMoveWidgetID) {
        this.notMoveWidgetIds = notMoveWidgetID;
    }

    public void setGoalWidgetID(List<Integer> goalWidgetID) {
        this.goalWidgetIds = goalWidgetID;
    }

    public void setMoveWidgetID(List<Integer> moveWidgetID) {
        this.moveWidgetIds = moveWidgetID;
    }

    public void setHomeId(List<Integer> homeId) {
        this.homeWidgetIds = homeId;
    }

    public DragLayoutHelper(Context context) {
        this(context, null);
    }

    public DragLayoutHelper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayoutHelper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Set when a view coming from home is dropped on an occupied slot. onViewReleased then sends
     * the occupant home, gives the slot to the dropped view and clears the flag.
     */
    private boolean backPending = false;

    //布局完成后计算目的地的位置，并把所有能拖动的View移到原点
    public void initTargetPositions() {
        // The goal, home and move ID lists must have the same size, and notMoveWidgetIds needs at
        // least three entries. The listener runs on every global layout but only computes while
        // layoutPending is true.
        ViewTreeObserver vto = getViewTreeObserver();
        ViewTreeObserver.OnGlobalLayoutListener listener;
        vto.addOnGlobalLayoutListener(listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (layoutPending) {

                    int notMoveTargetId = notMoveWidgetIds.get(2);

                    View notMoveTargetView = findViewById(notMoveTargetId);
                    int notMoveTopX = notMoveTargetView.getTop();

                    targetTops = new int[goalWidgetIds.size()];
                    targetPositions.clear();

                    for (int i = 0; i < goalWidgetIds.size(); i++) {
                        int goalPos = goalWidgetIds.get(i);
                        int goalTop = findViewById(goalPos).getTop();
                        if (i > 1) {
                            // Goal indices 0 and 1 use the goal view's top directly; later indices
                            // add the third fixed view's top times three plus its height. For
                            // example, goal top 100, fixed top 20 and height 50 give 100 + 60 + 50
                            // = 210.
                            targetTops[i] = goalTop + notMoveTopX * 3 + notMoveTargetView.getHeight();
                        } else {
                            targetTops[i] = goalTop;
                        }
                        //目的点位置
                        LogUtil.debugWithTag(logTag, "目的地中心点" + targetTops[i]);
                        //原点位置
                        int homePoi = homeWidgetIds.get(i);
                        View homeView = findViewById(homePoi);
                        int homeX = homeView.getLeft();
                        int homeY = homeView.getTop();


                        //首先将所有的View移到原点
                        int moveId = moveWidgetIds.get(i);
                        View moveView = findViewById(moveId);
                        // The cast requires MarginLayoutParams, which RelativeLayout's params are.
                        // The margins keep the position across later layouts, while setLeft/setTop
                        // move the view at once.
                        MarginLayoutParams mlp = (MarginLayoutParams) moveView.getLayoutParams();
                        mlp.leftMargin = homeX;
                        mlp.topMargin = homeY;
                        moveView.setLeft(homeX);
                        moveView.setTop(homeY);
                        moveView.setLayoutParams(mlp);
                        moveView.setVisibility(VISIBLE);
                        //获取View的位置
                        int moveX = moveView.getLeft();
                        int moveY = moveView.getTop();
                        //设置点的坐标位置
                        MoveTargetPosition position = new MoveTargetPosition(moveX, moveY, -1, moveId);
                        // The list was cleared above, so inserting at i keeps each entry aligned
                        // with its index in moveWidgetIds.
                        targetPositions.add(i, position);
                    }
                    layoutPending = false;
                }
            }
        });
        // On a later call, after an earlier listener has finished, this re-arms layoutPending and
        // unregisters the listener just added. The earlier listener stays registered and
        // recomputes on the next layout.
        if (!layoutPending) {
            layoutPending = true;
            vto.removeGlobalOnLayoutListener(listener);
        }
    }

    private ViewDragHelper dragHelper;

    //获取viewDragHelper实体，和viewDragHelper的回调
    {
        // Runs before any constructor body, so every constructor path has a helper. A sensitivity
        // of 1.0 keeps the default touch slop.
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragHelperCallback());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Holds the movable view id in each of four slots; 0 marks an empty slot.
     */
    private int[] slotOwners = new int[4];
    /**
     * The slot the released view came from, or the occupied target slot while backPending is set.
     */
    int primaryIndex = 0;

    /**
     * Counts the non-zero entries. Only when all are filled does it report valid and pass along
     * the same live array that later releases keep changing. resultListener must be set before the
     * first release.
     */
    private void checkAllFilled(int[] slots) {
        int filled = 0;
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != 0) {
                filled++;
            }
        }
        if (filled == slots.length) {
            resultListener.onResultValid(true);
            resultListener.onSlotsUpdated(slots);
        } else {
            resultListener.onResultValid(false);
        }
    }

    /**
     * Resets slot occupancy only; view positions and the slot recorded in targetPositions are left
     * as they are.
     */
    public void clearSlots() {
        for (int i = 0; i < slotOwners.length; i++) {
            slotOwners[i] = 0;
        }
    }

    /**
     * Searches the first four targetPositions entries linearly, so at least four must exist. An id
     * with no match returns 0, the same result as a match at index 0.
     */
    private int indexOfTarget(int id) {
        int index = 0;
        for (int i = 0; i < 4; i++) {
            if (id == targetPositions.get(i).getId()) {
                index = i;
                break;
            }
        }
        return index;
    }

    private class DragHelperCallback extends ViewDragHelper.Callback {
        private int lastTop;
        private int lastLeft;
        private boolean wasDragging;

        //测试是否可以拖拽
        @Override
        public boolean tryCaptureView(View child, int pointerId) {

            // Any child whose id is not listed, including goal and home views, can be captured.
            for (Integer id : notMoveWidgetIds) {
                if (id == child.getId()) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top,
                                          int dx, int dy) {
            LogUtil.debugWithTag(logTag, "onViewPositionChanged: left=" + left);
            LogUtil.debugWithTag(logTag, "onViewPositionChanged: top=" + top);
            // Redraws the layout while the captured view moves.
            invalidate();
        }


        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            super.onViewCaptured(capturedChild, activePointerId);
        }

        boolean outsideArea;

        //当View被释放的时候执行
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Finds the released view's index in moveWidgetIds; that index also selects its entry
            // in targetPositions.
            int index = 0, moveWidgetId = 0;
            //确定手指拖拽的是哪个View
            for (int i = 0; i < moveWidgetIds.size(); i++) {
                if (moveWidgetIds.get(i) == releasedChild.getId()) {
                    index = i;
                    moveWidgetId = moveWidgetIds.get(i);
                    break;
                }
            }
            //获取拖拽View
            View dragView = findViewById(moveWidgetId);
            int[] currentLocation = new int[2];
            dragView.getLocationOnScreen(currentLocation);
            // (x + w + x) >> 1 equals x + w/2. For example, x = 100 and w = 60 give a centre of
            // 130. The centre is in screen coordinates, matching getLocationOnScreen on the fixed
            // views.
            int dragViewMidX = (currentLocation[0] + dragView.getWidth() + currentLocation[0]) >> 1;
            int dragViewMidY = (currentLocation[1] + dragView.getHeight() + currentLocation[1]) >> 1;
            //判断拖拽的View在不在目的的范围内
            //如果不在，返回原点
            //起始位置（x,y）
            int p, q;
            int[] desLoaction = new int[2];
            boolean isPerBornInOrgun = false;

            for (int i = 0; i < goalWidgetIds.size(); i++) {
                int destinationPos = goalWidgetIds.get(i);
                View destinationView = findViewById(destinationPos);
                // The drop rectangle for goal i is the fixed view at notMoveWidgetIds index i + 1,
                // so that list needs one more entry than goalWidgetIds.
                int notMoveViewId = notMoveWidgetIds.get(i + 1);
                View notMoveView = findViewById(notMoveViewId);
                notMoveView.getLocationOnScreen(desLoaction);

                p = desLoaction[0];
                q = desLoaction[1];

                LogUtil.errorWithTag("初始", "第一个" + slotOwners[0] + "第二个" + slotOwners[1] + "第三个" + slotOwners[2] + "第四个" + slotOwners[3]);


                // Works out whether the released view already owns a slot and records that slot in
                // primaryIndex; the result is the same on every outer iteration.
                for (int j = 0; j < goalWidgetIds.size(); j++) {
                    if (slotOwners[j] == moveWidgetId) {
                        isPerBornInOrgun = true;
                        primaryIndex = j;
                        LogUtil.errorWithTag("来自第", j + 1 + "区域");
                        break;
                    } else {
                        isPerBornInOrgun = false;
                    }
                }

                // The bounds are exclusive, so a centre exactly on an edge does not count as
                // inside.
                if (isPointInRect(dragViewMidX, dragViewMidY, p, q, p + notMoveView.getWidth(), q + notMoveView.getHeight())) {
                    boolean shouldSwap = true;
                    //查看View原点，看他来自哪里
                    if (isPerBornInOrgun) {
                        //来自其他区域
                        LogUtil.errorWithTag("从其他区域拖进", "从其他区域拖进");
                        //如果目的地没有View
                        if (slotOwners[i] == 0) {
                            LogUtil.errorWithTag(logTag, "目的点没有View,不需要交换动画，只做交换数据");
                            slotOwners[i] = moveWidgetId;
                            slotOwners[primaryIndex] = 0;
                            LogUtil.errorWithTag("1111111", "第一个" + slotOwners[0] + "第二个" + slotOwners[1] + "第三个" + slotOwners[2] + "第四个" + slotOwners[3]);
                            shouldSwap = false;
                        } else {
                            LogUtil.errorWithTag(logTag, "两点都有View，需要做交换动画");
                            // Swaps the two owners. Dropping a view back on its own slot leaves
                            // slotOwners unchanged and skips the second animation.
                            int temp = slotOwners[i];
                            slotOwners[i] = moveWidgetId;
                            slotOwners[primaryIndex] = temp;
                            if (primaryIndex == i) {
                                shouldSwap = false;
                            } else {
                                shouldSwap = true;
                            }
                            LogUtil.errorWithTag("2222222", "第一个" + slotOwners[0] + "第二个" + slotOwners[1] + "第三个" + slotOwners[2] + "第四个" + slotOwners[3]);
                        }

                    } else {
                        //如果来自原点
                        LogUtil.errorWithTag(logTag, "我来自原点");
                        // A view from home dropped on an empty slot simply takes it. An occupied
                        // slot is left unchanged here, and backPending handles the exchange
                        // further down.
                        if (slotOwners[i] == 0) {
                            slotOwners[i] = moveWidgetId;
                            LogUtil.errorWithTag("目的地没有答案", "目的地没有答案NONO");
                        } else {
                            LogUtil.errorWithTag("目的地有答案", "目的地有答案");
                            primaryIndex = i;
                            backPending = true;
                        }
                        LogUtil.errorWithTag("333333", "第一个" + slotOwners[0] + "第二个" + slotOwners[1] + "第三个" + slotOwners[2] + "第四个" + slotOwners[3]);
                        shouldSwap = false;
                    }
                    outsideArea = false;
                    LogUtil.errorWithTag("DragLayoutHelper++", "很好拖拽进来了");
                    //获取目的View的位置
                    MoveTargetPosition targetPosition = targetPositions.get(index);
                    // len is the fixed view's width plus three times its left. Even goal indices
                    // use the goal view's left; odd ones add len. For example, width 200 and left
                    // 10 give len 230, so a goal left of 40 yields 270 for odd slots.
                    int len = notMoveView.getWidth() + notMoveView.getLeft() + notMoveView.getLeft() + notMoveView.getLeft();
                    int targetX;
                    if (i % 2 == 0) {
                        targetX = destinationView.getLeft();
                    } else {
                        targetX = len + destinationView.getLeft();
                    }
                    int targetY = targetTops[i];
                    // Animates from the view's current layout position, not its home entry.
                    animateTo(dragView, dragView.getLeft(), dragView.getTop(), targetX, targetY);
                    //更新目的地
                    targetPosition.setBelong(i);
                    if (shouldSwap) {
                        LogUtil.errorWithTag(logTag, "交换位置");
                        // After the swap, slotOwners[primaryIndex] is the displaced view. It is
                        // animated to that slot's top, with its x taken from the drop goal's left
                        // (plus len for odd slots).
                        int secondId = slotOwners[primaryIndex];
                        View secondView = findViewById(secondId);
                        int pos = goalWidgetIds.get(primaryIndex);
                        int targetX2;
                        if (primaryIndex % 2 == 0) {
                            targetX2 = destinationView.getLeft();
                        } else {
                            targetX2 = len + destinationView.getLeft();
                        }
                        int targetY2 = targetTops[primaryIndex];
                        animateTo(secondView, secondView.getLeft(), secondView.getTop(), targetX2, targetY2);
                        int secondIndex = indexOfTarget(secondId);
                        MoveTargetPosition targetPosition2 = targetPositions.get(secondIndex);
                        targetPosition2.setBelong(primaryIndex);
                        LogUtil.errorWithTag(logTag, "交换动画完毕");
                    }
                    if (backPending) {
                        LogUtil.errorWithTag("isPerBackBorn---", "isBack");
                        LogUtil.errorWithTag("primaryIndex", primaryIndex + "");
                        // The current occupant returns to its own home entry and the slot is
                        // handed to the dragged view.
                        int id = slotOwners[primaryIndex];
                        View view = findViewById(id);
                        slotOwners[primaryIndex] = moveWidgetId;
                        int secondIndex = indexOfTarget(id);
                        animateTo(view, view.getLeft(), view.getTop(), targetPositions.get(secondIndex).getX(), targetPositions.get(secondIndex).getY());
                        LogUtil.errorWithTag("isPerBackBorn返回位置", "返回X：" + targetPositions.get(index).getX() + "返回Y：" + targetPositions.get(index).getY());
                        LogUtil.errorWithTag("isPerBackBorn", "第一个" + slotOwners[0] + "第二个" + slotOwners[1] + "第三个" + slotOwners[2] + "第四个" + slotOwners[3]);
                        backPending = false;
                    }
                    checkAllFilled(slotOwners);
                    // Only the first goal whose rectangle contains the centre is handled; the
                    // remaining goals are not tested.
                    return;
                } else {
                    //没释放到目的地的范围
                    //不移动View
                    outsideArea = true;
                    LogUtil.errorWithTag("DragLayoutHelper++", "不在这个区域");
                }
            }
            // Reaching this point means no goal matched. If goalWidgetIds is empty, outsideArea
            // keeps its earlier value, which is false after any previous return home.
            if (outsideArea) {
                LogUtil.errorWithTag("图归位到原点---", "isBack");
                LogUtil.errorWithTag("primaryIndex", primaryIndex + "");
                // A view leaving a slot frees it; a view that came from home frees nothing.
                if (isPerBornInOrgun) {
                    LogUtil.errorWithTag("不是从原点触发---", "可以改变数据");
                    slotOwners[primaryIndex] = 0;
                }
                animateTo(dragView, dragView.getLeft(), dragView.getTop(), targetPositions.get(index).getX(), targetPositions.get(index).getY());
                LogUtil.errorWithTag("返回位置", "返回X：" + targetPositions.get(index).getX() + "返回Y：" + targetPositions.get(index).getY());
                LogUtil.errorWithTag("55555555555", "第一个" + slotOwners[0] + "第二个" + slotOwners[1] + "第三个" + slotOwners[2] + "第四个" + slotOwners[3]);
                outsideArea = false;
            }

            // Reports the slot state after a drop outside every goal.
            checkAllFilled(slotOwners);
        }

        @Override
        public void onEdgeTouched(int edgeFlags, int pointerId) {
            super.onEdgeTouched(edgeFlags, pointerId);
        }

        /**
         * 触发边界点的回调方法
         *
         * @param edgeFlags 触发的边界
         * @param pointerId 手指ID
         */
        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            // Edge drags capture the dragView field only when edgeDragEnabled is true.
            if (edgeDragEnabled) {//启用了边界拖拽
                dragHelper.captureChildView(dragView, pointerId);
            }
        }

        /**
         * 限制垂直方向的位移的方法
         *
         * @param child 当前触摸的子View
         * @param top   方向的距离
         * @param dy    方向的移动的距离
         * @return 限制在布局范围内的位置
         */
        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Keeps the view between the top padding and the layout's bottom edge; bottom padding
            // is not subtracted. For example, a height of 800 and a child of 100 give a maximum
            // top of 700.
            if (getPaddingTop() > top) {
                return getPaddingTop();
            } else if (getHeight() - child.getHeight() < top) {
                return getHeight() - child.getHeight();
            } else {
                return top;
            }
        }

        /**
         * 限制水平方向的位移的方法
         *
         * @param child 当前触摸的子View
         * @param left  方向的距离
         * @param dx    方向的移动的距离
         * @return 限制在布局范围内的位置
         */
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            System.out.println("left = " + left + ", dx = " + dx);
            // Keeps the view between the left padding and the right edge, in the same way as the
            // vertical clamp.
            if (getPaddingLeft() > left) {
                return getPaddingLeft();
            } else if (getWidth() - child.getWidth() < left) {
                return getWidth() - child.getWidth();
            } else {
                return left;
            }
        }
    }

    private boolean isPointInRect(int x, int y, int targetLeft, int targetTop, int targetRight, int targetBottom) {
        if (x > targetLeft && x < targetRight && y > targetTop && y < targetBottom) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Two int animators drive leftMargin and topMargin together for 80 ms. The overshoot
     * interpolator makes the view pass the target slightly before it settles. Margins are used so
     * the position survives relayout, so the view's params must be MarginLayoutParams.
     */
    private void animateTo(final View view, final int fromX, final int fromY, final int toX, final int toY) {
        ValueAnimator first = ValueAnimator.ofInt(fromX, toX);
        ValueAnimator second = ValueAnimator.ofInt(fromY, toY);

        first.setTarget(view);
        second.setTarget(view);

        first.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int i = (Integer) animation.getAnimatedValue();
                MarginLayoutParams marginLayoutParams = (MarginLayoutParams) view.getLayoutParams();
                marginLayoutParams.leftMargin = i;
                view.setLayoutParams(marginLayoutParams);
            }
        });
        second.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int i = (Integer) animation.getAnimatedValue();
                MarginLayoutParams marginLayoutParams = (MarginLayoutParams) view.getLayoutParams();
                marginLayoutParams.topMargin = i;
                view.setLayoutParams(marginLayoutParams);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(first, second);
        animatorSet.setInterpolator(new OvershootInterpolator());
        animatorSet.setDuration(80);
        animatorSet.start();
    }

    //简单的事件判断
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // A new gesture or a cancel resets the helper's drag state before it decides whether
            // to intercept.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_CANCEL:
                dragHelper.cancel();
                break;
        }
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    //当被触摸的控件触发回调，会传递Touch事件给本方法的时候，直接回调这个方法
    //如果ViewDragHelper实例对象属于ViewGroup，就在ViewGroup的onToucheEvent
    //方法中调用ViewDragHelper实例的processTouchEvent(MotionEvent)方法
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each event reaches the helper before isStop is checked. Returning false while stopped
        // means this layout does not claim the rest of the gesture.
        dragHelper.processTouchEvent(event);
        //返回值为true就可以接受处理触摸事件
        if (isStop) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Callback for slot state; checkAllFilled invokes it from onViewReleased.
     */
    public interface MoveResultResult {
        /**
         * 当结果状态被更新的回调方法
         *
         * @param valid 是否全部位置都已放入答案
         */
        void onResultValid(boolean valid);

        /**
         * 当用于存放答案的全部位置都已放入答案时的回调方法
         *
         * @param slots 用于存放答案的数组
         */
        void onSlotsUpdated(int[] slots);
    }

}
