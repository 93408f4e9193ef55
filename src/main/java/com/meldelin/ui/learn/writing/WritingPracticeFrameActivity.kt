/*
 * Runs one writing-practice lesson. It fetches the questions for the lesson and question category
 * passed in the intent, gives each question of type 1 or 2 its own ViewPager page, and steps the
 * learner through a check-then-continue cycle on each one. handleContinue asks the current page
 * for its check result and advances buttonState, and the buttonState setter restyles the single
 * continue button. Results and time spent go into the shared logBean, which is sent after the last
 * question; the activity then posts an event and closes. Audio runs through one AudioPlayer, and
 * the audioPending flag decides whether a prepared source starts playing.
 */
package com.meldelin.ui.learn.writing

import android.net.Uri
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager

import com.meldelin.R
import com.meldelin.adapter.PracticeFragmentPagerAdapter
import com.meldelin.adapter.ProgressAdapter
import com.meldelin.engine.AudioPlayer
import com.meldelin.event.YiyaEvent
import com.meldelin.global.App
import com.meldelin.protocol.Api
import com.meldelin.protocol.RequestBean.LearningLogRequest
import com.meldelin.protocol.RequestBean.LogBean
import com.meldelin.protocol.RequestBean.WritingRequest
import com.meldelin.protocol.ResponseBean.WritingResponse
import com.meldelin.protocol.SendLearnLogProtocol
import com.meldelin.protocol.WritingProtocol
import com.meldelin.protocol.callback.StringDialogCallback
import com.meldelin.ui.BaseActivity
import com.meldelin.ui.widget.OkOrCancelDialog
import com.meldelin.util.BarUtils
import com.meldelin.util.extension.getColor2
import com.meldelin.util.extension.logInfo
import com.meldelin.util.extension.setScrollDuration
import com.meldelin.util.extension.showToastRes

import kotlin.math.absoluteValue

import kotlinx.android.synthetic.main.activity_practice_frame_writing.*

import okhttp3.Call
import okhttp3.Response

import org.greenrobot.eventbus.EventBus

/**
 * Registers itself as the AudioPlayer callback, so the player's events come back here, but only
 * onPrepared2 acts on them.
 */
class WritingPracticeFrameActivity : BaseActivity(), AudioPlayer.Callback {

    //以下是这个页面的属性
    private val tag = "WritingPracticeFrameActivity"
    /**
     * These match dataBean.type in createPracticeFragments: type 1 builds WritingFragment1, type 2
     * builds WritingFragment2, and any other type gets no page.
     */
    private val fragment1Type: Int = 1
    private val fragment2Type: Int = 2

    //设置按钮的状态
    var buttonState = -3
        set(state) {
            // The start value -3 matches no branch, so the first assignment (-2 from resetButton)
            // differs from it and is applied. Assigning the value already held does nothing. For
            // example, -2 gives a disabled "check" button, 0 an enabled "check", -1 a disabled
            // "continue" and 1 an enabled "continue"; any other value is stored but leaves the
            // button unchanged.
            if (state != field) {
                when (state) {
                    -2 -> {
                        setContinueButton(R.string.check, false)
                    }
                    -1 -> {
                        setContinueButton(R.string.continue_, false)
                    }
                    0 -> {
                        setContinueButton(R.string.check, true)
                    }
                    //如果已完成检查，显示为可以点击
                    1 -> {
                        setContinueButton(R.string.continue_, true)
                    }
                }
                field = state
            }
        }

    /**
     * Pages are kept in dataList order, and handleContinue finds the current page's fragment by
     * the ViewPager's current item.
     */
    private val fragments = mutableListOf<WritingBaseFragment>()
    private lateinit var pagerAdapter: PracticeFragmentPagerAdapter<WritingBaseFragment>
    /**
     * Stays empty until a response carries a non-empty list; an empty or failed response never
     * replaces it.
     */
    private var dataList = listOf<WritingResponse.DataBean>()
    /**
     * It is set when the pages are built, then replaced on each continue by the value that
     * setLearnTime returns. setLearnTime receives the previous mark each time.
     */
    var learnTime = 0L//学习开始的时间戳

