/*
 * Shows one listening question with four text options: it renders the stem, fetches the options
 * from the server and writes the learner's choice into the activity's log record. initView fills
 * the stem views and starts the request. A successful reply stores stemList and refreshes the
 * options. Option clicks from initData look up answerFlags by index and go to updateViewState. A
 * DoAudioEvent for this page shows the supplementary content, refreshes or re-requests the options
 * and starts the audio.
 */
package com.meldelin.ui.learn.listening

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.os.Bundle
import com.lzy.okgo.callback.StringCallback
import com.meldelin.R
import com.meldelin.event.YiyaEvent
import com.meldelin.global.App
import com.meldelin.model.CheckResultBean
import com.meldelin.protocol.RequestBean.StemRequest
import com.meldelin.protocol.ResponseBean.StemResponse
import com.meldelin.protocol.StemProtocol
import com.meldelin.ui.learn.components.AudioUI
import com.meldelin.ui.learn.components.QuestionUI
import com.meldelin.ui.learn.components.SupplWordAndTranscript
import com.meldelin.ui.learn.components.TextOptionUI
import com.meldelin.ui.widget.PinyinTextView
import com.meldelin.util.extension.logInfo
import kotlinx.android.synthetic.main.fragment_listening_practice_type1.*
import okhttp3.Call
import okhttp3.Response
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ListeningFragment1 : ListeningBaseFragment() {



    private val tag = "ListeningFragment1"

    /**
     * Passed into every TextOptionUI and read by click index; until it holds a flag for an index,
     * a tap on that option is ignored.
     */
    private var answerFlags: MutableList<Boolean> = arrayListOf()

    /**
     * updateViewState reads only the first inner list, so its order must match the option rows and
     * answerFlags.
     */
    private var stemList: List<List<StemResponse.DataBean>>? = null

    /**
     * Lazy so the synthetic view lookups run only after the layout exists; the four lists share
     * one order, so index i names the same option in each.
     */
    private val llTextList: List<LinearLayout> by lazy {
        arrayListOf(
                llTextOption1,
                llTextOption2,
                llTextOption3,
                llTextOption4
        )
    }
    private val tvPinyinList: List<PinyinTextView> by lazy {
        arrayListOf(
                tvPinyin1,
                tvPinyin2,
                tvPinyin3,
                tvPinyin4
        )
    }
    private val tvChineseList: List<TextView> by lazy {
        arrayListOf(
                tvChinese1,
                tvChinese2,
                tvChinese3,
                tvChinese4
        )
    }
    private val tvEnglishList: List<TextView> by lazy {
        arrayListOf(
                tvEnglish1,
                tvEnglish2,
                tvEnglish3,
                tvEnglish4
        )
    }
    /**
     * Built on each access, so it passes the stemList of the latest response.
     */
    private val textOption: TextOptionUI
        get() = TextOptionUI(15, llTextList, tvPinyinList, tvChineseList, tvEnglishList, answerFlags, stemList)


    private val audioUI: AudioUI by lazy {
        AudioUI(
                activity,
                practiceData,
                ibAudioNormal,
                ibAudioSlow,
                sbAudio,
                tvTime,
                practiceActivity.playerNormal,
                practiceActivity.playerSlow
        )
    }

    private val suppWordAndTranscript: SupplWordAndTranscript by lazy {
        SupplWordAndTranscript(practiceData, practiceActivity)
    }

    private val questionUI: QuestionUI by lazy {
        QuestionUI(
                tvQuestionDescribe,
                tvStemPinyin,
                tvStemChinese,
                tvStemEnglish,
                practiceData)
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_listening_practice_type1, container, false)
    }


    override fun initView() {
        super.initView()
        questionUI.updateStemViews()
        requestStems()
    }

    override fun initData() {
        //设置选项点击事件
        llTextList.forEachIndexed { index, linearLayout ->
            linearLayout.setOnClickListener({
                // getOrNull turns a tap made before the flags exist into a no-op instead of an
                // IndexOutOfBoundsException.
                answerFlags.getOrNull(index)?.let { updateViewState(linearLayout, it, index) }
            })
        }
        audioUI.setupListeners()
    }

    private fun requestStems() {
        val request = StemProtocol(StemRequest(App.userId, practiceData.id, 1))
        request.send(object : StringCallback() {
            override fun onSuccess(s: String?, call: Call?, response: Response?, id: Int) {
                logInfo(tag, "答案数据返回结果：  " + s)
                val cast: StemResponse? = parseResponse(StemResponse::class.java, s)
                // A failed parse or any code other than 20200 leaves the previous stemList in
                // place.
                if (cast != null && cast.code == 20200) {
                    val stemList : List<List<StemResponse.DataBean>>? = cast.data
                    stemList?.let{
                        this@ListeningFragment1.stemList = it
                        // Seconds since the epoch, truncated to Int.
                        val totalSecond = (System.currentTimeMillis() / 1000).toInt()
                        practiceActivity.startTime = totalSecond
                        // The reply can arrive after the view is gone; the stored list is still
                        // shown on the next DoAudioEvent for this page.
                        if (isViewActive) {
                            textOption.refreshOptions()
                        }
                    }
                }
            }

            override fun onCacheSuccess(s: String?, call: Call?, id: Int) {
                // A cached body goes through the same path with a null Response.
                onSuccess(s, call, null, id)
            }
        }, this)
    }

    /**
     * Old highlights are cleared and the answer submitted before the tapped row is painted. A
     * right answer disables the options; a wrong one leaves them enabled, so each retry overwrites
     * the record. With flags [false, true, false, false] and a tap on index 3, right_id is the id
     * at stemList[0][1], answer_id the id at stemList[0][3] and the score is 0.
     */
    override fun updateViewState(view: View, isCorrect: Boolean, index: Int) {
        this.textOption.resetBackgrounds()
        submitAnswer()
        if (isCorrect) {
            view.setBackgroundResource(R.drawable.bg_option_text_correct_frame)
            practiceActivity.updateButtonState(1)

            textOption.disableOptions()

            val record = practiceActivity.logBean.findStemById(practiceData.id)
            record.isCorrect = true
            record.right_id = stemList!![0][answerFlags.indexOf(true)].id
            record.answer_id = stemList!![0][index].id
            // setLearnTime's return value becomes the start of the next timed interval.
            practiceActivity.learnStartTime = record.setLearnTime(practiceActivity.learnStartTime)
            record.score = 100

        } else {
            view.setBackgroundResource(R.drawable.bg_option_text_wrong_frame)
            val realmResults = practiceActivity.logBean.findStemById(practiceData.id)
            realmResults.isCorrect = false
            realmResults.right_id = stemList!![0][answerFlags.indexOf(true)].id
            realmResults.answer_id = stemList!![0][index].id
            practiceActivity.learnStartTime = realmResults.setLearnTime(practiceActivity.learnStartTime)
            realmResults.score = 0
        }
    }

    /**
     * Always reports state 1, whatever was chosen.
     */
    override fun getCheckResult(): CheckResultBean {
        val checkResultBean = CheckResultBean()
        checkResultBean.state = 1
        return checkResultBean
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(doAudioEvent: YiyaEvent.DoAudioEvent) {
        // The event reaches every subscribed page; only the one whose itemIndex matches reacts.
        if (itemIndex == doAudioEvent.index) {
            practiceActivity.updateButtonState(-1)
            suppWordAndTranscript.showSupplementaryContent()
            //stem列表为空时重新请求
            if (stemList != null) {
                if (!stemList!!.isEmpty()) {
                    textOption.refreshOptions()
                } else {
                    requestStems()
                }
            } else {
                requestStems()
            }
            audioUI.startPlayback()
        }

    }

}
