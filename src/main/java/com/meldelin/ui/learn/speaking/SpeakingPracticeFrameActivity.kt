/*
 * Runs one speaking lesson. It fetches the questions for the lesson and question category given in
 * the intent, shows them as ViewPager pages through an adapter picked by the first question's
 * type, and lets the learner press and hold the record bar so the Chivox CoreService scores a
 * reading of the current page's Chinese stem. A page change refreshes the topic, hint panel and
 * answer-audio bar around the card. A scored or unscored result marks the page as recorded and
 * shows Continue. Continue stores the page's learning time in the lazily built LogBean and
 * advances; on the last page it uploads the log and closes the screen.
 */
package com.meldelin.ui.learn.speaking

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.chivox.core.CoreType
import com.chivox.core.OnLaunchProcessListener
import com.chivox.cube.android.CoreService
import com.chivox.cube.output.JsonResult
import com.chivox.cube.output.RecordFile
import com.chivox.cube.param.CoreLaunchParam
import com.torretra.sundarpinyintext.PinyinText
import com.meldelin.R
import com.meldelin.adapter.ProgressAdapter
import com.meldelin.adapter.speaking.BaseSpeakingAdapter
import com.meldelin.adapter.speaking.SpeakingPracticePagerAdapter1
import com.meldelin.adapter.speaking.SpeakingPracticePagerAdapter2
import com.meldelin.adapter.speaking.SpeakingPracticePagerAdapter3
import com.meldelin.adapter.speaking.SpeakingPracticePagerAdapter4
import com.meldelin.adapter.speaking.SpeakingPracticePagerAdapter5
import com.meldelin.adapter.speaking.SpeakingPracticePagerAdapter6
import com.meldelin.engine.AudioPlayer
import com.meldelin.event.YiyaEvent
import com.meldelin.global.App
import com.meldelin.http.RxUtil
import com.meldelin.protocol.Api
import com.meldelin.protocol.RequestBean.LearningLogRequest
import com.meldelin.protocol.RequestBean.LogBean
import com.meldelin.protocol.RequestBean.SpeakingRequest
import com.meldelin.protocol.ResponseBean.SpeakingResponse
import com.meldelin.protocol.SendLearnLogProtocol
import com.meldelin.protocol.SpeakingProtocol
import com.meldelin.protocol.callback.StringDialogCallback
import com.meldelin.ui.BaseActivity
import com.meldelin.ui.widget.NumProgressBar
import com.meldelin.ui.widget.OkOrCancelDialog
import com.meldelin.ui.widget.PinyinTextView
import com.meldelin.ui.widget.ProgressRecyclerView
import com.meldelin.ui.widget.RecorderLinearLayout
import com.meldelin.ui.widget.RecordingDialog
import com.meldelin.ui.widget.RoundProgressBar
import com.meldelin.ui.widget.ToneListView
import com.meldelin.util.BarUtils
import com.meldelin.util.extension.getColor2
import com.meldelin.util.extension.getDimensionPixelSize2
import com.meldelin.util.extension.logInfo
import com.meldelin.util.extension.openBigPicture
import com.meldelin.util.extension.setScrollDuration
import com.meldelin.util.extension.showToastRes
import com.meldelin.util.rxpermission.RxPermission
import okhttp3.Call
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * 口语章节题目的父容器：题目按类型交给一个 pager adapter 翻页，底部按住录音，由 Chivox 引擎录音评分。
 * An answer without a score (no "result") shows the tip and the question counts as done, unscored.
 */
class SpeakingPracticeFrameActivity : BaseActivity(), AudioPlayer.Callback {

