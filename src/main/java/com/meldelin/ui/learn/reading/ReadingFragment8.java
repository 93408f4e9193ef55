/*
 * Runs a three-row matching exercise in which the learner drags answer tiles onto the slots beside
 * each question. initView collects the three result markers and then calls loadArguments, which
 * builds the reply callback before it is passed to StemProtocol. setupDragHelper registers the
 * fixed block, slots, home positions, tile texts and tile containers with DragLayoutHelperForText,
 * all in row order 1 to 3. The server reply fills question text and tile text row by row. The
 * helper reports the tile found in each slot into moveResults, and buildCheckResult compares that
 * array with moveWidgetIds to mark each tile and score the attempt.
 */
package com.meldelin.ui.learn.reading;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.callback.StringCallback;
import com.meldelin.R;
import com.meldelin.event.YiyaEvent;
import com.meldelin.global.App;
import com.meldelin.model.CheckResultBean;
import com.meldelin.protocol.RequestBean.StemRequest;
import com.meldelin.protocol.ResponseBean.StemResponse;
import com.meldelin.protocol.StemProtocol;
import com.meldelin.ui.widget.DragLayoutHelperForText;
import com.meldelin.ui.widget.PinyinTextView;
import com.meldelin.util.JsonUtil;
import com.meldelin.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReadingFragment8 extends ReadingBaseFragment implements View.OnClickListener {

    private final static String TAG = "ReadingFragment8";
    /**
     * Holds the tile container id found in each goal slot, indexed like moveWidgetIds. It starts
     * as three zeros and is replaced by the array the drag helper passes to onSlotsChanged.
     */
    private int[] moveResults = new int[3];

    /**
     * Parsed reply with one inner list per row: element 0 carries the question text and element 1
     * the tile text.
     */
    List<List<StemResponse.DataBean>> stemData;

    /**
     * These are scratch values rewritten on every row of the reply loop, so only the last row's
     * values remain afterwards.
     */
    String answer;
    String answer2;
    String pinyinAnswer;

    /**
     * Tile container ids in row order: position k is the correct slot for tile k, which is the
     * rule buildCheckResult scores against.
     */
    List<Integer> moveWidgetIds;
    /**
     * Right or wrong markers, one per tile, in the same order as moveWidgetIds so a tile's
     * position there selects its marker.
     */
    List<ImageView> answerStateViews;
    private StringCallback callback;
    /**
     * Group number of each row's question bean, appended in reply order.
     */
    List<Integer> groups;

    @BindView(R.id.drag_helper)
    DragLayoutHelperForText dragHelper;
    @BindView(R.id.tvQuestionDescribe)
    TextView tvQuestionDescribe;
    @BindView(R.id.questionRL)
    RelativeLayout questionRL;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reading_practice_type8, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Slot positions are set up only while the helper is on screen; onEvent repeats the same
        // guarded call.
        super.onViewCreated(view, savedInstanceState);
        if (dragHelper.isShown()) {
            dragHelper.setupTargetPositions();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        answerStateViews = new ArrayList<>();
        answerStateViews.add(answerState_1IV);
        answerStateViews.add(answerState_2IV);
        answerStateViews.add(answerState_3IV);
        String describe = getPracticeData().getTitle();
        if (describe != null) {
            tvQuestionDescribe.setText(describe);
        }
        // This call must come before send, because it assigns the callback field that send
        // receives; otherwise the field would still be unset when it is passed.
        loadArguments();
        // Requests the stem data of this practice item for the current user, and the reply is
        // handled by callback.
        StemRequest request = new StemRequest(App.userId,
                getPracticeData().getId(), 3);
        new StemProtocol(request).send(callback, this);
        setupDragHelper();
    }

    @BindView(R.id.question_1TV)
    TextView question_1TV;
    @BindView(R.id.question_2TV)
    TextView question_2TV;
    @BindView(R.id.question_3TV)
    TextView question_3TV;

    @BindView(R.id.question_right_1TV)
    TextView question_right_1TV;
    @BindView(R.id.question_right_2TV)
    TextView question_right_2TV;
    @BindView(R.id.question_right_3TV)
    TextView question_right_3TV;

    @BindView(R.id.question_bottom_1TV)
    TextView question_bottom_1TV;
    @BindView(R.id.question_bottom_2TV)
    TextView question_bottom_2TV;
    @BindView(R.id.question_bottom_3TV)
    TextView question_bottom_3TV;

    @BindView(R.id.answerState_1IV)
    ImageView answerState_1IV;
    @BindView(R.id.answerState_2IV)
    ImageView answerState_2IV;
    @BindView(R.id.answerState_3IV)
    ImageView answerState_3IV;
    @BindView(R.id.answerMove_1RL)
    RelativeLayout answerMove_1RL;
    @BindView(R.id.answerMove_2RL)
    RelativeLayout answerMove_2RL;
    @BindView(R.id.answerMove_3RL)
    RelativeLayout answerMove_3RL;
    @BindView(R.id.answerMove_1TV)
    PinyinTextView answerMove_1TV;
    @BindView(R.id.answerMove_2TV)
    PinyinTextView answerMove_2TV;
    @BindView(R.id.answerMove_3TV)
    PinyinTextView answerMove_3TV;
    @BindView(R.id.answerMove_1Normal)
    TextView answerMove_1Normal;
    @BindView(R.id.answerMove_2Normal)
    TextView answerMove_2Normal;
    @BindView(R.id.answerMove_3Normal)
    TextView answerMove_3Normal;


    // 初始化数据
    private void loadArguments() {

        // Parses the reply with JsonUtil and, when its code is 20200, writes each row's question
        // text and tile text into the views of the same row; any other code is only logged.
        callback = new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response, int id) {
                if (s == null) {
                    LogUtil.errorWithTag("Re8习题答案的 返回结果 为 null", "");
                } else {
                    LogUtil.errorWithTag("Re8习题答案的 返回结果 为 -------", "" + s);
                    // The three view lists are indexed by reply row, so row i fills question i and
                    // tile i, and only replies of up to three rows fit these views.
                    List<TextView> questionTVs = new ArrayList<>();
                    questionTVs.add(question_1TV);
                    questionTVs.add(question_2TV);
                    questionTVs.add(question_3TV);
                    List<TextView> movePinYinsTVs = new ArrayList<>();
                    movePinYinsTVs.add(answerMove_1TV);
                    movePinYinsTVs.add(answerMove_2TV);
                    movePinYinsTVs.add(answerMove_3TV);
                    List<TextView> moveNormalsTVs = new ArrayList<>();
                    moveNormalsTVs.add(answerMove_1Normal);
                    moveNormalsTVs.add(answerMove_2Normal);
                    moveNormalsTVs.add(answerMove_3Normal);

                    StemResponse stemResponse = JsonUtil.fromJson(s, StemResponse.class);

                    if (stemResponse.getCode() == 20200) {
                        stemData = stemResponse.getData();
                        groups = new ArrayList<>();
                        if (stemData != null && stemData.size() > 0) {
                            for (int i = 0; i < stemData.size(); i++) {
                                // Each row needs at least two beans, with the question bean at
                                // index 0 and the tile bean at index 1.
                                StemResponse.DataBean questionBean = stemData.get(i).get(0);
                                StemResponse.DataBean answerBean = stemData.get(i).get(1);

                                pinyinAnswer = answerBean.getPinyin_answer();
                                TextView moveView;
                                String moveAnswer;
                                // 用户类型 1: 简体, 2: 繁体
                                if (pinyinAnswer != null && !pinyinAnswer.equals("")) {
                                    movePinYinsTVs.get(i).setVisibility(View.VISIBLE);
                                    moveNormalsTVs.get(i).setVisibility(View.GONE);
                                    moveView = movePinYinsTVs.get(i);
                                    moveAnswer = pinyinAnswer;
                                    if (App.companion.getUserType() == 1) {
                                        answer = questionBean.getChinese_answer();
                                    } else if (App.companion.getUserType() == 2) {
                                        answer = questionBean.getTraditional_answer();
                                    }
                                } else {
                                    movePinYinsTVs.get(i).setVisibility(View.GONE);
                                    moveNormalsTVs.get(i).setVisibility(View.VISIBLE);
                                    moveView = moveNormalsTVs.get(i);
                                    if (App.companion.getUserType() == 1) {
                                        answer = questionBean.getChinese_answer();
                                        answer2 = answerBean.getChinese_answer();
                                    } else if (App.companion.getUserType() == 2) {
                                        answer = questionBean.getTraditional_answer();
                                        answer2 = answerBean.getTraditional_answer();
                                    }
                                    moveAnswer = answer2;
                                }
                                int group = questionBean.getGroup();
                                groups.add(group);
                                // The question text comes from the question bean in both branches;
                                // only the tile's view and text differ.
                                questionTVs.get(i).setText(answer);
                                moveView.setText(moveAnswer);
                            }
                        }
                    } else {
                        LogUtil.errorWithTag(TAG, "没有请求到数据");
                    }
                }
            }

            @Override
            public void onCacheSuccess(String s, Call call, int id) {
                // Cached replies take the same path, and passing null as the Response works here
                // because onSuccess never reads it.
                onSuccess(s, call, null, id);
            }
        };
    }

    private void setupDragHelper() {

        //设置空间不可移动
        List<Integer> notMoveWidgetID = new ArrayList<>();
        // Registers the question block as a widget the helper must not move.
        notMoveWidgetID.add(R.id.questionRL);
        dragHelper.setNotMoveWidgetID(notMoveWidgetID);
        //目标点ID list
        List<Integer> goalID = new ArrayList<>();
        // The goal, home, text and tile id lists below are all built in row order 1 to 3, so
        // position k in each refers to the same row.
        goalID.add(R.id.question_right_1TV);
        goalID.add(R.id.question_right_2TV);
        goalID.add(R.id.question_right_3TV);
        dragHelper.setGoalWidgetID(goalID);
        //初始点ID list
        List<Integer> homeID = new ArrayList<>();
        homeID.add(R.id.question_bottom_1TV);
        homeID.add(R.id.question_bottom_2TV);
        homeID.add(R.id.question_bottom_3TV);
        dragHelper.setHomeId(homeID);
        //答案contentTextViewID list
        ArrayList<Integer> answerTextIDs = new ArrayList<>();
        answerTextIDs.add(R.id.answerMove_1TV);
        answerTextIDs.add(R.id.answerMove_2TV);
        answerTextIDs.add(R.id.answerMove_3TV);
        dragHelper.setAnswerTextIDs(answerTextIDs);

        //初始化的widget位置所对应的字符顺序
        moveWidgetIds = new ArrayList<>();
        moveWidgetIds.add(R.id.answerMove_1RL);
        moveWidgetIds.add(R.id.answerMove_2RL);
        moveWidgetIds.add(R.id.answerMove_3RL);
        dragHelper.setMoveWidgetID(moveWidgetIds);
        //初始化控件位置顺序
        List<Integer> shuffledIndexes = new ArrayList<>();
        // Only the order handed to the helper is shuffled. moveWidgetIds keeps row order, so
        // whatever order is drawn, the check still expects tile k in slot k.
        shuffledIndexes.add(0);
        shuffledIndexes.add(1);
        shuffledIndexes.add(2);
        Collections.shuffle(shuffledIndexes);
        dragHelper.setNewShowOrder(shuffledIndexes);
        dragHelper.setResult(new DragLayoutHelperForText.MoveResultResult() {
            @Override
            public void onCompletionChanged(boolean isComplete) {
                // Passes check state 0 to the activity when the helper reports completion and -2
                // otherwise; onEvent also resets it to -2.
                if (isComplete) {
                    practiceActivity.setCheckState(0);
                } else {
                    practiceActivity.setCheckState(-2);
                }
            }

            @Override
            public void onSlotsChanged(int[] slots) {
                // buildCheckResult reads entry i of this array against entry i of moveWidgetIds.
                moveResults = slots;
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onOptionSelected(@NonNull View optionView, boolean correct, int index) {

    }

    @Override
    public CheckResultBean buildCheckResult() {
        int falseNumber = 0;
        // Compares slot i with tile id i; the == unboxes the Integer, so numeric values are
        // compared, not object references.
        for (int i = 0; i < moveWidgetIds.size(); i++) {
            // The marker updated belongs to the tile lying in slot i, found by that tile's
            // position in moveWidgetIds. Example: if the slots hold tiles 2, 1 and 3, tiles 2 and
            // 1 get false marks, tile 3 gets a true mark and falseNumber ends at 2.
            if (moveWidgetIds.get(i) == moveResults[i]) {
                int index = moveWidgetIds.indexOf(moveResults[i]);
                ImageView iv = answerStateViews.get(index);
                iv.setBackgroundResource(R.drawable.drag_text_state_true);
                iv.setVisibility(View.VISIBLE);
            } else {
                int index = moveWidgetIds.indexOf(moveResults[i]);
                ImageView iv = answerStateViews.get(index);
                iv.setBackgroundResource(R.drawable.drag_text_state_false);
                iv.setVisibility(View.VISIBLE);
                falseNumber += 1;
            }
        }
        CheckResultBean record = new CheckResultBean();
        // All three matched gives score 100 and state 1, with setIsStop(true) and resetSlots on
        // the helper. Any mismatch gives score 0, state 0 and setIsStop(false).
        if (falseNumber == 0) {
            dragHelper.setIsStop(true);
            dragHelper.resetSlots();
            record.setStemId(practiceData.getId());
            record.setCorrect(true);
            record.setScore(100);
            record.setState(1);
        } else {
            dragHelper.setIsStop(false);
            record.setStemId(practiceData.getId());
            record.setCorrect(false);
            record.setScore(0);
            record.setState(0);
        }
        return record;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(YiyaEvent.DoAudioEvent event) {
        // Only the fragment whose practice index matches the event reacts. It resets the check
        // state to -2 and, if the helper is visible, recomputes positions, clears the stop flag
        // and hides the markers from the last check.
        if (getPracticeIndex() == event.index) {
            practiceActivity.setCheckState(-2);
            if (dragHelper.isShown()) {
                dragHelper.setupTargetPositions();
                dragHelper.setIsStop(false);
                hideAnswerStates();
            }
        }
    }

    private void hideAnswerStates() {
        // INVISIBLE rather than GONE keeps the markers' layout space, so the rows do not shift
        // when they are hidden.
        for (int i = 0; i < answerStateViews.size(); i++) {
            View view = answerStateViews.get(i);
            view.setVisibility(View.INVISIBLE);
        }
    }
}
