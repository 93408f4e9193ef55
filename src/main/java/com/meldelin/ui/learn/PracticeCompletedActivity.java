/*
 * Full-screen notice shown after a practice is completed. initData picks the header text, icon and
 * background from the practice type in the intent. initViews hides the back arrow and reads the
 * lesson category index. The next button posts a LessonCategoryStatusEvent carrying that index on
 * EventBus and then finishes. The system back key does nothing, so the button is the way out.
 * createIntent builds the launch intent with the type only.
 */
package com.meldelin.ui.learn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldelin.R;
import com.meldelin.event.YiyaEvent;
import com.meldelin.ui.BaseActivity;
import com.meldelin.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class PracticeCompletedActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_arrow)ImageView ivArrow;
    @BindView(R.id.ll_title) LinearLayout llTitle;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.rl_normal_title) RelativeLayout rlNormalTitle;
    @BindView(R.id.tv_practice_complete_desc) TextView tvPracticeCompleteDesc;
    @BindView(R.id.iv_ic_practice) ImageView ivIcPractice;
    @BindView(R.id.tv_practice) TextView tvPractice;
    @BindView(R.id.btn_practice_next) Button btnPracticeNext;
    @BindView(R.id.ll_practice_completed) LinearLayout llPracticeCompleted;
    /**
     * Holds one of the TYPE_ constants below; read from the intent in initData.
     */
    private int practiceType;

    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_LISTENING = 1;
    public static final int TYPE_READING = 2;
    public static final int TYPE_WRITING = 3;
    public static final int TYPE_SPEAKING = 4;
    public static final int TYPE_VIDEO_CLASS = 5;
    public static final int TYPE_FINAL_TASK = 6;
    /**
     * Index sent back in the completion event; it is -1 when the intent lacks the extra.
     */
    private int lessonCategoryIndex;
    private static final String TAG = "PracComdActivity";



    @Override
    protected int getLayoutId() {
        return R.layout.activity_practice_completed;
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // A missing extra falls back to 0, the video case. Video and video class set no
        // background, and final task hides the icon and sets the practice text instead. Values
        // outside 0 to 6 leave the layout's defaults.
        practiceType = intent.getIntExtra("PRACTICE_COMPLETED_TYPE", 0);
        switch (practiceType) {
            case TYPE_VIDEO :
                tvTitle.setText("Video");
                ivIcPractice.setImageResource(R.drawable.ic_video);
                break;
            case TYPE_LISTENING :
                tvTitle.setText("Listening");
                ivIcPractice.setImageResource(R.drawable.ic_listening);
                llPracticeCompleted.setBackgroundResource(R.drawable.bg_listening);
                break;
            case TYPE_READING :
                tvTitle.setText("Reading");
                ivIcPractice.setImageResource(R.drawable.ic_reading);
                llPracticeCompleted.setBackgroundResource(R.drawable.bg_reading);
                break;
            case TYPE_WRITING :
                tvTitle.setText("Writing");
                ivIcPractice.setImageResource(R.drawable.ic_writing);
                llPracticeCompleted.setBackgroundResource(R.drawable.bg_writing);
                break;
            case TYPE_SPEAKING :
                tvTitle.setText("Speaking");
                ivIcPractice.setImageResource(R.drawable.ic_speaking);
                llPracticeCompleted.setBackgroundResource(R.drawable.bg_speaking);
                break;
            case TYPE_VIDEO_CLASS :
                tvTitle.setText("VideoClass");
                ivIcPractice.setImageResource(R.drawable.ic_video_class);
                break;
            case TYPE_FINAL_TASK:
                tvTitle.setText("FinalTask");
                ivIcPractice.setVisibility(View.GONE);
                tvPractice.setText("FinalTask");
                break;
        }

    }

    @Override
    protected void initViews() {
        super.initViews();
        // Hides the back arrow, so leaving the screen goes through the next button.
        ivBack.setVisibility(View.GONE);
        readCategoryIndex();

    }

    private void readCategoryIndex() {
        Intent intent = getIntent();
        lessonCategoryIndex = intent.getIntExtra("lesson_category_index", -1);
        LogUtil.debugWithTag(TAG, "lesson_category_index:" + lessonCategoryIndex);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        btnPracticeNext.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_practice_next:
                LogUtil.debugWithTag(TAG, "currentIndex:" + lessonCategoryIndex);
                // The event carries lessonCategoryIndex, which is -1 when the launch intent had no
                // lesson_category_index extra.
                EventBus.getDefault().post(new YiyaEvent.LessonCategoryStatusEvent(lessonCategoryIndex));
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // back is disabled; the screen is left through the next button
    }

    /**
     * Sets only the practice type. Callers must add lesson_category_index themselves, or the
     * completion event carries -1.
     */
    public static Intent createIntent(Context context, int practiceTyper) {
        Intent intent = new Intent(context, PracticeCompletedActivity.class);
        intent.putExtra("PRACTICE_COMPLETED_TYPE", practiceTyper);
        return intent;
    }
}
