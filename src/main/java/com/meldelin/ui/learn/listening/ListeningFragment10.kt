/*
 * Runs a listening exercise in which the learner picks every matching image among four options.
 * initView fetches the stem asynchronously and hands the parsed data to a
 * MultiImageOptionComponent, which receives the view lists and the optionCorrectness and
 * optionStates lists by reference, so anything it changes in them is seen by this fragment's taps
 * and grading. Each tap flips one option's state and enables the host button only when the
 * selection count equals correctAnswerCount. getCheckResult then grades the selections, and a
 * matching DoAudioEvent refreshes the options, clears selections and starts playback.
 */
package com.meldelin.ui.learn.listening

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lzy.okgo.callback.StringCallback
import com.meldelin.R
import com.meldelin.event.YiyaEvent
import com.meldelin.global.App
import com.meldelin.model.CheckResultBean
import com.meldelin.protocol.RequestBean.StemRequest
import com.meldelin.protocol.ResponseBean.StemResponse
import com.meldelin.protocol.StemProtocol
import com.meldelin.ui.learn.components.AudioUI
import com.meldelin.ui.learn.components.MultiImageOptionComponent
import com.meldelin.ui.learn.components.QuestionUI
import com.meldelin.ui.learn.components.SupplWordAndTranscript

import kotlinx.android.synthetic.main.fragment_listening_practice_type10.*