    /**
     * Each id read from the intent falls back to -1 when the extra is missing; initViews skips the
     * request if lessonId or questionCategoryId is -1.
     */
    protected val levelId: Int by lazy {
        intent.getIntExtra("LEVEL_ID", -1)
    }
    protected val unitId: Int by lazy {
        intent.getIntExtra("UNIT_ID", -1)
    }
    protected val lessonId: Int by lazy {
        intent.getIntExtra("LESSON_ID", -1)
    }
    protected val lessonCategoryId: Int by lazy {//获取lesson在单元下的具体类别
        intent.getIntExtra("LESSON_CATEGORY_ID", -1)
    }
    private val questionCategoryId: Int by lazy {//获取question的类别
        intent.getIntExtra("question_category_id", -1)
    }

    /**
     * Only refreshProgress reads this flag, so it changes the progress bar and nothing else.
     */
    protected val isFinished: Boolean by lazy {//接收用户是否学习完毕这节课程的标志
        intent.getBooleanExtra("LEARNING_STATE", false)
    }

    /**
     * Built once from the intent ids, App.userId and 30. handleContinue fills in its per-stem
     * results through findStemById, and submitLearningLog sends it.
     */
    private val logBean: LogBean by lazy {
        LogBean(App.userId, levelId, unitId, lessonId, lessonCategoryId, questionCategoryId, 30)
    }

    //用户完成本节课以后，提交记录
    private fun submitLearningLog() {
        // onSuccess is empty, so onAfter carries the whole follow-up: it posts
        // QuestionCategoryEvent(4) and finishes the activity.
        SendLearnLogProtocol(LearningLogRequest(logBean)).send(object : StringDialogCallback(this) {
            override fun onSuccess(s: String?, call: Call?, response: Response?, i: Int) {}

            override fun onAfter(s: String?, e: Exception?, i: Int) {
                super.onAfter(s, e, i)
                //发送通知
                EventBus.getDefault().post(YiyaEvent.QuestionCategoryEvent(4))
                finish()
            }
        }, this)
    }

    private fun setProgressMax(max: Int) {
        // A negative max is ignored; callers pass dataList.size, so the max is always set.
        if (max >= 0) {
            rvProgress.setMax(max)
        }
    }

    private fun setProgressValue(progress: Int) {
        rvProgress.setProgress(progress)
    }

    private fun setCurrentProgress(progress: Int) {
        rvProgress.setCurrentProgress(progress)
    }


    override fun initStatusBar() {
        BarUtils.setStatusBarColor(this, getColor2(R.color.bg_activity))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_practice_frame_writing
    }

    private var exitDialog: OkOrCancelDialog? = null
    private fun createExitDialog() {
        exitDialog = OkOrCancelDialog.Builder(this)
            .setMessage(R.string.exit_practice_notify)
            .setYesListener {
                finish()
            }.build()
    }

    private fun setupProgressList() {
        rvProgress.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        rvProgress.adapter = ProgressAdapter(this)
    }

    override fun onBackPressed() {
        exitDialog?.show()
    }

    private fun refreshProgress() {
        // Example: with 5 questions and isFinished true, the progress is set to 4 and the current
        // marker goes back to 0; otherwise the progress starts at 0.
        setProgressMax(dataList.size)
        if (isFinished) { //若已学习完毕
            setProgressValue(dataList.size - 1)
            //把当前进度移到0
            setCurrentProgress(0)
        } else {
            setProgressValue(0)
        }
    }

    //按题目类型创建练习的Fragment
    private fun createPracticeFragments() {
        // A cached response and a network response can both reach onSuccess, so the list is
        // cleared to avoid duplicate pages.
        fragments.clear()
        learnTime = System.currentTimeMillis() //将当前系统时间，赋值给学习的开始时间
        dataList.forEachIndexed { index, dataBean ->
            when (dataBean.type) {
                fragment1Type -> {
                    val bundle = Bundle()
                    bundle.putSerializable("PRACTICE_DATA", dataBean)
                    bundle.putInt("PRACTICE_INDEX", index)//index从0开始
                    val wrfgt = WritingFragment1()
                    wrfgt.setArguments(bundle)//用bundle携带数据
                    fragments.add(wrfgt)
                }
                fragment2Type -> {
                    val bundle = Bundle()
                    bundle.putSerializable("PRACTICE_DATA", dataBean)
                    bundle.putInt("PRACTICE_INDEX", index)//index从0开始
                    val wrfgt = WritingFragment2()
                    wrfgt.setArguments(bundle)//用bundle携带数据
                    fragments.add(wrfgt)
                }
            }
        }
        // A new adapter is built on each call, using the rebuilt fragment list.
        pagerAdapter = PracticeFragmentPagerAdapter(supportFragmentManager, fragments)
        vpOptions.adapter = pagerAdapter
        vpOptions.setScrollDuration(400) //设置翻页时间
        // Setting an adapter does not fire onPageSelected for the first page, so the audio event
        // for page 0 is posted here.
        EventBus.getDefault().post(YiyaEvent.DoAudioEvent(0))
    }

