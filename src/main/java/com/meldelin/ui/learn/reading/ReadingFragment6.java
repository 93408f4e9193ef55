/*
 * Runs one drag-and-match reading exercise: four text tiles are dragged onto four image slots, and
 * the answer is checked against a per-visit random order. initView builds the shuffled order,
 * sends the stem request and sets up DragLayoutHelper. When the response arrives, the callback
 * fills the four answer captions and loads the images into the slots in that shuffled order. The
 * helper reports slot contents into userAnswers, and buildCheckResult compares them with
 * correctIds. A DoAudioEvent for this practice index resets the board for another try.
 */
package com.meldelin.ui.learn.reading;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.meldelin.ui.widget.DragLayoutHelper;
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

public class ReadingFragment6 extends ReadingBaseFragment implements View.OnClickListener {
    private static final String TAG = "ReadingFragment6";
    /**
     * Drag container. setupDragHelper gives it its fixed, goal, home and movable view ids.
     */
    @BindView(R.id.drag_helper)
    DragLayoutHelper dragHelper;
    //实动图片就跟组件顺序有关系
    @BindView(R.id.iv_option1)
    ImageView ivOption1;
    @BindView(R.id.iv_option2)
    ImageView ivOption2;
    @BindView(R.id.iv_option3)
    ImageView ivOption3;
    @BindView(R.id.iv_option4)
    ImageView ivOption4;
    @BindView(R.id.tv_drag1)
    TextView tvDrag1;
    @BindView(R.id.tv_drag2)
    TextView tvDrag2;
    @BindView(R.id.tv_drag3)
    TextView tvDrag3;
    @BindView(R.id.tv_drag4)
    TextView tvDrag4;
    @BindView(R.id.home1TV)
    TextView home1TV;
    @BindView(R.id.home2TV)
    TextView home2TV;
    @BindView(R.id.home3TV)
    TextView home3TV;
    @BindView(R.id.home4TV)
    TextView home4TV;
    @BindView(R.id.option1White)
    View option1White;
    @BindView(R.id.option2White)
    View option2White;
    @BindView(R.id.option3White)
    View option3White;
    @BindView(R.id.option4White)
    View option4White;
    @BindView(R.id.answerText1TV)
    TextView answerText1TV;
    @BindView(R.id.answerText2TV)
    TextView answerText2TV;
    @BindView(R.id.answerText3TV)
    TextView answerText3TV;
    @BindView(R.id.answerText4TV)
    TextView answerText4TV;
    @BindView(R.id.range1RL)
    RelativeLayout range1RL;
    @BindView(R.id.range2RL)
    RelativeLayout range2RL;
    @BindView(R.id.range3RL)
    RelativeLayout range3RL;
    @BindView(R.id.range4RL)
    RelativeLayout range4RL;
    @BindView(R.id.ll_image_options)
    LinearLayout llImageOptions;
    @BindView(R.id.tv_question_describe)
    TextView tvQuestionDescribe;
    /**
     * Per-slot contents reported by the helper. Until the first report, every entry is 0, which is
     * never a valid resource id, so every slot counts as wrong.
     */
    private int[] userAnswers = new int[4];
    /**
     * Created in loadArguments, which must run before the request is sent in initView.
     */
    private StringCallback stemCallback;
    StemResponse stemResponse;
    /**
     * Raw list of the four answer captions, cast to TextView when used. It is rebuilt on each
     * successful response.
     */
    List answerTextViews;
    /**
     * Target size passed to the image loader for each option image.
     */
    private final int imageWidth = 450;
    private final int imageHeight = 300;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reading_practice_type6, container, false);
    }

    //用于拖动图片的组件id顺序和选项答案匹配
    int[] correctIds;
    /**
     * Random permutation of 0..3. Slot i shows image shuffleOrder[i] and expects drag tile
     * shuffleOrder[i]+1. It is fixed for the fragment's lifetime, and the reset in onEvent does
     * not reshuffle.
     */
    List<Integer> shuffleOrder;
    /**
     * Drag tiles in layout order, used to restore their backgrounds on reset.
     */
    List<TextView> dragTextViews;
    /**
     * Drag tiles reordered by shuffleOrder, so entry i is the tile that belongs in slot i.
     */
    List<TextView> shuffledDragViews;
    /**
     * Image slots in layout order, filled by index in the response callback.
     */
    List<ImageView> optionImageViews;
    @Override
    protected void initView() {
        super.initView();

        // A missing title shows as blank text.
        String title=getPracticeData().getTitle();
        if(title==null){
            title="";
        }
        tvQuestionDescribe.setText(title);

        // The callback has to exist before send, because it is passed by reference.
        loadArguments();
        int imgPathPrefix = App.userId;
        int id = getPracticeData().getId();
        // Built from the current user id, the practice id and the constant 3.
        StemRequest stemRequest = new StemRequest(imgPathPrefix, id, 3);
        StemProtocol stemProtocol = new StemProtocol(stemRequest);
        stemProtocol.send(stemCallback, this);

        //生成不重复的创建数组
        shuffleOrder=new ArrayList<>();
        shuffleOrder.add(0);
        shuffleOrder.add(1);
        shuffleOrder.add(2);
        shuffleOrder.add(3);
        Collections.shuffle(shuffleOrder);


        //实动图片就跟组件顺序有关系
        optionImageViews=new ArrayList<>();
        optionImageViews.add(ivOption1);
        optionImageViews.add(ivOption2);
        optionImageViews.add(ivOption3);
        optionImageViews.add(ivOption4);
        LogUtil.errorWithTag("yes正确图片顺序-", "第一个："+ivOption1.getId()+"--第二个："+ivOption2.getId()+"--第三个："+ivOption3.getId()+"--第四个："+ivOption4.getId());


        dragTextViews=new ArrayList<>();
        dragTextViews.add(tvDrag1);
        dragTextViews.add(tvDrag2);
        dragTextViews.add(tvDrag3);
        dragTextViews.add(tvDrag4);
        //选项乱序后的正确图片的ID用于判断正确
        correctIds=new int[4];

        shuffledDragViews=new ArrayList<>();
        List<Integer> correctOrder=new ArrayList<>();
        correctOrder.add(R.id.tv_drag1);
        correctOrder.add(R.id.tv_drag2);
        correctOrder.add(R.id.tv_drag3);
        correctOrder.add(R.id.tv_drag4);
        // For example, with shuffleOrder [2,0,3,1], correctIds becomes [tv_drag3, tv_drag1,
        // tv_drag4, tv_drag2] and shuffledDragViews becomes [tvDrag3, tvDrag1, tvDrag4, tvDrag2].
        // Slot 0 then shows image 2 and expects tile 3.
        for (int i = 0; i < 4; i++) {
            correctIds[i] = correctOrder.get(shuffleOrder.get(i));
            shuffledDragViews.add(dragTextViews.get(shuffleOrder.get(i)));
        }
        LogUtil.errorWithTag("yes正确答案的-", "第一个："+correctIds[0]+"--第二个："+correctIds[1]+"--第三个："+correctIds[2]+"--第四个："+correctIds[3]);


        setupDragHelper();

    }

    private void loadArguments() {
        stemCallback = new StringCallback() {
            @Override
            public void onSuccess(String result, Call call, Response response, int id) {
                // A null body only logs, so captions and images stay empty.
                if (result == null) {
                    LogUtil.debug("6习题答案的 返回结果 为 null");
                } else {
                    LogUtil.errorWithTag("6习题返回结果: ", "" + result);
                    answerTextViews = new ArrayList<>();
                    answerTextViews.add(answerText1TV);
                    answerTextViews.add(answerText2TV);
                    answerTextViews.add(answerText3TV);
                    answerTextViews.add(answerText4TV);
                    stemResponse = JsonUtil.fromJson(result, StemResponse.class);
                    int stateCode = stemResponse.getCode();
                    // Any code other than the one compared here only shows a toast.
                    if (stateCode == 20200) {
                        String stemAnswer= "";

                        List<List<StemResponse.DataBean>> listAll = stemResponse.getData();
                        List<String> imgURLList = new ArrayList<>();
                        if (listAll != null && listAll.size() > 0) {

                            // Group index i picks caption i, so the response may carry at most
                            // four groups.
                            for(int i=0;i<listAll.size();i++){
                                List<StemResponse.DataBean> list=listAll.get(i);

                                    for(StemResponse.DataBean bean:list){

                                        // User type 1 reads the simplified answer and type 2 the
                                        // traditional one. Any other type keeps whatever
                                        // stemAnswer already holds.
                                        if (App.instance.getUserType() == 1) {
                                            stemAnswer=list.get(0).getChinese_answer();
                                        } else if (App.instance.getUserType() == 2) {
                                            stemAnswer=list.get(0).getTraditional_answer();
                                        }
                                        ((TextView)answerTextViews.get(i)).setText(i + 1 + ". " + stemAnswer);

                                        // URLs from all groups are flattened into one list in
                                        // response order.
                                        imgURLList.add(bean.getImage_url());
                                    }

                            }

                            LogUtil.errorWithTag("地址集合；；；",imgURLList+"--长度--"+ imgURLList.size());
                            // Needs at least four URLs. Slot i loads URL shuffleOrder[i], so with
                            // [2,0,3,1] ivOption1 shows URL 2.
                            for(int i=0;i<4;i++){
                                ImageLoaderKt.loadImage(optionImageViews.get(i),imgURLList.get(shuffleOrder.get(i)),imageWidth,imageHeight);
                                LogUtil.errorWithTag("图片匹配==", "图片ID=="+optionImageViews.get(i).getId()+"--图片地址---"+imgURLList.get(i));
                            }

                        }

                    } else {
                        ToastUtil.showLong("Re6服务器忙");
                    }

                }
            }

            @Override
            public void onCacheSuccess(String result, Call call, int id) {
                // Cached data goes through the same path with a null Response, which onSuccess
                // never reads.
                onSuccess(result, call, null, id);
            }
        };
    }

    private void setupDragHelper() {

        //一系列的组件控件
        List<Integer> ll = new ArrayList<>();
        ll.add(R.id.ll_image_options);
        ll.add(R.id.iv_option1);
        ll.add(R.id.iv_option2);
        ll.add(R.id.iv_option3);
        ll.add(R.id.iv_option4);
        ll.add(R.id.answerText1TV);
        ll.add(R.id.answerText2TV);
        ll.add(R.id.answerText3TV);
        ll.add(R.id.answerText4TV);
        dragHelper.setNotMoveWidgetID(ll);


        //白色方框
        List<Integer> l2 = new ArrayList<>();
        l2.add(R.id.option1White);
        l2.add(R.id.option2White);
        l2.add(R.id.option3White);
        l2.add(R.id.option4White);
        dragHelper.setGoalWidgetID(l2);


        // Home positions the tiles return to.
        List<Integer> l3 = new ArrayList<>();
        l3.add(R.id.home1TV);
        l3.add(R.id.home2TV);
        l3.add(R.id.home3TV);
        l3.add(R.id.home4TV);
        dragHelper.setHomeId(l3);

        // Movable tiles. These are the same ids correctIds is built from, so slot reports can be
        // compared with them.
        List<Integer> l4 = new ArrayList<>();
        l4.add(R.id.tv_drag1);
        l4.add(R.id.tv_drag2);
        l4.add(R.id.tv_drag3);
        l4.add(R.id.tv_drag4);
        dragHelper.setMoveWidgetID(l4);

        dragHelper.setResult(new DragLayoutHelper.MoveResultResult() {
            @Override
            public void onSlotsUpdated(int[] slots) {
                // The helper's array is kept by reference, not copied, and buildCheckResult reads
                // its first four entries.
                userAnswers = slots;
                LogUtil.errorWithTag("yes返回来的-", "第一个："+userAnswers[0]+"--第二个："+userAnswers[1]+"--第三个："+userAnswers[2]+"--第四个："+userAnswers[3]);
            }

            @Override
            public void onResultValid(boolean result) {
                // A valid placement sets check state 0, and an invalid one sets -2.
                if (result) {
                    practiceActivity.setCheckState(0);
                } else {
                    practiceActivity.setCheckState(-2);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onOptionSelected(View v, boolean isCorrect, int optionSn) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public CheckResultBean buildCheckResult() {
        // number of slots whose dragged view does not match
        int wrongCount = 0;
        // Counts slots whose reported id differs from the expected tile id.
        for (int i = 0; i < correctIds.length; i++) {
            TextView dragView = shuffledDragViews.get(i);
            if (userAnswers[i] == correctIds[i]) {
                LogUtil.errorWithTag("666666", "对");
                // The tile coloured is the one that belongs in slot i (shuffledDragViews),
                // whatever the user placed there.
                dragView.setBackgroundResource(R.drawable.drag_image_text_true);
            } else {
                LogUtil.errorWithTag("666666", "错");
                dragView.setBackgroundResource(R.drawable.drag_image_text_false);
                wrongCount++;
            }

        }
        CheckResultBean crb = new CheckResultBean();
        // With all four correct, the helper's stop flag is set and its slots are cleared, and the
        // result carries score 100 and state 1.
        if (wrongCount == 0) {
            dragHelper.setIsStop(true);
            dragHelper.clearSlots();

            // 回答正确
            crb.setStemId(practiceData.getId());
            crb.setCorrect(true);
            crb.setScore(100);
            crb.setState(1);
        } else {
            // Any mismatch leaves the stop flag false and yields score 0 and state 0.
            dragHelper.setIsStop(false);

            // 回答错误
            crb.setStemId(practiceData.getId());
            crb.setCorrect(false);
            crb.setScore(0);
            crb.setState(0);
        }

        return crb;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Target positions are read only while the helper is on screen.
        if (dragHelper.isShown()) {
            dragHelper.initTargetPositions();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(YiyaEvent.DoAudioEvent event) {

        // Only the event whose index matches this practice resets this page.
        if (getPracticeIndex() == event.index) {
            practiceActivity.setCheckState(-2);

            if (dragHelper.isShown()) {
                // Re-reads target positions, clears the stop flag and sets check state -2, so the
                // helper can be used again after a wrong or correct check.
                dragHelper.initTargetPositions();
                dragHelper.setIsStop(false);

                // reset drag views to the normal background
                for (int i = 0; i < dragTextViews.size(); i++) {
                    dragTextViews.get(i).setBackgroundResource(R.drawable.drag_image_text_narmal);
                }

            }
        }
    }
}