    // Views bound by SpeakingPracticeFrameActivity_ViewBinding
    lateinit var btnContinue: Button
    lateinit var tvAnswerChinese: TextView
    lateinit var rpbSysAudio: RoundProgressBar
    lateinit var tvAnswerPinyin: PinyinTextView
    lateinit var toneTrueTLV: ToneListView
    lateinit var rpbUserAudio: RoundProgressBar
    lateinit var tvTranscriptTag: TextView
    lateinit var vpPractice: ViewPager
    lateinit var tvHoldToRecord: TextView
    lateinit var llTranscript: LinearLayout
    lateinit var shengdiaoLL: LinearLayout
    lateinit var tvEvaluateTip: TextView
    lateinit var rllRecord: RecorderLinearLayout
    lateinit var npbScore: NumProgressBar
    lateinit var tvTranscriptChinese: TextView
    lateinit var closeIV: ImageView
    lateinit var recordRL: RelativeLayout
    lateinit var pinyinPTV: PinyinTextView
    lateinit var tvHint: TextView
    lateinit var llContinue: LinearLayout
    lateinit var ivHint: ImageView
    lateinit var tvAnswerTag: TextView
    lateinit var llAnswer: LinearLayout
    lateinit var speakRL: RelativeLayout
    lateinit var underRL: RelativeLayout
    lateinit var rvProgress: RecyclerView
    lateinit var viewLine: View
    lateinit var toneUserTLV: ToneListView
    lateinit var tvTopic: TextView
    lateinit var tvCancel: TextView
    lateinit var realRL: RelativeLayout
    lateinit var ibClose: ImageButton
    lateinit var starLL: LinearLayout
    lateinit var tvTranscriptPinyin: PinyinTextView
    lateinit var rlSpeakingPagerContainer: RelativeLayout
    lateinit var llHint: LinearLayout
    lateinit var titleTV: PinyinText
    lateinit var llHintView: LinearLayout

    private val tag = "SpeakingPracticeFrameActivity"

    //Intent extras
    private var levelId = -1
    private var unitId = -1
    private var lessonId = -1
    private var lessonCategoryId = -1
    private var questionCategoryId = -1
    /**
     * Read from LEARNING_STATE; it only decides how goToPage first fills the progress bar.
     */
    var learningState: Boolean = false

    //核心数据
    private var speakingData: List<SpeakingResponse.DataBean> = ArrayList()
    /**
     * Null until questions arrive, and stays null when the first item's type is outside 1 to 6;
     * every use goes through ?., so pause, release and index changes then do nothing.
     */
    private var pagerAdapter: BaseSpeakingAdapter<SpeakingResponse.DataBean>? = null

    //当前页位置
    private var currentPosition = 0

    // Pages on which the learner has recorded once; Continue shows on these.
    private val recordedPages = HashSet<Int>()

    /**
     * Start of the current question's timing: set when the questions arrive, then replaced by the
     * value setLearnTime returns on each Continue.
     */
    var learnStartTime: Long = 0

    //日志内容
    val logBean: LogBean by lazy { LogBean(App.userId,
            levelId, unitId, lessonId, lessonCategoryId, questionCategoryId, 20) }

    //退出确认dialog
    private var exitDialog: OkOrCancelDialog? = null
    /**
     * Created on the first recording press and reused after that; endRecording only dismisses it.
     */
    private var recordingDialog: RecordingDialog? = null
    // 录音进行中（按下时已开始评测）
    private var recording = false

    // Plays the answer audio behind rpbSysAudio.
    private var sysPlayer: AudioPlayer? = null

