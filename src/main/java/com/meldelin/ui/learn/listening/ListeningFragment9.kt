/*
 * Runs a listening exercise in which the learner hears audio and picks several of four text
 * options. The stem is fetched from the server or cache when the view is set up, and again on this
 * page's audio event if it has not arrived yet. Once it is present, MultiTextOption fills the
 * option rows and returns how many answers are correct. Taps flip entries in optionStates, which
 * this fragment shares with MultiTextOption along with optionCorrect, and getCheckResult grades by
 * reading both lists. The lazy view holders call requireView, so they must only be touched after
 * the layout exists.
 */
package com.meldelin.ui.learn.listening

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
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
import com.meldelin.ui.learn.components.MultiTextOption
import com.meldelin.ui.learn.components.QuestionUI
import com.meldelin.ui.learn.components.SupplWordAndTranscript
import com.meldelin.ui.widget.PinyinTextView

import okhttp3.Call
import okhttp3.Response

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 听力题型9：听录音，在多个文本选项中多选
 */
class ListeningFragment9 : ListeningBaseFragment() {

    /**
     * Stem rows from the last successful response; they stay null until then, and textOption reads
     * them when it is first created.
     */
    private var stemData: List<List<StemResponse.DataBean>>? = null
    /**
     * Count of correct options as returned by setupOptions; submission is enabled once this many
     * options are selected, and full marks need this many correct picks.
     */
    private var answerCount: Int = 0

    private val llTextList: List<LinearLayout> by lazy {
        arrayListOf(
            requireView().findViewById(R.id.llTextOption1),
            requireView().findViewById(R.id.llTextOption2),
            requireView().findViewById(R.id.llTextOption3),
            requireView().findViewById(R.id.llTextOption4)
        )
    }

    private val tvPinyinList: List<PinyinTextView> by lazy {
        arrayListOf(
            requireView().findViewById(R.id.tvPinyin1),
            requireView().findViewById(R.id.tvPinyin2),
            requireView().findViewById(R.id.tvPinyin3),
            requireView().findViewById(R.id.tvPinyin4)
        )
    }
    private val tvChineseList: List<TextView> by lazy {
        arrayListOf(
            requireView().findViewById(R.id.tvChinese1),
            requireView().findViewById(R.id.tvChinese2),
            requireView().findViewById(R.id.tvChinese3),
            requireView().findViewById(R.id.tvChinese4)
        )
    }
    private val tvEnglishList: List<TextView> by lazy {
        arrayListOf(
            requireView().findViewById(R.id.tvEnglish1),
            requireView().findViewById(R.id.tvEnglish2),
            requireView().findViewById(R.id.tvEnglish3),
            requireView().findViewById(R.id.tvEnglish4)
        )
    }

    private val questionUI by lazy {
        QuestionUI(
            requireView().findViewById(R.id.tvQuestionDescribe),
            requireView().findViewById(R.id.tvStemPinyin),
            requireView().findViewById(R.id.tvStemChinese),
            requireView().findViewById(R.id.tvStemEnglish),
            practiceData
        )
    }

    private val audioUI by lazy {
        AudioUI(
            activity,
            practiceData,
            requireView().findViewById(R.id.ibAudioNormal),
            requireView().findViewById(R.id.ibAudioSlow),
            requireView().findViewById(R.id.sbAudio),
            requireView().findViewById(R.id.tvTime),
            practiceActivity.playerNormal,
            practiceActivity.playerSlow
        )
    }

    private val suppWordAndTranscript: SupplWordAndTranscript by lazy {
        SupplWordAndTranscript(practiceData, practiceActivity)
    }

    /**
     * Built on first access with the current stemData and the two state lists; the lists are
     * passed as objects, so reassigning optionStates or optionCorrect would leave this component
     * using the old ones.
     */
    private val textOption: MultiTextOption by lazy {
        MultiTextOption(
            15,
            llTextList, tvPinyinList, tvChineseList,
            tvEnglishList, optionCorrect, stemData, optionStates
        )
    }