    override fun initData() {
        super.initData()
        // Starts the button as a disabled "check" (state -2) before any question is loaded.
        resetButton()
        createExitDialog()
        setupProgressList()
    }

    private fun resetButton() {
        buttonState = -2
    }

    override fun initViews() {
        super.initViews()
        // The player is created before the request goes out; playAudio and playOrQueueAudio do
        // nothing while audioPlayer is null.
        audioPlayer = AudioPlayer(this).also {
            it.setCallback(this)
        }
        if (lessonId != -1 && questionCategoryId != -1) {
            requestWritingData()
        }
    }

    private fun requestWritingData() {
        // The callback captures this flag, and only a complete success sets it; onAfter reads it
        // to decide on the error toast.
        var dataLoaded: Boolean = false

        WritingProtocol(WritingRequest(App.userId, lessonId, questionCategoryId))
            .send(object : StringDialogCallback(this) {

                override fun onSuccess(s: String?, call: Call?, response: Response?, i: Int) {
                    logInfo(tag, "Writing习题的返回结果：  $s")
                    val bean = this@WritingPracticeFrameActivity.parseResponse(WritingResponse::class.java, s)
                    if (bean != null && !this@WritingPracticeFrameActivity.handleLogoutCode(bean.code)) {
                        // Only code 20200 with a non-empty data list loads pages. A null parse, a
                        // logout code, any other code or an empty list leaves dataLoaded false.
                        if (bean.code == 20200) {
                            bean.data?.run {
                                if (this.isNotEmpty()) {
                                    dataLoaded = true
                                    dataList = this
                                    refreshProgress()
                                    createPracticeFragments()//创建fragment
                                }
                            }
                        }
                    }
                }

                // A cached body goes through the same parsing path, with a null Response.
                override fun onCacheSuccess(s: String?, call: Call?, i: Int) {
                    super.onCacheSuccess(s, call, i)
                    onSuccess(s, call, null, i)
                }

                override fun onAfter(s: String?, e: Exception?, i: Int) {
                    super.onAfter(s, e, i)
                    if (!dataLoaded) {
                        //当请求数据出现问题的时候，显示toast
                        showToastRes(R.string.msg_load_error)
                    }
                }
            }, this)
    }

