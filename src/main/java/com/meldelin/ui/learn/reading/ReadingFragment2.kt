/*
 * Shows a reading question with four image options. It fills the title and stem text from
 * practiceData, fetches the option data from the server, and hands it to ImageOptionComponent,
 * which draws the four slots. Clicking a slot reads that slot's entry in correctFlags, highlights
 * its frame, and writes the chosen and correct ids, time and score into the activity's log entry
 * for this stem. A DoAudioEvent carrying this page's index resets the check state and redraws the
 * options, fetching them again if none are stored.
 */
package com.meldelin.ui.learn.reading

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
import com.meldelin.protocol.ResponseBean.ReadingResponse
import com.meldelin.protocol.ResponseBean.StemResponse
import com.meldelin.protocol.StemProtocol
import com.meldelin.ui.learn.components.ImageOptionComponent
import com.meldelin.ui.widget.PinyinTextView
import com.meldelin.util.extension.logInfo
import kotlinx.android.synthetic.main.fragment_reading_practice_type2.*
import okhttp3.Call
import okhttp3.Response
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReadingFragment2 : ReadingBaseFragment() {
    companion object {
        private var TAG = "ReadingFragment2"
    }

    /**
     * The six view lists are indexed in parallel: position i in each list belongs to the same
     * option slot, 0 to 3.
     */
    private val rlImageOption : List<RelativeLayout> by lazy { arrayListOf<RelativeLayout>(
        rlImageOption1,
        rlImageOption2,
        rlImageOption3,
        rlImageOption4
    ) }
    private val ivImageFrame : List<ImageView> by lazy { arrayListOf<ImageView>(
        ivImageFrame1,
        ivImageFrame2,
        ivImageFrame3,
        ivImageFrame4
    ) }
    private val imageList : List<ImageView> by lazy { arrayListOf<ImageView>(
        ivOption1,
        ivOption2,
        ivOption3,
        ivOption4
    ) }
    private val llLookHereList : List<LinearLayout> by lazy { arrayListOf<LinearLayout>(
        llLookHere1,
        llLookHere2,
        llLookHere3,
        llLookHere4
    ) }
    private val tvLookPinyinList : List<PinyinTextView> by lazy {arrayListOf<PinyinTextView>(
        tvLookPinyin1,
        tvLookPinyin2,
        tvLookPinyin3,
        tvLookPinyin4
    ) }
    private val tvLookChineseList : List<TextView> by lazy { arrayListOf<TextView>(
        tvLookChinese1,
        tvLookChinese2,
        tvLookChinese3,
        tvLookChinese4
    ) }
    /**
     * Built lazily and reads options!!, so it must first be used only after a response has stored
     * options. Otherwise it throws.
     */
    private val textOptionComponent : ImageOptionComponent by lazy { ImageOptionComponent(
        rlImageOption,
        ivImageFrame,
        llLookHereList,
        tvLookPinyinList,
        tvLookChineseList,
        imageList,
        correctFlags,
        options!!
    ) }
    private var options : List<List<StemResponse.DataBean>>? = null
    /**
     * Shared with the component. The click handlers index into it by slot, so it needs one entry
     * per slot before any click.
     */
    private val correctFlags = mutableListOf<Boolean>()
    private var isFirst = true

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_reading_practice_type2, container, false)
    }

    override fun initView() {
        super.initView()
        showStem(practiceData)
        requestStemData()
    }

    private fun showStem(bean : ReadingResponse.DataBean) {
        bean.title?.let {
            tvQuestionDescribe!!.text = it
        }

        // A userType of 1 selects the simplified stem. Any other value selects the traditional
        // one. A null stem leaves the text unchanged.
        val textStem = if (App.userType == 1) bean.text_stem else bean.traditional_text_stem

        textStem?.let {
            tvText.text = it
        }
    }

    private fun requestStemData() {
        StemProtocol(StemRequest(App.userId, practiceData.id, 3)).send(object: StringCallback() {
            override fun onSuccess(result: String?, call: Call, response: Response?, id: Int) {
                logInfo(TAG, "Reading 答案数据返回结果：  $result")
                parseResponse<StemResponse>(StemResponse::class.java, result)?.let {
                    // Only a response with code 20200 and non-null data replaces options. Any
                    // other response is ignored silently.
                    if(it.code == 20200) {
                        it.data?.let {
                            options = it
                            // When the activity is not yet ready, options are only stored. A later
                            // DoAudioEvent draws them.
                            if(activityReady) {
                                textOptionComponent.updateOptions()
                            }
                        }
                    }
                }
            }

            // A cached reply takes the same path as a network reply, with no Response object.
            override fun onCacheSuccess(s: String, call: Call, id: Int) {
                onSuccess(s, call, null, id)
            }

        }, this)
    }

    override fun initData() {
        // The lambda reads correctFlags[index] when the click happens, not when the listener is
        // attached, so the flags can be filled after this runs.
        rlImageOption.forEachIndexed { index, it ->
            it.setOnClickListener { onOptionSelected(ivImageFrame[index], correctFlags[index], index) }
        }
    }

    override fun onOptionSelected(view: View, correct: Boolean, index: Int) {
        // Clears every frame first so that only the latest choice stays highlighted.
        textOptionComponent.resetFrames()
        if (correct) {
            view.setBackgroundResource(R.drawable.bg_option_image_correct_frame)

            // A correct answer sets checkState to 1 and disables the options, which ends the
            // question.
            practiceActivity.checkState = 1
            textOptionComponent.disableOptions()

            practiceActivity.logBean.findStemById(practiceData.id).apply {
                isCorrect = true
                // Ids come only from the first option group. right_id is the slot whose flag is
                // true. For example, flags [false, true, false, false] give options[0][1].id.
                right_id = options!![0][correctFlags.indexOf(true)].id
                answer_id = options!![0][index].id

                practiceActivity.learnStartTime = setLearnTime(practiceActivity.learnStartTime)
                score = 100
            }
        } else {
            // A wrong answer leaves the options enabled, so the user can pick again. Each pick
            // overwrites the same log entry with score 0.
            view.setBackgroundResource(R.drawable.bg_option_image_wrong_frame)

            practiceActivity.logBean.findStemById(practiceData.id).apply {
                isCorrect = false
                right_id = options!![0][correctFlags.indexOf(true)].id
                answer_id = options!![0][index].id

                practiceActivity.learnStartTime = setLearnTime(practiceActivity.learnStartTime)
                score = 0
            }
        }
    }

    /**
     * Always reports state 1, whichever option was picked.
     */
    override fun buildCheckResult(): CheckResultBean {
        return CheckResultBean().apply {
            state = 1
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)  //ThreadMode线程
    fun onEvent(doAudioEvent: YiyaEvent.DoAudioEvent) {
        // Every page receives the event, but only the page whose practiceIndex matches reacts. It
        // sets checkState to -1 and redraws or re-requests the options.
        if(practiceIndex == doAudioEvent.index) {
            practiceActivity.checkState = -1
            if (options != null && options!!.isNotEmpty()) {
                textOptionComponent.updateOptions()
            } else {
                requestStemData()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
