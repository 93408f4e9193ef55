/*
 * Plays a lesson video with pinyin, Chinese and English subtitles kept in step with playback, plus
 * a list of vocabulary words whose audio plays when tapped. initData checks the Wi-Fi-only
 * setting, reads the lesson ids from the intent or the stored learn record, builds the player and
 * requests the lesson's video data; the response callback fills the word list, hands the video URI
 * to the player and downloads or unpacks the four subtitle files. Subtitle files are parsed when
 * the subtitle button is pressed, after which every player tick looks up the line covering the
 * current position in each language's begin and end lists. Player callbacks drive the overlays and
 * play button, a handler hides the control bar three seconds after it appears, and rotation
 * switches between the portrait layout and a landscape layout that fills the screen. The continue
 * button writes a step to the learn record, posts events and closes the screen.
 */
package com.meldelin.ui.learn.video;

import android.app.ActionBar;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;
import com.meldelin.R;
import com.meldelin.adapter.VideoWordAdapter;
import com.meldelin.engine.AudioPlayer;
import com.meldelin.engine.YiyaVideoPlayer;
import com.meldelin.event.VideoToListeningEvent;
import com.meldelin.event.YiyaEvent;
import com.meldelin.global.App;
import com.meldelin.global.FilePath;
import com.meldelin.http.RxUtil;
import com.meldelin.model.SRT;
import com.meldelin.model.UserLearnRecord;
import com.meldelin.protocol.Api;
import com.meldelin.protocol.DownloadSrcProtocol;
import com.meldelin.protocol.RequestBean.VideoRequset;
import com.meldelin.protocol.ResponseBean.VideoResponse;
import com.meldelin.protocol.VideoProtocol;
import com.meldelin.protocol.callback.StringDialogCallback;
import com.meldelin.ui.BaseActivity;
import com.meldelin.ui.widget.StrokeTextView;
import com.meldelin.ui.widget.YiyaNormalDialog;
import com.meldelin.util.CommonUtil;
import com.meldelin.util.LogUtil;
import com.meldelin.util.Md5Utils;
import com.meldelin.util.NetworkUtil;
import com.meldelin.util.SubtitleUtil;
import com.meldelin.util.TimeUtil;
import com.meldelin.util.extension.LogUtilKt;
import com.meldelin.util.kotlin.FileUtil;
import com.meldelin.util.kotlin.ResourcesPrepareUtil;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Serves as its own click, checkbox and player callback target, so onClick and onCheckedChanged
 * dispatch on view ids and the YiyaVideoPlayer callbacks change views directly.
 */
public class VideoActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, YiyaVideoPlayer.Callback {

    private static final String TAG = "VideoActivity";
    /**
     * Assigned in onCreate and used by WordOnItemClickListener as the Context for each new
     * AudioPlayer.
     */
    private Context context;

