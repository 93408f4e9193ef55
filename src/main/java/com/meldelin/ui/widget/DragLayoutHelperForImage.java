/*
 * A RelativeLayout that lets the user drag movable image views into four answer slots and tracks
 * which view sits in which slot. Callers supply the ID lists, the shuffled show order and a
 * MoveResultResult listener, then call initTargetPositions. Its layout listener parks each movable
 * view at its home spot and records the slot Y positions. Touches go through onInterceptTouchEvent
 * and onTouchEvent to a ViewDragHelper. DragHelperCallback.onViewReleased finds the drop area from
 * the view's center, updates slotOccupants and moves views with animateView, then checkAnswers
 * tells the listener whether all four slots are filled.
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
import com.meldelin.util.CheckUtil;
import com.meldelin.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选项的拖拽的布局
 */
public class DragLayoutHelperForImage extends RelativeLayout {

    /**
     * 结构整理布局的时候,判断是否需要去初始化目的地Y点和初始位置
     */
    boolean needInitPositions = true;
    /**
     * 目的地View的Y点位置
     */
    int[] goalYPositions;
    /**
     * 初始位置的List
     */
    private List<MoveTargetPosition> targetPositions;
    /**
     * Drives all dragging; it is created in the constructor with this layout as parent and is fed
     * every touch event by onInterceptTouchEvent and onTouchEvent.
     */
    private ViewDragHelper dragHelper;
    /**
     * Read only by onEdgeDragStarted, which captures this view when edgeDragEnabled is true.
     */
    private View edgeDragView;
    private boolean edgeDragEnabled;
    /**
     * 目的地View
     */
    private List<Integer> goalWidgetIDs;
    /**
     * 不动的View
     */
    private List<Integer> notMoveWidgetIDs;
    /**
     * 能移动的View的初始位置View
     */
    private List<Integer> homeWidgetIDs;
    /**
     * 能移动的View
     */
    private List<Integer> moveWidgetIDs;
    /**
     * 本地结构存贮的问题
     */
    private List<Question> questions = new ArrayList<>();
    /**
     * 本地结构存贮的选项
     */
    private List<Answer> answers = new ArrayList<>();
    /**
     * ４个插槽中各自存放的View的ID，0表示空
     */
    private int[] slotOccupants;
    /**
     * 拖动的View原来所在插槽的下标
     */
    private int primaryIndex;
    /**
     * Set while the release loop finds no drop area containing the view's center; when the loop
     * ends with it true, the view is sent home and the flag is cleared.
     */
    private boolean isOutOfArea;


    /**
     * 对选项shuffle过后的小标排序
     */
    List<Integer> newShowOrder = new ArrayList<>();

    /**
     * Must be called before the first release is handled, because checkAnswers calls the listener
     * without a null check.
     */
    public void setResult(MoveResultResult resultListener) {
        this.resultListener = resultListener;
    }


    private boolean isStop = false;
    private final String tag = getClass().getSimpleName();
    private MoveResultResult resultListener;
    /**
     * Set when a view dragged from its home lands on an occupied slot; the same release sends the
     * occupant home and clears the flag.
     */
    private boolean isBackPending;

    /**
     * 答题完成的回调结果
     */
    public interface MoveResultResult {
        /**
         * Receives true only when no slot holds 0, and false after every other handled release.
         */
        void onCheckFinished(boolean isOk);

        /**
         * Called right after onCheckFinished(true) with the slotOccupants array itself, so later
         * drags change what the listener was given.
         */
        void onAnswerUpdated(int[] choice);
    }

    public DragLayoutHelperForImage(Context context) {
        this(context, null);
    }