    /**
     * Per-option state: 0 unselected, 1 selected, 2 graded correct, -1 graded wrong.
     */
    private var optionStates = mutableListOf<Int>()
    private var optionCorrect = mutableListOf<Boolean>()


    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_listening_practice_type9, container, false)

    override fun initView() {
        requestStem()
        questionUI.updateStemViews()
    }

    private fun requestStem() {

        StemProtocol(StemRequest(App.userId, practiceData.id, 1))
            .send(object : StringCallback() {
                override fun onSuccess(s: String?, call: Call, response: Response?, id: Int) {
                    // A null or empty body is ignored and leaves stemData unchanged, so the audio
                    // event will request again.
                    if (s.isNullOrEmpty()) return
                    val stem: StemResponse? = parseResponse(StemResponse::class.java, s) as StemResponse?
                    if (stem?.code == 20200) {
                        stem.data?.let {
                            stemData = it
                            //1. 记录当前时间（秒）
                            val currentTimeMillis = (System.currentTimeMillis() / 1000).toInt()
                            practiceActivity.startTime = currentTimeMillis
                            //2. 如果界面处于激活状态，就马上进行绘制
                            if (isViewActive) {
                                answerCount = textOption.setupOptions()
                            }
                        }
                    }
                }

                override fun onCacheSuccess(s: String, call: Call, id: Int) {
                    // Cached bodies take the same path, with no response object.
                    onSuccess(s, call, null, id)
                }

            }, this)
    }


    override fun initData() {
        super.initData()

        llTextList.forEachIndexed { index, linearLayout ->
            linearLayout.setOnClickListener {
                toggleOption(index)
            }
        }

        audioUI.setupListeners()
    }

    /**
     * 【多选题】切换一个文本选项的选中状态
     */
    private fun toggleOption(index: Int) {
        try {
            // Any nonzero state, including a graded 2 or -1, counts as selected here and flips
            // back to 0.
            if (optionStates[index] == 0) {
                llTextList[index].setBackgroundResource(R.drawable.bg_option_text_checked_frame)
                optionStates[index] = 1
            } else {
                llTextList[index].setBackgroundResource(R.drawable.bg_option_text_nor)
                optionStates[index] = 0
            }
            //判断是否所有正确答案都已经选择，如果都选择到了就变成可以提交状态
            var i = 0
            optionStates.forEach {
                if (it == 1 || it == 2) i++
            }
            if (i == answerCount) {
                practiceActivity.updateButtonState(0)
            } else {
                practiceActivity.updateButtonState(-2)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun updateViewState(view: View, isActive: Boolean, count: Int) {

    }

    /**
     * Only the state values are cleared; row backgrounds and enabled flags keep their current
     * values.
     */
    private fun resetOptions() {
        optionStates.indices.forEach {
            optionStates[it] = 0
        }
    }

    /**
     * 【用户提交后】批改答案
     */
    override fun getCheckResult(): CheckResultBean {
        submitAnswer()
        
        // Only selected rows are graded and then disabled; unselected rows keep state 0 and remain
        // tappable.
        for (i in optionCorrect.indices) {
            if (optionStates[i] == 1) {
                if (optionCorrect[i]) {
                    llTextList[i].setBackgroundResource(R.drawable.bg_option_text_correct_frame)
                    optionStates[i] = 2
                } else {
                    llTextList[i].setBackgroundResource(R.drawable.bg_option_text_wrong_frame)
                    optionStates[i] = -1
                }
                llTextList[i].isEnabled = false
            }
        }

        // Example: answerCount is 2 and the user picks rows 0 and 2, of which only row 0 is
        // correct; the states become [2,0,-1,0], correctCount is 1, and the result is wrong with
        // score 0.
        var correctCount = 0
        optionStates.forEach {
            if (it == 2) correctCount++
        }

        return CheckResultBean().also {
            if (answerCount == correctCount) {
                textOption.disableOptions()
                it.stemId = practiceData.id
                it.isCorrect = true
                it.score = 100
                it.state = 1
            } else {
                // On a wrong answer the button returns to state -2, while the wrongly picked rows
                // stay marked and disabled.
                practiceActivity.updateButtonState(-2)
                it.stemId = practiceData.id
                it.isCorrect = false
                it.score = 0
                it.state = -2
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(doAudioEvent: YiyaEvent.DoAudioEvent) {
        // Only events for this page's index are handled.
        if (itemIndex == doAudioEvent.index) {
            practiceActivity.updateButtonState(-2)
            suppWordAndTranscript.showSupplementaryContent()
            // Without stem data, the request callback draws the options instead, provided the view
            // is active by then.
            if (stemData.isNullOrEmpty()) {
                requestStem()
            } else {
                answerCount = textOption.setupOptions()
            }
            resetOptions()
            audioUI.startPlayback()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