    override fun initListeners() {
        super.initListeners()
        ibClose.setOnClickListener { exitDialog?.show() }

        // Example: from item 2, tapping 3 scrolls smoothly, while tapping 5 jumps there at once.
        rvProgress.setOnItemClickListener { position ->
            //如果点击的题目与当前位置相邻
            if ((position - vpOptions.currentItem).absoluteValue == 1) {
                //设置滑动一个位置
                vpOptions.setCurrentItem(position, true)
            } else {
                //否则直接跳转
                vpOptions.setCurrentItem(position, false)
            }
        }

        btnContinue.setOnClickListener { handleContinue() }

        vpOptions.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {}
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {}

            // Every page change posts DoAudioEvent with the new page index.
            override fun onPageSelected(page: Int) {
                EventBus.getDefault().post(YiyaEvent.DoAudioEvent(page))
            }
        })

    }

    //继续按钮的事件监听
    private fun handleContinue() {
        //检查当前页面的 检查按钮
        if (buttonState == 0) {
            //这个才是需要检查的数据
            val result = fragments[vpOptions.currentItem].getCheckResult()
            //show button based on check result
            buttonState = result.state//0,1
            //记录检查结果
            with(logBean.findStemById(result.stemId)) {
                // buttonState has already taken result.state. Next, correctness and score are
                // stored on the logBean stem whose id is result.stemId, so submitLearningLog sends
                // them.
                isCorrect = result.isCorrect
                score = result.score
            }
            //if answer is correct, show the continue button
            if (result.state == 1) {
                buttonState = 1
            }
        } else if (buttonState == 1) {
            //save spending time of answering
            val on = logBean.findStemById(dataList[vpOptions.currentItem].id)
            //返回当前题目点击继续，距离开始的时间戳
            learnTime = on.setLearnTime(learnTime)
            // Example: with 4 questions, continuing on item 2 moves to item 3 and its progress
            // marker, while continuing on item 3 submits the log.
            if (vpOptions.currentItem + 1 < dataList.size) {
                //不是最后1个问题，直接跳转到下一个问题
                vpOptions.currentItem++
                //切换进度条
                setCurrentProgress(vpOptions.currentItem)
            } else {
                //本节课完成，提交记录
                submitLearningLog()
            }
        }
    }

    /**
     * The style changes first, then the text, for every state the buttonState setter handles.
     */
    private fun setContinueButton(@StringRes text: Int, enabled: Boolean) {
        if (enabled) {
            enableContinueButton()
        } else {
            disableContinueButton()
        }
        btnContinue.setText(text)
    }

    private fun enableContinueButton() {
        btnContinue.setBackgroundResource(R.drawable.selector_continue_enable)
        btnContinue.setTextColor(getColor2(R.color.white))
        btnContinue.isEnabled = true
    }

    private fun disableContinueButton() {
        btnContinue.setBackgroundResource(R.drawable.bg_shape_continue_disable)
        btnContinue.setTextColor(getColor2(R.color.font_gray))
        btnContinue.isEnabled = false
    }

    override fun onDestroy() {
        // Once the player is released and set to null, later playAudio or playOrQueueAudio calls
        // do nothing.
        exitDialog?.dismiss()
        audioPlayer?.release()
        audioPlayer = null
        super.onDestroy()
    }

    /**
     * playOrQueueAudio sets this flag, playAudio clears it, and onPrepared2 reads it when
     * preparation finishes.
     */
    private var audioPending = false
    private var audioPlayer: AudioPlayer? = null

    override fun onStarted(player: AudioPlayer?, i: Int) {}

    override fun onPaused(player: AudioPlayer?, i: Int) {}

    override fun onPreparing(player: AudioPlayer?, i: Int) {}

    /**
     * A prepared source starts only if audioPending was set; otherwise it stays prepared and idle.
     */
    override fun onPrepared2(player: AudioPlayer?, i: Int) {
        //准备完成后，若有等待播放的请求则开始播放
        if (audioPending) {
            player?.start()
        }
    }

    override fun onCompleted(player: AudioPlayer?, i: Int) {}

    override fun onBuffering(i: Int, i2: Int) {}

    override fun onProgress(player: AudioPlayer?, i: Int, i2: Int, i3: Int) {}

    override fun onError2(player: AudioPlayer?, exception: Exception?, error: Int) {}

    fun playAudio(url: String) {
        if (audioPlayer != null) {
            // The url is resolved through Api.resolveResourceUrl before it is parsed, the same way
            // playOrQueueAudio does it.
            val uri = Uri.parse(Api.resolveResourceUrl(url))
            // The flag is cleared so onPrepared2 only prepares the new source and does not start
            // it. playOrQueueAudio sets the flag when playback is wanted.
            audioPending = false
            audioPlayer?.setUri(uri)
            audioPlayer?.prepare()
        }
    }

    fun playOrQueueAudio(url: String) {
        val uri = audioPlayer?.uri
        // The resolved url becomes the source only when the player's current uri equals what
        // Api.resolveResourceUrl returns for an empty path. Otherwise the existing source is kept
        // and url is not used.
        if (uri?.toString() == Api.resolveResourceUrl("")) {
            audioPlayer?.setUri(Uri.parse(Api.resolveResourceUrl(url)))
        }
        // Only state 100 starts at once. In every other state audioPending is set so onPrepared2
        // starts playback when preparation finishes, and states other than -203 also call resume.
        if (audioPlayer?.state == 100) {
            audioPlayer?.start()
        } else if (audioPlayer?.state == -203) {
            audioPending = true
        } else {
            audioPending = true
            audioPlayer?.resume()
        }
    }

    private var ready = true

    fun setReady(ready: Boolean) {
        this.ready = ready
    }

    val isReady: Boolean
        get() = ready
}