    override fun getLayoutId(): Int = R.layout.activity_practice_frame_speaking

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so onEvent receives HangUpAudioEvent only while
        // the screen exists.
        EventBus.getDefault().register(this)
    }

    override fun initStatusBar() {
        BarUtils.setStatusBarColor(this, getColor2(R.color.bg_activity))
    }

    override fun initViews() {
        super.initViews()
        initProgressBar()
        initExitDialog()
        // One player serves the whole screen, with this activity as its callback: onPrepared2
        // starts playback, onProgress moves rpbSysAudio and onCompleted resets it.
        sysPlayer = AudioPlayer(this).also { it.setCallback(this) }
        rllRecord.setEnableCacel(true)
        // Scores show once the engine gives one; the recording is not played back.
        rpbUserAudio.visibility = View.GONE
        npbScore.visibility = View.GONE
        starLL.visibility = View.GONE
    }

    override fun initData() {
        super.initData()
        // The ids must be read before the check below. logBean copies them when it is first
        // touched, which happens only after a recording or a Continue press; both of these need
        // the questions that this request loads, so logBean never sees the -1 defaults.
        readIntentExtras()
        // Without both ids (-1 means the extra is absent) no request is sent and the screen stays
        // empty.
        if (lessonId != -1 && questionCategoryId != -1) {
            requestSpeakingData()
        }
    }

    /**
     * Absent extras leave -1 for the ids and false for the state. The category key is lower-case
     * while the others are upper-case, so callers must use exactly these strings.
     */
    private fun readIntentExtras() {
        intent.apply {
            levelId = getIntExtra("LEVEL_ID", -1)
            unitId = getIntExtra("UNIT_ID", -1)
            lessonId = getIntExtra("LESSON_ID", -1)
            lessonCategoryId = getIntExtra("LESSON_CATEGORY_ID", -1)
            questionCategoryId = getIntExtra("question_category_id", -1)
            learningState = getBooleanExtra("LEARNING_STATE", false)
        }
    }

    private fun requestSpeakingData() {
        // Set only when a response has code 20200, is not a logout code and carries a non-empty
        // list; onAfter reads it, so an empty list also counts as a load error.
        var isSuccess = false
        SpeakingProtocol(SpeakingRequest(App.userId, lessonId, questionCategoryId))
                .send(object : StringDialogCallback(this) {
                    override fun onSuccess(s: String?, call: Call?, response: Response?, i: Int) {
                        logInfo(tag, "Speaking题目返回结果： $s")
                        val speakingResponse = parseResponse(SpeakingResponse::class.java, s)
                        if (speakingResponse != null && !handleLogoutCode(speakingResponse.code)
                                && speakingResponse.code == 20200) {
                            speakingResponse.data?.takeIf { it.isNotEmpty() }?.let {
                                isSuccess = true
                                learnStartTime = System.currentTimeMillis()
                                speakingData = it
                                // The progress bar gets one item per question before the pager is
                                // filled.
                                goToPage(it.size, learningState)
                                setupViewPager()
                            }
                        }
                    }

                    // A cached response takes the same path as a live one and can fill the pager.
                    // If a network answer also succeeds, setupViewPager runs again with the new
                    // list.
                    override fun onCacheSuccess(s: String?, call: Call?, i: Int) {
                        super.onCacheSuccess(s, call, i)
                        onSuccess(s, call, null, i)
                    }

                    // Shows the error toast whenever nothing above set isSuccess, whether the
                    // cause is a network error, a code other than 20200, a logout code or an empty
                    // list.
                    override fun onAfter(s: String?, e: Exception?, i: Int) {
                        super.onAfter(s, e, i)
                        if (!isSuccess) {
                            showToastRes(R.string.msg_load_error)
                        }
                    }
                }, this)
    }

    /**
     * Confirming only finishes the screen; submitLearnLog is not called on this path.
     */
    private fun initExitDialog() {
        exitDialog = OkOrCancelDialog.Builder(this)
                .setMessage(R.string.exit_practice_notify)
                .setYesListener { finish() }
                .build()
    }

    override fun initListeners() {
        super.initListeners()
        ibClose.setOnClickListener { exitDialog?.show() }
        btnContinue.setOnClickListener { handleContinue() }
        // The hint row toggles its detail view, and bindHint collapses it again on every page.
        llHint.setOnClickListener {
            llHintView.visibility = if (llHintView.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        rpbSysAudio.setOnClickListener { toggleSysAudio() }
        // Swipes anywhere in the container go to the pager, not only those on the middle card.
        rlSpeakingPagerContainer.setOnTouchListener { _, event -> vpPractice.dispatchTouchEvent(event) }

        vpPractice.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // currentPosition must change first, because showQuestion and the recording and
                // scoring code all read it to pick the question.
                currentPosition = position
                pagerAdapter?.onIndexChanged(position)
                showQuestion(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        //ProgressBar点击切换
        (rvProgress as ProgressRecyclerView).setOnItemClickListener {
            // A neighbouring item is reached with an animated swipe. A jump of two or more, for
            // example from 0 to 3, switches without animation.
            if (Math.abs(it - currentPosition) == 1) {
                vpPractice.setCurrentItem(it, true)
            } else {
                vpPractice.setCurrentItem(it, false)
            }
        }

        rllRecord.setOnRecordListener(object : RecorderLinearLayout.OnRecordListener {
            override fun onRecordStart() {
                // Before the questions arrive there is no stem to score, so a press does nothing.
                if (speakingData.isEmpty()) {
                    return
                }
                // Without the microphone permission it is asked for, and this press records nothing.
                if (ContextCompat.checkSelfPermission(this@SpeakingPracticeFrameActivity,
                                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    // A grant here does not start recording; the learner has to press again.
                    requestRecordPermission()
                    return
                }
                // Card audio and answer audio are both stopped before the engine starts recording.
                pagerAdapter?.pause()
                stopSysAudio()
                tvCancel.visibility = View.VISIBLE
                if (recordingDialog == null) {
                    recordingDialog = RecordingDialog(this@SpeakingPracticeFrameActivity)
                }
                recordingDialog?.show()
                recordingDialog?.showRecordingState()
                // This flag gates onRecordEnd and onCancel. A release after a press that returned
                // early, for lack of data or permission, therefore neither stops nor cancels the
                // engine.
                recording = true
                val refText = speakingData[currentPosition].chinese_stem
                // A stem longer than one character is scored as a sentence and a single character
                // as a word. For example, 你好 (two characters) gives cn_sent_score and 好 gives
                // cn_word_score; an empty stem also gives cn_word_score.
                val coreType = if (refText.length > 1) CoreType.cn_sent_score else CoreType.cn_word_score
                CoreService.getInstance().recordStart(this@SpeakingPracticeFrameActivity,
                        CoreLaunchParam(false, coreType, refText, false), evaluateListener)
            }

            override fun onRecordEnd() {
                if (!recording) {
                    return
                }
                // The screen state is reset first; the engine's result for this recording arrives
                // later through onAfterLaunch.
                endRecording()
                CoreService.getInstance().recordStop(this@SpeakingPracticeFrameActivity)
            }

            override fun onCancel() {
                if (!recording) {
                    return
                }
                // Unlike onRecordEnd, this path cancels the engine and shows the canceled toast.
                endRecording()
                CoreService.getInstance().recordCancel(this@SpeakingPracticeFrameActivity)
                showToastRes(R.string.recording_canceled)
            }
        })
    }

    /**
     * The request runs through RxUtil.applySchedulers, and only a refusal produces a toast.
     */
    private fun requestRecordPermission() {
        RxPermission(this).request(Manifest.permission.RECORD_AUDIO)
                .compose(RxUtil.applySchedulers())
                .subscribe { granted ->
                    if (!granted) {
                        showToastRes(R.string.speaking_record_permission)
                    }
                }
    }

    // 评测回调：录音中的音量，松开后的评测结果
    private val evaluateListener = object : OnLaunchProcessListener {
        override fun onRealTimeVolume(volume: Double) {
            // The volume is truncated to an Int, so 42.7 is sent as 42, and the same value drives
            // both the dialog and the record bar.
            recordingDialog?.updateVoiceLevel(90, volume.toInt())
            rllRecord.setVolume(90, volume.toInt())
        }

        override fun onAfterLaunch(resultCode: Int, jsonResult: JsonResult?, recordFiles: List<RecordFile>?) {
            // Runs for any resultCode, and evaluateRecording decides from the JSON alone. A null
            // result goes in as an empty string, which fails to parse and leads to the no-score
            // branch.
            evaluateRecording(jsonResult?.getJsonText())
        }
    }

    /**
     * The first item's type picks the adapter for every page, as in the reading frame. Another
     * type leaves the pager empty.
     */
    private fun setupViewPager() {
        // setupViewPager can run twice when both the cache and the network succeed, so the
        // previous adapter is released before it is replaced.
        pagerAdapter?.release()
        pagerAdapter = when (speakingData[0].type) {
            1 -> SpeakingPracticePagerAdapter1(this, speakingData)
            2 -> SpeakingPracticePagerAdapter2(this, speakingData)
            3 -> SpeakingPracticePagerAdapter3(this, speakingData)
            4 -> SpeakingPracticePagerAdapter4(this, speakingData, null)
            5 -> SpeakingPracticePagerAdapter5(this, speakingData, null)
            6 -> SpeakingPracticePagerAdapter6(this, speakingData).apply {
                // A tapped card image opens large at the x540 and y360 dimensions divided by 1.5,
                // so a 540 px dimension gives 360 px.
                setOnImageClickListener { url, imageView ->
                    imageView.openBigPicture(this@SpeakingPracticeFrameActivity, url,
                            (getDimensionPixelSize2(R.dimen.x540) / 1.5).toInt(),
                            (getDimensionPixelSize2(R.dimen.y360) / 1.5).toInt())
                }
            }
            else -> null
        }
        vpPractice.adapter = pagerAdapter
        vpPractice.setScrollDuration(400)
        // Setting the adapter does not reach onPageSelected for page 0, so its surroundings are
        // filled here directly.
        showQuestion(0)
    }

    /**
     * Fills the parts around the card for the question at position: topic, hint, answer audio, and
     * Continue once the learner has recorded on this page.
     */
    private fun showQuestion(position: Int) {
        // Stops any answer audio from the previous page before this page's URL can be played.
        stopSysAudio()
        val item = speakingData[position]
        tvTopic.text = item.title
        bindHint(item)
        rpbSysAudio.visibility = if (item.audio_answer_url.isEmpty()) View.GONE else View.VISIBLE
        // The score and tip are cleared on every page. Continue comes back for pages recorded
        // earlier because recordedPages remembers them, but their score is not shown again.
        tvEvaluateTip.text = ""
        npbScore.visibility = View.GONE
        llContinue.visibility = if (recordedPages.contains(position)) View.VISIBLE else View.GONE
    }

    /**
     * The hint list is laid out as HintDialog reads it: for hint_type 1 the answer's tag, pinyin
     * and Chinese; for hint_type 2 the transcript's three first, then the answer's.
     */
    private fun bindHint(item: SpeakingResponse.DataBean) {
        llHintView.visibility = View.GONE
        // For userType 2, traditional_hint is used when it is not null; otherwise hint is used,
        // and a null hint becomes an empty list.
        val hints = (if (App.userType == 2) item.traditional_hint else null) ?: item.hint ?: emptyList()
        // all is true on an empty list, so having no hints hides the row just as having only blank
        // ones does.
        if (hints.all { it.isBlank() }) {
            llHint.visibility = View.GONE
            return
        }
        llHint.visibility = View.VISIBLE
        // For example, hint_type 2 with six entries puts 0 to 2 in the transcript and 3 to 5 in
        // the answer, while any other type reads the answer from 0 to 2. A missing index becomes
        // empty text.
        val answerStart = if (item.hint_type == 2) 3 else 0
        tvAnswerTag.text = hints.getOrElse(answerStart) { "" }
        tvAnswerPinyin.text = hints.getOrElse(answerStart + 1) { "" }
        tvAnswerChinese.text = hints.getOrElse(answerStart + 2) { "" }
        if (item.hint_type == 2) {
            tvTranscriptTag.text = hints.getOrElse(0) { "" }
            tvTranscriptPinyin.text = hints.getOrElse(1) { "" }
            tvTranscriptChinese.text = hints.getOrElse(2) { "" }
            llTranscript.visibility = View.VISIBLE
        } else {
            llTranscript.visibility = View.GONE
        }
    }

    /**
     * Shared by release and cancel. It resets only the flag and the UI; the caller then stops or
     * cancels the engine.
     */
    private fun endRecording() {
        recording = false
        tvCancel.visibility = View.GONE
        recordingDialog?.dismiss()
    }

    /**
     * The engine's JSON: with "result" its "overall" (0-100) is the score, shown and logged; without
     * it (the engine could not score) the tip says so and the log entry keeps score and is_correct
     * unset. Either way the question is done.
     */
    private fun evaluateRecording(json: String?) {
        // A result can arrive while the screen is finishing, or with no questions loaded; it is
        // then ignored.
        if (speakingData.isEmpty() || isFinishing) {
            return
        }
        val result = try {
            // Both a parse error and a missing result give null, which leads to the no-score
            // branch.
            JSONObject(json ?: "").optJSONObject("result")
        } catch (e: Exception) {
            null
        }
        if (result != null && result.has("overall")) {
            // For example, overall 87 stores 87 in this question's log entry and animates npbScore
            // to 87.
            val score = result.optInt("overall")
            logBean.findStemById(speakingData[currentPosition].id).score = score
            npbScore.visibility = View.VISIBLE
            npbScore.setProgressOnAnimation(score)
            tvEvaluateTip.text = ""
        } else {
            npbScore.visibility = View.GONE
            tvEvaluateTip.setText(R.string.speaking_no_evaluator)
        }
        // The page is remembered in both branches, so showQuestion brings Continue back when the
        // learner returns to it.
        recordedPages.add(currentPosition)
        llContinue.visibility = View.VISIBLE
    }

    private fun handleContinue() {
        if (speakingData.isEmpty()) {
            return
        }
        //记录本题的学习时间
        learnStartTime = logBean.findStemById(speakingData[vpPractice.currentItem].id).setLearnTime(learnStartTime)
        // On the last question the log is submitted instead of advancing.
        if (vpPractice.currentItem + 1 < speakingData.size) {
            vpPractice.currentItem += 1
            // The marker is moved by hand here; swiping alone goes only through onPageSelected.
            setCurrentProgress(vpPractice.currentItem)
        } else {
            submitLearnLog()
        }
    }

    /**
     * Uploads logBean as evaluateRecording and handleContinue filled it; the reply body is not
     * read.
     */
    fun submitLearnLog() {
        SendLearnLogProtocol(LearningLogRequest(logBean))
                .send(object : StringDialogCallback(this) {
                    override fun onSuccess(s: String?, call: Call?, response: Response?, i: Int) {
                    }

                    // Runs whether or not the upload succeeded, so the screen always closes after
                    // the last question and the entry screen moves on.
                    override fun onAfter(s: String?, e: Exception?, i: Int) {
                        super.onAfter(s, e, i)
                        EventBus.getDefault().post(YiyaEvent.QuestionCategoryEvent(4))
                        finish()
                    }
                }, this)
    }

    override fun onBackPressed() {
        // Back asks for confirmation, just as ibClose does, instead of leaving at once.
        exitDialog?.show()
    }

    override fun onDestroy() {
        // Before the activity goes, it releases both audio sources, cancels any engine recording
        // still running and dismisses both dialogs.
        EventBus.getDefault().unregister(this)
        pagerAdapter?.release()
        sysPlayer?.release()
        sysPlayer = null
        CoreService.getInstance().recordCancel(this)
        recordingDialog?.dismiss()
        exitDialog?.dismiss()
        super.onDestroy()
    }

    //<editor-fold desc="进度条">
    fun goToPage(size: Int, learningState: Boolean) {
        setProgressMax(size)
        // A finished lesson fills the bar to the last item and puts the marker back on 0.
        if (learningState) {
            // For example, a finished lesson of 5 questions sets progress to 4 and the current
            // marker to 0.
            setProgressPosition(size - 1)
            setCurrentProgress(0)
        } else {
            setProgressPosition(0)
        }
    }

    private fun initProgressBar() {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvProgress.layoutManager = linearLayoutManager
        rvProgress.adapter = ProgressAdapter(this)
    }

    private fun setProgressMax(value: Int) {
        // A negative size is ignored; the size here comes from a non-empty list, so it is at least
        // 1.
        if (value >= 0) {
            (rvProgress as ProgressRecyclerView).setMax(value)
        }
    }

    private fun setProgressPosition(value: Int) {
        (rvProgress as ProgressRecyclerView).setProgress(value)
    }

    fun setCurrentProgress(value: Int) {
        (rvProgress as ProgressRecyclerView).setCurrentProgress(value)
    }
    //</editor-fold>

    //<editor-fold desc="答案音频">
    /**
     * Same toggle as the cards: a bar that is not playing starts the answer audio, otherwise it
     * stops. The card's own audio is stopped first.
     */
    private fun toggleSysAudio() {
        if (speakingData.isEmpty()) {
            return
        }
        // isPaused is read before togglePlay flips it. When it is false, a new play starts;
        // otherwise the player stops.
        if (!rpbSysAudio.isPaused) {
            pagerAdapter?.pause()
            // The URL is RESOURCE_BASE_URL followed by the item's path. prepare only loads it, and
            // onPrepared2 starts it.
            sysPlayer?.uri = Uri.parse(Api.RESOURCE_BASE_URL + speakingData[currentPosition].audio_answer_url)
            sysPlayer?.prepare()
        } else {
            sysPlayer?.stopSafely()
        }
        rpbSysAudio.togglePlay()
    }

    private fun stopSysAudio() {
        // The player is stopped under the same condition toggleSysAudio uses for its stop branch.
        // The bar is then reset to state 1 with progress 0 whether or not anything played.
        if (rpbSysAudio.isPaused) {
            sysPlayer?.stopSafely()
        }
        rpbSysAudio.setPlayState(1)
        rpbSysAudio.progress = 0
    }

    // A card starting its audio asks the other audio to hang up.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: YiyaEvent.HangUpAudioEvent) {
        stopSysAudio()
    }

    override fun onStarted(player: AudioPlayer?, i: Int) {}

    override fun onPaused(player: AudioPlayer?, i: Int) {}

    override fun onPreparing(player: AudioPlayer?, i: Int) {}

    override fun onPrepared2(player: AudioPlayer?, i: Int) {
        // Playback begins here, once the prepare started in toggleSysAudio has finished.
        player?.start()
    }

    override fun onBuffering(i: Int, i2: Int) {}

    override fun onProgress(player: AudioPlayer?, progress: Int, duration: Int, i3: Int) {
        // The bar is scaled to its max, multiplying before dividing: with max 100, progress 3000
        // of duration 12000 gives 25. A zero duration is skipped so nothing is divided by zero.
        if (duration != 0) {
            rpbSysAudio.progress = rpbSysAudio.max * progress / duration
        }
    }

    override fun onCompleted(player: AudioPlayer?, i: Int) {
        // Resets the bar the same way stopSysAudio does, ready for the next play.
        rpbSysAudio.setPlayState(1)
        rpbSysAudio.progress = 0
    }

    override fun onError2(player: AudioPlayer?, exception: Exception?, error: Int) {}
    //</editor-fold>
}
