/*
 * Runs a speaking task over a lesson video. The video stops at time points taken from a server
 * response, and at each stop the learner answers by voice. `initData` reads settings and intent
 * extras, prepares the cloud speech recognizer and video player, and requests the task data unless
 * WiFi-only viewing is on and the device is not on WiFi. The response callback turns each
 * sentence's time point into a pause position and an answer state. Each final recognition result
 * is normalised, compared with the sentence's answer, and recorded. When playback completes, a
 * score and the logs are handed to the score screen and an audio service.
 */
package com.meldelin.ui.learn.finalTask;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.umeng.analytics.MobclickAgent;
import com.meldelin.R;
import com.meldelin.adapter.FinalTaskOptionAdapter;
import com.meldelin.engine.FinalTaskVideoPlayer;
import com.meldelin.event.YiyaEvent;
import com.meldelin.global.App;
import com.meldelin.global.FilePath;
import com.meldelin.http.RxUtil;
import com.meldelin.iflytek.util.JsonParser;
import com.meldelin.model.UserLearnRecord;
import com.meldelin.protocol.Api;
import com.meldelin.protocol.FinalTaskProtocol;
import com.meldelin.protocol.RequestBean.AudioRequest;
import com.meldelin.protocol.RequestBean.FinalTaskRequest;
import com.meldelin.protocol.RequestBean.LearningLogRequest;
import com.meldelin.protocol.RequestBean.LogBean;
import com.meldelin.protocol.ResponseBean.FinalTaskResponse;
import com.meldelin.protocol.ResponseBean.UpLoadResponse;
import com.meldelin.protocol.SendLearnLogProtocol;
import com.meldelin.protocol.callback.StringDialogCallback;
import com.meldelin.service.AudioService;
import com.meldelin.ui.BaseActivity;
import com.meldelin.ui.widget.FinalTaskBgDialog;
import com.meldelin.ui.widget.LoadingDialog;
import com.meldelin.ui.widget.RecorderLinearLayout;
import com.meldelin.ui.widget.YesOrNoDialog;
import com.meldelin.ui.widget.YiyaNormalDialog;
import com.meldelin.util.BundleUtil;
import com.meldelin.util.CheckUtil;
import com.meldelin.util.GetPictureUtil;
import com.meldelin.util.JsonUtil;
import com.meldelin.util.LogUtil;
import com.meldelin.util.NetworkUtil;
import com.meldelin.util.ToastUtil;
import com.meldelin.util.extension.LogUtilKt;
import com.meldelin.util.extension.ToastsKt;
import com.meldelin.util.rxpermission.RxPermission;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 末了任务
 */
public class FinalTaskActivity extends BaseActivity implements View.OnClickListener, FinalTaskVideoPlayer.Callback {
	/**
	 * Message codes for `preparingDismissHandler`. `ANIM_SHOW` (0) drives a repeating poll that
	 * keeps the record button in step with playback, and `ANIM_HIDE` closes the answer panel so
	 * the video resumes.
	 */
	public static final int ANIM_SHOW = 0;
	public static final int ANIM_HIDE = 1;
	private static final String LOG_TAG = "FinalTaskActivity";

	//回退按钮
	@BindView(R.id.ib_back)
	ImageButton ibBack;
	//视频区域
	@BindView(R.id.rl_video)
	RelativeLayout rlVideo;
	//提示按钮
	@BindView(R.id.ll_hint)
	LinearLayout llHint;
	//播放按钮
	@BindView(R.id.iv_play_center)
	ImageView ivPlayCenter;
	@BindView(R.id.iv_avatar)
	ImageView ivAvatar;
	@BindView(R.id.ll_text_second_line)
	LinearLayout llTextSecondLine;
	//暂停显示一句话
	@BindView(R.id.ll_answer)
	LinearLayout llAnswer;
	@BindView(R.id.tv_here)
	TextView tvHere;
	@BindView(R.id.tv_text_first_line)
	TextView tvTextFirstLine;
	@BindView(R.id.tv_incrrect)
	TextView tvIncrrect;
	//答案选项
	@BindView(R.id.lv_options)
	ListView lvOptions;
	//录音控件
	@BindView(R.id.rll_record)
	RecorderLinearLayout rllRecord;

	//预加载界面
	@BindView(R.id.rl_preparing)
	RelativeLayout rlPreparing;
	//预加载动画
	@BindView(R.id.pb_preparing)
	ProgressBar pbPreparing;

	@BindView(R.id.rl_error_page)
	RelativeLayout rlErrorPage;
	@BindView(R.id.pb_video)
	ProgressBar pbVideo;
	@BindView(R.id.rl_play)
	RelativeLayout rlPlay;

	//视频容器
	@BindView(R.id.texture_view)
	TextureView textureView;

