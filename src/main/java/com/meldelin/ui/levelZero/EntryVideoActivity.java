/*
 * Plays one lesson video. On data setup it checks the Wi-Fi-only setting, reads lesson ids from
 * the intent or from the stored Realm learn record, creates the player and requests the video
 * details from the server. A successful reply sets the title and passes the resource URL to the
 * player, whose callbacks then drive the preparing, error, play and progress views. A Handler
 * hides the control bar three seconds after it is shown or after play starts. Rotation switches
 * between a full-window landscape layout and a fixed-height portrait one. The continue button
 * marks step 1 in the learn record, posts the category index on EventBus and finishes.
 */
package com.meldelin.ui.levelZero;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Color;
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
import com.meldelin.event.YiyaEvent;
import com.meldelin.global.App;
import com.meldelin.model.UserLearnRecord;
import com.meldelin.protocol.Api;
import com.meldelin.protocol.RequestBean.VideoRequset;
import com.meldelin.protocol.ResponseBean.VideoResponse;
import com.meldelin.protocol.VideoProtocol;
import com.meldelin.protocol.callback.StringDialogCallback;
import com.meldelin.ui.BaseActivity;
import com.meldelin.ui.widget.YiyaNormalDialog;
import com.meldelin.util.CommonUtil;
import com.meldelin.util.LogUtil;
import com.meldelin.util.NetworkUtil;
import com.meldelin.util.TimeUtil;

import io.realm.Realm;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The activity is both the click listener for its controls and the player's callback receiver, so
 * all UI state changes run through its own methods.
 */
public class EntryVideoActivity extends BaseActivity implements View.OnClickListener, YiyaVideoPlayer.Callback {

