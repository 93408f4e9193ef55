/*
 * Shows a matching exercise in which four answer images are dragged onto four option images, then
 * grades where each answer was dropped. initView fills the description, builds the network
 * callback, sends the stem request and sets up the drag helper. The callback loads row i of the
 * returned images into the option view and the answer view with the same index i. The drag helper
 * reports what each slot holds through onAnswerUpdated into userOrder, and buildCheckResult
 * compares that array with correctOrder to colour the state icons and build the result. Showing
 * the fragment again, or receiving a DoAudioEvent for this question, recomputes target positions;
 * the event also re-enables dragging and clears the icons.
 */
package com.meldelin.ui.learn.reading;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.callback.StringCallback;
import com.meldelin.R;
import com.meldelin.event.YiyaEvent;
import com.meldelin.global.App;
import com.meldelin.imageloader.ImageLoaderKt;
import com.meldelin.model.CheckResultBean;
import com.meldelin.protocol.RequestBean.StemRequest;
import com.meldelin.protocol.ResponseBean.StemResponse;
import com.meldelin.protocol.StemProtocol;
import com.meldelin.ui.widget.DragLayoutHelperForImage;
import com.meldelin.util.JsonUtil;
import com.meldelin.util.LogUtil;
import com.meldelin.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//题型7：将答案图片拖拽到对应的选项图片下。
public class ReadingFragment7 extends ReadingBaseFragment implements View.OnClickListener {
    private static final String TAG = "ReadingFragment7";

    //本题的辅助文字
    @BindView(R.id.tv_describe)
    TextView tvDescribe;

    //拖拽目标区域
    @BindView(R.id.option1White)
    View option1White;
    @BindView(R.id.option2White)
    View option2White;
    @BindView(R.id.option3White)
    View option3White;
    @BindView(R.id.option4White)
    View option4White;

    //选项图片
    @BindView(R.id.iv_option1)
    ImageView ivOption1;
    @BindView(R.id.iv_option2)
    ImageView ivOption2;
    @BindView(R.id.iv_option3)
    ImageView ivOption3;
    @BindView(R.id.iv_option4)
    ImageView ivOption4;
    @BindView(R.id.ll_image_options)
    LinearLayout llImageOptions;


    /**
     * Requested sizes passed to ImageLoaderKt.loadImage: option images at 450 by 300 and the
     * smaller draggable answer images at 300 by 200.
     */
    private final int optionImageWidth=450;
    private final int optionImageHeight=300;
    private final int answerImageWidth=300;
    private final int answerImageHeight=200;

    protected boolean isFirstVisible = true;

    //答案图片
    @BindView(R.id.answer_1IV)
    ImageView answer_1IV;
    @BindView(R.id.answer_2IV)
    ImageView answer_2IV;
    @BindView(R.id.answer_3IV)
    ImageView answer_3IV;
    @BindView(R.id.answer_4IV)
    ImageView answer_4IV;
    @BindView(R.id.answer_1FL)
    FrameLayout answer_1FL;
    @BindView(R.id.answer_2FL)
    FrameLayout answer_2FL;
    @BindView(R.id.answer_3FL)
    FrameLayout answer_3FL;
    @BindView(R.id.answer_4FL)
    FrameLayout answer_4FL;

    @BindView(R.id.drag_helper)
    DragLayoutHelperForImage dragHelper;
    @BindView(R.id.home1TV)
    TextView home1TV;
    @BindView(R.id.home2TV)
    TextView home2TV;
    @BindView(R.id.home3TV)
    TextView home3TV;
    @BindView(R.id.home4TV)
    TextView home4TV;

    //答案区对应的对错状态图标
    @BindView(R.id.answerState_1IV)
    ImageView answerState_1IV;
    @BindView(R.id.answerState_2IV)
    ImageView answerState_2IV;
    @BindView(R.id.answerState_3IV)
    ImageView answerState_3IV;
    @BindView(R.id.answerState_4IV)
    ImageView answerState_4IV;


