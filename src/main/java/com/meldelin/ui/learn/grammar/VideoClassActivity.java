/*
 * Plays a grammar lesson video in a pane above a list of that lesson's grammar examples, all taken
 * from the lesson object passed in the starting intent. initData reads the extras and, when
 * WiFi-only viewing is on and the device is off WiFi, stops with a hint before any player exists.
 * Otherwise it may start a learning-status service, creates the player, sets its source and builds
 * the example views. The player reports back through the Callback methods, which switch the
 * preparing, play and error overlays and drive the seek bar, while SeekBarChangeEvent turns drags
 * into seeks. The controls slide in and out, and a handler message hides them again 3 seconds
 * after they appear; full screen is an orientation request whose layout change is applied in
 * onConfigurationChanged.
 */
package com.meldelin.ui.learn.grammar;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.meldelin.R;
import com.meldelin.engine.YiyaVideoPlayer;
import com.meldelin.global.App;
import com.meldelin.protocol.Api;
import com.meldelin.protocol.ResponseBean.GrammarResponse;
import com.meldelin.service.UpdateLearnStatusService;
import com.meldelin.ui.BaseActivity;
import com.meldelin.ui.widget.PinyinTextView;
import com.meldelin.ui.widget.YiyaNormalDialog;
import com.meldelin.util.CommonUtil;
import com.meldelin.util.LogUtil;
import com.meldelin.util.NetworkUtil;
import com.meldelin.util.ScreenUtils;
import com.meldelin.util.TimeUtil;
import com.meldelin.util.extension.TextViewExtKt;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoClassActivity extends BaseActivity implements View.OnClickListener, YiyaVideoPlayer.Callback {
    private static final String TAG = "VideoClassActivity";
    @BindView(R.id.ll_grammar)
    LinearLayout llGrammar;
    @BindView(R.id.ll_grammar_container)
    LinearLayout llGrammarContainer;
    @BindView(R.id.rl_play)
    RelativeLayout rlPlay;
    @BindView(R.id.rl_error_page)
    RelativeLayout rlErrorPage;
    @BindView(R.id.tv_here)
    TextView tvHere;
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;
    @BindView(R.id.tv_subtitle_chinese)
    TextView tvSubtitleChinese;
    @BindView(R.id.tv_subtitle_english)
    TextView tvSubtitleEnglish;
    @BindView(R.id.rl_preparing)
    RelativeLayout rlPreparing;
    @BindView(R.id.pb_video)
    SeekBar pbVideo;
    @BindView(R.id.ib_full_screen)
    ImageButton ibFullScreen;
    @BindView(R.id.ib_play)
    ImageButton ibPlay;
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_current_time)
    TextView tvCurrentTime;
    @BindView(R.id.tv_total_time)
    TextView tvTotalTime;
    @BindView(R.id.rl_video_control)
    RelativeLayout rlVideoControl;
    @BindView(R.id.texture_view)
    TextureView textureView;
    @BindView(R.id.iv_play_center)
    ImageView ivPlayCenter;
    @BindView(R.id.btn_subtitle)
    Button btnSubtitle;
    @BindView(R.id.pb_preparing)
    ProgressBar pbPreparing;
    @BindView(R.id.ll_text_second_line)
    LinearLayout llTextSecondLine;
    @BindView(R.id.tv_text_first_line)
    TextView tvTextFirstLine;
    @BindView(R.id.ll_item_clickable)
    LinearLayout llItemClickable;
    @BindView(R.id.tv_video_title)
    TextView tvChineseTitle;
    @BindView(R.id.tv_english_title)
    TextView tvEnglishTitle;
    @BindView(R.id.tv_subtitle_pinyin)
    TextView tvSubtitlePinyin;

    /**
     * Created lazily in initPlayer, so it stays null when initData returns early off WiFi; that is
     * why the seek listener, togglePlayPause, onPause and onDestroy check it first.
     */
    private YiyaVideoPlayer videoPlayer;
    /**
     * Played fraction from 0 to 1, recomputed on every progress callback.
     */
    private float progressRatio;
    private GrammarResponse.DataEntity grammarBean;
    /**
     * True while the user drags the seek bar, so onProgressChanged2 leaves the bar alone and the
     * thumb does not jump back under the finger.
     */
    private boolean seekTracking;
    /**
     * Stays -1 when the starter passed no "GRAMMAR_LIST" extra; it is handed back unchanged in the
     * result.
     */
    private int grammarListIndex;
    private String chineseTitleText;
    private String englishTitleText;
    /**
     * Each inner list is one grammar point: index 0 is the explanation, index 1 the example, then
     * repeating triples of pinyin, Chinese and English from index 2 on.
     */
    private List<List<String>> grammarExamples;

    private final int MSG_HIDE_CONTROLS = 100;
    /**
     * Bound to the looper of the thread that builds the activity. It hides the controls only if
     * they are still shown, and the view check skips the toggle once the bound views have been
     * cleared.
     */
    private Handler controlHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_HIDE_CONTROLS) {
                if (controlsVisible) {
                    if (rlVideoControl != null && ibBack != null) {
                        toggleControls();
                    }
                }
            }
        }
    };
    /**
     * Flipped in toggleControls as soon as an animation starts, not when it ends, so it gives the
     * target state of the controls.
     */
    private boolean controlsVisible = false;
    /**
     * Kept by both toggleFullScreen and onConfigurationChanged; onBackPressed reads it to choose
     * between leaving full screen and finishing.
     */
    private boolean fullScreen = false;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_class;
    }

    @Override
    protected void initStatusBar() {
        // Intentionally does nothing.
    }

    @Override
    protected void initViews() {
        super.initViews();
        btnSubtitle.setVisibility(View.GONE);
        setVideoHeight();
        pbVideo.setPadding(0, 0, 0, 0);
        // With the padding removed, this small thumb offset keeps the thumb from being clipped at
        // both ends of the bar.
        pbVideo.setThumbOffset(4);
    }

    /**
     * Gives the video pane a 16:9 height from the screen width; for example, 1080 px wide gives
     * 1080 * 9 / 16 = 607.5, truncated to 607.
     */
    private void setVideoHeight() {
        ViewGroup.LayoutParams layoutParams1 = rlVideo.getLayoutParams();
        layoutParams1.height = (int) (ScreenUtils.Companion.getScreenWidth() * 9.f / 16);
        rlVideo.setLayoutParams(layoutParams1);
    }

    @Override
    protected void initData() {
        super.initData();
        // Must run first, because every step below reads grammarBean.
        readIntentExtras();
        // The preference defaults to true, so off WiFi this returns before any player exists. The
        // center play button is disabled, so no player call can be reached from it.
        if (App.sharedPreferences.getBoolean("SETTING_ONLY_WATCH_VIDEO_ON_WIFI", true)) {
            int networkType = NetworkUtil.getNetworkType(this);
            if (networkType != ConnectivityManager.TYPE_WIFI) {
                showWifiHint();
                ivPlayCenter.setEnabled(false);
                LogUtil.debugWithTag(TAG, "networkType:" + networkType + "-----跳出不请求数据");
                return;
            }
        }

        // Unless the lesson's status is already 20, a service is started with depth 4 and the
        // lesson id; this happens before the player exists and whether or not playback later
        // succeeds.
        if (grammarBean.getLearn_log_status() != 20) {
            int id = grammarBean.getId();
            Intent intentService = new Intent(this, UpdateLearnStatusService.class);
            intentService.putExtra("LERANING_DEPTH", 4);
            intentService.putExtra("CURRENT_INDEX_ID", id);
            startService(intentService);
        }

        // The player has to exist before its source is set on the next lines.
        initPlayer();
        String video_url = grammarBean.getVideo_url();
        LogUtil.debugWithTag(TAG, "GrammarVideo:" + video_url);
        // The preparing overlay stays up until onPlayerPrepared or onPlayerError hides it.
        rlPreparing.setVisibility(View.VISIBLE);
        videoPlayer.setVideoUri(Uri.parse(Api.RESOURCE_BASE_URL + video_url));
        // An exception while building the text, such as a null title when the learning-character
        // setting is neither 1 nor 2, is printed and swallowed, so the video keeps loading and the
        // list may be left partly built.
        try {
            initGrammarText();
            showGrammarContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showWifiHint() {
        YiyaNormalDialog dialog = new YiyaNormalDialog(this);
        dialog.setTitleText("Hint");
        dialog.setMessageText("Your device is not connected to WiFi, if you still want to watch the video, " +
                "please go to Settings and turn \"only watch video on WiFi\" off.");
        dialog.show();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        grammarBean = (GrammarResponse.DataEntity) intent.getSerializableExtra("grammar_bean");
        // -1 is the default when the extra is absent.
        grammarListIndex = intent.getIntExtra("GRAMMAR_LIST", -1);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        ibBack.setOnClickListener(this);
        ibPlay.setOnClickListener(this);
        ibFullScreen.setOnClickListener(this);
        tvHere.setOnClickListener(this);
        ivPlayCenter.setOnClickListener(this);
        pbVideo.setOnSeekBarChangeListener(new SeekBarChangeEvent());
        rlVideo.setOnClickListener(this);
    }

    /**
     * Reuses an existing player, so a retry does not create a second one; the callback is set
     * again each time.
     */
    private void initPlayer() {
        if (videoPlayer == null) {
            videoPlayer = new YiyaVideoPlayer(this, textureView);
        }
        videoPlayer.setCallback(this);
    }

    /**
     * Setting 1 selects the simplified name and examples and setting 2 the traditional ones; any
     * other value leaves both fields as they were, which is null on the first call. The English
     * translation is read in every case.
     */
    private void initGrammarText() {
        if (App.getLearningCharacter() == 1) {
            chineseTitleText = grammarBean.getName();
        } else if (App.getLearningCharacter() == 2) {
            chineseTitleText = grammarBean.getTraditional_name();
        }
        englishTitleText = grammarBean.getTranslation();
        if (App.getLearningCharacter() == 1) {
            grammarExamples = grammarBean.getExample();
        } else if (App.getLearningCharacter() == 2) {
            grammarExamples = grammarBean.getTraditional_example();
        }

    }

    /**
     * Each title is hidden when it is blank after trimming, and one grammar point view is appended
     * to the container for each inner example list, in order.
     */
    private void showGrammarContent() {
        if (chineseTitleText.trim().isEmpty()) {
            tvChineseTitle.setVisibility(View.GONE);
        } else {
            tvChineseTitle.setVisibility(View.VISIBLE);
            tvChineseTitle.setText(chineseTitleText);
        }
        if (englishTitleText.trim().isEmpty()) {
            tvEnglishTitle.setVisibility(View.GONE);
        } else {
            tvEnglishTitle.setVisibility(View.VISIBLE);
            tvEnglishTitle.setText(englishTitleText);
        }
        for (int i = 0; i < grammarExamples.size(); i++) {
            // The container is passed itself, and findViewById in addGrammarPoint returns it
            // because a view matches its own id.
            View view = llGrammarContainer;
            List<String> example = grammarExamples.get(i);
            addGrammarPoint(view, example);
        }
    }

    /**
     * Builds one grammar point view. For example, [expl, ex, p1, c1, e1, p2, c2, e2] gives the
     * explanation, the example and two rows, (p1, c1, e1) and (p2, c2, e2). An empty list throws
     * at get(0).
     */
    private void addGrammarPoint(View view, List<String> example) {
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_grammar_container);
        // Inflated with the application context and no parent, so the item's own root layout
        // params are not applied.
        View inflate = View.inflate(App.getAppContext(), R.layout.item_grammar_point, null);
        TextView tvExplanation = (TextView) inflate.findViewById(R.id.tv_explanation);
        TextView tvExample = (TextView) inflate.findViewById(R.id.tv_example);
        if (example.get(0).trim().isEmpty()) {
            tvExplanation.setVisibility(View.GONE);
        } else {
            tvExplanation.setVisibility(View.VISIBLE);
            tvExplanation.setText(example.get(0));
        }
        List<String> chineseList = new ArrayList<>();
        List<String> pinyinList = new ArrayList<>();
        List<String> englishList = new ArrayList<>();
        // With only an explanation there are no rows, and the example view keeps its layout
        // default.
        if (example.size() == 1) {
            linearLayout.addView(inflate);
            return;
        } else if (example.size() >= 2) {
            String gramarExample = example.get(1);
            if (gramarExample.trim().isEmpty()) {
                tvExample.setVisibility(View.GONE);
            } else {
                tvExample.setVisibility(View.VISIBLE);
                tvExample.setText(example.get(1));
            }
        }

        // Sorts entries from index 2 on by position modulo 3: indices 2, 5, 8 are pinyin, 3, 6, 9
        // Chinese and 4, 7, 10 English.
        for (int i = 2; i < example.size(); i++) {
            if (i % 3 == 2) {
                pinyinList.add(example.get(i));
            } else if (i % 3 == 0) {
                chineseList.add(example.get(i));
            } else if (i % 3 == 1) {
                englishList.add(example.get(i));
            }
        }

        // The number of rows follows the pinyin count; a row whose Chinese or English entry is
        // missing gets "" in its place, and extra Chinese or English entries with no pinyin
        // partner are dropped.
        for (int i = 0; i < pinyinList.size(); i++) {
            List<String> items = new ArrayList<>();
            String pyStr = pinyinList.get(i);
            items.add(pyStr);
            if (i <= chineseList.size() - 1) {
                String cnStr = chineseList.get(i);
                items.add(cnStr);
            } else {
                String cnStr = "";
                items.add(cnStr);
            }

            if (i <= englishList.size() - 1) {
                String enStr = englishList.get(i);
                items.add(enStr);
            } else {
                String enStr = "";
                items.add(enStr);
            }
            // Items are ordered pinyin, Chinese, English, which are the indices addExampleItem
            // reads.
            addExampleItem(inflate, items, i);
        }
        linearLayout.addView(inflate);
    }

    /**
     * Adds one example row. The bullet is made invisible, keeping its space, when the row index is
     * odd and the Chinese text starts with an em dash, for example row 1 with "—…". It is removed
     * entirely when the Chinese text is empty.
     */
    private void addExampleItem(View view, List<String> item, int index) {
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_example_container);
        View inflate = View.inflate(App.getAppContext(), R.layout.item_exmaple_grammar, null);
        TextView tvCh = (TextView) inflate.findViewById(R.id.tv_chinese);
        PinyinTextView tvPy = (PinyinTextView) inflate.findViewById(R.id.tv_pinyin);
        TextView tvEn = (TextView) inflate.findViewById(R.id.tv_english);
        TextView tvPoint = (TextView) inflate.findViewById(R.id.tv_point);

        if (!TextUtils.isEmpty(item.get(1)) && item.get(1).charAt(0) == '—' && index % 2 == 1) {
            tvPoint.setVisibility(View.INVISIBLE);
        } else {
            tvPoint.setVisibility(View.VISIBLE);
        }

        TextViewExtKt.setTextOrHide(tvPy, item.get(0));
        TextViewExtKt.setTextOrHide(tvCh, item.get(1));
        if (TextUtils.isEmpty(item.get(1))) {
            tvPoint.setVisibility(View.GONE);
        }
        TextViewExtKt.setTextOrHide(tvEn, item.get(2));
        linearLayout.addView(inflate);
    }

    /**
     * Maps the bar position to a player position: with max 100, progress 25 and a duration of
     * 200000 the stored target is 25 * 200000 / 100 = 50000. The target is updated on every
     * change, including programmatic ones, but a seek happens only when a drag ends.
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        private long seekPosition;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (videoPlayer == null) {
                return;
            }
            this.seekPosition = progress * videoPlayer.getDuration() / seekBar.getMax();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            seekTracking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (videoPlayer != null) {
                videoPlayer.seekTo(this.seekPosition);
            }
            // Cleared after the seek so that progress ticks resume moving the bar.
            seekTracking = false;
        }
    }

    /**
     * The center image and the bottom play button share the same toggle.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play_center:
                togglePlayPause();
                break;
            case R.id.rl_video:
                toggleControls();
                break;
            case R.id.ib_play:
                togglePlayPause();
                break;
            case R.id.ib_full_screen:
                toggleFullScreen();
                break;
            case R.id.ib_back:
                onBackPressed();
                break;
            // Retry hides the error page. initPlayer keeps an existing player and only reattaches
            // the callback; the source is then set again.
            case R.id.tv_here:
                rlErrorPage.setVisibility(View.GONE);
                rlPreparing.setVisibility(View.VISIBLE);
                initPlayer();
                videoPlayer.setVideoUri(Uri.parse(Api.RESOURCE_BASE_URL + grammarBean.getVideo_url()));
                break;
        }
    }

    /**
     * When the controls are shown, they slide down by their own height (0 to 1 of self); when
     * hidden, they slide up from 1 to 0. The listener receives the state before the flip as its
     * hiding flag, and it changes visibility only when the 300 ms animation ends.
     */
    private void toggleControls() {
        TranslateAnimation controlAnimation;
        //控制条是显示状态，则往下滑动
        if (controlsVisible) {
            controlAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1
            );
            controlAnimation.setAnimationListener(new VideoControlAnimationListener(controlsVisible));
        } else {
            controlAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1,
                    Animation.RELATIVE_TO_SELF, 0
            );
            controlAnimation.setAnimationListener(new VideoControlAnimationListener(controlsVisible));
        }

        controlAnimation.setDuration(300);
        rlVideoControl.startAnimation(controlAnimation);
        // Because this flips at once, a second tap during the animation starts the opposite
        // animation.
        controlsVisible = !controlsVisible;
    }


    /**
     * Does nothing while no player exists. A start also schedules hiding the controls 3 seconds
     * later; the handler ignores that message if the controls are already hidden.
     */
    private void togglePlayPause() {
        if (videoPlayer != null) {
            if (videoPlayer.isPlaying()) {
                //正在播放，则暂停
                videoPlayer.pause();
                ibPlay.setBackgroundResource(R.drawable.selector_video_play);
            } else {
                //暂停状态，开始
                videoPlayer.start();
                ibPlay.setBackgroundResource(R.drawable.selector_video_pause);

                controlHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 3000);
            }
        }
    }

    @Override
    public void onPlayerStarted(YiyaVideoPlayer sender) {
        // Playing hides the center play overlay and shows the pause icon.
        ibPlay.setBackgroundResource(R.drawable.selector_video_pause);
        rlPlay.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPlayerPaused(YiyaVideoPlayer sender) {
        ibPlay.setBackgroundResource(R.drawable.selector_video_play);
        // A pause shows the center play overlay again so playback can be resumed from it.
        rlPlay.setVisibility(View.VISIBLE);
        ivPlayCenter.setBackgroundResource(R.drawable.sl_listening_video_play);
    }

    @Override
    public void onPlayerPreparing(YiyaVideoPlayer sender) {
        rlPreparing.setVisibility(View.VISIBLE);
        rlPlay.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPlayerPrepared(YiyaVideoPlayer sender) {
        rlPreparing.setVisibility(View.INVISIBLE);
        rlPlay.setVisibility(View.VISIBLE);
        ivPlayCenter.setBackgroundResource(R.drawable.sl_listening_video_play);
    }

    @Override
    public void onSecondaryProgress(int percent) { //缓冲百分比
        pbVideo.setSecondaryProgress(percent);
    }
    @Override
    public void onPlayerInfo(IMediaPlayer iMediaPlayer, int code, int extra) {
        switch (code) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                //缓冲开始
                rlPreparing.setVisibility(View.VISIBLE);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                //缓冲结束
                rlPreparing.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onPlayerError(YiyaVideoPlayer sender, Exception e) {
        // Shows the error page, whose retry link is handled under tv_here in onClick.
        rlErrorPage.setVisibility(View.VISIBLE);
        rlPreparing.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPlayerCompleted(YiyaVideoPlayer sender) {
        // On completion only the center overlay is shown again; the bottom button keeps its last
        // icon.
        rlPlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgressChanged2(long position, long duration) {
        // Skips updates once the views have been cleared and while the user is dragging.
        if (pbVideo == null || tvCurrentTime == null || tvTotalTime == null || seekTracking) {
            return;
        }
        // Multiplying by 1.0 forces floating-point division; for example, position 30000 of 120000
        // gives 0.25, which is 250 on a bar with max 1000. A duration of 0 gives NaN or Infinity,
        // which the int cast turns into 0 or Integer.MAX_VALUE.
        this.progressRatio = (float) (1.0 * position / duration);
        pbVideo.setProgress((int) (this.progressRatio * pbVideo.getMax()));
        tvCurrentTime.setText(TimeUtil.formatDuration(position));
        tvTotalTime.setText(TimeUtil.formatDuration(duration));
    }

    @Override
    public void onPlayTick(ArrayList<Integer> arrayList) {

    }

    /**
     * When the system auto-rotate setting changes, this replaces whatever orientation was
     * requested last: a self-change selects the sensor orientation and any other change selects
     * the user orientation.
     */
    private ContentObserver rotationObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            if (selfChange) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate and removed in onDestroy, so the observer covers the
        // activity's whole life.
        getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true, rotationObserver);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            // Playback is paused when the activity leaves the foreground and is not resumed
            // automatically when it returns.
            videoPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        getContentResolver().unregisterContentObserver(rotationObserver);
        // Drops pending hide messages so the handler does not run on a destroyed activity.
        controlHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Only requests the new orientation; onConfigurationChanged does the resizing and sets
     * fullScreen again from the orientation it receives.
     */
    private void toggleFullScreen() {
        if (fullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        LogUtil.debugWithTag(TAG, "横屏：" + fullScreen);
        fullScreen = !fullScreen;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // XOR flips the navigation and sticky-immersive flags on every configuration change,
        // whatever the new orientation is, so the bars are hidden and shown again in turn.
        toggleSystemUi();

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape hides the status bar and the grammar list and lets the video pane fill the
            // window.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            fullScreen = true;
            llGrammar.setVisibility(View.GONE);
            ibFullScreen.setBackgroundResource(R.drawable.btn_video_exit_full_screen);
            ViewGroup.LayoutParams videoLayoutParams = rlVideo.getLayoutParams();
            videoLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            rlVideo.setLayoutParams(videoLayoutParams);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(layoutParams);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            fullScreen = false;
            llGrammar.setVisibility(View.VISIBLE);
            ibFullScreen.setBackgroundResource(R.drawable.btn_video_full_screen);
            ViewGroup.LayoutParams layoutParams2 = rlVideo.getLayoutParams();
            // Portrait restores the pane with a fixed dimension resource rather than the 16:9
            // height from setVideoHeight.
            layoutParams2.height = CommonUtil.getDimensionPixelSize(R.dimen.y400);
            layoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT;
            rlVideo.setLayoutParams(layoutParams2);
        }
    }

    private void toggleSystemUi() {
        //toggle navigation bar
        int uiFlags = getWindow().getDecorView().getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            uiFlags ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            uiFlags ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        getWindow().getDecorView().setSystemUiVisibility(uiFlags);
    }

    @Override
    public void onBackPressed() {
        // In full screen, back returns to portrait instead of leaving the screen.
        if (fullScreen) {
            toggleFullScreen();
        } else {
            finishWithResult();
        }
    }


    /**
     * Passes the list index back under the same key it arrived with, so the caller can tell which
     * item was viewed.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("GRAMMAR_LIST", grammarListIndex);
        setResult(RESULT_OK, intent);
        finish();

    }

    /**
     * hiding is the controls' state captured before toggleControls flips it. When the animation
     * ends, hiding removes the controls and cancels any pending hide, and showing makes them
     * visible and schedules a hide 3 seconds later.
     */
    class VideoControlAnimationListener implements Animation.AnimationListener {

        private boolean hiding;

        public VideoControlAnimationListener(boolean hiding) {
            this.hiding = hiding;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (hiding) {
                rlVideoControl.setVisibility(View.GONE);
                controlHandler.removeMessages(MSG_HIDE_CONTROLS);
            } else {
                rlVideoControl.setVisibility(View.VISIBLE);
                controlHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 3000);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }


}