    public DragLayoutHelperForImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayoutHelperForImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Four slots, all starting at 0, which marks a slot as empty; the release code's slot scan
        // also loops exactly four times.
        slotOccupants = new int[4];
        targetPositions = new ArrayList<>();
        // Sensitivity 1f keeps ViewDragHelper's normal touch slop; the callback decides which
        // children can move and where they settle.
        dragHelper = ViewDragHelper.create(this, 1f, new DragHelperCallback());
    }

    public void setQuestionsAndAnswers(List<Question> questions, List<Answer> answers) {
        this.questions = questions;
        this.answers = answers;
    }

    public void setIsStop(boolean isStop) {
        this.isStop = isStop;
    }

    public void setNotMoveWidgetID(List<Integer> notMoveWidgetIDs) {
        this.notMoveWidgetIDs = notMoveWidgetIDs;
    }

    public void setGoalWidgetID(List<Integer> goalWidgetIDs) {
        this.goalWidgetIDs = goalWidgetIDs;
    }

    public void setMoveWidgetID(List<Integer> moveWidgetIDs) {
        this.moveWidgetIDs = moveWidgetIDs;
    }

    /**
     * Entry i is the index into homeWidgetIDs where movable view i is parked, so the shuffled
     * order decides each view's starting spot.
     */
    public void setNewShowOrder(List<Integer> newShowOrder) {
        this.newShowOrder = newShowOrder;
    }

    public void setHomeId(List<Integer> homeWidgetIDs) {
        this.homeWidgetIDs = homeWidgetIDs;
    }


    /**
     * 初始化图片拖拽的初始点位置
     */
    public void initTargetPositions() {

        // Setup waits for a layout pass, because view tops and lefts are not yet set before
        // layout.
        ViewTreeObserver vto = DragLayoutHelperForImage.this.getViewTreeObserver();
        final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Runs once while the flag is true; the listener stays registered afterward, so
                // setting the flag again makes the next layout pass repeat the setup.
                if (needInitPositions) {
                    //记录参照物
                    int refrenceId = notMoveWidgetIDs.get(2);
                    // The third non-moving view is the reference, so notMoveWidgetIDs must hold at
                    // least three entries.
                    View refrence = DragLayoutHelperForImage.this.findViewById(refrenceId);
                    int refrenceY = refrence.getTop();
                    goalYPositions = new int[goalWidgetIDs.size()];
                    targetPositions.clear();
                    for (int i = 0; i < goalWidgetIDs.size(); i++) {
                        int goalId = goalWidgetIDs.get(i);
                        //判断逻辑是是否需要坐标加上参照物的高度

                        int relativeY = DragLayoutHelperForImage.this.findViewById(goalId).getTop();
                        // Goals with index 2 and above get three times the reference's top plus
                        // its height; e.g. goal top 20, reference top 100 and height 50 give 20 +
                        // 300 + 50 = 370.
                        if (i > 1) {
                            //此处需要加上参照物的高度
                            goalYPositions[i] = relativeY + refrenceY + refrenceY + refrenceY + refrence.getHeight();
                        } else {
                            //上面两个，不需要加上参照物的高度
                            goalYPositions[i] = relativeY;
                        }
                        //每次记录目的地的Y点
                        LogUtil.debugWithTag(tag, "目的地Y点" + goalYPositions[i] + "");

                        // Movable view i is placed on the home view chosen by newShowOrder[i];
                        // both the margins and the live left and top are set, so the view shows
                        // there at once and stays there after the next layout.
                        int homeId = homeWidgetIDs.get(newShowOrder.get(i));
                        View home = DragLayoutHelperForImage.this.findViewById(homeId);
                        int X = home.getLeft();
                        int Y = home.getTop();
                        int mobileID = moveWidgetIDs.get(i);
                        View child = DragLayoutHelperForImage.this.findViewById(mobileID);
                        ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                        lp.leftMargin = X;
                        lp.topMargin = Y;
                        child.setLeft(X);
                        child.setTop(Y);
                        child.setLayoutParams(lp);
                        child.setVisibility(View.VISIBLE);
                        // The constructor receives the child's left and then its top, belong -1
                        // and the view ID; onViewReleased reads getX and getY of this entry to
                        // send the view home.
                        int top = child.getLeft();
                        int left = child.getTop();
                        MoveTargetPosition position = new MoveTargetPosition(top, left, -1, mobileID);
                        // The list was just cleared, so inserting at i appends and entry i matches
                        // moveWidgetIDs[i].
                        targetPositions.add(i, position);
                    }

                    needInitPositions = false;
                }
            }
        };

        vto.addOnGlobalLayoutListener(listener);

        // When an earlier pass already cleared the flag, it is set back to true and the listener
        // made by this call is removed at once, leaving listeners from earlier calls to redo the
        // setup.
        if (!needInitPositions) {
            needInitPositions = true;
            vto.removeGlobalOnLayoutListener(listener);
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Only clears the bookkeeping: views stay where they are and the belong values in
     * targetPositions are untouched.
     */
    public void resetSlots() {
        for (int i = 0; i < slotOccupants.length; i++) {
            slotOccupants[i] = 0;
        }
    }


    private class DragHelperCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View view, int pointerId) {
            boolean isCanCapture = true;
            // Any view whose ID is not in notMoveWidgetIDs can be grabbed; a single match in the
            // list is enough to refuse.
            for (Integer NO_MOVE_ID : notMoveWidgetIDs) {
                if (NO_MOVE_ID == view.getId())
                    isCanCapture = false;
            }
            return isCanCapture;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            LogUtil.debugWithTag(tag, "onViewPositionChanged: left=" + left);
            LogUtil.debugWithTag(tag, "onViewPositionChanged: top=" + top);
            // Redraws the layout as the helper moves the captured child.
            invalidate();
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            super.onViewCaptured(capturedChild, activePointerId);
        }

        @Override
        public void onViewReleased(View releasedChild, float xVel, float yVel) {
            // slotIndex is the released view's position in moveWidgetIDs, which also indexes its
            // home entry in targetPositions.
            int releasedId = 0;
            int slotIndex = 0;
            for (int i = 0; i < moveWidgetIDs.size(); i++) {
                if (moveWidgetIDs.get(i) == releasedChild.getId()) {
                    releasedId = moveWidgetIDs.get(i);
                    slotIndex = i;
                    break;
                }
            }

            View releasedView = DragLayoutHelperForImage.this.findViewById(releasedId);
            // Everything below runs only when the released ID resolves to a view in this layout.
            if (!CheckUtil.isNull(releasedView)) {
                //获得拖动View中心的坐标点
                int[] centerOfDiskXYLocation = new int[2];
                releasedView.getLocationOnScreen(centerOfDiskXYLocation);
                // (left + width + left) >> 1 gives the horizontal center; e.g. left 100 and width
                // 60 give (100 + 60 + 100) >> 1 = 130. Both centers are in screen coordinates,
                // matching getLocationOnScreen of the drop areas.
                int centerDiskX = (centerOfDiskXYLocation[0] + releasedView.getWidth() + centerOfDiskXYLocation[0]) >> 1;
                int centerDiskY = (centerOfDiskXYLocation[1] + releasedView.getHeight() + centerOfDiskXYLocation[1]) >> 1;


                int[] locationOfcontainer = new int[2];
                //判断哪个区域的布尔值
                boolean isFromPrimarySlot = false;
                // Goal slots are tried in order, and the first whose area contains the center
                // wins, because that branch returns.
                for (int i = 0; i < goalWidgetIDs.size(); i++) {
                    int areaId = goalWidgetIDs.get(i);
                    View inArea = DragLayoutHelperForImage.this.findViewById(areaId);

                    //找到不移动的区域的ID，用来加上自己以前的坐标来确定目的地
                    int noMoveAreaId = notMoveWidgetIDs.get(i + 1);
                    // Slot i's drop area is non-moving view i + 1, so notMoveWidgetIDs needs one
                    // more entry than goalWidgetIDs.
                    View findNoMoveAreaView = DragLayoutHelperForImage.this.findViewById(noMoveAreaId);
                    //确定目的地的区域
                    findNoMoveAreaView.getLocationOnScreen(locationOfcontainer);


                    LogUtil.errorWithTag("初始", "第一个" + slotOccupants[0]
                            + "第二个" + slotOccupants[1]
                            + "第三个" + slotOccupants[2]
                            + "第四个" + slotOccupants[3]);


                    // Finds whether the released view already sits in a slot, and which one; the
                    // scan repeats on each outer iteration with the same result.
                    for (int index = 0; index < 4; index++) {
                        if (slotOccupants[index] == releasedId) {
                            isFromPrimarySlot = true;
                            primaryIndex = index;
                            LogUtil.errorWithTag("来自第", (index + 1) + "区域");
                            break;
                        } else {
                            isFromPrimarySlot = false;
                        }
                    }

                    boolean result = isInsideRect(centerDiskX, centerDiskY, locationOfcontainer[0], locationOfcontainer[1], locationOfcontainer[0] + findNoMoveAreaView.getWidth(), locationOfcontainer[1] + findNoMoveAreaView.getHeight());
                    if (result) {
                        //是否需要交换动画
                        boolean isNeedAnimate2 = false;
                        if (isFromPrimarySlot) {
                            LogUtil.errorWithTag("从其他区域拖进", "从其他区域拖进");
                            if (slotOccupants[i] == 0) {
                                isNeedAnimate2 = false;
                                LogUtil.errorWithTag(tag, "目的点没有View,不需要交换动画，只做交换数据");
                                slotOccupants[i] = releasedId;
                                //主区域也会为空
                                slotOccupants[primaryIndex] = 0;
                                LogUtil.errorWithTag("1111111", "第一个" + slotOccupants[0]
                                        + "第二个" + slotOccupants[1]
                                        + "第三个" + slotOccupants[2]
                                        + "第四个" + slotOccupants[3]);
                            } else {
                                //当两点都有View的时候
                                LogUtil.errorWithTag(tag, "两点都有View，需要做交换动画");
                                // Swap: the target's occupant moves to the slot the dragged view
                                // came from. When that is the same slot, nothing changes and no
                                // second animation runs.
                                int primaryChildId = slotOccupants[i];
                                slotOccupants[i] = releasedId;
                                slotOccupants[primaryIndex] = primaryChildId;
                                isNeedAnimate2 = (primaryIndex != i) ? true : false;

                                //主效果框也会有View
                                LogUtil.errorWithTag("2222222", "第一个" + slotOccupants[0]
                                        + "第二个" + slotOccupants[1]
                                        + "第三个" + slotOccupants[2]
                                        + "第四个" + slotOccupants[3]);
                            }

                        } else {
                            LogUtil.errorWithTag(tag, "我来自原点");
                            if (slotOccupants[i] == 0) {
                                slotOccupants[i] = releasedId;
                                LogUtil.errorWithTag("目的地没有答案", "目的地没有答案NONO");
                            } else {
                                // A drag from home onto an occupied slot marks slot i for the
                                // bounce-back below, where the old occupant goes home and the
                                // dragged view takes the slot.
                                primaryIndex = i;
                                isBackPending = true;
                                LogUtil.errorWithTag("目的地有答案", "目的地在第" + primaryIndex + 1);
                            }
                            LogUtil.errorWithTag("333333", "第一个" + slotOccupants[0]
                                    + "第二个" + slotOccupants[1]
                                    + "第三个" + slotOccupants[2]
                                    + "第四个" + slotOccupants[3]);
                        }
                        //回归原位的判断条件，已找到区域，不需要回归
                        isOutOfArea = false;
                        LogUtil.errorWithTag("DragLayoutHelper++", "很好拖拽进来了");
                        //在发射过来的Y值获取正确条件下，先算X值
                        int goalX = 0;//初始创建变量
                        // disX is the area's width plus twice its left, and odd, right-hand slots
                        // add it plus the left once more; e.g. area left 10 and width 200 give
                        // disX 220 and goalX = goal left + 230.
                        int disX = findNoMoveAreaView.getWidth() + findNoMoveAreaView.getLeft() + findNoMoveAreaView.getLeft();
                        //最终赋值
                        if (i % 2 == 0) {
                            //如果需要移动的位置在左边（考虑0，2下标）
                            goalX = inArea.getLeft();
                        } else {
                            //如果在右边
                            goalX = inArea.getLeft() + disX + findNoMoveAreaView.getLeft();
                        }
                        //设定Y值
                        int goalY = goalYPositions[i];
                        animateView(releasedView, releasedView.getLeft(), releasedView.getTop(), goalX, goalY);
                        // Stores the slot index in the dragged view's home entry.
                        targetPositions.get(slotIndex).setBelong(i);
                        //需要交换主次界面的小圆片
                        if (isNeedAnimate2) {
                            //需要交换的主次View
                            LogUtil.errorWithTag(tag, "交换位置");
                            // After the swap this slot holds the displaced view; its X uses slot
                            // i's goal view with primaryIndex's parity, and its Y comes from
                            // goalYPositions[primaryIndex].
                            int primaryTargetID = slotOccupants[primaryIndex];
                            View primaryView = DragLayoutHelperForImage.this.findViewById(primaryTargetID);
                            //主位置的X值
                            int X = 0;
                            if (primaryIndex % 2 == 0) {
                                X = inArea.getLeft();
                            } else {
                                X = inArea.getLeft() + disX + findNoMoveAreaView.getLeft();
                            }
                            //设定Y值
                            int Y = goalYPositions[primaryIndex];
                            animateView(primaryView, primaryView.getLeft(), primaryView.getTop(), X, Y);
                            int index = indexOfTargetId(primaryTargetID);
                            targetPositions.get(index).setBelong(primaryIndex);
                            LogUtil.errorWithTag(tag, "交换动画完毕");
                        }
                        if (isBackPending) {
                            LogUtil.errorWithTag("isPerBackBorn---", "isBack");
                            LogUtil.errorWithTag("primaryIndex", "" + primaryIndex);
                            //需要交换的主次View
                            int primaryTargetID = slotOccupants[primaryIndex];
                            View primaryView = DragLayoutHelperForImage.this.findViewById(primaryTargetID);
                            slotOccupants[primaryIndex] = releasedId;
                            //反向索引
                            int index = indexOfTargetId(primaryTargetID);
                            // The displaced view is found through indexOfTargetId and animated to
                            // its recorded home position; its belong value is left as it was.
                            animateView(primaryView, primaryView.getLeft(), primaryView.getTop(), targetPositions.get(index).getX(), targetPositions.get(index).getY());
                            LogUtil.errorWithTag("isPerBackBorn返回位置", "返回X：" + targetPositions.get(slotIndex).getX() + "返回Y：" + targetPositions.get(slotIndex).getY());
                            LogUtil.errorWithTag("isPerBackBorn", "第一个" + slotOccupants[0]
                                    + "第二个" + slotOccupants[1]
                                    + "第三个" + slotOccupants[2]
                                    + "第四个" + slotOccupants[3]);
                            isBackPending = false;
                        }
                        // Checks once and returns, so no later slot is examined and the
                        // out-of-area branch is skipped.
                        checkAnswers(slotOccupants);
                        return;
                    } else {
                        // Reaching the end of the loop means every slot missed, because a hit
                        // returns, so this stays true for the return-home branch.
                        isOutOfArea = true;
                        LogUtil.errorWithTag("DragLayoutHelper++", "不在这个区域");
                    }
                }
                //如果回归原位置
                if (isOutOfArea) {
                    LogUtil.errorWithTag("图归位到原点---", "isBack");
                    LogUtil.errorWithTag("primaryIndex", "" + primaryIndex);
                    // A view that came from a slot frees it; one dragged from home has no slot to
                    // free.
                    if (isFromPrimarySlot) {
                        LogUtil.errorWithTag("不是从原点触发---", "可以改变数据");
                        slotOccupants[primaryIndex] = 0;
                    }
                    // Sent back to the home entry recorded by initTargetPositions.
                    animateView(releasedView, releasedView.getLeft(), releasedView.getTop(), targetPositions.get(slotIndex).getX(), targetPositions.get(slotIndex).getY());
                    LogUtil.errorWithTag("返回位置", "返回X：" + targetPositions.get(slotIndex).getX() + "返回Y：" + targetPositions.get(slotIndex).getY());
                    LogUtil.errorWithTag("55555555555", "第一个" + slotOccupants[0]
                            + "第二个" + slotOccupants[1]
                            + "第三个" + slotOccupants[2]
                            + "第四个" + slotOccupants[3]);
                    isOutOfArea = false;
                }


                // Runs on misses too, so the listener hears false whenever a slot is left empty.
                checkAnswers(slotOccupants);
            }
        }


        /**
         * 边界触摸
         */
        @Override
        public void onEdgeTouched(int edgeFlags, int pointerId) {
            super.onEdgeTouched(edgeFlags, pointerId);
        }

        /**
         * 边界拖拽开始
         */
        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            // Captures edgeDragView only when edgeDragEnabled is true; otherwise an edge drag
            // starts nothing.
            if (edgeDragEnabled)
                dragHelper.captureChildView(edgeDragView, pointerId);
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Keeps the child's top between the top padding and the layout height minus the child
            // height; e.g. height 800 and child 100 cap top at 700. Bottom padding is not
            // considered.
            if (getPaddingTop() > top)
                top = getPaddingTop();
            else if (getHeight() - child.getHeight() < top)
                top = getHeight() - child.getHeight();
            return top;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            System.out.println("left = " + left + ", dx = " + dx);
            // Same rule horizontally: from the left padding up to the width minus the child width,
            // with right padding ignored.
            if (getPaddingLeft() > left)
                left = getPaddingLeft();
            else if (getWidth() - child.getWidth() < left)
                left = getWidth() - child.getWidth();
            return left;
        }


    }

    /**
     * 检查答案
     */
    private void checkAnswers(int[] slotOccupants) {

        LogUtil.errorWithTag("=checkIsChangeCheck==", "checkIsChangeCheck");
        // Counts non-zero slots; true is reported only when every entry of the array is filled.
        int total = 0;
        for (int i = 0; i < slotOccupants.length; i++) {

            if (slotOccupants[i] != 0) {
                total++;
                LogUtil.errorWithTag("total==", total + "");
            }
        }
        if (total == slotOccupants.length) {
            resultListener.onCheckFinished(true);
            resultListener.onAnswerUpdated(slotOccupants);
        } else {
            resultListener.onCheckFinished(false);
        }


    }

    /**
     * 反向索引
     *
     * @param targetId 有ID找出Y,X
     * @return 在初始位置List中的下标，找不到时为0
     */
    private int indexOfTargetId(int targetId) {
        // Scans the first four home entries, so targetPositions must hold at least four; an ID
        // that is not found yields 0, the first entry.
        int idIndex = 0;
        for (int i = 0; i < 4; i++) {
            if (targetId == targetPositions.get(i).getId()) {
                idIndex = i;
                break;
            }
        }
        return idIndex;
    }


    /**
     * 动画
     */
    private void animateView(final View view, int x1, int y1, int x2, int y2) {
        // Animates the margins rather than a translation, so every frame calls setLayoutParams and
        // the parent lays the view out at the new margins.
        ValueAnimator xAnim = ValueAnimator.ofInt(x1, x2);
        ValueAnimator yAnim = ValueAnimator.ofInt(y1, y2);
        xAnim.setTarget(view);
        yAnim.setTarget(view);
        xAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (Integer) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                lp.leftMargin = curValue;
                view.setLayoutParams(lp);
            }
        });
        yAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (Integer) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                lp.topMargin = curValue;
                view.setLayoutParams(lp);
            }
        });

        // Both axes run together for 80 ms, and the overshoot interpolator lets the view pass the
        // target briefly before settling.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(xAnim, yAnim);
        set.setInterpolator(new OvershootInterpolator());
        set.setDuration(80);
        set.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_CANCEL:
                // Cancelling on down and cancel resets the helper, so a new gesture starts without
                // state from the previous one.
                dragHelper.cancel();
                break;
            default:
                break;
        }
        // The helper decides whether this layout takes the gesture away from its children.
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Events still reach the helper, but while isStop is true this returns false, so the
        // layout stops claiming the rest of that gesture.
        return !isStop;
    }


    private boolean isInsideRect(int x, int y, int left, int top, int right, int bottom) {
        // Strict comparisons: a point lying exactly on any edge counts as outside.
        return x > left && x < right && y > top && y < bottom;
    }

}