    private static final String TAG = "EntryVideoActivity";
    @BindView(R.id.ll_text_second_line)
    LinearLayout llTextSecondLine;
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.btn_video_continue)
    Button btnVideoContinue;
    @BindView(R.id.iv_play_center)
    ImageView ivPlayCenter;
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;
    @BindView(R.id.rl_play)
    RelativeLayout rlPlay;
    @BindView(R.id.tv_here)
    TextView tvHere;
    @BindView(R.id.ib_play)
    ImageButton ibPlay;
    @BindView(R.id.ib_full_screen)
    ImageButton ibFullScreen;
    @BindView(R.id.pb_preparing)
    ProgressBar pbPreparing;
    @BindView(R.id.btn_subtitle)
    Button btnSubtitle;
    @BindView(R.id.rl_video_control)
    RelativeLayout rlVideoControl;
    @BindView(R.id.rl_error_page)
    RelativeLayout rlErrorPage;
    @BindView(R.id.tv_total_time)
    TextView tvTotalTime;
    @BindView(R.id.rl_preparing)
    RelativeLayout rlPreparing;
    @BindView(R.id.tv_text_first_line)
    TextView tvTextFirstLine;
    @BindView(R.id.pb_video)
    SeekBar pbVideo;
    @BindView(R.id.texture_view)
    TextureView textureView;
    @BindView(R.id.tv_current_time)
    TextView tvCurrentTime;
    /**
     * Shows the name from the server reply; hidden in landscape.
     */
    @BindView(R.id.tv_video_title)
    TextView tvVideoTitle;
    /**
     * lessonId, lessonCategoryId and lessonCategoryStatus are filled by readIntentExtras and sent
     * with each video request.
     */
    private int lessonId;
    private int lessonCategoryId;
    /**
     * A value of 20 enables the continue button before playback; the intent default is 10.
     */
    private int lessonCategoryStatus;
    /**
     * Null until initData passes the Wi-Fi check and calls initPlayer, which is why every use is
     * null-checked; released in onDestroy.
     */
    private YiyaVideoPlayer player;
    /**
     * Read only from the intent extra (default -1); on the learn-record path it keeps its field
     * default of 0 and is still posted on continue.
     */
    private int lessonCategoryIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_entry_video;
    }

    @Override
    protected void initStatusBar() {

    }

    @Override
    protected void initViews() {
        super.initViews();

        // Hidden because this screen shows no subtitles; onPlayTick is empty.
        btnSubtitle.setVisibility(View.GONE);

        // Zero padding lets the track span the bar's full width; a thumb offset of 4 pixels lets
        // the thumb extend slightly past the track ends.
        pbVideo.setPadding(0, 0, 0, 0);
        pbVideo.setThumbOffset(4);

    }

    @Override
    protected void initData() {
        super.initData();

        // The setting defaults to true when never written, so by default video plays only on
        // Wi-Fi.
        if (App.sharedPreferences.getBoolean("SETTING_ONLY_WATCH_VIDEO_ON_WIFI", true)) { //only watch video on Wifi
            int networkType = NetworkUtil.getNetworkType(this);
            // Any network type other than TYPE_WIFI, mobile data included, takes this branch.
            if (networkType != ConnectivityManager.TYPE_WIFI) { // if not connected wifi
                showWifiHint();
                // Returning here skips reading extras, creating the player and sending the
                // request, so the screen shows only the hint and play is blocked.
                ivPlayCenter.setEnabled(false);
                LogUtil.debugWithTag(TAG, "networkType:" + networkType + "-----跳出不请求数据");
                return;
            }
        }

        //read intent extra
        readIntentExtras();

        //set learn status
        if (lessonCategoryStatus == 20) {
            enableContinueButton();
        }

        // The player must exist before the reply arrives, since the callback calls
        // player.setVideoUri.
        initPlayer();

        //create request callback
        showLogoutDialog();

        //request data
        new VideoProtocol(
                new VideoRequset(
                        App.userId,
                        lessonId,
                        lessonCategoryId
                )
        ).send(videoCallback, this);
    }

    /**
     * Kept as a field so the retry link on the error page can resend with the same callback.
     */
    private StringDialogCallback videoCallback;

    private void showLogoutDialog() {
        videoCallback = new StringDialogCallback(this) {
            @Override
            public void onSuccess(String response, Call call, Response response2, int id2) {
                LogUtil.debugWithTag(TAG, "VideoReponse::" + response);
                // TextUtils.isEmpty is true for both null and an empty string, so either is
                // ignored.
                if (isEmptyResponse(response)) {
                    return;
                }
                // id2 tells which request answered: Api.VIDEO_CODE for the video details; 115 is
                // only logged.
                switch (id2) {
                    case Api.VIDEO_CODE:
                        VideoResponse responseBean = parseResponse(VideoResponse.class, response);
                        // A reply that cannot be parsed is dropped without showing the error page.
                        if (responseBean == null) {
                            return;
                        }
                        // When handleLogoutCode reports true for the code, nothing more is done
                        // with the reply.
                        if (handleLogoutCode(responseBean.getCode())) {
                            return;
                        }
                        switch (responseBean.getCode()) {
                            // Only code 20200 loads the video; any other code leaves the screen as
                            // it is.
                            case 20200:
                                VideoResponse.DataEntity data = responseBean
                                        .getData();
                                if (data != null) {
                                    VideoResponse.DataEntity.VideoEntity videoEntity = data.getVideo();
                                    if (videoEntity != null) {
                                        tvVideoTitle.setText(videoEntity.getName());
                                        // The preparing overlay is shown before the URI is set so
                                        // it covers the time until onPlayerPrepared hides it.
                                        rlPreparing.setVisibility(View.VISIBLE);
                                        String video_url = videoEntity.getVideo_url();
                                        // The server path is appended directly to
                                        // RESOURCE_BASE_URL, so video_url must be relative to that
                                        // base.
                                        player.setVideoUri(Uri.parse(Api.RESOURCE_BASE_URL + video_url));
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case 115:
                        LogUtil.debugWithTag(TAG, "用户日志更新:" + response);
                        break;
                }
            }

            @Override
            public void onCacheSuccess(String response, Call call, int id) {
                // Cached replies take the same path; onSuccess never reads response2, so the null
                // passed here is never dereferenced.
                onSuccess(response, call, null, id);
            }
        };
    }

    private boolean isEmptyResponse(String response) {
        return TextUtils.isEmpty(response);
    }

    private void showWifiHint() {
        YiyaNormalDialog yiyaNormalDialog = new YiyaNormalDialog(this);
        yiyaNormalDialog.setTitleText("Hint");
        yiyaNormalDialog.setMessageText(
                "Your device is not connected to WiFi, " +
                        "if you still want to watch the video, " +
                        "please go to Settings and " +
                        "turn \"only watch video on WiFi\" off.");
        yiyaNormalDialog.show();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // With this flag the ids come from the current user's Realm learn record; if no record
        // exists the fields keep their defaults of 0.
        boolean locationLearnRecord = intent.getBooleanExtra("LocationLearnRecord", false);
        if (locationLearnRecord) {
            Realm realm = Realm.getDefaultInstance();
            // findFirst returns the first matching record or null.
            UserLearnRecord userLearnRecord = realm.where(UserLearnRecord.class).equalTo("userId", App.userId).findFirst();
            if (userLearnRecord != null) {
                lessonCategoryId = userLearnRecord.getLessonCategoryId();
                lessonCategoryStatus = userLearnRecord.getLessonCategoryStatus();
                // The lesson id is taken from the record's unit id.
                lessonId = userLearnRecord.getUnitId();
            }
            // The values were copied into ints first because a managed Realm object cannot be read
            // after its Realm is closed.
            realm.close();
        } else {
            // Defaults when extras are absent: lesson 1, category -1, status 10, index -1.
            lessonId = intent.getIntExtra("LESSON_ID", 1);
            lessonCategoryId = intent.getIntExtra("LESSON_CATEGORY_ID", -1);
            lessonCategoryStatus = intent.getIntExtra("LESSON_CATEGORY_STATUS", 10);
            lessonCategoryIndex = intent.getIntExtra("LESSON_CATEGORY_INDEX", -1);
        }
    }

    private void enableContinueButton() {
        btnVideoContinue.setEnabled(true);
        btnVideoContinue.setBackgroundResource(R.drawable.sl_clickable_continue);
        btnVideoContinue.setTextColor(Color.WHITE);
    }

    private void disableContinueButton() {
        btnVideoContinue.setEnabled(false);
        btnVideoContinue.setBackgroundColor(Color.WHITE);
        btnVideoContinue.setTextColor(CommonUtil.getColor(R.color.colorTextGray));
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
        btnVideoContinue.setOnClickListener(this);
    }

    /**
     * Creates the player only once; the callback is set on every call, so the retry path reuses
     * the existing player.
     */
    private void initPlayer() {
        if (player == null) {
            player = new YiyaVideoPlayer(this, textureView);
        }
        player.setCallback(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The learn record is updated before the activity finishes and the event is posted.
            case R.id.btn_video_continue:
                updateLearnStep();
                finishWithLessonStatus();
                break;
            case R.id.ib_play:
                togglePlayPause();
                break;
            case R.id.ib_full_screen:
                toggleFullScreen();
                break;
            // Tapping the video area slides the control bar in or out.
            case R.id.rl_video:
                toggleControls();
                break;
            case R.id.iv_play_center:
                togglePlayPause();
                break;
            // Retry: hides the error page, shows the preparing overlay and resends the same
            // request through videoCallback.
            case R.id.tv_here:
                rlErrorPage.setVisibility(View.GONE);
                rlPreparing.setVisibility(View.VISIBLE);
                initPlayer();
                new VideoProtocol(new VideoRequset(App.userId, lessonId, lessonCategoryId)).send(videoCallback, this);
                break;
            case R.id.ib_back:
                // Routed through onBackPressed so that in full screen it returns to portrait
                // instead of closing.
                onBackPressed();
                break;
        }
    }

    /**
     * Realm requires a write transaction to change a managed object; with no record for the user
     * nothing is written, but the Realm is still closed.
     */
    private void updateLearnStep() {
        Realm realm = Realm.getDefaultInstance();
        UserLearnRecord userLearnRecord = realm.where(UserLearnRecord.class).equalTo("userId", App.userId).findFirst();
        if (userLearnRecord != null) {
            realm.beginTransaction();
            userLearnRecord.setStep(1);
            realm.commitTransaction();
        }
        realm.close();
    }

    private void finishWithLessonStatus() {
        // The event carries the category index so its receiver knows which category to update.
        EventBus.getDefault().post(new YiyaEvent.LessonCategoryStatusEvent(lessonCategoryIndex));
        finish();
    }

    /**
     * The seek is applied only when the finger lifts; during the drag only the target position is
     * worked out.
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        private long seekPosition;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            if (player != null) {
                // Multiplying before dividing keeps precision: duration 120000, progress 250, max
                // 1000 gives 30000. It also runs for programmatic setProgress calls, but those
                // never reach seekTo.
                seekPosition = player.getDuration() * progress / seekBar.getMax();
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // While true, onProgressChanged2 stops moving the bar so it does not fight the drag.
            seeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (player != null) {
                player.seekTo(seekPosition);
            }
            seeking = false;
        }
    }

    /**
     * Message code for the delayed auto-hide; being a final int set from a literal, it can serve
     * as a switch case label.
     */
    private final int hideControlsWhat = 100;
    /**
     * Starts false, so the first tap on the video runs the slide-in animation.
     */
    private boolean controlsShown;
    /**
     * Set by toggleFullScreen and corrected from the actual orientation in onConfigurationChanged.
     */
    private boolean fullScreen = false;

    private void toggleControls() {
        TranslateAnimation hideAnimation;
        if (controlsShown) {
            // Hiding slides the bar down by its own height (Y from 0 to 1); the listener sets it
            // GONE when the animation ends.
            hideAnimation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 1);
            hideAnimation.setAnimationListener(new VideoControlAnimationListener(controlsShown));
        } else {
            // Showing slides it up from one height below (Y from 1 to 0) back into place.
            hideAnimation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 1,
                    TranslateAnimation.RELATIVE_TO_SELF, 0);
            // The listener gets the flag before it is flipped, so true means this animation is
            // hiding the bar.
            hideAnimation.setAnimationListener(new VideoControlAnimationListener(controlsShown));
        }
        hideAnimation.setDuration(300);
        rlVideoControl.startAnimation(hideAnimation);
        // Flipped at once, not at animation end, so a second tap during the 300 ms runs the
        // opposite animation.
        controlsShown = !controlsShown;
    }

    private void togglePlayPause() {
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
                ibPlay.setBackgroundResource(R.drawable.selector_video_play);
            } else {
                player.start();
                ibPlay.setBackgroundResource(R.drawable.selector_video_pause);
                // Starting schedules an auto-hide in 3000 ms; if the bar is already hidden then,
                // the handler's controlsShown check makes it do nothing.
                handler.sendEmptyMessageDelayed(hideControlsWhat, 3000);
            }
        }
    }

    @Override
    public void onPlayerStarted(YiyaVideoPlayer mediaPlayer) {
        ibPlay.setBackgroundResource(R.drawable.selector_video_pause);
        // The overlay with the centre play button is hidden while playing and shown again on
        // pause, prepare and completion.
        rlPlay.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPlayerPaused(YiyaVideoPlayer mediaPlayer) {
        ibPlay.setBackgroundResource(R.drawable.selector_video_play);
        rlPlay.setVisibility(View.VISIBLE);
        ivPlayCenter.setBackgroundResource(R.drawable.sl_listening_video_play);
    }

    @Override
    public void onPlayerPreparing(YiyaVideoPlayer mediaPlayer) {
        rlPreparing.setVisibility(View.VISIBLE);
        rlPlay.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPlayerPrepared(YiyaVideoPlayer mp) {
        rlPreparing.setVisibility(View.INVISIBLE);
        rlPlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSecondaryProgress(int progress) {
        // The buffered value is passed as the player reports it, without rescaling to the bar's
        // max.
        pbVideo.setSecondaryProgress(progress);
    }

    @Override
    public void onPlayerInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        switch (what) {
            // Buffering start and end reuse the preparing overlay as a spinner.
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                rlPreparing.setVisibility(View.VISIBLE);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                rlPreparing.setVisibility(View.INVISIBLE);
                break;

        }
    }

    @Override
    public void onPlayerError(YiyaVideoPlayer mediaPlayer, Exception e) {
        // The error page contains the retry link handled in onClick.
        rlErrorPage.setVisibility(View.VISIBLE);
        rlPreparing.setVisibility(View.INVISIBLE);
    }

    private boolean seeking;

    @Override
    public void onPlayTick(ArrayList<Integer> linesPlayed) {

    }

    @Override
    public void onPlayerCompleted(YiyaVideoPlayer mp) { //当播放完成时显示播放按钮
        rlPlay.setVisibility(View.VISIBLE);
        // Finishing the video enables continue even when the status was not 20.
        enableContinueButton();
    }

    @Override
    public void onProgressChanged2(long current, long duration) {

        if (pbVideo == null || tvCurrentTime == null || tvTotalTime == null) {
            return;
        }

        if (seeking) { // not update while seeking
            return;
        }

        // E.g. current 30000 of 120000 gives 0.25, and with max 1000 the bar shows 250. A zero
        // duration gives NaN, cast to 0, or Infinity, cast to Integer.MAX_VALUE, which setProgress
        // clamps to max.
        progressRatio = (float) (1.0 * current / duration);
        pbVideo.setProgress((int) (progressRatio * pbVideo.getMax()));
        tvCurrentTime.setText(TimeUtil.formatDuration(current));
        tvTotalTime.setText(TimeUtil.formatDuration(duration));

    }

    private float progressRatio;
    /**
     * Created with no looper, so it uses the looper of the thread that builds the activity. It
     * handles only the auto-hide message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case hideControlsWhat:
                    // Only hides, never shows: if the bar is already hidden the message does
                    // nothing.
                    if (controlsShown && rlVideoControl != null && ibBack != null) {
                        toggleControls();
                    }
                    break;
            }
        }
    };
    private ContentObserver rotationObserver;

    /**
     * At animation end it applies the final visibility: a hidden bar goes GONE and pending
     * auto-hides are dropped; a shown bar becomes VISIBLE and a new auto-hide is scheduled 3000 ms
     * later.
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
                handler.removeMessages(hideControlsWhat);
            } else {
                rlVideoControl.setVisibility(View.VISIBLE);
                handler.sendEmptyMessageDelayed(hideControlsWhat, 3000);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    public EntryVideoActivity() {
        // When the auto-rotate setting is changed elsewhere, selfChange is false and
        // SCREEN_ORIENTATION_USER is requested, which follows the user's rotation preference;
        // SENSOR is used only for self-caused changes.
        rotationObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                if (selfChange) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, with descendant URIs included, and unregistered in
        // onDestroy.
        getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true, rotationObserver);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops when the activity leaves the foreground; the player stays allocated until
        // onDestroy.
        if (player != null) player.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) player.release();
        getContentResolver().unregisterContentObserver(rotationObserver);
        // Dropping pending messages keeps a queued auto-hide from animating views after
        // destruction.
        handler.removeCallbacksAndMessages(null);
    }

    private void toggleFullScreen() {
        // Requests the opposite orientation; the layout itself changes in onConfigurationChanged.
        if (fullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Logs the value from before the flip.
        LogUtil.debugWithTag(TAG, "横屏：" + fullScreen);
        fullScreen = !fullScreen;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The flags are flipped with XOR on every configuration change, so they stay correct only
        // while changes alternate between landscape and portrait.
        toggleSystemUi();

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 显示为横屏时候执行的代码
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            fullScreen = true;
            tvVideoTitle.setVisibility(View.GONE);
            ibFullScreen.setImageResource(R.drawable.btn_video_exit_full_screen);
            ViewGroup.LayoutParams layoutParams = rlVideo.getLayoutParams();
            // The video container fills the window in landscape.
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            rlVideo.setLayoutParams(layoutParams);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 显示为竖屏时候执行的代码
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // The fullscreen bit is cleared through the window attributes, and LAYOUT_NO_LIMITS is
            // cleared as well.
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(params);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            fullScreen = false;
            tvVideoTitle.setVisibility(View.VISIBLE);
            ibFullScreen.setImageResource(R.drawable.btn_video_full_screen);
            ViewGroup.LayoutParams layoutParams = rlVideo.getLayoutParams();
            // Portrait returns the container to the fixed y400 height at full width.
            layoutParams.height = CommonUtil.getDimensionPixelSize(R.dimen.y400);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            rlVideo.setLayoutParams(layoutParams);

        }
    }

    private void toggleSystemUi() {
        int visibility = getWindow().getDecorView().getSystemUiVisibility();
        // toggle navigation bar hiding
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // XOR flips navigation-bar hiding rather than setting it, taking it back to the
            // opposite state.
            visibility ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        // toggle sticky immersive mode
        if (Build.VERSION.SDK_INT >= 18) {
            // Sticky immersive mode is flipped the same way on API 18 and above.
            visibility ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        getWindow().getDecorView().setSystemUiVisibility(visibility);
    }

    @Override
    public void onBackPressed() {
        // In full screen, back first returns to portrait; only a back press outside full screen
        // closes the activity.
        if (fullScreen) {
            toggleFullScreen();
        } else {
            finish();
        }
    }
}