import okhttp3.Call
import okhttp3.Response

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ListeningFragment10 : ListeningBaseFragment() {

    /**
     * Indexed like the option views; getCheckResult reads it to grade each selected option.
     */
    private var optionCorrectness: MutableList<Boolean> = ArrayList()
    /**
     * Set from updateOptions; it is compared both with the live selection count in toggleOption
     * and with the graded count in getCheckResult.
     */
    private var correctAnswerCount = 0
    /**
     * Stays null until a response with code 20200 arrives; onEvent treats null or empty as a
     * reason to request again.
     */
    private var responseData: List<List<StemResponse.DataBean>>? = null
    // Per option: 0 = not selected, 1 = selected, 2 = checked correct, -1 = checked wrong
    private val optionStates: MutableList<Int> = ArrayList()

    // Lazy init UI
    private val imageList by lazy {
        // Index i of each of these lazy lists refers to option i, so all of them must keep the
        // same order as optionStates.
        arrayListOf(
            ivOption1,
            ivOption2,
            ivOption3,
            ivOption4
        )
    }

    private val ivImageFrame by lazy {
        arrayListOf(
            ivImageFrame1,
            ivImageFrame2,
            ivImageFrame3,
            ivImageFrame4
        )
    }

    private val rlImageOption by lazy {
        arrayListOf(
            rlImageOption1,
            rlImageOption2,
            rlImageOption3,
            rlImageOption4
        )
    }

    private val llLookHereList by lazy {
        arrayListOf(
            llLookHere1,
            llLookHere2,
            llLookHere3,
            llLookHere4
        )
    }

    private val tvLookPinyinList by lazy {
        arrayListOf(
            tvLookPinyin1,
            tvLookPinyin2,
            tvLookPinyin3,
            tvLookPinyin4
        )
    }

    private val tvLookChineseList by lazy {
        arrayListOf(
            tvLookChinese1,
            tvLookChinese2,
            tvLookChinese3,
            tvLookChinese4
        )
    }

    private val questionUI by lazy {
        QuestionUI(
            tvQuestionDescribe,
            tvStemPinyin,
            tvStemChinese,
            tvStemEnglish,
            practiceData
        )
    }

    private val audioUI by lazy {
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


    private val suppWordAndTranscript by lazy {
        SupplWordAndTranscript(
            practiceData,
            practiceActivity
        )
    }

    /**
     * Created on first access, which is when responseData is read; on the request and event paths
     * that access comes only after responseData holds data.
     */
    private val textOptionComponent by lazy {
        MultiImageOptionComponent(
            rlImageOption,
            ivImageFrame,
            llLookHereList,
            tvLookPinyinList,
            tvLookChineseList,
            imageList,
            optionCorrectness,
            responseData,
            optionStates
        )
    }


    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_listening_practice_type10, container, false)
    }

    override fun initView() {
        // The request is asynchronous, so the stem text is shown before the options arrive.
        requestStem()
        questionUI.updateStemViews()
    }

    private fun requestStem() {
        val stemRequest = StemRequest(App.userId, practiceData.id, 1)
        val stemProtocol = StemProtocol(stemRequest)
        stemProtocol.send(object : StringCallback() {
            override fun onSuccess(s: String?, call: Call, response: Response?, i: Int) {
                if (!s.isNullOrEmpty()) {
                    val stemResponse: StemResponse? = this@ListeningFragment10.parseResponse(StemResponse::class.java, s)
                    stemResponse?.apply {
                        if (code == 20200 && data != null) {
                            responseData = data
                            // Stored as whole seconds since the epoch, truncated to Int.
                            val currentTime = (System.currentTimeMillis() / 1000).toInt()
                            practiceActivity.startTime = currentTime
                            // 如果该页面依然是显示的
                            if (this@ListeningFragment10.isViewActive) {
                                correctAnswerCount = textOptionComponent.updateOptions()
                            }
                        }
                    }
                }
            }

            override fun onCacheSuccess(s: String, call: Call, i: Int) {
                // Cached replies take the same path; onSuccess never reads the response argument,
                // so passing null is harmless.
                onSuccess(s, call, null, i)
            }
        }, this)
    }

    override fun initData() {
        super.initData()
        rlImageOption.forEachIndexed { index, relativeLayout ->
            relativeLayout.setOnClickListener {
                toggleOption(index)
            }
        }
        audioUI.setupListeners()
    }

    private fun toggleOption(index: Int) {
        // If the index is past the end of optionStates, the exception is caught here and the tap
        // changes nothing.
        try {
            // Any nonzero state is reset to 0, but graded selections are disabled, so taps
            // normally see only 0 or 1.
            if (optionStates[index] == 0) {
                ivImageFrame[index].setBackgroundResource(R.drawable.bg_option_image_checked_frame)
                optionStates[index] = 1
            } else {
                ivImageFrame[index].setBackgroundResource(R.drawable.bg_option_image_normal_frame)
                optionStates[index] = 0
            }

            var selectNum = 0
            optionStates.forEach { state ->
                if (state == 1 || state == 2) {
                    selectNum++
                }
            }
            // Example: with correctAnswerCount 2 and states [1,0,2,0], selectNum is 2, so the
            // button gets state 0; a third pick gives 3 and state -2.
            if (selectNum == correctAnswerCount) {
                practiceActivity.updateButtonState(0)
            } else {
                practiceActivity.updateButtonState(-2)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun updateViewState(view: View, isCorrect: Boolean, state: Int) {

    }

    override fun getCheckResult(): CheckResultBean {
        submitAnswer()
        for (i in optionCorrectness.indices) {
            // Only selected options are graded and disabled; unselected ones stay clickable so the
            // learner can change picks after a wrong check.
            if (optionStates[i] == 1) {
                if (optionCorrectness[i]) {
                    ivImageFrame[i].setBackgroundResource(R.drawable.bg_option_image_correct_frame)
                    optionStates[i] = 2
                } else {
                    ivImageFrame[i].setBackgroundResource(R.drawable.bg_option_image_wrong_frame)
                    optionStates[i] = -1
                }
                rlImageOption[i].isEnabled = false
            }
        }

        var correctOptionNum = 0
        optionStates.forEach {
            if (it == 2) {
                correctOptionNum++
            }
        }

        val data = CheckResultBean()
        // Example: with correctAnswerCount 2, states [1,0,1,0] and correctness
        // [true,false,false,true], grading gives [2,0,-1,0]. Only one option is 2, so the result
        // is wrong, with score 0 and state -2.
        if (correctAnswerCount == correctOptionNum) {
            textOptionComponent.disableOptions()

            data.stemId = practiceData.id
            data.isCorrect = true
            data.score = 100
            data.state = 1
        } else {
            data.stemId = practiceData.id
            data.isCorrect = false
            data.score = 0
            data.state = -2
        }
        return data
    }

    private fun resetOptionStates() {
        for (i in optionStates.indices) {
            optionStates[i] = 0
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(doAudioEvent: YiyaEvent.DoAudioEvent) {
        // Events for other pages are ignored.
        if (itemIndex == doAudioEvent.index) {
            practiceActivity.updateButtonState(-2)
            suppWordAndTranscript.showSupplementaryContent()
            // Requests the stem only when no usable data is held; otherwise it rebuilds the
            // options from the cached response.
            if (responseData == null || responseData!!.isEmpty()) {
                requestStem()
            } else {
                correctAnswerCount = textOptionComponent.updateOptions()
            }
            // Runs right after any request is sent, so selections clear before a reply can update
            // the options.
            resetOptionStates()
            audioUI.startPlayback()
        }
    }

}
