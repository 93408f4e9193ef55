/*
 * Loads one lesson's reading questions from the server and shows them as a paged quiz, one
 * fragment per question, with a check/continue button and a clickable progress bar. After initData
 * reads the intent extras, a successful response stores the question list, sizes the progress bar
 * and builds the ViewPager. The continue button runs as a small state machine on checkState: in
 * state 0 it asks the current fragment for a result and records it in logBean, and in state 1 it
 * stamps the stem's time and then either advances or submits the log and finishes. Fragments call
 * addAnswerId, addRightId and putAnswer to report picks, and every page change wipes that per-page
 * state.
 */
package com.meldelin.ui.learn.reading

import android.os.Bundle
import android.support.annotation.StringRes
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.util.SparseArray
import android.view.View
import com.meldelin.R
import com.meldelin.adapter.PracticeFragmentPagerAdapter
import com.meldelin.adapter.ProgressAdapter
import com.meldelin.event.YiyaEvent
import com.meldelin.global.App
import com.meldelin.protocol.ReadingProtocol
import com.meldelin.protocol.RequestBean.LearningLogRequest
import com.meldelin.protocol.RequestBean.LogBean
import com.meldelin.protocol.RequestBean.ReadingRequest
import com.meldelin.protocol.ResponseBean.ReadingResponse
import com.meldelin.protocol.SendLearnLogProtocol
import com.meldelin.protocol.callback.StringDialogCallback
import com.meldelin.ui.BaseActivity
import com.meldelin.ui.widget.NoScrollViewPager
import com.meldelin.ui.widget.OkOrCancelDialog
import com.meldelin.ui.widget.ProgressRecyclerView
import com.meldelin.util.BarUtils
import com.meldelin.util.CheckUtil
import com.meldelin.util.extension.getColor2
import com.meldelin.util.extension.logInfo
import com.meldelin.util.extension.setScrollDuration
import com.meldelin.util.extension.showToastRes
import java.util.TreeMap
import kotlinx.android.synthetic.main.activity_practice_frame_reading.*
import okhttp3.Call
import okhttp3.Response
import org.greenrobot.eventbus.EventBus

/**
 * 阅读章节题目的父容器
 */
class ReadingPracticeFrameActivity : BaseActivity(), View.OnClickListener {

    /**
     * Tag passed to logInfo when the reading request succeeds.
     */
    private val tag = "ReadingPracticeFrameActivity"

    companion object {
        val logTag = "EntryReadingPracticeFrameActivity"

        /**
         * Compared with the type of the first question to pick a fragment class in setupViewPager;
         * there is no case for 9, so a lesson of that type gets no pages.
         */
        val typeOne = 1
        val typeTwo = 2
        val typeThree = 3
        val typeFour = 4
        val typeFive = 5
        val typeSix = 6
        val typeSeven = 7
        val typeEight = 8
        val typeTen = 10
    }

    /**
     * Overwritten from readingData[0].type, so the whole lesson uses the first question's type.
     */
    private var practiceType = typeOne
    /**
     * Replaced with a new list in setupViewPager and indexed by the pager position in
     * handleContinue, so its order must match readingData.
     */
    private var fragments: MutableList<ReadingBaseFragment> = ArrayList()
    private var pagerAdapter: PracticeFragmentPagerAdapter<ReadingBaseFragment>? = null

    //核心数据
    private var readingData: List<ReadingResponse.DataBean> = ArrayList()

    //退出确认dialog
    private var exitDialog: OkOrCancelDialog? = null

    //当前页位置
    private var currentPosition: Int = 0

    //Intent extras
    private var levelId = 0
    /**
     * These ids hold 0 until readIntentExtras runs, and -1 afterwards if the extra is missing;
     * lessonId or questionCategoryId equal to -1 blocks the data request.
     */
    private var unitId = 0
    private var lessonId = 0
    private var lessonCategoryId = 0
    private var questionCategoryId = 0
    private var cardType = 0
    /**
     * When true, goToPage fills the progress bar to the last item and marks item 0 as current.
     */
    var learningState: Boolean = false
    /**
     * Reset when data arrives, then replaced by setLearnTime's return on each continue, so each
     * stem's time runs from the previous stamp.
     */
    var learnStartTime: Long = 0

