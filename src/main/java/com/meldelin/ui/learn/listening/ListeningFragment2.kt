/*
 * A listening question page with four tappable text options: it fetches the option data from the
 * server, fills the options, and writes the chosen answer into the hosting activity's log.
 * initView shows the dialog text and starts the request; a successful response stores stemGroups,
 * stamps the start time and fills the options if the page is visible. A DoAudioEvent for this
 * page's index resets the Continue button, shows supplementary content, fills or re-requests the
 * options and starts audio. A tap on an option goes to updateViewState, which highlights it and
 * updates the log record, with answerFlags and stemGroups read as shared state.
 */
package com.meldelin.ui.learn.listening

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.lzy.okgo.callback.StringCallback
import com.meldelin.R
import com.meldelin.event.YiyaEvent
import com.meldelin.global.App
import com.meldelin.model.CheckResultBean
import com.meldelin.protocol.RequestBean.StemRequest
import com.meldelin.protocol.ResponseBean.StemResponse
import com.meldelin.protocol.StemProtocol
import com.meldelin.ui.learn.components.AudioUI
import com.meldelin.ui.learn.components.QuestionDialogUI
import com.meldelin.ui.learn.components.SupplWordAndTranscript
import com.meldelin.ui.learn.components.TextOptionUI
import com.meldelin.ui.widget.PinyinTextView
import okhttp3.Call
import okhttp3.Response
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ListeningFragment2 : ListeningBaseFragment() {
    /**
     * The four option lists are read in parallel, so position i in each holds the parts of option
     * i. Each uses requireView, so first access must come after the view exists.
     */
    private val llTextList by lazy {
        arrayListOf<LinearLayout>(
            requireView().findViewById(R.id.llTextOption1),
            requireView().findViewById(R.id.llTextOption2),
            requireView().findViewById(R.id.llTextOption3),
            requireView().findViewById(R.id.llTextOption4)
        )
    }

    private val tvPinyinList by lazy {
        arrayListOf(
            requireView().findViewById<PinyinTextView>(R.id.tvPinyin1),
            requireView().findViewById<PinyinTextView>(R.id.tvPinyin2),
            requireView().findViewById<PinyinTextView>(R.id.tvPinyin3),
            requireView().findViewById<PinyinTextView>(R.id.tvPinyin4)
        )
    }

    private val tvChineseList by lazy {
        arrayListOf(
            requireView().findViewById<TextView>(R.id.tvChinese1),
            requireView().findViewById<TextView>(R.id.tvChinese2),
            requireView().findViewById<TextView>(R.id.tvChinese3),
            requireView().findViewById<TextView>(R.id.tvChinese4)
        )
    }

    private val tvEnglishList by lazy {
        arrayListOf(
            requireView().findViewById<TextView>(R.id.tvEnglish1),
            requireView().findViewById<TextView>(R.id.tvEnglish2),
            requireView().findViewById<TextView>(R.id.tvEnglish3),
            requireView().findViewById<TextView>(R.id.tvEnglish4)
        )
    }

    /**
     * 各选项是否为正确答案
     */
    private var answerFlags: MutableList<Boolean> = ArrayList()

    /**
     * Null until a stem request succeeds; updateViewState only reads the first group.
     */
    private var stemGroups: List<List<StemResponse.DataBean>>? = null

    private val textOption
        // Built on each access, so it sees what answerFlags and stemGroups hold at that moment.
        get() = TextOptionUI(
            15, llTextList, tvPinyinList, tvChineseList, tvEnglishList, answerFlags, stemGroups
        )

    private val audioUI by lazy {
        AudioUI(
            activity, practiceData,
            requireView().findViewById<ImageButton>(R.id.ibAudioNormal),
            requireView().findViewById<ImageButton>(R.id.ibAudioSlow),
            requireView().findViewById<SeekBar>(R.id.sbAudio),
            requireView().findViewById<TextView>(R.id.tvTime),
            practiceActivity.playerNormal,
            practiceActivity.playerSlow
        )
    }

    private val suppWordAndTranscript by lazy {
        SupplWordAndTranscript(practiceData, practiceActivity)
    }

    private val questionUI by lazy {
        QuestionDialogUI(
            requireView().findViewById<TextView>(R.id.tvQuestionDescribe),
            requireView().findViewById<PinyinTextView>(R.id.tvDialogA),
            requireView().findViewById<PinyinTextView>(R.id.tvDialogB),
            practiceData
        )
    }

    override fun getCheckResult(): CheckResultBean {
        // 听力模块无输入内容
        return CheckResultBean()
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_listening_practice_type2, container, false)
    }

    /**
     * The dialog text is set before the request, so the question shows while option data is still
     * loading.
     */
    override fun initView() {
        super.initView()
        questionUI.updateDialogText()
        requestStemData()
    }

    /**
     * 获取选项文本数据，并更新UI
     */
    private fun requestStemData() {
        StemProtocol(
            StemRequest(
                App.userId,
                practiceData.id,
                1
            )
        )
            .send(object : StringCallback() {
                override fun onSuccess(res: String?, call: Call, response: Response?, id: Int) {
                    // An empty body, a failed parse or any code other than 20200 is dropped
                    // silently, which leaves stemGroups and the options as they were.
                    if (res.isNullOrEmpty()) return

                    val data = parseResponse(StemResponse::class.java, res)
                    if (data == null || data.code != 20200) return

                    data.data?.let { stemGroups ->
                        this@ListeningFragment2.stemGroups = stemGroups
                        // 记录题干请求完成后的时间戳
                        val currentTimestampSeconds = (System.currentTimeMillis() / 1000).toInt()
                        // Whole seconds come from integer division before toInt, so 5999 ms
                        // becomes 5.
                        practiceActivity.startTime = currentTimestampSeconds

                        // 如果Fragment可见，此时才刷新选项文本
                        if (isViewActive) {
                            // When the page is not visible the options stay unfilled here, and the
                            // else branch in onEvent fills them once this page's audio event
                            // arrives.
                            textOption.refreshOptions()
                        }
                    }
                }

                // Cached bodies take the same parse path as network ones, with a null Response.
                override fun onCacheSuccess(s: String, call: Call, id: Int) {
                    onSuccess(s, call, null, id)
                }
            }, this)
    }

    override fun initData() {
        llTextList.forEachIndexed { index, linearLayout ->
            linearLayout.setOnClickListener {
                // A tap on an index that answerFlags does not yet cover is ignored, so taps before
                // the flags are filled do nothing.
                val flag = answerFlags.getOrNull(index) ?: return@setOnClickListener
                updateViewState(linearLayout, flag, index)
            }
        }

        audioUI.setupListeners()
    }

    /**
     * isSelected is the tapped option's answerFlags entry, meaning whether it is correct, not a
     * selection state. Backgrounds are reset first so only the latest tap stays highlighted.
     */
    override fun updateViewState(view: View, isSelected: Boolean, index: Int) {
        textOption.resetBackgrounds()
        submitAnswer()
        // Only a correct tap disables the options, so after a wrong tap the user can tap again and
        // each tap overwrites the same record. With flags [false, true, false, false] and a tap on
        // index 2, right_id comes from stemGroups[0][1], answer_id from stemGroups[0][2], and the
        // score is 0.
        if (isSelected) {
            view.setBackgroundResource(R.drawable.bg_option_text_correct_frame)
            practiceActivity.updateButtonState(1)
            // 设置选项不可用
            textOption.disableOptions()

            val record = practiceActivity.logBean.findStemById(practiceData.id)
            record.isCorrect = true
            record.right_id = stemGroups!![0][answerFlags.indexOf(true)].id
            record.answer_id = stemGroups!![0][index].id
            // The value setLearnTime returns replaces learnStartTime, so the activity carries it
            // on to the next record.
            practiceActivity.learnStartTime = record.setLearnTime(practiceActivity.learnStartTime)
            record.score = 100

        } else {
            view.setBackgroundResource(R.drawable.bg_option_text_wrong_frame)

            val record = practiceActivity.logBean.findStemById(practiceData.id)
            record.isCorrect = false
            record.right_id = stemGroups!![0][answerFlags.indexOf(true)].id
            record.answer_id = stemGroups!![0][index].id
            practiceActivity.learnStartTime = record.setLearnTime(practiceActivity.learnStartTime)
            record.score = 0

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: YiyaEvent.DoAudioEvent) {
        // The event is posted for every page, so only the page whose itemIndex matches reacts.
        if (itemIndex == event.index) {
            // -1 disables Continue until a correct answer sets it to 1.
            practiceActivity.updateButtonState(-1)
            suppWordAndTranscript.showSupplementaryContent()

            // The condition is true both for null and for an empty list, so either case triggers a
            // new request instead of a refresh.
            if (stemGroups?.isEmpty() != false) {
                requestStemData()
            } else {
                textOption.refreshOptions()
            }

            audioUI.startPlayback()
        }
    }
}