    @Override
    protected void initData() {

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reading_practice_type7, container, false);
    }

    //将4个图片存储在集合中
    private List<View> answerStateViews;
    @Override
    protected void initView() {
        super.initView();
        //初始化answer对应的状态图片的集合。方便后面操作。
        answerStateViews=new ArrayList<>();
        // Order matters: buildCheckResult and resetAnswerStates use index i in this list for the
        // icon under slot i, the same index used in correctOrder and userOrder.
        answerStateViews.add(answerState_1IV);
        answerStateViews.add(answerState_2IV);
        answerStateViews.add(answerState_3IV);
        answerStateViews.add(answerState_4IV);

        //设置副描述
        String describe = getPracticeData().getTitle();
        // A missing title is shown as empty text.
        if (describe == null)
            describe = "";
        tvDescribe.setText(describe);


        //初始化请求回调
        loadArguments();

        //发送网络请求，获取服务器端数据
        StemRequest request = new StemRequest(App.userId, getPracticeData().getId(), 3);
        StemProtocol protocol = new StemProtocol(request);
        // setupDragHelper, called after this, is the only place correctOrder is assigned, so
        // buildCheckResult depends on initView having finished.
        protocol.send(stemCallback, this);

        //设置拖拽辅助类
        setupDragHelper();
    }

    StemResponse stemResponse;
    private StringCallback stemCallback;
    /**
     * Only builds the callback and sends nothing. The same callback serves both network replies
     * and cached replies.
     */
    private void loadArguments() {
        //初始化网络访问 成功后的回调。
        stemCallback = new StringCallback() {
            @Override
            public void onSuccess(String response, Call call, okhttp3.Response response2, int id) {
                // A null body is only logged, and the option and answer images stay unloaded.
                if (response == null) {
                    LogUtil.errorWithTag("Re7\u4e60\u9898\u7b54\u6848\u7684 \u8fd4\u56de\u7ed3\u679c \u4e3a null", "");
                } else {
                    //将optionImageViews放入集合中。
                    List<View> optionImageViews=new ArrayList<>();
                    // Both lists are indexed by the outer loop counter, so row i of the response
                    // fills option i and answer i. This matches correctOrder, where slot i expects
                    // answer_iFL.
                    optionImageViews.add(ivOption1);
                    optionImageViews.add(ivOption2);
                    optionImageViews.add(ivOption3);
                    optionImageViews.add(ivOption4);
                    List<View> answerImageViews=new ArrayList<>();
                    answerImageViews.add(answer_1IV);
                    answerImageViews.add(answer_2IV);
                    answerImageViews.add(answer_3IV);
                    answerImageViews.add(answer_4IV);


                    stemResponse = JsonUtil.fromJson(response, StemResponse.class);
                    // Images load only when the parsed code equals 20200. Any other code shows a
                    // long toast instead.
                    if (stemResponse.getCode() == 20200) {
                        List<List<StemResponse.DataBean>> data = stemResponse.getData();
                        if (data != null && data.size() > 0) {
                            // Each row i is a list of DataBean, and every entry in it is loaded
                            // into option view i and answer view i.
                            for (int i=0;i<data.size();i++) {
                                List<StemResponse.DataBean> images = data.get(i);
                                for (StemResponse.DataBean image : images) {
                                    //给图片设置信息。
                                    ImageLoaderKt.loadImage((ImageView)optionImageViews.get(i),image.getImage_url(),optionImageWidth,optionImageHeight);

                                    // image_url goes to the fixed option picture and image_answer
                                    // goes to the draggable answer picture with the same index.
                                    ImageLoaderKt.loadImage((ImageView)answerImageViews.get(i),image.getImage_answer(),answerImageWidth,answerImageHeight);

                                }
                            }
                        }
                    } else {
                        ToastUtil.showLong("Re7\u670d\u52a1\u5668\u5fd9");
                    }
                }
            }

            @Override
            public void onCacheSuccess(String response, Call call, int id) {
                // Cached replies take the same path with a null okhttp Response, which onSuccess
                // never reads.
                onSuccess(response, call, null, id);
            }
        };
    }

    /**
     * When the fragment is shown again, the check state is set to -2. If the drag helper is on
     * screen, its target positions are recomputed; isShown is false while the helper or any
     * ancestor is not visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            practiceActivity.setCheckState(-2);
            if (dragHelper.isShown())
                dragHelper.initTargetPositions();
        }
    }

    /**
     * Left empty, because answers in this question type arrive through onAnswerUpdated instead.
     */
    @Override
    protected void onOptionSelected(View view, boolean isCorrect, int position) {
    }

    /**
     * Holds four zeros until the drag helper first calls onAnswerUpdated, which replaces the array
     * reference. Slot i is compared with correctOrder[i].
     */
    private int[] userOrder = new int[4];//用户各个拖拽框内的拖拽情况

    /**
     * Grades slot by slot: each state icon gets the true or false background, and the count of
     * mismatches decides the result. For example, if userOrder is {answer_1FL, answer_3FL,
     * answer_2FL, answer_4FL}, slots 2 and 3 mismatch, errorCount is 2, and the bean is incorrect
     * with score 0 and state 0. It needs initView to have filled answerStateViews and
     * correctOrder.
     */
    @Override
    public CheckResultBean buildCheckResult() {
        //获取背景色所指示的 答案结果
        int errorCount = 0;
        for (int i = 0; i < correctOrder.length; i++) {
            View view = answerStateViews.get(i);
            if (userOrder[i] == correctOrder[i]) {
                view.setBackgroundResource(R.drawable.drag_image_image_true);
            } else {
                view.setBackgroundResource(R.drawable.drag_image_image_false);
                errorCount++;
            }
        }

        CheckResultBean bean = new CheckResultBean();
        // When everything is right, dragging stops and the slots are reset. Otherwise dragging
        // stays enabled so the user can retry.
        if (errorCount == 0) {
            dragHelper.setIsStop(true);
            dragHelper.resetSlots();
            // Both branches set the same stem id; only the correct flag, the score and the state
            // differ.
            bean.setStemId(practiceData.getId());
            bean.setCorrect(true);
            bean.setScore(100);
            bean.setState(1);
        } else {
            dragHelper.setIsStop(false);
            bean.setStemId(practiceData.getId());
            bean.setCorrect(false);
            bean.setScore(0);
            bean.setState(0);
        }
        return bean;
    }

    @Override
    public void onClick(View view) {
        // No view id is handled, so every click falls through to default and does nothing.
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * Index i names the answer frame that belongs in goal slot i.
     */
    int[] correctOrder;//正确顺序（答案控件的Id）

    /**
     * Registers four parallel id lists with the helper: fixed widgets, goal slots, movable answer
     * frames and home positions. Position i in the goal, movable and home lists belongs to the
     * same option, so their order must stay aligned.
     */
    private void setupDragHelper() {
        //不能移动的控件(Id)（即所有选项图片）
        List<Integer> list = new ArrayList<>();
        list.add(R.id.ll_image_options);
        list.add(R.id.iv_option1);
        list.add(R.id.iv_option2);
        list.add(R.id.iv_option3);
        list.add(R.id.iv_option4);
        dragHelper.setNotMoveWidgetID(list);

        //目标控件(Id)（即可放置的空间）
        List<Integer> list2 = new ArrayList<>();
        list2.add(R.id.option1White);
        list2.add(R.id.option2White);
        list2.add(R.id.option3White);
        list2.add(R.id.option4White);
        dragHelper.setGoalWidgetID(list2);

        //可移动的控件Id（即答案）
        List<Integer> list3 = new ArrayList<>();
        list3.add(R.id.answer_1FL);
        list3.add(R.id.answer_2FL);
        list3.add(R.id.answer_3FL);
        list3.add(R.id.answer_4FL);
        dragHelper.setMoveWidgetID(list3);

        //答案归位的控件(Id)
        List<Integer> list4 = new ArrayList<>();
        list4.add(R.id.home1TV);
        list4.add(R.id.home2TV);
        list4.add(R.id.home3TV);
        list4.add(R.id.home4TV);
        dragHelper.setHomeId(list4);

        //设置随机的显示顺序
        List<Integer> list5 = new ArrayList<>();
        list5.add(0);
        list5.add(1);
        list5.add(2);
        list5.add(3);
        // Shuffling the indices 0 to 3 gives a new random display order on each setup, for example
        // [2, 0, 3, 1]. Grading does not depend on it, because correctOrder pairs slots and
        // answers by id.
        Collections.shuffle(list5);
        dragHelper.setNewShowOrder(list5);

        //设置正确顺序
        correctOrder=new int[]{R.id.answer_1FL,R.id.answer_2FL,R.id.answer_3FL,R.id.answer_4FL};


        //拖拽动作监听
        dragHelper.setResult(new DragLayoutHelperForImage.MoveResultResult() {
            @Override
            public void onCheckFinished(boolean isAllCorrect) {//全部答案 结果对错
                // All correct selects check state 0, otherwise -2. The same -2 is set when the
                // fragment is shown again or reset by DoAudioEvent.
                if (isAllCorrect) {
                    practiceActivity.setCheckState(0);
                } else {
                    practiceActivity.setCheckState(-2);
                }
            }

            @Override
            public void onAnswerUpdated(int[] answer) {
                // Stores the helper's array reference, not a copy, so buildCheckResult reads
                // whatever array the helper passed last.
                userOrder = answer;
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Recomputes positions only when the helper is visible. The same call is repeated from
        // onHiddenChanged and onEvent.
        if (dragHelper.isShown())
            dragHelper.initTargetPositions();//重新计算各个控件的位置
    }

    //收到本题对应的事件后，重置拖拽状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(YiyaEvent.DoAudioEvent event) {
        // Only the fragment whose practice index matches the event reacts, so other questions keep
        // their state.
        if (getPracticeIndex() == event.index) {
            practiceActivity.setCheckState(-2);
            if (dragHelper.isShown()) {
                dragHelper.initTargetPositions();
                // Re-enables dragging, which buildCheckResult stops after an all-correct answer,
                // and then returns each state icon to its normal background. Both steps happen
                // only while the helper is shown.
                dragHelper.setIsStop(false);

                resetAnswerStates();//重置 状态图标
            }
        }
    }

    private void resetAnswerStates() {
        for(int i=0;i<answerStateViews.size();i++){
            answerStateViews.get(i).setBackgroundResource(R.drawable.drag_image_image_narmal);
        }
    }
}