	/**
	 * Parsed task response. The raw JSON in `responseJson` is kept as well, because `goToScore`
	 * forwards it unparsed.
	 */
	private FinalTaskResponse response;
	private FinalTaskResponse.DataEntity dataEntity;
	//题目列表
	private List<FinalTaskResponse.DataEntity.DetailEntity> details;
	/**
	 * Answer state per sentence, keyed by the sentence's time point in the video rather than by
	 * list index. Values are the three `state` strings below.
	 */
	private SparseArray<String> answerStates = new SparseArray<>();
	/**
	 * Consecutive wrong attempts on the current sentence. It is reset to 0 after a correct answer
	 * and after the third wrong one, so the skip dialog appears every third miss.
	 */
	private int wrongCount;
	private FinalTaskVideoPlayer videoPlayer;
	/**
	 * Time points (`date_note`) of every sentence that has one, in the shuffled order of
	 * `details`. It is both the player's pause list and the denominator of `calcScore`.
	 */
	private ArrayList<Integer> pausePoints = new ArrayList<>();
	private String responseJson;
	/**
	 * Time point of the sentence last matched by `findCurrentDetail`, used as the key into
	 * `answerStates`; -1 until a match is found.
	 */
	private int currentPosition = -1;
	/**
	 * Numeric id of the matched sentence, parsed from its string id and used to find its entry in
	 * `learnLog`.
	 */
	private int currentDetailId = -1;
	private FinalTaskOptionAdapter optionAdapter;
	/**
	 * Answer-state markers compared by `equals`, so only their text matters, not their identity.
	 */
	private String stateTrue = "STATE_TRUE";
	private String stateFalse = "STATE_FALSE";
	private String stateUndo = "STATE_UNDO";
	/**
	 * Mirrors the "only watch video on WiFi" setting, which defaults to true when unset.
	 */
	boolean wifiOnly = true;
	private SpeechRecognizer recognizer;
	// 识别结果集
	private HashMap<String, String> recognizedParts = new LinkedHashMap<>();