    @BindView(R.id.btn_video_continue)
    Button btnVideoContinue;
    @BindView(R.id.ib_play)
    ImageButton ibPlay;
    @BindView(R.id.tv_here)
    TextView tvHere;
    @BindView(R.id.btn_subtitle)
    Button btnSubtitle;
    @BindView(R.id.ll_text_second_line)
    LinearLayout llTextSecondLine;
    @BindView(R.id.lv_video_word)
    ListView lvVideoWord;
    @BindView(R.id.pb_preparing)
    ProgressBar pbPreparing;
    @BindView(R.id.rl_play)
    RelativeLayout rlPlay;
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.ib_full_screen)
    ImageButton ibFullScreen;
    @BindView(R.id.rl_video_control)
    RelativeLayout rlVideoControl;
    @BindView(R.id.rl_error_page)
    RelativeLayout rlErrorPage;
    @BindView(R.id.pb_video)
    SeekBar pbVideo;
    @BindView(R.id.tv_current_time)
    TextView tvCurrentTime;
    @BindView(R.id.tv_total_time)
    TextView tvTotalTime;
    @BindView(R.id.tv_subtitle_pinyin)
    StrokeTextView tvSubtitlePinyin;
    @BindView(R.id.tv_subtitle_chinese)
    StrokeTextView tvSubtitleChinese;
    @BindView(R.id.tv_subtitle_english)
    StrokeTextView tvSubtitleEnglish;
    @BindView(R.id.tv_text_first_line)
    TextView tvTextFirstLine;
    @BindView(R.id.iv_play_center)
    ImageView ivPlayCenter;
    @BindView(R.id.rl_preparing)
    RelativeLayout rlPreparing;
    @BindView(R.id.texture_view)
    TextureView textureView;

    /**
     * Length of the control bar slide in toggleControls, in milliseconds, as passed to
     * Animation.setDuration.
     */
    private int animDuration = 300;
    /**
     * 进度条，0-1
     */
    private float progress;
    /**
     * True while the user drags the seek bar; onProgressChanged2 skips its updates then, so
     * playback progress does not move the thumb away from the finger.
     */
    private boolean seeking;
    /**
     * Flipped by toggleControls when an animation starts, not when it ends, so during a slide it
     * already holds the state the bar is heading to.
     */
    private boolean controlsShown = false;

    private int lessonId;
    private int lessonCategoryId;
    /**
     * Filled by readIntentExtras; from the intent the defaults are -1, -1 and 10. A status of 20
     * enables the seek bar and continue button from the start and lists every word at once; any
     * other status reveals words as the video reaches them.
     */
    private int lessonCategoryStatus;

    /**
     * For each language the begin, end and text lists are parallel, with index i of each
     * describing the same subtitle line. All twelve lists are null until loadSubtitles succeeds.
     */
    private ArrayList<Integer> simplifiedBeginTimes;
    private ArrayList<Integer> traditionalBeginTimes;
    private ArrayList<Integer> pinyinBeginTimes;
    private ArrayList<Integer> englishBeginTimes;
    private ArrayList<Integer> simplifiedEndTimes;
    private ArrayList<Integer> traditionalEndTimes;
    private ArrayList<Integer> pinyinEndTimes;
    private ArrayList<Integer> englishEndTimes;
    private ArrayList<String> simplifiedTexts;
    private ArrayList<String> traditionalTexts;
    private ArrayList<String> pinyinTexts;
    private ArrayList<String> englishTexts;

    /**
     * Holds one parsed voc_time per entry of videoDetails, in the same order; onPlayTick pairs
     * vocTimes.get(i) with videoDetails.get(i) by index.
     */
    private ArrayList<Integer> vocTimes = new ArrayList<>();

    /**
     * Built once by createSubtitleMenu and reused; menuHeight is recomputed from the current view
     * sizes each time the menu is sized.
     */
    private PopupWindow subtitleMenu;
    private int menuHeight;

    /**
     * Set by loadSubtitles only after all four files are parsed; it stops reparsing and gates
     * subtitle display in onPlayTick.
     */
    private boolean subtitlesParsed = false;

    private YiyaVideoPlayer videoPlayer;

    private AudioPlayer audioPlayer;

    private StringDialogCallback dataCallback;
    /**
     * These stay null until dataCallback receives a code 20200 response carrying both a video and
     * its detail list.
     */
    private VideoResponse.DataEntity videoData;
    private VideoResponse.DataEntity.VideoEntity videoEntity;
    private List<VideoResponse.DataEntity.VideoDetailEntity> videoDetails;

    private VideoWordAdapter wordAdapter;
    /**
     * Starts empty; for any status other than 20 the word adapter is built on this list and
     * onPlayTick adds words through the adapter as their times are reached.
     */
    private List<VideoResponse.DataEntity.VideoDetailEntity> lessonWordDetails = new ArrayList<>();

    /**
     * Relative resource paths from the response; prefixed with Api.RESOURCE_BASE_URL to download,
     * and used to derive the local paths checked by showLogoutDialog and loadSubtitles.
     */
    private String englishSubtitleUrl;
    private String chineseSubtitleUrl;
    private String traditionalSubtitleUrl;
    private String pinyinSubtitleUrl;

    /**
     * Overrides the base hook with an empty body, so no status bar setup runs for this screen.
     */
    @Override
    protected void initStatusBar() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // With zero padding the seek bar track spans the full width of its view; the small thumb
        // offset keeps the thumb inside it.
        pbVideo.setPadding(0, 0, 0, 0);
        pbVideo.setThumbOffset(4);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        ibBack.setOnClickListener(this);
        ibPlay.setOnClickListener(this);
        btnSubtitle.setOnClickListener(this);
        tvHere.setOnClickListener(this);
        btnVideoContinue.setOnClickListener(this);
        ibFullScreen.setOnClickListener(this);
        ivPlayCenter.setOnClickListener(this);
        // The listener records the seek target while dragging and applies it when the finger
        // lifts.
        pbVideo.setOnSeekBarChangeListener(new SeekBarChangeEvent());
        rlVideo.setOnClickListener(this);
    }

    /**
     * The Wi-Fi check comes first; when it fails the method returns before reading extras,
     * building the player or sending the request, so the screen stays empty and the center play
     * button is disabled.
     */
    @Override
    protected void initData() {
        super.initData();

        // Missing preference counts as enabled, so a new install only loads video on Wi-Fi.
        boolean onlyOnWifi = App.sharedPreferences.getBoolean("SETTING_ONLY_WATCH_VIDEO_ON_WIFI", true);
        if (onlyOnWifi) {
            int networkType = NetworkUtil.getNetworkType(this);
            // Any network type other than ConnectivityManager.TYPE_WIFI leads to the warning.
            if (networkType != ConnectivityManager.TYPE_WIFI) {
                showWifiWarning();
                ivPlayCenter.setEnabled(false);
                LogUtil.debugWithTag(TAG, "networkType:" + networkType + "-----跳出不请求数据");
                return;
            }
        }

        // Must run before the status check and the request below, which both read the lesson
        // fields it sets.
        readIntentExtras();

        // Status 20 opens seeking and the continue button at once; otherwise both stay locked
        // until onPlayerCompleted unlocks them.
        if (lessonCategoryStatus == 20) {
            pbVideo.setEnabled(true);
            enableContinueButton();
        } else {
            pbVideo.setEnabled(false);
            disableContinueButton();
        }

        // The player is created before the request so the response callback has a player to pass
        // the video URI to.
        initVideoPlayer();
        initDataCallback();

        // dataCallback handles both a network response and a cached one, since onCacheSuccess
        // forwards to onSuccess.
        new VideoProtocol(new VideoRequset(App.userId, lessonId, lessonCategoryId)).send(dataCallback, this);
    }

    /**
     * Builds the response handler. A response is used only when it is non-empty, parses, is not
     * consumed by handleLogoutCode, has code 20200 and carries both a video entity and a detail
     * list; any other case returns without changing the screen.
     */
    private void initDataCallback() {
        dataCallback = new StringDialogCallback(this) {
            @Override
            public void onSuccess(String response, Call call, Response response1, int i) {
                if (!TextUtils.isEmpty(response)) {
                    VideoResponse videoResponse = (VideoResponse) parseResponse(VideoResponse.class, response);
                    if (videoResponse == null || handleLogoutCode(videoResponse.getCode())) {
                        return;
                    }
                    if (videoResponse.getCode() == 20200) {
                        videoData = videoResponse.getData();
                        if (videoData != null) {
                            videoEntity = videoData.getVideo();
                            videoDetails = videoData.getVideo_detail();
                            if (videoEntity != null && videoDetails != null) {
                                for (VideoResponse.DataEntity.VideoDetailEntity videoDetail : videoDetails) {
                                    // Each voc_time is parsed as an int; a value that is not a
                                    // plain integer throws NumberFormatException here.
                                    int time = Integer.parseInt(videoDetail.getVoc_time());
                                    vocTimes.add(time);
                                }
                                // Status 20 shows every word from the start; other statuses start
                                // from the empty lessonWordDetails list that onPlayTick fills
                                // during playback.
                                if (lessonCategoryStatus == 20) {
                                    wordAdapter = new VideoWordAdapter(VideoActivity.this, videoDetails);
                                } else {
                                    wordAdapter = new VideoWordAdapter(VideoActivity.this, lessonWordDetails);
                                }
                                lvVideoWord.setAdapter(wordAdapter);
                                lvVideoWord.setOnItemClickListener(new WordOnItemClickListener());

                                // The preparing overlay appears before the URI is set;
                                // onPlayerPrepared or onPlayerError hides it again.
                                rlPreparing.setVisibility(View.VISIBLE);
                                videoPlayer.setVideoUri(Uri.parse(Api.RESOURCE_BASE_URL + videoEntity.getVideo_url()));
                                LogUtil.debugWithTag(TAG, "VideoUrl is: " + Api.RESOURCE_BASE_URL + videoEntity.getVideo_url());
                                // The four subtitle URLs are kept for showLogoutDialog just below
                                // and for loadSubtitles when the subtitle button is pressed.
                                englishSubtitleUrl = videoEntity.getEnglish_subtitle_url();
                                chineseSubtitleUrl = videoEntity.getChinese_subtitle_url();
                                traditionalSubtitleUrl = videoEntity.getTraditional_subtitle_url();
                                pinyinSubtitleUrl = videoEntity.getPinyin_subtitle_url();

                                LogUtil.debugWithTag(TAG, "enSub:" + englishSubtitleUrl);
                                LogUtil.debugWithTag(TAG, "simSub:" + chineseSubtitleUrl);
                                LogUtil.debugWithTag(TAG, "traSub:" + traditionalSubtitleUrl);
                                LogUtil.debugWithTag(TAG, "pySub:" + pinyinSubtitleUrl);

                                // Starts the download or unpacking of the four subtitle files; no
                                // dialog is shown here.
                                showLogoutDialog();
                            }
                        }
                    }
                }
            }

            @Override
            public void onCacheSuccess(String response, Call call, int i) {
                // The cached path has no okhttp Response, so null is passed; onSuccess never reads
                // that parameter.
                onSuccess(response, call, null, i);
            }
        };
    }

    /**
     * For each subtitle URL in turn (English, simplified, traditional, pinyin): if the file at
     * getHtmlUrlPath is missing, a download is started under the MD5 of the URL; otherwise the
     * file is unpacked asynchronously into getTempResourcePath. Results are only logged, and
     * loadSubtitles later picks the unpacked copy when it exists, else the file at
     * getSubtitleFilePath for the MD5 name.
     */
    private void showLogoutDialog() {
        // A download started here is not unpacked by this method; unpacking happens on a later
        // call, when the file is found present.
        if (!FileUtil.INSTANCE.isFileExists(FilePath.instance.getHtmlUrlPath(englishSubtitleUrl))) {
            LogUtilKt.logDebug(this, TAG, "英文字幕资源未下载...");
            //开启下载
            new DownloadSrcProtocol().downloadFile(Api.RESOURCE_BASE_URL + englishSubtitleUrl, Md5Utils.md5(englishSubtitleUrl));
        } else {
            LogUtilKt.logDebug(this, TAG, "英文字幕资源已下载，开始解压...");
            // The unpack runs through RxUtil's scheduler transformer; success is only logged and a
            // failure is only printed, so nothing waits on its result.
            ResourcesPrepareUtil.INSTANCE.prepareAsync(FilePath.instance.getHtmlUrlPath(englishSubtitleUrl),
                    FilePath.instance.getTempResourcePath(englishSubtitleUrl))
                    .compose(RxUtil.INSTANCE.applySchedulers())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(@NonNull String filePath) throws Exception {
                            LogUtilKt.logDebug(this, TAG, "字幕资源已下载，解压完成");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable error) throws Exception {
                            error.printStackTrace();
                        }
                    });
        }

        // Same download-or-unpack step for the simplified Chinese file, then the traditional and
        // pinyin files follow the same pattern.
        if (!FileUtil.INSTANCE.isFileExists(FilePath.instance.getHtmlUrlPath(chineseSubtitleUrl))) {
            //开启下载
            new DownloadSrcProtocol().downloadFile(Api.RESOURCE_BASE_URL + chineseSubtitleUrl, Md5Utils.md5(chineseSubtitleUrl));
        } else {
            ResourcesPrepareUtil.INSTANCE.prepareAsync(FilePath.instance.getHtmlUrlPath(chineseSubtitleUrl),
                    FilePath.instance.getTempResourcePath(chineseSubtitleUrl))
                    .compose(RxUtil.INSTANCE.applySchedulers())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(@NonNull String filePath) throws Exception {
                            LogUtilKt.logDebug(this, TAG, "字幕资源已下载，解压完成");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable error) throws Exception {
                            error.printStackTrace();
                        }
                    });
        }

        if (!FileUtil.INSTANCE.isFileExists(FilePath.instance.getHtmlUrlPath(traditionalSubtitleUrl))) {
            //开启下载
            new DownloadSrcProtocol().downloadFile(Api.RESOURCE_BASE_URL + traditionalSubtitleUrl, Md5Utils.md5(traditionalSubtitleUrl));
        } else {
            ResourcesPrepareUtil.INSTANCE.prepareAsync(FilePath.instance.getHtmlUrlPath(traditionalSubtitleUrl),
                    FilePath.instance.getTempResourcePath(traditionalSubtitleUrl))
                    .compose(RxUtil.INSTANCE.applySchedulers())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(@NonNull String filePath) throws Exception {
                            LogUtilKt.logDebug(this, TAG, "字幕资源已下载，解压完成");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable error) throws Exception {
                            error.printStackTrace();
                        }
                    });
        }

        if (!FileUtil.INSTANCE.isFileExists(FilePath.instance.getHtmlUrlPath(pinyinSubtitleUrl))) {
            //开启下载
            new DownloadSrcProtocol().downloadFile(Api.RESOURCE_BASE_URL + pinyinSubtitleUrl, Md5Utils.md5(pinyinSubtitleUrl));
        } else {
            ResourcesPrepareUtil.INSTANCE.prepareAsync(FilePath.instance.getHtmlUrlPath(pinyinSubtitleUrl),
                    FilePath.instance.getTempResourcePath(pinyinSubtitleUrl))
                    .compose(RxUtil.INSTANCE.applySchedulers())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(@NonNull String filePath) throws Exception {
                            LogUtilKt.logDebug(this, TAG, "字幕资源已下载，解压完成");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable error) throws Exception {
                            error.printStackTrace();
                        }
                    });
        }
    }

    /**
     * The rotation-setting observer is registered before super.onCreate and removed in onDestroy;
     * notifications arrive on rotationObserver's handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //如果系统的自动旋转功能未打开，我们就不跟踪传感器了
        ContentResolver resolver = getContentResolver();
        Uri uri = Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION);
        // Passing true for notifyForDescendants also reports changes to URIs below the auto-rotate
        // setting's URI.
        resolver.registerContentObserver(uri, true, rotationObserver);

        super.onCreate(savedInstanceState);
        context = this;
    }

    /**
     * Reads the lesson from one of two sources: the stored UserLearnRecord for the current user
     * when LocationLearnRecord is true, or plain intent extras otherwise.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        boolean locationLearnRecord = intent.getBooleanExtra("LocationLearnRecord", false);
        if (locationLearnRecord) {
            // If no record exists for App.userId the three fields keep their initial value 0.
            Realm realm = Realm.getDefaultInstance();
            UserLearnRecord userLearnRecord = realm.where(UserLearnRecord.class)
                    .equalTo("userId", App.userId)
                    .findFirst();
            // The values are copied into int fields before realm.close(), so they stay readable
            // after the Realm is closed.
            if (userLearnRecord != null) {
                lessonCategoryId = userLearnRecord.getLessonCategoryId();
                lessonCategoryStatus = userLearnRecord.getLessonCategoryStatus();
                this.lessonId = userLearnRecord.getUnitId();
            }
            realm.close();
        } else {
            // Missing extras give -1 for both ids and 10 for the status.
            lessonId = intent.getIntExtra("LESSON_ID", -1);
            lessonCategoryId = intent.getIntExtra("LESSON_CATEGORY_ID", -1);
            lessonCategoryStatus = intent.getIntExtra("LESSON_CATEGORY_STATUS", 10);
        }
    }

    private void initVideoPlayer() {
        // Reuses an existing player, so a second call, as from tv_here, only rebinds the tick times
        // and the callback; tv_here then sets the video again.
        if (videoPlayer == null) {
            videoPlayer = new YiyaVideoPlayer(this, textureView);
        }
        videoPlayer.setTickTimes(simplifiedBeginTimes);
        videoPlayer.setCallback(this);
    }

    /**
     * A zero-length file counts as not ready, so an empty file on disk is treated like a missing
     * one.
     */
    private boolean isFileReady(String path) {
        File file = new File(path);
        return file.exists() && file.length() != 0;
    }

    /**
     * Chooses a local path for each of the four subtitle files, parses them with
     * SubtitleUtil.parseSrt into the parallel begin, end and text lists, and marks them parsed. If
     * any file is missing or empty it returns without changes, so the next press of the subtitle
     * button tries again.
     */
    private void loadSubtitles(String chineseSubUrl, String traditionalSubUrl, String englishSubUrl, String pinyinSubUrl) {
        if (!subtitlesParsed) {
            String chineseSubPath;
            // The unpacked copy in the temp resource path wins; otherwise the file named by the
            // MD5 of the URL in the subtitle directory is used.
            if (FileUtil.INSTANCE.isFileExists(FilePath.instance.getTempResourcePath(chineseSubUrl))) {
                chineseSubPath = FilePath.instance.getTempResourcePath(chineseSubUrl);
            } else {
                chineseSubPath = FilePath.instance.getSubtitleFilePath(Md5Utils.md5(chineseSubUrl));
            }
            String traditionalSubPath;
            if (FileUtil.INSTANCE.isFileExists(FilePath.instance.getTempResourcePath(traditionalSubUrl))) {
                traditionalSubPath = FilePath.instance.getTempResourcePath(traditionalSubUrl);
            } else {
                traditionalSubPath = FilePath.instance.getSubtitleFilePath(Md5Utils.md5(traditionalSubUrl));
            }
            String englishSubPath;
            if (FileUtil.INSTANCE.isFileExists(FilePath.instance.getTempResourcePath(englishSubUrl))) {
                englishSubPath = FilePath.instance.getTempResourcePath(englishSubUrl);
            } else {
                englishSubPath = FilePath.instance.getSubtitleFilePath(Md5Utils.md5(englishSubUrl));
            }
            String pinyinSubPath;
            if (FileUtil.INSTANCE.isFileExists(FilePath.instance.getTempResourcePath(pinyinSubUrl))) {
                pinyinSubPath = FilePath.instance.getTempResourcePath(pinyinSubUrl);
            } else {
                pinyinSubPath = FilePath.instance.getSubtitleFilePath(Md5Utils.md5(pinyinSubUrl));
            }

            // All four must be ready; for example three ready files and an empty pinyin file cause
            // a return with nothing parsed and all three subtitle views left as they are.
            if (!isFileReady(chineseSubPath) || !isFileReady(traditionalSubPath) || !isFileReady(englishSubPath) || !isFileReady(pinyinSubPath)) {
                return;
            }

            // Fresh lists are allocated after parsing, so the fields are replaced together rather
            // than appended to.
            ArrayList<SRT> pinyinSrts = SubtitleUtil.parseSrt(pinyinSubPath);
            ArrayList<SRT> simplifiedSrts = SubtitleUtil.parseSrt(chineseSubPath);
            ArrayList<SRT> traditionalSrts = SubtitleUtil.parseSrt(traditionalSubPath);
            ArrayList<SRT> englishSrts = SubtitleUtil.parseSrt(englishSubPath);

            //初始化各条字幕下句时间列表
            simplifiedBeginTimes = new ArrayList<>();
            simplifiedEndTimes = new ArrayList<>();
            traditionalBeginTimes = new ArrayList<>();
            traditionalEndTimes = new ArrayList<>();
            pinyinBeginTimes = new ArrayList<>();
            pinyinEndTimes = new ArrayList<>();
            englishBeginTimes = new ArrayList<>();
            englishEndTimes = new ArrayList<>();

            pinyinTexts = new ArrayList<>();
            simplifiedTexts = new ArrayList<>();
            traditionalTexts = new ArrayList<>();
            englishTexts = new ArrayList<>();

            // Each SRT entry appends its begin time, end time and text at the same index, which
            // keeps the three lists of a language aligned for showSubtitleAt.
            for (SRT srt : simplifiedSrts) {
                //简体中文
                simplifiedBeginTimes.add(srt.getBeginTime());
                simplifiedEndTimes.add(srt.getEndTime());
                // Text comes from srt1, falling back to srt2 when srt1 is null; if both are null a
                // null text is stored.
                if (srt.getSrt1() != null) {
                    simplifiedTexts.add(srt.getSrt1());
                } else {
                    simplifiedTexts.add(srt.getSrt2());
                }
            }
            LogUtil.debugWithTag(TAG, "简体中文：" + simplifiedTexts.toString());

            for (SRT srt : traditionalSrts) {
                //繁体中文
                traditionalBeginTimes.add(srt.getBeginTime());
                traditionalEndTimes.add(srt.getEndTime());
                if (srt.getSrt1() != null) {
                    traditionalTexts.add(srt.getSrt1());
                } else {
                    traditionalTexts.add(srt.getSrt2());
                }
            }
            LogUtil.debugWithTag(TAG, "繁体中文：" + traditionalTexts.toString());

            for (SRT srt : pinyinSrts) {
                //拼音
                pinyinBeginTimes.add(srt.getBeginTime());
                pinyinEndTimes.add(srt.getEndTime());
                if (srt.getSrt1() != null) {
                    pinyinTexts.add(srt.getSrt1());
                } else {
                    pinyinTexts.add(srt.getSrt2());
                }
            }
            LogUtil.debugWithTag(TAG, "拼音：" + pinyinTexts.toString());

            for (SRT srt : englishSrts) {
                //英文
                englishBeginTimes.add(srt.getBeginTime());
                englishEndTimes.add(srt.getEndTime());
                if (srt.getSrt1() != null) {
                    englishTexts.add(srt.getSrt1());
                } else {
                    englishTexts.add(srt.getSrt2());
                }
            }
            LogUtil.debugWithTag(TAG, "英文：" + englishTexts.toString());

            // Set only after every list is built, so onPlayTick never reads a half-filled set.
            subtitlesParsed = true;
            LogUtil.debugWithTag(TAG, "字幕解析成功");
        }
    }

    /**
     * Hides the play overlay once playback runs and switches the small button to the pause image.
     */
    @Override
    public void onPlayerStarted(YiyaVideoPlayer player) {
        ibPlay.setBackgroundResource(R.drawable.selector_video_pause);
        rlPlay.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the overlay with the center play image so a tap on it resumes through togglePlayback.
     */
    @Override
    public void onPlayerPaused(YiyaVideoPlayer player) {
        ibPlay.setBackgroundResource(R.drawable.selector_video_play);
        rlPlay.setVisibility(View.VISIBLE);
        ivPlayCenter.setVisibility(View.VISIBLE);
        ivPlayCenter.setBackgroundResource(R.drawable.sl_listening_video_play);
    }

    /**
     * The play button is disabled while preparing so togglePlayback cannot start an unprepared
     * player; onPlayerPrepared enables it again.
     */
    @Override
    public void onPlayerPreparing(YiyaVideoPlayer player) {
        rlPreparing.setVisibility(View.VISIBLE);
        rlPlay.setVisibility(View.GONE);
        ibPlay.setEnabled(false);
    }

    @Override
    public void onPlayerPrepared(YiyaVideoPlayer player) {
        rlPreparing.setVisibility(View.INVISIBLE);
        rlPlay.setVisibility(View.VISIBLE);
        ibPlay.setEnabled(true);
    }

    /**
     * The buffered percentage is passed unchanged as the seek bar's secondary progress.
     */
    @Override
    public void onSecondaryProgress(int percent) {
        pbVideo.setSecondaryProgress(percent);
    }

    /**
     * Info code 701 shows the preparing overlay and 702 hides it; every other code is ignored, as
     * is the position.
     */
    @Override
    public void onPlayerInfo(IMediaPlayer iMediaPlayer, int what, int position) {
        switch (what) {
            case 701: {
                rlPreparing.setVisibility(View.VISIBLE);
                break;
            }
            case 702: {
                rlPreparing.setVisibility(View.INVISIBLE);
                break;
            }
        }

    }

    /**
     * The error page contains the tv_here link, whose click in onClick retries loading the same
     * video.
     */
    @Override
    public void onPlayerError(YiyaVideoPlayer player, Exception error) {
        rlErrorPage.setVisibility(View.VISIBLE);
        rlPreparing.setVisibility(View.INVISIBLE);
        LogUtil.debugForObject(this, "----------" + error.getMessage());
    }

    /**
     * Finishing the video unlocks seeking and the continue button whatever the lesson status, so a
     * full viewing has the same effect as status 20.
     */
    @Override
    public void onPlayerCompleted(YiyaVideoPlayer player) {
        rlPlay.setVisibility(View.VISIBLE);
        pbVideo.setEnabled(true);
        enableContinueButton();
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

    /**
     * Skipped while seeking or while any of the three views is null. The ratio is scaled to the
     * seek bar's max: current 30000 of 120000 with max 1000 gives 0.25 and progress 250. A
     * duration of 0 yields NaN or Infinity from the double division rather than an exception.
     */
    @Override
    public void onProgressChanged2(long currentTime, long duration) {
        if (pbVideo != null && tvCurrentTime != null && tvTotalTime != null && !seeking) {
            progress = (float) ((1.0 * currentTime) / duration);
            pbVideo.setProgress((int) (progress * pbVideo.getMax()));

            tvCurrentTime.setText(TimeUtil.formatDuration(currentTime));
            tvTotalTime.setText(TimeUtil.formatDuration(duration));
        }
    }

    private void showSubtitleAt(long time, TextView tv, ArrayList<Integer> beginList, ArrayList<Integer> endList, ArrayList<String> srtList) {
        for (int i = 0; i < beginList.size(); i++) {
            if (i == beginList.size() - 1) {
                //最后一个
                if (time >= beginList.get(i) && time <= endList.get(i)) {
                    tv.setText(srtList.get(i));
                    System.out.println("============   " + srtList.get(i));
                    break;
                } else if (time > endList.get(i)) {
                    tv.setText("");
                }
            } else {
                //非最后一个
                if (time >= beginList.get(i) && time <= endList.get(i)) {
                    tv.setText(srtList.get(i));
                    System.out.println("============   " + srtList.get(i));
                    break;
                } else if (time > endList.get(i) && time < beginList.get(i + 1)) {
                    tv.setText("");
                }
            }
        }
    }

    /**
     * The tick list argument is ignored; the position is read from the player instead. Subtitles
     * update only after loadSubtitles has run, and for statuses other than 20 each word is added
     * to the list once its time is reached.
     */
    @Override
    public void onPlayTick(ArrayList<Integer> tickTimes) {

        if (subtitlesParsed) {
            long time = videoPlayer.getCurrentPosition();
            // Learning character 2 shows traditional text in the Chinese view; any other value
            // shows simplified.
            if (App.Companion.getLearningCharacter() == 2) {
                showSubtitleAt(time, tvSubtitleChinese, traditionalBeginTimes, traditionalEndTimes, traditionalTexts);
            } else {
                showSubtitleAt(time, tvSubtitleChinese, simplifiedBeginTimes, simplifiedEndTimes, simplifiedTexts);
            }
            showSubtitleAt(time, tvSubtitlePinyin, pinyinBeginTimes, pinyinEndTimes, pinyinTexts);
            showSubtitleAt(time, tvSubtitleEnglish, englishBeginTimes, englishEndTimes, englishTexts);
        }

        // Walks videoDetails by index and reads vocTimes at the same index, so the two lists must
        // be the same length and order.
        if (lessonCategoryStatus != 20) {
            for (int i = 0; i < videoDetails.size(); i++) {
                long time = videoPlayer.getCurrentPosition();
                // A word matches when the position is within 20 of its time, inclusive: a voc_time
                // of 5000 matches positions 4980 to 5020, so a tick has to land in that window for
                // the word to appear.
                if (time >= vocTimes.get(i) - 20 && time <= vocTimes.get(i) + 20) {
                    // containsEntity keeps a word from being added again on later ticks inside the
                    // same window.
                    if (!wordAdapter.containsEntity(videoDetails.get(i))) {
                        wordAdapter.addEntity(videoDetails.get(i));
                    }
                }
            }
        }
    }

    private void clearSubtitles() {
        tvSubtitlePinyin.setText("");
        tvSubtitleChinese.setText("");
        tvSubtitleEnglish.setText("");
    }

    /**
     * Picks lines by their index in the text lists instead of by time; here learning character 1
     * selects simplified and any other value traditional.
     */
    @Deprecated
    private void showSubtitleByIndex(int index) {
        if (index < pinyinTexts.size() - 1) {
            tvSubtitlePinyin.setText(pinyinTexts.get(index));
        }

        if (App.Companion.getLearningCharacter() == 1) {
            if (index < simplifiedTexts.size() - 1) {
                tvSubtitleChinese.setText(simplifiedTexts.get(index));
            }
        } else {
            if (index < traditionalTexts.size() - 1) {
                tvSubtitleChinese.setText(traditionalTexts.get(index));
            }
        }

        if (index < englishTexts.size() - 1) {
            tvSubtitleEnglish.setText(englishTexts.get(index));
        }
    }

    /**
     * All clickable views registered in initListeners come through here and are told apart by view
     * id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back: {
                onBackPressed();
                break;
            }
            case R.id.ib_full_screen: {
                toggleFullScreen();
                break;
            }
            // The order is: write step 1 to the learn record, post the category status event, post
            // the switch-to-listening event, then close this screen.
            case R.id.btn_video_continue: {
                markLessonStep();
                postLessonEvent();
                //通知切换界面到听力界面
                EventBus.getDefault().post(new VideoToListeningEvent());
                finish();
                break;
            }
            case R.id.ib_play: {
                togglePlayback();
                break;
            }
            case R.id.btn_subtitle: {
                // Subtitles are parsed only when all four URLs are known; the menu is sized and
                // toggled even when they are not.
                if (!TextUtils.isEmpty(chineseSubtitleUrl)
                        && !TextUtils.isEmpty(traditionalSubtitleUrl)
                        && !TextUtils.isEmpty(englishSubtitleUrl)
                        && !TextUtils.isEmpty(pinyinSubtitleUrl)) {
                    loadSubtitles(chineseSubtitleUrl, traditionalSubtitleUrl, englishSubtitleUrl, pinyinSubtitleUrl);
                }
                showSubtitleMenu();
                toggleSubtitleMenu();
                break;
            }
            case R.id.rl_video: {
                toggleControls();
                break;
            }
            case R.id.iv_play_center: {
                togglePlayback();
                break;
            }
            // Retry from the error page: hides it, shows the preparing overlay, rebinds the player
            // and sets the same video URI again. It uses videoEntity from the earlier successful
            // response.
            case R.id.tv_here: {
                rlErrorPage.setVisibility(View.GONE);
                rlPreparing.setVisibility(View.VISIBLE);
                initVideoPlayer();
                videoPlayer.setVideoUri(Uri.parse(Api.RESOURCE_BASE_URL + videoEntity.getVideo_url()));
                break;
            }
        }
    }

    /**
     * Flipped by toggleFullScreen and set again by onConfigurationChanged to match the new
     * orientation; read by onBackPressed and by the subtitle menu's position.
     */
    private boolean fullScreen = false;

    /**
     * Sets step 1 on the current user's learn record inside a write transaction; with no record
     * nothing is written, but the Realm is still closed.
     */
    private void markLessonStep() {
        Realm realm = Realm.getDefaultInstance();
        UserLearnRecord record = realm.where(UserLearnRecord.class).equalTo("userId", App.userId).findFirst();
        if (record != null) {
            realm.beginTransaction();
            record.setStep(1);
            realm.commitTransaction();
        }
        realm.close();
    }

    /**
     * Posts a category status event carrying 0.
     */
    private void postLessonEvent() {
        EventBus.getDefault().post(new YiyaEvent.LessonCategoryStatusEvent(0));
    }

    /**
     * When the bar is shown it slides down by its own height; when hidden it slides up from one
     * height below. The listener gets the state from before the flip, so true means the bar is to
     * be hidden when the slide ends.
     */
    private void toggleControls() {
        TranslateAnimation animation;
        if (controlsShown) {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                    0f, Animation.RELATIVE_TO_SELF, 1f);
            // The bar's visibility is changed by the listener when the animation ends, not here.
            animation.setAnimationListener(new VideoControlAnimationListener(controlsShown));
        } else {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                    1f, Animation.RELATIVE_TO_SELF, 0f);
            animation.setAnimationListener(new VideoControlAnimationListener(controlsShown));
        }
        animation.setDuration(animDuration);
        rlVideoControl.startAnimation(animation);

        // Flipping at once means a second tap during a slide starts the opposite slide.
        controlsShown = !controlsShown;
    }

    /**
     * Applies the final visibility when a slide ends: a hide removes the bar and cancels the
     * pending auto-hide, a show makes it visible and schedules the auto-hide.
     */
    class VideoControlAnimationListener implements Animation.AnimationListener {

        private boolean hideOnEnd;

        public VideoControlAnimationListener(boolean willHide) {
            hideOnEnd = willHide;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (hideOnEnd) {
                //将要隐藏
                rlVideoControl.setVisibility(View.GONE);
                //移除消息
                controlHandler.removeMessages(MSG_HIDE_CONTROLS);
            } else {
                //将要显示
                rlVideoControl.setVisibility(View.VISIBLE);
                //延迟三秒隐藏控件
                controlHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 3000);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Does nothing until the player exists. Starting shows the control bar at once without
     * animation, marks it shown and schedules the three-second auto-hide; pausing leaves the bar
     * as it is.
     */
    private void togglePlayback() {
        if (videoPlayer != null) {
            if (videoPlayer.isPlaying()) {
                videoPlayer.pause();
                ibPlay.setBackgroundResource(R.drawable.selector_video_play);
            } else {
                videoPlayer.start();
                ibPlay.setBackgroundResource(R.drawable.selector_video_pause);
                // Setting the view and the flag directly keeps controlsShown in step with the bar,
                // so the later auto-hide message finds it shown and slides it away.
                rlVideoControl.setVisibility(View.VISIBLE);
                controlsShown = true;
                //延迟三秒隐藏控件
                controlHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 3000);
            }
        }
    }

    /**
     * The message id for the delayed auto-hide, sent by togglePlayback and the show animation and
     * removed by the hide animation and onDestroy.
     */
    private final int MSG_HIDE_CONTROLS = 100;
    /**
     * Created with the no-argument Handler constructor, it runs on the looper of the thread that
     * builds the activity.
     */
    private Handler controlHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // The guard matters because toggleControls reverses the current state: if the user
                // already hid the bar, toggling here would bring it back.
                case MSG_HIDE_CONTROLS: {
                    // 这里有可能面板已经被用户opt down, 已经showing false了
                    // 那么就不应该再去执行下面一行的动画消失效果. 但是面板消失了且这里没消息去,
                    // 应该不会有问题
                    if (controlsShown
                            && rlVideoControl != null
                            && ibBack != null) {
                        toggleControls();
                    }
                    break;
                }
            }
        }
    };

    /**
     * The three checkboxes live in the subtitle popup, whose listeners createSubtitleMenu sets to
     * this activity.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.cb_pinyin: {
                setSubtitleVisibility(tvSubtitlePinyin, isChecked);
                break;
            }
            case R.id.cb_chinese: {
                setSubtitleVisibility(tvSubtitleChinese, isChecked);
                break;
            }
            case R.id.cb_english: {
                setSubtitleVisibility(tvSubtitleEnglish, isChecked);
                break;
            }
        }
    }

    /**
     * Hidden subtitles use GONE, so they take no space in the layout. Each change is reported to
     * analytics with Open or Close, under an event name chosen by the subtitle view's id.
     */
    public void setSubtitleVisibility(TextView subtitle, boolean show) {
        if (show) {
            subtitle.setVisibility(View.VISIBLE);
        } else {
            subtitle.setVisibility(View.GONE);
        }
        // The label follows the new state: checking a box reports Open, unchecking it Close.
        String extra = show ? "Open" : "Close";
        switch (subtitle.getId()) {
            case R.id.tv_subtitle_pinyin:
                reportSubtitleEvent("V_Sub_Pinyin", extra);
                break;
            case R.id.tv_subtitle_chinese:
                reportSubtitleEvent("V_Sub_Chinese", extra);
                break;
            case R.id.tv_subtitle_english:
                reportSubtitleEvent("V_Sub_English", extra);
                break;
        }
    }

    /**
     * Turns seek bar progress into a player position while the user drags and seeks once when the
     * finger lifts.
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        private long seekTarget;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (videoPlayer != null) {
                // Recomputed on every progress change, including those set by onProgressChanged2;
                // with progress 250, max 1000 and duration 120000 the target is 30000.
                seekTarget = (progress * videoPlayer.getDuration()) / seekBar.getMax();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops onProgressChanged2 from updating the bar while dragging.
            seeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeking is cleared before the seek, so progress updates resume right away.
            seeking = false;
            if (videoPlayer != null) {
                videoPlayer.seekTo(seekTarget);
            }
        }
    }

    /**
     * Only requests the new orientation and flips the flag; the layout change is made in
     * onConfigurationChanged.
     */
    private void toggleFullScreen() {
        if (fullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        fullScreen = !fullScreen;
    }

    /**
     * Plays the tapped word's audio over a paused video. The word source follows the same status
     * rule as the adapter: all details for status 20, otherwise lessonWordDetails.
     */
    private class WordOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The playing state is captured before pausing, so the completion callback knows
            // whether to resume the video.
            boolean isPlaying = videoPlayer.isPlaying();
            videoPlayer.pause();

            // Any earlier word audio is released before a new player replaces it, so taps do not
            // overlap.
            if (audioPlayer != null) {
                audioPlayer.release();
                audioPlayer = null;
            }
            audioPlayer = new AudioPlayer(context);
            try {
                // position indexes the same list the adapter was built on, which keeps the audio
                // in step with the tapped row.
                if (lessonCategoryStatus == 20) {
                    audioPlayer.setUri(Uri.parse(Api.RESOURCE_BASE_URL + videoDetails.get(position).getVoc_audio()));
                } else {
                    audioPlayer.setUri(Uri.parse(Api.RESOURCE_BASE_URL + lessonWordDetails.get(position).getVoc_audio()));
                }
                audioPlayer.prepare();
                // Playback starts from onPrepared2; if setting the URI or preparing throws, the
                // exception is printed and the video stays paused.
                audioPlayer.setCallback(new AudioPlayer.Callback() {
                    @Override
                    public void onStarted(AudioPlayer player, int duration) {

                    }

                    @Override
                    public void onPaused(AudioPlayer player, int elapsedDuration) {

                    }

                    @Override
                    public void onPreparing(AudioPlayer player, int duration) {

                    }

                    // Uses the audioPlayer field rather than the callback's player argument; both
                    // refer to the same player unless another tap has replaced the field.
                    @Override
                    public void onPrepared2(AudioPlayer player, int duration) {
                        audioPlayer.start();
                    }

                    @Override
                    public void onBuffering(int bufferedCount, int percent) {

                    }

                    @Override
                    public void onError2(AudioPlayer player, Exception e, int duration) {

                    }

                    @Override
                    public void onProgress(AudioPlayer player, int elapsedDuration, int progress, int duration) {

                    }

                    @Override
                    public void onCompleted(AudioPlayer player, int duration) {
                        //如果点击单词时视频正在播放，则单词播放完后继续播放视频
                        if (isPlaying) {
                            videoPlayer.start();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Height example: a video area of 600 px, a control bar of 80 px and an x40 dimension of 40 px
     * give a menu height of 480 px.
     */
    private void showSubtitleMenu() {
        createSubtitleMenu();
        menuHeight = rlVideo.getHeight() - rlVideoControl.getHeight() - CommonUtil.getDimensionPixelSize(R.dimen.x40);
        subtitleMenu.setHeight(menuHeight);
    }

    /**
     * Creates the popup only on the first call; later calls reuse it, including its checkbox
     * states.
     */
    private void createSubtitleMenu() {
        if (subtitleMenu == null) {
            View contentView = View.inflate(this, R.layout.ppw_subtitle_menu, null);
            CheckBox cbPinyin = (CheckBox) contentView.findViewById(R.id.cb_pinyin);
            CheckBox cbChinese = (CheckBox) contentView.findViewById(R.id.cb_chinese);
            CheckBox cbEnglish = (CheckBox) contentView.findViewById(R.id.cb_english);
            cbPinyin.setOnCheckedChangeListener(this);
            cbChinese.setOnCheckedChangeListener(this);
            cbEnglish.setOnCheckedChangeListener(this);

            subtitleMenu = new PopupWindow(contentView);
            // The width wraps the content while the height is set by showSubtitleMenu and
            // onConfigurationChanged.
            subtitleMenu.setFocusable(true);
            subtitleMenu.setOutsideTouchable(true);
            subtitleMenu.setBackgroundDrawable(CommonUtil.getDrawable(R.drawable.shape_subtitle_menu_bg));
            subtitleMenu.setWidth(ActionBar.LayoutParams.WRAP_CONTENT);
            subtitleMenu.setAnimationStyle(R.style.subTitleAnim);
        }
    }

    /**
     * Shows the popup when hidden and dismisses it when shown, reporting an analytics event with
     * no subtitle name either way. Nothing happens before createSubtitleMenu has run.
     */
    private void toggleSubtitleMenu() {
        if (subtitleMenu != null) {
            if (!subtitleMenu.isShowing()) {
                showSubtitleMenuAtLocation();
                reportSubtitleEvent(null, "Close");
            } else {
                dismissSubtitleMenu();
                reportSubtitleEvent(null, "Open");
            }
        }
    }

    /**
     * The event path is the class name, the event name and, when given, a subtitle name; a null or
     * empty name is left out, as in the calls from toggleSubtitleMenu.
     */
    private void reportSubtitleEvent(String english, String open) {
        List<String> pageInfo = new ArrayList<>();
        String className = "SubtitleVideo";
        String eventName = "Video_Subtitle";
        pageInfo.add(className);
        pageInfo.add(eventName);
        if (!TextUtils.isEmpty(english)) {
            pageInfo.add(english);
        }
        // The event is sent with a fixed value of 10 and the Open or Close label.
        MobclickAgent.onEvent(this, pageInfo, 10, open);
    }

    /**
     * The top of the visible display frame gives the status bar height; the popup is placed at the
     * top right, below it by the x60 dimension in full screen or by x30 otherwise.
     */
    private void showSubtitleMenuAtLocation() {
        Rect r = new Rect();
        Window w = getWindow();
        w.getDecorView().getWindowVisibleDisplayFrame(r);
        int statusBarHeight = r.top;
        if (fullScreen) {
            subtitleMenu.showAtLocation(getLayoutInflater().inflate(R.layout.activity_video, null),
                    Gravity.RIGHT | Gravity.TOP, 0, statusBarHeight + CommonUtil.getDimensionPixelSize(R.dimen.x60));
        } else {
            subtitleMenu.showAtLocation(getLayoutInflater().inflate(R.layout.activity_video, null),
                    Gravity.RIGHT | Gravity.TOP, 0, statusBarHeight + CommonUtil.getDimensionPixelSize(R.dimen.x30));
        }
    }

    private void dismissSubtitleMenu() {
        subtitleMenu.dismiss();
    }

    /**
     * The dialog only explains the setting; it offers no action here, and initData has already
     * stopped loading.
     */
    private void showWifiWarning() {
        YiyaNormalDialog dialog = new YiyaNormalDialog(this);
        dialog.setTitleText("Hint");
        dialog.setMessageText("Your device is not connected to WiFi, " +
                "if you still want to watch the video, please go to " +
                "Settings and turn \"only watch video on WiFi\" off.");
        dialog.show();
    }

    /**
     * Pauses the video when the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    /**
     * Releases the player, removes the rotation observer registered in onCreate and drops pending
     * auto-hide messages, so the handler does not touch views after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        // Pairs with registerContentObserver in onCreate.
        getContentResolver().unregisterContentObserver(rotationObserver);
        controlHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Uses selfChange to choose between sensor-driven orientation and the user's preferred
     * orientation.
     */
    private ContentObserver rotationObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            if (selfChange) {
                //开启了重力感应
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                //关闭了重力感应，使用用户偏好的方向
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        }
    };

    /**
     * In full screen the first back press only returns to portrait; the next one closes the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (fullScreen) {
            toggleFullScreen();
        } else {
            finish();
        }
    }

    /**
     * Rebuilds the layout for the new orientation: landscape hides the word list and continue
     * button and lets the video fill the screen, while portrait restores the fixed y400 video
     * height. The subtitle menu height is recomputed in both cases, with an x40 margin in
     * landscape and x80 in portrait.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Called on every orientation change; since it toggles flags, a rotation to landscape and
        // back restores the original flags.
        hideSystemUi();

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏

            // Set here as well as in toggleFullScreen, so the flag matches a rotation caused by
            // the sensor.
            fullScreen = true;
            lvVideoWord.setVisibility(View.GONE);
            btnVideoContinue.setVisibility(View.GONE);
            ibFullScreen.setBackgroundResource(R.drawable.btn_video_exit_full_screen);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlVideo.getLayoutParams();
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            rlVideo.setLayoutParams(params);
            // The menu is created here if needed so its height can be set before it is first
            // shown.
            menuHeight = rlVideo.getHeight() - rlVideoControl.getHeight() - CommonUtil.getDimensionPixelSize(R.dimen.x40);
            createSubtitleMenu();
            subtitleMenu.setHeight(menuHeight);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // Clearing only the fullscreen bit keeps the window's other flags as they were.
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            fullScreen = false;
            lvVideoWord.setVisibility(View.VISIBLE);
            btnVideoContinue.setVisibility(View.VISIBLE);
            ibFullScreen.setBackgroundResource(R.drawable.btn_video_full_screen);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlVideo.getLayoutParams();
            // The portrait video height comes from the y400 dimension rather than from the
            // content.
            params.height = CommonUtil.getDimensionPixelSize(R.dimen.y400);
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            rlVideo.setLayoutParams(params);
            menuHeight = rlVideo.getHeight() - rlVideoControl.getHeight() - CommonUtil.getDimensionPixelSize(R.dimen.x80);
            createSubtitleMenu();
            subtitleMenu.setHeight(menuHeight);
        }
    }

    /**
     * Flags are combined with XOR, so each call inverts them: if HIDE_NAVIGATION is set it is
     * cleared, and if not it is set; the same holds for IMMERSIVE_STICKY.
     */
    private void hideSystemUi() {
        // Toggles navigation bar hiding and sticky immersive mode.
        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        // Navigation bar hiding:  Backwards compatible to ICS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // The SDK check keeps the flag off devices older than the level that defines it;
            // IMMERSIVE_STICKY below has its own check.
            uiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            uiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }
}