    //日志内容
    val logBean: LogBean by lazy { LogBean(App.userId,
            levelId, unitId, lessonId, lessonCategoryId, questionCategoryId, 15) }

    //章节练习答案map
    private var answerMap = SparseArray<TreeMap<Int, String>>()

    //答案ids
    private var answerIds: MutableList<String>? = null
    /**
     * Both id lists start null; the add methods create them on first use and every page change
     * replaces them with empty lists.
     */
    private var rightIds: MutableList<String>? = null

    //继续按钮状态
    var checkState = -3
        set(value) {
            // Acts only on a change: -2 shows a disabled Check, -1 a disabled Continue, 0 an
            // enabled Check, 1 an enabled Continue. The initial -3 matches no case, so the first
            // real state always restyles the button, and any other value is stored without
            // touching it.
            if (value != field) {
                when (value) {
                    -2 -> updateContinueButton(R.string.check, false)
                    -1 -> updateContinueButton(R.string.continue_, false)
                    0 -> updateContinueButton(R.string.check, true)
                    1 -> updateContinueButton(R.string.continue_, true)
                }
                field = value
            }
        }

    override fun getLayoutId(): Int = R.layout.activity_practice_frame_reading

    override fun initViews() {
        super.initViews()
        initProgressBar()
        initExitDialog()
    }

    override fun initStatusBar() {
        BarUtils.setStatusBarColor(this, getColor2(R.color.bg_activity))
    }

    override fun initData() {
        super.initData()
        readIntentExtras()
        // Skips the request when either id was not supplied, leaving the screen without pages.
        if (lessonId != -1 && questionCategoryId != -1) {
            requestReadingData()
        }
    }