	private LogBean learnLog;
	private int lessonId;
	private int lessonCategoryId;
	private int lessonCategoryStatus;
	private int lessonCategoryIndex;
	private int levelId;
	private int unitId;
	//音频记录
	private AudioRequest.AudioEntity audioLog = new AudioRequest.AudioEntity();
	private String videoUrl;
	/**
	 * Playback fraction in 0..1, last computed by `onProgress`.
	 */
	private float progress;
	/**
	 * WAV file the recognizer writes each session's audio to. The same path is uploaded after
	 * every final result.
	 */
	private String path = "";
	/**
	 * Upload results collected during the task. They are attached to `audioLog` only in
	 * `goToScore`.
	 */
	private List<AudioRequest.AudioEntity.StemEntity> stemEntityList = new ArrayList<>();
	/**
	 * Baseline for per-sentence learning time. It is set when data arrives and replaced by
	 * whatever `setLearnTime` returns.
	 */
	private long startTime = 0L;
	/**
	 * Main-thread handler. Besides closing the answer panel, it runs a self-repeating poll that is
	 * started by `initVideoPlayer` and the play button, and stopped in `onStop` and `onDestroy`.
	 */
	private Handler preparingDismissHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			// While the loop runs, the record button is re-enabled or disabled every 50 ms from
			// `isPlaying`. This overrides any enabled state set elsewhere within one tick.
			if (message.what == ANIM_SHOW) {
				if (videoPlayer.isPlaying()) {//视频播放时禁用录音
					rllRecord.setEnabled(false);
				} else {
					rllRecord.setEnabled(true);
				}
				if (preparingDismissHandler != null) {
					// Reposts `ANIM_SHOW` (0). The null check matters because `onDestroy` clears
					// this field, and a message already being handled must not restart the loop.
					preparingDismissHandler.sendEmptyMessageDelayed(0, 50);
				}
			} else if (message.what == ANIM_HIDE) {
				// The value 4 is `View.INVISIBLE`, so this takes the hide path, whose animation
				// end restarts the video.
				animateAnswerPanel(4);

			}
		}
	};
	//语音识别回调
	private RecognizerListener recognizerListener = new RecognizerListener() {
		//开始说话
		@Override
		public void onBeginOfSpeech() {
			tvIncrrect.setVisibility(View.INVISIBLE);
		}

		//语音结束
		@Override
		public void onEndOfSpeech() {
		}

		//根据回调得到结果
		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			// Called for partial and final results alike. Each call merges its segment into
			// `recognizedParts`, so the text returned here is everything heard so far.
			String userAnswer = parseRecognizerResult(results);

			// Grading happens only on the last segment, when the whole utterance is known.
			if (isLast) {
				// The expected text loses bracket hints, punctuation, symbols and spaces. For
				// example, "两个____（两个）。" becomes "两个".
				String correctAnswer = stripBracketHints(standardAnswer)
						.replaceAll("[\\p{P}\\p{S}]", "")
						.trim()
						.replace(" ", "");//去除所有标点
				// 他/她/它 and 的/得 sound alike and cannot be told apart by ear. Both sides map them
				// to "ta" and "de", so e.g. "她的" and "他得" both become "tade".
				userAnswer = userAnswer.replaceAll("[他她它]", "ta")
						.replaceAll("[的得]", "de");//替换同音字
				correctAnswer = correctAnswer.replaceAll("[他她它]", "ta");

				correctAnswer = correctAnswer.replaceAll("[的得]", "de");
				userAnswer = userAnswer.toLowerCase();
				correctAnswer = correctAnswer.toLowerCase();
				// Answers whose raw text has a blank "____" pass when every character of the
				// expected text occurs somewhere in what was said. Others must match exactly after
				// normalisation. Correctness goes into `learnLog` only while `wrongCount` is 0,
				// i.e. on the first attempt.
				boolean correct;
				LogUtilKt.logDebug(this, LOG_TAG, "用户说的：  " + userAnswer + "    标准答案：  " + correctAnswer);
				//填空题只判断用户回答是否包含标准答案的每个字
				if (standardAnswer.contains("____")) {
					correct = containsAllChars(userAnswer, correctAnswer);
				} else {
					correct = TextUtils.equals(userAnswer, correctAnswer);
				}
				//保存正确与否
				if (wrongCount == 0) learnLog.findStemById(currentDetailId).setCorrect(correct);
				// Closes the loading dialog opened by `onRecordEnd`. Only a correct answer stamps
				// the learning time. The recording is uploaded after every final result, right or
				// wrong.
				hideLoading();
				if (correct) {//回答正确
					saveLearnTime();
					onAnswerCorrect();
				} else {//回答错误
					onAnswerWrong();
				}
				//上传用户录音
				uploadRecording(path);
			}
		}

		@Override
		public void onVolumeChanged(int volume, byte[] data) {
			// Feeds the recognizer's volume reading to the record widget's level display.
			rllRecord.setVolume(30, volume);
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}

		@Override
		public void onError(SpeechError speechError) {
			// On recognition failure the loading dialog is closed and no answer is graded, so
			// `wrongCount` and the answer states stay unchanged.
			hideLoading();
			ToastsKt.showToastRes(this, R.string.msg_load_error);
		}
	};
	/**
	 * True once a task request has been sent. The play button uses it to decide between sending
	 * the first request and rewinding. Nothing here sets it back after success.
	 */
	private boolean requesting = false;
	/**
	 * Raw answer of the sentence being recorded, set by `startRecognition` before listening starts
	 * and read by the result callback.
	 */
	private String standardAnswer = "";

	@Override
	protected int getLayoutId() {
		return R.layout.activity_final_task;
	}

	@Override
	protected void initStatusBar() {
	}

	@Override
	protected void initViews() {
		// The dialog is created here, and `showLoading`/`hideLoading` do nothing while it is null.
		loadingDialog = new LoadingDialog(this);
		rllRecord.setEnableCacel(true);

	}
	private LoadingDialog loadingDialog;
	private StringDialogCallback requestCallback;
	@Override
	protected void initData() {
		// Order matters here. The ids read by `readIntentParams` are needed by both logs. The
		// player must exist before the response callback calls `setPausePositions`/`setUri` on it.
		// The callback must exist before `requestFinalTask` sends.
		wifiOnly = App.getSharedPreferences().getBoolean("SETTING_ONLY_WATCH_VIDEO_ON_WIFI", true);

		initSpeechRecognizer();
		readIntentParams();

		// Built only after `readIntentParams`, so the level, unit and lesson ids are filled in.
		learnLog = new LogBean(App.userId, levelId, unitId, lessonId, lessonCategoryId, -1, 40);
		audioLog.setUser_id(App.userId).setLevel_id(levelId).setUnit_id(unitId)
				.setLesson_id(lessonId).setLesson_category_id(lessonCategoryId).setQuestion_category_id(0).setType(2);
		initVideoPlayer();
		createRequestCallback();
		// 1 表示 WiFi
		if (wifiOnly && NetworkUtil.getNetworkType(this) != 1) {
			showWifiDialog();
			requesting = false;
		} else {
			requestFinalTask();
		}
	}
	/**
	 * Sends the task request for the current user, lesson and lesson category. The result goes to
	 * `requestCallback`.
	 */
	private void requestFinalTask() {
		//请求末了任务数据
		requesting = true;
		FinalTaskRequest request = new FinalTaskRequest(App.userId, lessonId, lessonCategoryId);
		new FinalTaskProtocol(request).send(requestCallback, this);

	}
	private void createRequestCallback() {
		// Parses the task data and prepares everything the video and grading need. The parameter
		// named `response` shadows the field, hence `FinalTaskActivity.this.response`.
		requestCallback = new StringDialogCallback(this) {

			@Override
			public void onSuccess(String s, Call call, Response response, int id) {
				// An empty body leaves the screen on its previous state and sends no video to the
				// player.
				if (TextUtils.isEmpty(s)) {
					return;
				}
				responseJson = s;
				FinalTaskActivity.this.response = parseResponse(FinalTaskResponse.class, s);
				if (responseJson != null) {
					if (!handleLogoutCode(FinalTaskActivity.this.response.getCode())) {
						// Only a response with code 20200 continues. Other non-logout codes stop
						// here without showing anything.
						if (FinalTaskActivity.this.response.getCode() == 20200) {
							dataEntity = FinalTaskActivity.this.response.getData();
							if (dataEntity != null) {
								details = dataEntity.getDetail();
								if (dataEntity != null && details != null) {
									// Sentences without an answer are dropped before shuffling, so
									// they never become pause points or options.
									removeEmptyDetails();
									//随机排序，打乱答案顺序
									Collections.shuffle(details);
									LogUtil.debugWithTag(LOG_TAG, "anwserDetail:" + details.toString());
									startTime = System.currentTimeMillis();
									// Sentences with a `date_note` of -1 stay as options but get
									// no pause point and no answer state, so they cannot count
									// toward the score.
									for (int i = 0; i < details.size(); i++) {
										FinalTaskResponse.DataEntity.DetailEntity detailEntity = details.get(i);
										if (detailEntity.getDate_note() != -1) {
											pausePoints.add(detailEntity.getDate_note());
											answerStates.put(detailEntity.getDate_note(), stateUndo);
										}
									}
									videoPlayer.setPausePositions(pausePoints);
									LogUtil.debugWithTag(LOG_TAG, "pauseTime:" + pausePoints.toString());
									// The adapter shares the shuffled `details` list, so option
									// rows follow the same random order.
									optionAdapter = new FinalTaskOptionAdapter(FinalTaskActivity.this, details);
									lvOptions.setAdapter(optionAdapter);
									videoUrl = dataEntity.getVideo_url();
									rlPreparing.setVisibility(View.VISIBLE);
									// The video address is the resource base URL followed by the
									// relative path from the response.
									videoPlayer.setUri(Uri.parse(Api.RESOURCE_BASE_URL + videoUrl));
									LogUtil.debugWithTag(LOG_TAG, "VideoURL：" + Api.RESOURCE_BASE_URL + videoUrl);

								}
							}
						}
					}
				}
			}

			@Override
			public void onCacheSuccess(String s, Call call, int id) {
				// Cached data goes through the same path with no HTTP response. `onSuccess` never
				// reads that parameter.
				onSuccess(s, call, null, id);
			}

		};
	}
	/**
	 * Fills the lesson and level ids from either the saved learning record or the launching
	 * intent's extras.
	 */
	private void readIntentParams() {
		final Intent intent = getIntent();
		//判断是否从本地学习记录进入
		if (intent.getBooleanExtra("LocationLearnRecord", false)) {
			//根据用户ID从数据库中读取学习记录
			Realm realm = Realm.getDefaultInstance();
			UserLearnRecord learnRecord = realm.where(UserLearnRecord.class)
					.equalTo("userId", App.userId)
					.findFirst();
			// If the user has no saved record, every id keeps its field default of 0.
			if (learnRecord != null) {
				lessonId = learnRecord.getLessonId();
				lessonCategoryId = learnRecord.getLessonCategoryId();
				lessonCategoryStatus = learnRecord.getLessonCategoryStatus();
				lessonCategoryIndex = learnRecord.getLessonCategoryIndex();
				levelId = learnRecord.getLevelId();
				unitId = learnRecord.getUnitId();
			}
			// The Realm instance is closed after the values are copied into plain ints, so no
			// managed object is used past this line.
			realm.close();
		} else {
			Bundle extras = intent.getExtras();
			// Missing extras fall back to lesson 1, category 0, status 10 and index -1. Level and
			// unit default to -1 through `BundleUtil`.
			lessonId = intent.getIntExtra("LESSON_ID", 1);
			lessonCategoryId = intent.getIntExtra("LESSON_CATEGORY_ID", 0);
			lessonCategoryStatus = intent.getIntExtra("LESSON_CATEGORY_STATUS", 10);
			lessonCategoryIndex = intent.getIntExtra("LESSON_CATEGORY_INDEX", -1);
			levelId = BundleUtil.getInt(extras, "LEVEL_ID", -1);
			unitId = BundleUtil.getInt(extras, "UNIT_ID", -1);
			LogUtil.debugWithTag(LOG_TAG, "lesson_id:" + lessonId + "--------,lesson_category_id:" + lessonCategoryId +
					",lesson_category_status:" + lessonCategoryStatus + ",lesson_category_index:" + lessonCategoryIndex);

		}
	}
	/**
	 * Creates the player only once and keeps the existing one afterwards. It also starts the
	 * record-button polling loop through message 0.
	 */
	private void initVideoPlayer() {//初始化播放器
		if (videoPlayer == null) {
			videoPlayer = new FinalTaskVideoPlayer(this, textureView);
		}
		videoPlayer.setCallback(this);
		preparingDismissHandler.sendEmptyMessage(0);
		LogUtil.debugWithTag(LOG_TAG, "初始化视频播放器");
	}
	@Override
	protected void initListeners() {
		// The video area listener is registered, but `onClick` has no branch for its id.
		rllRecord.setOnRecordListener(recordListener);
		llHint.setOnClickListener(this);
		ibBack.setOnClickListener(this);
		rlVideo.setOnClickListener(this);
		ivPlayCenter.setOnClickListener(this);

	}

	/**
	 * Configures the cloud recognizer once per screen. `startRecognition` later changes only
	 * `nunum`, per sentence.
	 */
	private void initSpeechRecognizer() {
		recognizer = SpeechRecognizer.createRecognizer(this, null);// 初始化语音识别对象
		// 以下语句用于设置语音识别参数，如不设置，则使用默认值
		recognizer.setParameter("engine_type", "cloud");// 设置云端识别引擎类型，此处为在线识别
		recognizer.setParameter("language", "zh_cn");// 设置语言，此处为中文
		recognizer.setParameter("result_type", "json");// 设置识别结果返回类型，此处为json
		recognizer.setParameter("text_encoding", "utf-8");// 设置字符编码，此处为utf-8
		//设置语音前端点检测.
		recognizer.setParameter("vad_bos", "30000");
		//设置语音后端点检测
		recognizer.setParameter("vad_eos", "30000");
		// End-point waits of 30000 ms on both sides keep the session open through long pauses.
		// Listening usually ends when the user releases the record button.
		recognizer.setParameter("speech_timeout", "-1");
		//设置是否有标点符号
		recognizer.setParameter("asr_ptt", "0");
		recognizer.setParameter("nunum", "0");
		recognizer.setParameter("audio_format", "wav");
		// The path is kept in a field because `uploadRecording` reads the same file after each
		// final result.
		path = FilePath.instance.getFinalTaskWavPath();
		//录音保存路径
		recognizer.setParameter("asr_audio_path", path);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_play_center:
				// In WiFi-only mode, off WiFi the play button does nothing. On WiFi, the first
				// press only sends the task request. Once a request has been sent, or when
				// WiFi-only is off, it restarts the poll and rewinds to the previous pause.
				if (wifiOnly) {
					int networkType = NetworkUtil.getNetworkType(this);
					if (networkType != 1) {//非wifi
						requesting = false;
						break;
					} else if (!requesting) {
						requestFinalTask();
						break;
					}
				}
				if (preparingDismissHandler != null) {
					preparingDismissHandler.sendEmptyMessage(0);
				}
				// Replays from the last pause point so the learner can hear the sentence again.
				videoPlayer.rewindToPreviousPause();
				break;
			case R.id.ib_back:
				finish();
				break;
			case R.id.ll_hint:
				MobclickAgent.onEvent(this, "Home_FinalTask_Hint");
				showHint();
				break;
		}
	}
	/**
	 * Highlights and scrolls to the option whose time point is under 300 ms from the current
	 * playback position. If several match, the last one in list order wins. Nothing happens before
	 * data arrives or at position 0.
	 */
	private void showHint() {
		if (details == null) return;
		for (int i = 0; i < details.size(); i++) {
			long currentPosition = videoPlayer.getCurrentPosition();
			long distance = Math.abs(currentPosition - details.get(i).getDate_note());
			if (distance < 300 && currentPosition > 0) {
				LogUtil.debugWithTag(LOG_TAG, "currentPosition:" + currentPosition + "hint:" + distance);
				optionAdapter.setCurrentDetail(details.get(i));
				lvOptions.smoothScrollToPosition(i);
			}
		}
	}

	//视频播放器回调
	@Override
	public void onStarted(FinalTaskVideoPlayer player) {
		rlPlay.setVisibility(View.GONE);
	}

	//视频播放中
	@Override
	public void onProgress(long progress, long total) {
		// Guarded because callbacks may arrive after views are unbound. For example, 30000 of
		// 120000 ms on a bar with max 100 gives 0.25, drawn as 25.
		if (pbVideo != null) {
			this.progress = (float) ((1.0 * progress) / total);
			pbVideo.setProgress((int) (this.progress * pbVideo.getMax()));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (videoPlayer != null) {
			// Clears the pause-point flag, so this pause opens no answer panel and playback does
			// not resume by itself when the screen returns.
			videoPlayer.setWaitingAtPause(false);
			videoPlayer.pausePlayback();
		}
	}

	//显示或隐藏答案面板
	private void animateAnswerPanel(final int visibility) {
		// Selections are committed before the panel opens, so the adapter's current detail is
		// shown.
		if (visibility == View.VISIBLE && optionAdapter != null) {
			optionAdapter.commitSelection();
		}
		ScaleAnimation animation;
		if (visibility == View.VISIBLE) {
			// Pivots (1, 1) relative to the panel scale it from and toward its bottom-right
			// corner. Opening uses an overshoot for a small bounce.
			animation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
			animation.setInterpolator(new OvershootInterpolator());
		} else {
			animation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);

		}
		animation.setDuration(500);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Visibility changes only when the animation ends. The list is scrolled back to
				// its first row on both opening and closing.
				llAnswer.setVisibility(visibility);
				lvOptions.setSelection(0);
				if (visibility == View.INVISIBLE) {
					// Closing the panel is what resumes the video, so every correct or skipped
					// sentence continues playback 2000 ms plus 500 ms after it is shown.
					videoPlayer.start(false);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		llAnswer.startAnimation(animation);
	}

	//视频播放器回调
	@Override
	public void onPaused(FinalTaskVideoPlayer player) {
		LogUtil.infoWithTag(LOG_TAG, "onPaused: ");
		rlPlay.setVisibility(View.VISIBLE);
		// The answer panel opens only for a stop at a pause point (`isWaitingAtPause`) that is not
		// a user pause. `onPause` clears that flag first, so leaving the screen does not open it.
		if (!player.isPauseMode() && player.isWaitingAtPause()) {
			animateAnswerPanel(View.VISIBLE);
		}
	}

	@Override
	public void onPreparing(FinalTaskVideoPlayer player) {
		LogUtil.debugWithTag(LOG_TAG, "videoPlayer--onPreparing");
		// While the video loads, the preparing overlay is shown and recording and hints are
		// disabled. `onPrepared3` turns them back on.
		rlPreparing.setVisibility(View.VISIBLE);
		rlPlay.setVisibility(View.GONE);
		rllRecord.setEnabled(false);
		rllRecord.setClickable(false);
		llHint.setEnabled(false);
	}

	/**
	 * Stores each segment under its `sn` field and rebuilds the whole text from all stored
	 * segments. The `LinkedHashMap` keeps arrival order. If the JSON fails to parse, the segment
	 * is stored under a null key. The result has surrounding and inner spaces removed.
	 */
	private String parseRecognizerResult(RecognizerResult results) {

		LogUtil.debugWithTag(LOG_TAG, "results json string:  " + results.getResultString());
		String result = JsonParser.parseResult(results.getResultString());
		String sn = null;
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		recognizedParts.put(sn, result);
		// 分段听写可结合sn或id参数进行排序插入拼接
		StringBuilder resultBuffer = new StringBuilder();
		for (String key : recognizedParts.keySet()) {
			resultBuffer.append(recognizedParts.get(key));
		}
		LogUtil.debugWithTag(LOG_TAG, "result:  " + resultBuffer.toString());
		return resultBuffer.toString().trim().replace(" ", "");
	}

	//答案正确的逻辑
	private void onAnswerCorrect() {
		// Finding the detail again also refreshes `currentPosition` and `currentDetailId` from the
		// current playback position.
		Pair<FinalTaskResponse.DataEntity.DetailEntity, String> answerDetail = findCurrentDetail();
		LogUtil.debugWithTag(LOG_TAG, "-----回答正确-----");
		tvIncrrect.setVisibility(View.INVISIBLE);
		showAnswerAndNext(answerDetail.first);//显示一句正确的答案

		// A sentence becomes correct only if it is still undone and this is the first try. Once
		// any wrong answer marks it false, a later correct answer leaves it false.
		if (wrongCount == 0 && stateUndo.equals(answerStates.get(currentPosition))) {//第一次就正确
			answerStates.put(currentPosition, stateTrue);
		}
		wrongCount = 0;
	}

	//答案错误的逻辑
	private void onAnswerWrong() {
		// Marks the sentence wrong at once. A following correct answer cannot undo that.
		answerStates.put(currentPosition, stateFalse);
		LogUtil.debugWithTag(LOG_TAG, "-----回答错误-----");
		tvIncrrect.setVisibility(View.VISIBLE);
		wrongCount++;
		// After three consecutive misses, the hint is hidden, the user is offered a skip, and the
		// count starts over from 0.
		if (wrongCount == 3) {
			LogUtil.debugWithTag(LOG_TAG, "连续三次回答错误，跳过该题。");
			tvIncrrect.setVisibility(View.INVISIBLE);
			showSkipDialog(findCurrentDetail().first);
			wrongCount = 0;
		}
	}
	//判断用户回答是否包含标准答案的每个字
	private boolean containsAllChars(String source, String target) {
		// Checks presence only, not order or count. Source "我有两个苹果" contains target "两个" and
		// passes, and so does "个两". An empty target always passes.
		boolean result = false;
		for (int i = 0; i < target.length(); i++) {
			if (!source.contains(String.valueOf(target.charAt(i)))) {
				LogUtil.debugWithTag(LOG_TAG, "未包含：  " + String.valueOf(target.charAt(i)));
				return result;
			}
		}
		result = true;
		return result;
	}

	/**
	 * Stamps the time spent on the current sentence into `learnLog`. The value returned replaces
	 * `startTime` as the next sentence's baseline.
	 */
	private void saveLearnTime() {
		startTime = learnLog.findStemById(currentDetailId).setLearnTime(startTime);
	}
	/**
	 * Uploads the recording at the given path as a multipart file under the "record" config.
	 * Nothing is sent for an empty path.
	 */
	private void uploadRecording(final String img) {
		try {
			if (!CheckUtil.isEmpty(img)) {
				File file = new File(img);

				// The upload is asynchronous. Results that arrive after `goToScore` has serialised
				// `audioLog` are not in the data sent to `AudioService`.
				OkGo.post(Api.UPLOAD_BASE_URL + "/upload")
						.isMultipart(true)
						.params("config_name", "record")
						.params("user_id", "" + App.userId)
						.params("file", file, GetPictureUtil.getMimeType(file.getName()))
						.execute(new StringDialogCallback(this) {
							@Override
							public void onBefore(BaseRequest request, int id) {

							}

							@Override
							public void onAfter(@Nullable String s, Exception e, int id) {
							}

							@Override
							public void onSuccess(String s, Call call,
												  Response response, int id) {
								LogUtil.errorWithTag("上传用户音频:", "" + s);
								if (s != null) {
									// Backslashes are removed from the body before parsing. A body
									// that does not parse is ignored.
									UpLoadResponse ur = JsonUtil.fromJson(s.replaceAll("\\\\", ""), UpLoadResponse.class);
									if (ur == null) {
										return;
									}
									if (ur.isStatus()) {
										String url = ur.getMessage();
										LogUtil.errorWithTag("recordurl:", "" + url);
										try {
											AudioRequest.AudioEntity.StemEntity stemEntity = new AudioRequest.AudioEntity.StemEntity();
											// Every uploaded recording is stored with stem id 0,
											// so entries are distinguished only by their order and
											// URLs.
											stemEntity.setAudio_url(url);//更新自己录音的地址
											stemEntity.setStem_id(0);
											stemEntityList.add(stemEntity);
										} catch (Exception e) {

										}
									} else {
										ToastUtil.showLong("Failed to change Avatar");
									}
								}
							}

							@Override
							public void onError(Call call, Response response, Exception e, int id) {
								super.onError(call, response, e, id);
							}
						});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//查找当前的句子
	private Pair<FinalTaskResponse.DataEntity.DetailEntity, String> findCurrentDetail() {
		// Returns the first sentence, in shuffled list order, whose time point is within 300 ms of
		// the playback position, both ends included. It also records the match in
		// `currentPosition` and `currentDetailId`.
		for (int i = 0; i < details.size(); i++) {
			//当前播放位置与时间节点的差值
			long distance = Math.abs(videoPlayer.getCurrentPosition() - details.get(i).getDate_note());
			if (distance >= 0 && distance <= 300) {
				LogUtil.debugWithTag(LOG_TAG, "index:" + i + "; answer:" + details.get(i).getChinese_answer());
				currentPosition = details.get(i).getDate_note();
				currentDetailId = Integer.parseInt(details.get(i).getId());
				return new Pair<>(details.get(i), details.get(i).getChinese_answer());
			}
		}
		// With no match, an empty detail and an empty answer are returned and the current ids are
		// left unchanged. The answer can then only be graded correct if nothing was recognised.
		return new Pair<>(new FinalTaskResponse.DataEntity.DetailEntity("", "", -1), "");
	}

	//跳过提示
	private void showSkipDialog(final FinalTaskResponse.DataEntity.DetailEntity detail) {
		// Choosing "no" only closes the dialog. The panel stays open and the learner can keep
		// trying.
		final YesOrNoDialog dialog = new YesOrNoDialog(this);
		dialog.setMessageText("Do you want to skip this sentence?");

		dialog.setOnExitClickListener(new YesOrNoDialog.OnExitClickListener() {
			@Override
			public void onYesClick() {
				// Skipping stamps the learning time as a correct answer would, then shows the
				// answer and resumes.
				saveLearnTime();//保存学习时间
				dialog.dismiss();
				showAnswerAndNext(detail);
			}

			@Override
			public void onNoClick() {

			}
		});
		dialog.show();
	}

	//显示结果
	private void showAnswerAndNext(FinalTaskResponse.DataEntity.DetailEntity d) {
		// Shows the sentence in the option list, then hides the panel after 2000 ms through
		// `ANIM_HIDE`, which resumes the video.
		optionAdapter.setCurrentDetail(d);
		preparingDismissHandler.sendEmptyMessageDelayed(ANIM_HIDE, 2000);
	}

	@Override
	public void onPrepared3(FinalTaskVideoPlayer player) {
		LogUtil.debugWithTag(LOG_TAG, "videoPlayer--onPrepared");
		// Restores the controls disabled in `onPreparing`. `dataEntity` is set here because the
		// URI is only given to the player after `dataEntity` was checked non-null.
		rllRecord.setEnabled(true);
		rllRecord.setClickable(true);
		llHint.setEnabled(true);
		rlPreparing.setVisibility(View.GONE);
		// The video does not start on its own. The background dialog's start button is what first
		// starts playback.
		showBgDialog(dataEntity.getDesc());
	}

	/**
	 * 解析答案，去除后面的提示，如“两个____（两个）”
	 */
	private String stripBracketHints(String answerRaw) {
		// Cuts each "____（…）" section, underscores included, up to the first full-width "）" after
		// it, and repeats until none is left. For example, "两个____（两个）" becomes "两个". With no
		// closing bracket after a later blank, the text is returned unchanged.
		if (answerRaw.contains("____（")) {
			int from = answerRaw.indexOf("____（");
			int to = 0;
			for (int i = from; i < answerRaw.length(); i++) {
				if (answerRaw.charAt(i) == '）') {
					to = i;
					break;
				}
			}
			if (to < from) return answerRaw;
			String sub1 = answerRaw.substring(0, from);
			String sub2 = answerRaw.substring(to + 1, answerRaw.length());
			return stripBracketHints(sub1 + sub2);
		} else {
			return answerRaw;
		}
	}

	private void showBgDialog(String bgInfo) {
		// The dialog can be closed only with its start button, which is the one path to the first
		// `start`.
		final FinalTaskBgDialog dialog = new FinalTaskBgDialog(this);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
		dialog.setBgInfo(bgInfo);
		dialog.btnStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				videoPlayer.start(false);
			}
		});
	}

	@Override
	public void onBuffering(int percent) {

	}


	@Override
	public void onInfo2(IMediaPlayer mp, int what, int extra) {
		// Shows the preparing overlay while the player buffers and hides it when buffering ends.
		// The record button is also toggled here, but the polling loop resets it within 50 ms
		// while it runs.
		switch (what) {
			case IMediaPlayer.MEDIA_INFO_BUFFERING_START://开始缓冲，显示加载动画
				rlPreparing.setVisibility(View.VISIBLE);
				rllRecord.setEnabled(true);
				break;
			case IMediaPlayer.MEDIA_INFO_BUFFERING_END://缓冲结束 隐藏加载动画
				rlPreparing.setVisibility(View.GONE);
				rllRecord.setEnabled(false);
				break;
		}
	}

	private void showWifiDialog() {
		// Only informs the user. No request is sent until the play button is pressed on WiFi.
		YiyaNormalDialog dialog = new YiyaNormalDialog(this);
		dialog.setTitleText("Hint");
		dialog.setMessageText("Your device is not connected to WiFi, if you " +
				"still want to watch the video, please go to Settings and " +
				"turn \"only watch video on WiFi\" off.");

		dialog.show();
	}

	@Override
	public void onError3(FinalTaskVideoPlayer player, Exception exception) {
		// On a playback error, the error page replaces the preparing overlay.
		rlErrorPage.setVisibility(View.VISIBLE);
		rlPreparing.setVisibility(View.GONE);
	}

	@Override
	public void onCompleted(FinalTaskVideoPlayer player) {
		// Reaching the end of the video is the only way this screen hands over to the score
		// screen.
		goToScore();
	}

	/**
	 * Percentage of pause points answered correctly on the first try, rounded down. For example, 3
	 * of 4 gives 300 / 4 = 75, and 2 of 3 gives 66. With no pause points it returns 0. Duplicate
	 * time points share one state but count twice.
	 */
	private int calcScore() {
		if (pausePoints == null || pausePoints.isEmpty()) {
			return 0;
		}
		int sum = 0;
		for (Integer pausePoint : pausePoints) {
			sum = stateTrue.equals(answerStates.get(pausePoint)) ? sum + 1 : sum;
		}
		return (sum * 100) / pausePoints.size();
	}

	private void sendLearnLog() {
		// Sends `learnLog` with no callback, so its result is not handled here.
		SendLearnLogProtocol protocol = new SendLearnLogProtocol(new LearningLogRequest(learnLog));
		protocol.send(null, "Do not cancel me");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the record-button poll while the screen is hidden. Only `initVideoPlayer` or the
		// play button starts it again.
		preparingDismissHandler.removeMessages(0);

	}
	//完成之后跳转
	private void goToScore() {
		// The log is sent and the score screen started before the audio log is built and the
		// screen is finished.
		sendLearnLog();
		Intent intent = new Intent(this, FinalTaskScoreActivity.class);
		intent.putExtra("z_final_task", responseJson);
		intent.putExtra("LESSON_ID", lessonId);
		intent.putExtra("FINAL_TASK_SCORE", calcScore());
		intent.putExtra("lesson_category_id", lessonCategoryId);
		intent.putExtra("lesson_category_status", lessonCategoryStatus);
		intent.putExtra("lesson_category_index", lessonCategoryIndex);
		intent.putExtra("LEVEL_ID", levelId);
		intent.putExtra("UNIT_ID", unitId);
		// Tells subscribers the lesson category status changed, with status 6.
		EventBus.getDefault().post(new YiyaEvent.LessonCategoryStatusEvent(6));
		startActivity(intent);

		// Attaches the recordings uploaded so far and passes the audio log to `AudioService` as
		// JSON.
		audioLog.setStem(stemEntityList);
		Intent service = new Intent(this, AudioService.class);
		service.putExtra("AUDIO_LOG", JsonUtil.toJsonObject(audioLog));
		startService(service);


		finish();
	}
	@Override
	protected void onDestroy() {
		// Releases the player and recognizer. The handler is cleared and nulled so pending or
		// looping messages stop. The EventBus unregister matches the register in `onCreate`.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		if (videoPlayer != null) videoPlayer.release();

		if (recognizer != null) {
			recognizer.cancel();
			recognizer.destroy();
		}
		preparingDismissHandler.removeCallbacksAndMessages(null);
		preparingDismissHandler = null;
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	// 录音相关
	private RecorderLinearLayout.OnRecordListener recordListener = new RecorderLinearLayout.OnRecordListener() {
		@Override
		public void onRecordStart() {
			// From Android 6.0, microphone access must be granted at run time, so recognition
			// starts only after the asynchronous permission result. Older versions start at once.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				requestRecordPermission();
			} else {
				startRecognition();
			}
			LogUtil.debugWithTag(LOG_TAG, "开始测评");
		}

		@Override
		public void onCancel() {
			LogUtil.debugWithTag(LOG_TAG, "取消测评");
			ToastsKt.showToastRes(this, R.string.recording_canceled);
			// Cancelling drops the session, so no final result arrives, nothing is graded and
			// nothing is uploaded.
			recognizer.cancel();
		}

		@Override
		public void onRecordEnd() {
			LogUtil.debugWithTag(LOG_TAG, "结束录音");
			// The loading dialog is shown only if a session is running. `stopListening` then leads
			// to the final `onResult` or `onError`, both of which hide it.
			if (recognizer.isListening()) {
				showLoading();
			}
			recognizer.stopListening();
		}
	};

	private void requestRecordPermission() {
		// Requests the record permission. The result is delivered on the thread chosen by
		// `applySchedulers`. If denied, the user is told and no session starts.
		final RxPermission permission = new RxPermission(this);
		permission.request(new String[]{Manifest.permission.RECORD_AUDIO})
				.compose(RxUtil.INSTANCE.applySchedulers())
				.subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(@NonNull Boolean aBoolean) throws Exception {
						onPermissionResult(aBoolean);
					}

					public void onPermissionResult(@NonNull Boolean granted) throws Exception {
						if (granted) {
							startRecognition();
						} else {
							ToastUtil.showLong("You must have a recording.");
						}
					}
				});
	}

	/**
	 * Looks only for ASCII '0' to '9'. "3个" has a digit, while full-width digits or Chinese
	 * numerals do not count.
	 */
	private boolean hasDigit(String text) {
		boolean result = false;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) >= '0' && text.charAt(i) <= '9') {
				result = true;
				break;
			}
		}
		return result;
	}

	private void startRecognition() {
		// Matches the sentence at the current playback position and keeps its answer for grading.
		Pair<FinalTaskResponse.DataEntity.DetailEntity, String> pair = findCurrentDetail();
		if (CheckUtil.isEmpty(pair)) {
			LogUtil.debugWithTag(LOG_TAG, "pair is empty");
		} else {
			LogUtil.debugWithTag(LOG_TAG, "pair.second:" + pair.second);
		}
		standardAnswer = pair.second;//正确答案
		// The `nunum` parameter is set for each sentence before listening, "1" when the answer
		// contains a digit and "0" otherwise, so it applies to this session.
		if (hasDigit(standardAnswer)) {
			LogUtil.debugWithTag(LOG_TAG, "标准答案 有数字");
			recognizer.setParameter("nunum", "1");
		} else {
			LogUtil.debugWithTag(LOG_TAG, "标准答案 没数字");
			recognizer.setParameter("nunum", "0");
		}
		// Segments from the previous answer are cleared so they are not joined into this one.
		recognizedParts.clear();
		//开始录音
		recognizer.startListening(recognizerListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are bound after the base `onCreate`. The EventBus registration is undone in
		// `onDestroy`.
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		EventBus.getDefault().register(this);
	}

	private void showLoading() {
		// Both helpers do nothing when the dialog is null, as it is after `onDestroy`.
		if (loadingDialog != null) {
			loadingDialog.show();
		}
	}

	private void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
	/**
	 * Removes sentences whose answer is empty. Stepping `i` back after each removal re-checks the
	 * item that shifted into place, so runs such as [A, "", "", B] are fully cleaned.
	 */
	private void removeEmptyDetails() {
		for (int i = 0; i < details.size(); i++) {
			if (TextUtils.isEmpty(details.get(i).getChinese_answer())) {
				details.remove(i);
				// 删除后下一项移到当前位置，需要重新检查
				i--;
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(YiyaEvent.SetSelectionEvent event) {
		// Scrolls the option list to the posted position. Nothing happens if the views are unbound
		// or that row is already the selected one.
		int position = event.position;
		LogUtil.infoWithTag(LOG_TAG, "onEvent: position = " + position);
		if (lvOptions == null || position == lvOptions.getSelectedItemPosition()) {
			return;
		}
		lvOptions.smoothScrollToPosition(position);
	}
}
