/*
 * Runs one listening exercise with four picture options. It shows the question text, fetches the
 * option stems from the server, and records which picture the learner tapped. initView fills the
 * question and starts loadStems. The response is stored in stemData, and only after that may the
 * lazy option component be built, because it dereferences stemData with !!. Taps go through
 * updateViewState, which marks the frame and writes the outcome into the activity's log stem. A
 * DoAudioEvent for this page refreshes or refetches the options and starts the audio.
 */
package com.meldelin.ui.learn.listening

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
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
import com.meldelin.ui.learn.components.ImageOptionComponent
import com.meldelin.ui.learn.components.QuestionUI
import com.meldelin.ui.learn.components.SupplWordAndTranscript
import com.meldelin.ui.widget.PinyinTextView
import okhttp3.Call
import okhttp3.Response
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ListeningFragment4 : ListeningBaseFragment() {

    /**
     * Only row 0 is read here, and its positions line up with the four option views and with
     * answers.
     */
    private var stemData: List<List<StemResponse.DataBean>>? = null

    /**
     * This fragment never adds to this list. Its only reference is handed to ImageOptionComponent.
     * Clicks and updateViewState read it by option index, and indexOf(true) picks the position of
     * the correct option.
     */
    private val answers: MutableList<Boolean> = ArrayList()

    /**
     * This list and the five below are parallel: position i of each refers to option i. Each
     * resolves through requireView() on first use, so none may be touched before the view exists.
     */
    private val rlImageOption by lazy {
        arrayListOf(
            requireView().findViewById<RelativeLayout>(R.id.rlImageOption1),
            requireView().findViewById<RelativeLayout>(R.id.rlImageOption2),
            requireView().findViewById<RelativeLayout>(R.id.rlImageOption3),
            requireView().findViewById<RelativeLayout>(R.id.rlImageOption4)
        )
    }

    private val ivImageFrame by lazy {
        arrayListOf(
            requireView().findViewById<ImageView>(R.id.ivImageFrame1),
            requireView().findViewById<ImageView>(R.id.ivImageFrame2),
            requireView().findViewById<ImageView>(R.id.ivImageFrame3),
            requireView().findViewById<ImageView>(R.id.ivImageFrame4)
        )
    }

    private val imageList by lazy {
        arrayListOf(
            requireView().findViewById<ImageView>(R.id.ivOption1),
            requireView().findViewById<ImageView>(R.id.ivOption2),
            requireView().findViewById<ImageView>(R.id.ivOption3),
            requireView().findViewById<ImageView>(R.id.ivOption4)
        )
    }

    private val llLookHereList by lazy {
        arrayListOf(
            requireView().findViewById<LinearLayout>(R.id.llLookHere1),
            requireView().findViewById<LinearLayout>(R.id.llLookHere2),
            requireView().findViewById<LinearLayout>(R.id.llLookHere3),
            requireView().findViewById<LinearLayout>(R.id.llLookHere4)
        )
    }

    private val tvLookPinyinList by lazy {
        arrayListOf(
            requireView().findViewById<PinyinTextView>(R.id.tvLookPinyin1),
            requireView().findViewById<PinyinTextView>(R.id.tvLookPinyin2),
            requireView().findViewById<PinyinTextView>(R.id.tvLookPinyin3),
            requireView().findViewById<PinyinTextView>(R.id.tvLookPinyin4)
        )
    }

    private val tvLookChineseList by lazy {
        arrayListOf(
            requireView().findViewById<TextView>(R.id.tvLookChinese1),
            requireView().findViewById<TextView>(R.id.tvLookChinese2),
            requireView().findViewById<TextView>(R.id.tvLookChinese3),
            requireView().findViewById<TextView>(R.id.tvLookChinese4)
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

    private val suppWordAndTranscript by lazy {
        SupplWordAndTranscript(practiceData, practiceActivity)
    }

    private val questionUI: QuestionUI by lazy {
        QuestionUI(
            requireView().findViewById(R.id.tvQuestionDescribe),
            requireView().findViewById(R.id.tvStemPinyin),
            requireView().findViewById(R.id.tvStemChinese),
            requireView().findViewById(R.id.tvStemEnglish),
            practiceData
        )
    }

    /**
     * The component is built on first use with stemData!!. Every call to updateOptions is
     * therefore reached only once stemData has been assigned.
     */
    private val textOptionComponent: ImageOptionComponent by lazy {
        ImageOptionComponent(
            rlImageOption,
            ivImageFrame,
            llLookHereList,
            tvLookPinyinList,
            tvLookChineseList,
            imageList,
            answers,
            stemData!!
        )
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) =inflater.inflate(R.layout.fragment_listening_practice_type4, container, false)

    override fun initView() {
        questionUI.updateStemViews()
        loadStems()
    }

    private fun loadStems() {
        // Empty bodies, unparsable bodies and any code other than 20200 end the callback silently.
        // In that case stemData stays null until a later DoAudioEvent retries.
        StemProtocol(StemRequest(App.userId, practiceData.id, 1)).send(object : StringCallback() {
            override fun onSuccess(response: String?, call: Call, response1: Response?, id: Int) {
                if (response.isNullOrEmpty()) return

                val stemResponse = parseResponse(StemResponse::class.java, response)
                if (stemResponse == null || stemResponse.code != 20200) return
                stemResponse.data?.let {
                    stemData = it

                    // The start time is stored in whole seconds. It is set even when the view is
                    // no longer active, so timing begins when the data arrives; only the view
                    // update below is skipped.
                    val currentTime = (System.currentTimeMillis() / 1000).toInt()
                    practiceActivity.startTime = currentTime
                    if (!isViewActive) return

                    textOptionComponent.updateOptions()
                }
            }

            // A cached response is handled like a fresh one, without an HTTP response
            override fun onCacheSuccess(s: String, call: Call, id: Int) {
                onSuccess(s, call, null, id)
            }
        }, this)
    }

    override fun initData() {
        super.initData()

        // answers[index] is read at click time, so listeners added before the stems load use the
        // later contents; a tap before they load does nothing.
        rlImageOption.forEachIndexed { index, relativeLayout ->
            relativeLayout.setOnClickListener { answers.getOrNull(index)?.let { updateViewState(ivImageFrame[index], it, index) } }
        }

        audioUI.setupListeners()
    }

    /**
     * Every tap submits, clears all frames, then marks the tapped one. For example, with answers
     * [false, true, false, false], tapping index 2 gives a wrong frame, right_id from
     * stemData[0][1], answer_id from stemData[0][2], and score 0. A correct tap disables the
     * options. A wrong tap leaves them enabled, so a later tap overwrites the same log stem.
     */
    override fun updateViewState(view: View, isCorrect: Boolean, index: Int) {
        submitAnswer()

        textOptionComponent.resetFrames()

        if (isCorrect) {
            view.setBackgroundResource(R.drawable.bg_option_image_correct_frame)
            practiceActivity.updateButtonState(1)
            textOptionComponent.disableOptions()

            val stem = practiceActivity.logBean.findStemById(practiceData.id)
            stem.isCorrect = true
            stem.right_id = stemData!![0][answers.indexOf(true)].id
            stem.answer_id = stemData!![0][index].id
            // The value returned by setLearnTime becomes the new learnStartTime, so the next
            // recorded time is measured from this tap.
            practiceActivity.learnStartTime = stem.setLearnTime(practiceActivity.learnStartTime)

            stem.score = 100
        } else {
            view.setBackgroundResource(R.drawable.bg_option_image_wrong_frame)

            val stem = practiceActivity.logBean.findStemById(practiceData.id)
            stem.isCorrect = false
            stem.right_id = stemData!![0][answers.indexOf(true)].id
            stem.answer_id = stemData!![0][index].id
            practiceActivity.learnStartTime = stem.setLearnTime(practiceActivity.learnStartTime)

            stem.score = 0
        }
    }

    /**
     * Returns a fresh, empty CheckResultBean. This page's result is written to the log stem in
     * updateViewState.
     */
    override fun getCheckResult(): CheckResultBean = CheckResultBean()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: YiyaEvent.DoAudioEvent) {
        // The event carries a page index, and only the fragment whose itemIndex matches reacts.
        if (itemIndex != event.index) return
        practiceActivity.updateButtonState(-1)

        suppWordAndTranscript.showSupplementaryContent()

        // If the first fetch failed or returned nothing, the stems are requested again. Otherwise
        // the options are redrawn from the stored data. Playback starts in both cases, even while
        // a request is still pending.
        if (stemData == null || stemData!!.isEmpty()) {
            loadStems()
        } else {
            textOptionComponent.updateOptions()
        }

        audioUI.startPlayback()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