    private fun requestReadingData() {
        // Captured by the callback and set only when code 20200 arrives with a non-empty list;
        // onAfter shows the load error for every other outcome, including logout codes, other
        // codes, empty data and failed calls.
        var isSuccess = false
        ReadingProtocol(ReadingRequest(App.userId, lessonId, questionCategoryId))
                .send(object : StringDialogCallback(this) {
                    override fun onSuccess(s: String?, call: Call?, response: Response?, i: Int) {
                        logInfo(tag, "Reading")
                        val readingResponse = parseResponse(ReadingResponse::class.java, s)
                        readingResponse?.apply {
                            // When handleLogoutCode returns true the response is not processed
                            // further.
                            if (!handleLogoutCode(code)) {
                                if (code == 20200){
                                    data?.apply {
                                        if (isNotEmpty()) {
                                            isSuccess = true

                                            learnStartTime = System.currentTimeMillis()

                                            readingData = this

                                            // The type of the first item decides the fragment
                                            // class for every page.
                                            practiceType = readingData[0].type
                                            // Sizes the progress bar before the pages exist, so it
                                            // is ready when the adapter is set.
                                            goToPage(size, learningState)
                                            setupViewPager()
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Cached data is routed through onSuccess with a null response; if the cache
                    // and the network both succeed, the pages are built once for each.
                    override fun onCacheSuccess(s: String?, call: Call?, i: Int) {
                        super.onCacheSuccess(s, call, i)
                        onSuccess(s, call, null, i)
                    }
                    override fun onAfter(s: String?, e: Exception?, i: Int) {
                        super.onAfter(s, e, i)
                        if (!isSuccess){
                            showToastRes(R.string.msg_load_error)
                        }
                    }
                }, this)
    }

    private fun readIntentExtras() {
        intent.apply {
            levelId = getIntExtra("LEVEL_ID", -1)
            unitId = getIntExtra("UNIT_ID", -1)
            lessonId = getIntExtra("LESSON_ID", -1)
            lessonCategoryId = getIntExtra("LESSON_CATEGORY_ID", -1)
            // This key is lowercase while the others are uppercase; callers must use these exact
            // keys.
            questionCategoryId = getIntExtra("question_category_id", -1)
            cardType = getIntExtra("CARD_TYPE", 10)
            learningState = getBooleanExtra("LEARNING_STATE", false)
        }
    }

    /**
     * Confirming only finishes the activity; no learning log is sent on this path.
     */
    private fun initExitDialog() {
        exitDialog = OkOrCancelDialog.Builder(this)
                .setMessage(R.string.exit_practice_notify)
                .setYesListener { finish() }
                .build()
    }

    override fun initListeners() {
        ibClose.setOnClickListener(this)
        btnContinue.setOnClickListener(this)
        //页面切换监听

        vpContainer!!.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Clears the answer ids, right ids and answerMap so they only ever describe the
            // visible page, then posts the page index for audio playback.
            override fun onPageSelected(position: Int) {
                this@ReadingPracticeFrameActivity.currentPosition = position
                //切换页面时，重置AnswerIds和RightIds
                resetAnswerIds()
                resetRightIds()
                answerMap.clear()

                //播放声音
                EventBus.getDefault().post(YiyaEvent.DoAudioEvent(position))
            }
            override fun onPageScrollStateChanged(state: Int) {

            }

        })

        //ProgressBar点击切换
        rvProgress?.apply {
            // In type 4 or 5 lessons a tap only posts an audio event for that index and does not
            // change page. Otherwise the pager jumps there, animating only to a neighbour: from 2,
            // tapping 3 scrolls smoothly, and tapping 5 switches instantly.
            setOnItemClickListener {
                if (readingData.isNotEmpty()) {
                    val readingType = readingData[0].type

                    val isType4Or5 = (readingType in 4..5)
                    if (isType4Or5) {
                        EventBus.getDefault().post(YiyaEvent.DoAudioEvent(it))
                        return@setOnItemClickListener
                    }
                }
                //若原position和现在的position相差1（平滑滚动）
                if (Math.abs(it - currentPosition) == 1) {
                    vpContainer.setCurrentItem(it, true)
                } else {
                    vpContainer.setCurrentItem(it, false)
                }
            }
        }
    }

    /**
     * The close button and the back key both lead to the same exit confirmation.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ibClose ->
                exitDialog?.show()
            R.id.btnContinue -> handleContinue()
        }
    }

    /**
     * States -2 and -1 do nothing here, which matches the disabled button they show.
     */
    private fun handleContinue() {
        when (checkState) {
            0 -> {
                // The fragment at the pager's current item builds the result; its state becomes
                // the new checkState, which restyles the button.
                val result = fragments[vpContainer.currentItem].buildCheckResult()
                //获取检测结果
                checkState = result.state
                //修改Log内容
                logBean.findStemById(result.stemId).apply {
                    //对数据进行上传设置
                    isCorrect = result.isCorrect
                    // Writes correctness and score into the log entry for the stem id named by the
                    // result.
                    score = result.score

                    if (result.state == 1) {
                        checkState = 1
                    }
                }
            }

            // Stamps the current stem's time; the returned value becomes the start time for the
            // next stem.
            1 -> {
                //记录末尾时间
                learnStartTime = logBean.findStemById(readingData[vpContainer.currentItem].id).setLearnTime(learnStartTime)

                // With 3 questions, continuing on index 1 moves to 2, and continuing on index 2
                // submits the log.
                if (vpContainer.currentItem + 1 < readingData.size) {
                    // Changing the item also fires onPageSelected, which clears that page's answer
                    // state.
                    vpContainer.currentItem += 1
                    setCurrentProgress(vpContainer.currentItem)
                } else {
                    //提交日志
                    submitLearnLog()
                }
            }
        }
    }

    /**
     * onAfter runs whether or not the upload succeeds, so the category event with 4 is posted and
     * the screen closes in both cases; the response body is not read.
     */
    fun submitLearnLog() {
        SendLearnLogProtocol(LearningLogRequest(logBean))
                .send(object : StringDialogCallback(this) {
                    override fun onSuccess(s: String?, call: Call?, response: Response?, i: Int) {

                    }
                    override fun onAfter(s: String?, e: Exception?, i: Int) {
                        super.onAfter(s, e, i)
                        EventBus.getDefault().post(YiyaEvent.QuestionCategoryEvent(4))
                        finish()
                    }
                }, this)
    }

    /**
     * Back never closes the screen directly; it shows the exit confirmation instead.
     */
    override fun onBackPressed() {
        exitDialog?.show()
    }

    /**
     * Applies the enabled or disabled style first, then the label.
     */
    private fun updateContinueButton(@StringRes textRes: Int, _enabled: Boolean) {
        if (_enabled) {
            enableContinueButton()
        } else {
            disableContinueButton()
        }
        btnContinue.setText(textRes)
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

    /**
     * Builds one fragment per question of the single chosen class, passing the data item and its
     * index as arguments; a type with no matching case leaves the list empty and the pager without
     * pages.
     */
    private fun setupViewPager() {

        fragments = ArrayList()
        when (practiceType) {

            typeOne -> {
                readingData.indices.forEach {
                    val bundle = Bundle()
                    bundle.putSerializable("READING_PRACTICE_DATA", readingData[it])
                    bundle.putInt("PRACTICE_INDEX", it)
                    val fragment = ReadingFragment1()
                    fragment.arguments = bundle
                    fragments.add(fragment)
                }

            }
            typeTwo -> {
                readingData.indices.forEach {
                    val bundle = Bundle()
                    bundle.putSerializable("READING_PRACTICE_DATA", readingData[it])
                    bundle.putInt("PRACTICE_INDEX", it)
                    val fragment = ReadingFragment2()
                    fragment.arguments = bundle
                    fragments.add(fragment)
                }
            }
            typeThree -> {
                readingData.indices.forEach {
                    val bundle = Bundle()
                    bundle.putSerializable("READING_PRACTICE_DATA", readingData[it])
                    bundle.putInt("PRACTICE_INDEX", it)
                    val fragment = ReadingFragment3()
                    fragment.arguments = bundle
                    fragments.add(fragment)
                }
            }
            typeFour -> {
                readingData.indices.forEach {
                    val bundle = Bundle()
                    bundle.putSerializable("READING_PRACTICE_DATA", readingData[it])
                    bundle.putInt("PRACTICE_INDEX", it)
                    val fragment = ReadingFragment4()
                    fragment.arguments = bundle
                    fragments.add(fragment)
                }
            }
            typeFive -> {
                readingData.indices.forEach {
                    val bundle = Bundle()
                    bundle.putSerializable("READING_PRACTICE_DATA", readingData[it])
                    bundle.putInt("PRACTICE_INDEX", it)
                    val fragment = ReadingFragment5()
                    fragment.arguments = bundle
                    fragments.add(fragment)
                }
            }
            typeSix -> {
                readingData.indices.forEach {
                    val bundle = Bundle()
                    bundle.putSerializable("READING_PRACTICE_DATA", readingData[it])
                    bundle.putInt("PRACTICE_INDEX", it)
                    val fragment = ReadingFragment6()
                    fragment.arguments = bundle
                    fragments.add(fragment)
                }
            }
            typeSeven -> {
                readingData.indices.forEach {
                    val bundle = Bundle()
                    bundle.putSerializable("READING_PRACTICE_DATA", readingData[it])
                    bundle.putInt("PRACTICE_INDEX", it)
                    val fragment = ReadingFragment7()
                    fragment.arguments = bundle
                    fragments.add(fragment)
                }
            }
            typeEight -> {
                readingData.indices.forEach {
                    val bundle = Bundle()
                    bundle.putSerializable("READING_PRACTICE_DATA", readingData[it])
                    bundle.putInt("PRACTICE_INDEX", it)
                    val fragment = ReadingFragment8()
                    fragment.arguments = bundle
                    fragments.add(fragment)
                }
            }
            typeTen -> {
                readingData.indices.forEach {
                    val bundle = Bundle()
                    bundle.putSerializable("READING_PRACTICE_DATA", readingData[it])
                    bundle.putInt("PRACTICE_INDEX", it)
                    val fragment = ReadingFragment10()
                    fragment.arguments = bundle
                    fragments.add(fragment)
                }
            }

        }

        // Creates a new adapter over the new list each time, replacing any earlier pages.
        pagerAdapter = PracticeFragmentPagerAdapter(supportFragmentManager, fragments)
        vpContainer.adapter = pagerAdapter
        vpContainer.setScrollDuration(400)

        // ViewPager does not call onPageSelected for the first page when the adapter is set, so
        // audio for page 0 is requested here.
        EventBus.getDefault().post(YiyaEvent.DoAudioEvent(0))
    }

    override fun onDestroy() {
        // Dismisses the dialog before the window goes away so it is not leaked.
        exitDialog?.dismiss()
        super.onDestroy()
    }

    //<editor-fold desc="日志内容">
    //isReset为false时不重复添加
    @JvmOverloads
    fun addAnswerId(answer_id: String, isReset: Boolean = false) {

        // A null or empty list is replaced with a new one before adding.
        if (CheckUtil.isEmpty(answerIds)) {
            resetAnswerIds()
        }

        // When isReset is true the id is appended even if it is already present; otherwise
        // duplicates are skipped. From ["a"], adding "a" with false leaves ["a"], and with true
        // gives ["a","a"].
        if (isReset) {
            answerIds!!.add(answer_id)
        } else {
            if (answerIds!!.contains(answer_id)) {

            } else {
                answerIds!!.add(answer_id)
            }
        }
    }

    /**
     * Assigns a new list rather than clearing the old one, so a list already handed out elsewhere
     * is not changed.
     */
    fun resetAnswerIds() {
        answerIds = arrayListOf()
    }

    @JvmOverloads
    fun addRightId(right_id: String, isReset: Boolean = false) {

        // Same rules as addAnswerId: create when null or empty, and append duplicates only when
        // isReset is true.
        if (CheckUtil.isEmpty(rightIds)) {
            resetRightIds()
        }

        if (isReset) {
            rightIds!!.add(right_id)
        } else {
            if (rightIds!!.contains(right_id)) {

            } else {
                rightIds!!.add(right_id)
            }
        }
    }

    /**
     * Also called on every page change.
     */
    fun resetRightIds() {
        rightIds = arrayListOf()
    }
    //</editor-fold>

    fun goToPage(size: Int, learningState: Boolean) {
        // Sets the bar length to the question count before placing its progress.
        setProgressMax(size)
        // For learningState true with 5 questions, progress is set to 4 and item 0 is marked
        // current; otherwise progress starts at 0.
        if (learningState) {
            setProgressPosition(size - 1)
            setCurrentProgress(0)
        } else {
            setProgressPosition(0)
        }
    }

    //处理ProgressBar的逻辑
    private fun initProgressBar() {
        // A horizontal RecyclerView serves as the progress bar, with one adapter item per
        // question.
        rvProgress.apply {
            val linearLayoutManager = LinearLayoutManager(this@ReadingPracticeFrameActivity)
            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            layoutManager = linearLayoutManager

            adapter = ProgressAdapter(this@ReadingPracticeFrameActivity)
        }
    }
    private fun setProgressMax(value: Int) {
        // A negative count is ignored and keeps the previous max.
        if (value >= 0) {
            rvProgress.setMax(value)
        }
    }
    private fun setProgressPosition(value: Int) {
        rvProgress.setProgress(value)
    }
    /**
     * Public so callers can move the current marker without changing progress, as handleContinue
     * does after each advance.
     */
    fun setCurrentProgress(value: Int) {
        rvProgress.setCurrentProgress(value)
    }

    fun putAnswer(position: Int, stemId: Int, value: String) {
        // SparseArray returns null for a missing position, and CheckUtil.isEmpty on it starts a
        // new TreeMap holding the first answer.
        answerMap[position].apply {
            if (CheckUtil.isEmpty(this)) {
                val map = TreeMap<Int, String>()
                map.put(stemId, value)
                answerMap.put(position, map)
            } else {
                // The first answer for a stem is kept: putAnswer(0, 5, "B") then putAnswer(0, 5,
                // "C") leaves "B". TreeMap keeps stem ids sorted, and page changes clear the whole
                // map.
                if (!containsKey(stemId)) {
                    put(stemId, value)
                    answerMap.put(position, this)
                }
            }
        }
    }
}
