/*
 * Shows one type 1 reading question: a title, a stem text in simplified or traditional script
 * depending on the learner setting, a stem image that opens enlarged on tap, and four text
 * options. The options come from the stem service. They are requested when the view is
 * initialised, and again when a DoAudioEvent carries this page's index. A successful response
 * fills stemGroups and redraws the options through TextOptionUI. A tap is judged by correctFlags,
 * then the chosen and correct option ids, the time spent and the score are written into the host's
 * log entry for this question.
 */
package com.meldelin.ui.learn.reading

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.lzy.okgo.callback.StringCallback
import com.meldelin.R
import com.meldelin.event.YiyaEvent
import com.meldelin.global.App
import com.meldelin.imageloader.EnlargeImageLoadingListener
import com.meldelin.imageloader.loadImageWithListenerAndIndex
import com.meldelin.model.CheckResultBean
import com.meldelin.protocol.RequestBean.StemRequest
import com.meldelin.protocol.ResponseBean.ReadingResponse
import com.meldelin.protocol.ResponseBean.StemResponse
import com.meldelin.protocol.StemProtocol
import com.meldelin.ui.learn.components.TextOptionUI
import com.meldelin.ui.widget.PinyinTextView
import com.meldelin.util.LogUtil
import com.meldelin.util.extension.getDimensionPixelSize2
import com.meldelin.util.extension.openBigPicture
import kotlinx.android.synthetic.main.fragment_reading_practice_type1.*
import okhttp3.Call
import okhttp3.Response
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReadingFragment1 : ReadingBaseFragment() {

    companion object {
        private var TAG: String = "ReadingFragment1"
        private fun getTag(): String = TAG
    }

    /**
     * Null until the first successful stem response; answers are recorded only from the first
     * group, stemGroups[0].
     */
    private var stemGroups: List<List<StemResponse.DataBean>>? = null
    /**
     * At tap time one entry per option position is expected: correctFlags[index] judges the tapped
     * layout, and indexOf(true) locates the right answer.
     */
    private var correctFlags: MutableList<Boolean> = ArrayList()

    /**
     * Views are resolved on first use, so this must not be read before the layout is inflated; the
     * list order fixes option indexes 0 to 3 used by the click handlers.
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
     * Built on each access from the stemGroups of the latest response, and shares correctFlags by
     * reference. This code only reads correctFlags, at click time.
     */
    private val textOption
        get() = TextOptionUI(25, llTextList, tvPinyinList,
            tvChineseList, tvEnglishList, correctFlags, stemGroups)


    protected var optionsEnabled = true

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View {
        return inflater.inflate(R.layout.fragment_reading_practice_type1, container, false)
    }

    /**
     * The stem request is asynchronous, so the options stay as laid out until it returns, while
     * title, stem text and image are bound at once from practiceData.
     */
    override fun initView() {
        super.initView()
        requestStemData()
        bindReadingData(practiceData)
    }

    private fun requestStemData() {
        val practiceRequest = StemRequest(
            App.userId,
            practiceData.id,
            3
        )
        val practiceProtocol = StemProtocol(
            practiceRequest
        )

        practiceProtocol.send(object : StringCallback() {

            override fun onSuccess(result: String, call: Call, response: Response?, id: Int) {
                if (!TextUtils.isEmpty(result)) {
                    LogUtil.debugForObject(ReadingFragment1.getTag(), "Reading type 1 result: $result")
                    val practiceResponse = parseResponse(
                        StemResponse::class.java,
                        result
                    ) as StemResponse?
                    if (practiceResponse != null && practiceResponse.code == 20200) {
                        stemGroups = practiceResponse.data
                        // A response that arrives after onDestroyView finds activityReady false
                        // and does not touch the options.
                        if (stemGroups != null && activityReady)
                            textOption.refreshOptions()
                    }
                }
            }

            // Handled the same way as a result that comes without a response
            override fun onCacheSuccess(s: String, call: Call, id: Int) {
                onSuccess(s, call, null, id)
            }
        }, this)
    }

    private fun bindReadingData(readingData: ReadingResponse.DataBean) {
        val desc = readingData.title

        tvQuestionDescribe.text = desc
        // Setting 1 uses text_stem and setting 2 uses traditional_text_stem; for any other value
        // the stem text view keeps its layout state.
        if (App.getLearningCharacter() == 1) {
            val character_text = readingData.text_stem
            // Both null and empty strings hide the stem text view, so no blank line is shown.
            if (character_text != null && character_text != "") {
                tvStemText.text = character_text
                tvStemText.setVisibility(View.VISIBLE)
            } else {
                tvStemText!!.setVisibility(View.GONE)
            }
        }else if(App.getLearningCharacter() == 2)
        {
            val character_text = readingData.traditional_text_stem
            if (character_text != null && character_text != "") {
                tvStemText.text = character_text
                tvStemText.setVisibility(View.VISIBLE)
            } else {
                tvStemText.setVisibility(View.GONE)
            }
        }
        val stemImage = ivStemImage
        val image_url = readingData.image_stem
        // Size is the x420 by x280 dimensions divided by 1.3 and truncated; if they resolve to 420
        // and 280 px, the image is loaded at 323 by 215 px.
        stemImage.loadImageWithListenerAndIndex(
            image_url,
            (getDimensionPixelSize2(R.dimen.x420) / 1.3).toInt(),
            (getDimensionPixelSize2(R.dimen.x280) / 1.3).toInt(),
            EnlargeImageLoadingListener(
                ivStemImage,
                ivEnlarge
            ),
            practiceIndex
        )
    }

    override fun initData() {
        ivStemImage.setOnClickListener (object:View.OnClickListener{
            override fun onClick(v: View?) {
                val stemImage = ivStemImage
                val act: Activity = activity
                val image_url = practiceData.image_stem
                // Uses the same 1.3-scaled size as the inline load.
                stemImage.openBigPicture(act, image_url, (getDimensionPixelSize2(R.dimen.x420) / 1.3).toInt(), (getDimensionPixelSize2(R.dimen.x280) / 1.3).toInt())
            }
        })

        // Each listener captures its own index, so layout k always reports correctFlags[k]; the
        // flag is read at tap time, not when the listener is set.
        val iterator = llTextList.withIndex().iterator()
        while (iterator.hasNext()) {
            val (index, optionLayout) = iterator.next()
            optionLayout.setOnClickListener (object:View.OnClickListener{
                override fun onClick(v: View?) {
                    onOptionSelected(optionLayout, correctFlags[index], index)
                }
            })
        }
    }

    override fun onOptionSelected(optionView: View, isCorrect: Boolean, optionIndex: Int) {
        textOption.resetBackgrounds()
        if (isCorrect) {
            optionView.setBackgroundResource(R.drawable.bg_option_text_correct_frame)
            // Set to 1 only on a correct pick; a matching DoAudioEvent sets it back to -1 before
            // the options are reloaded.
            practiceActivity.checkState = 1
            textOption.disableOptions()
            val stemEntity = practiceActivity.logBean.findStemById(practiceData.id)
            stemEntity.isCorrect = true
            // Both ids come from stemGroups[0]; e.g. flags [false, true, false, false] and a tap
            // on index 1 give equal right_id and answer_id with score 100.
            stemEntity.right_id = stemGroups!![0][correctFlags.indexOf(true)].id
            stemEntity.answer_id = stemGroups!![0][optionIndex].id
            // The value setLearnTime returns replaces the host's learnStartTime, so the next
            // recording starts from it.
            practiceActivity.learnStartTime = stemEntity.setLearnTime(practiceActivity.learnStartTime)
            stemEntity.score = 100
        } else {
            // A wrong pick leaves the options enabled, so the learner can tap again, and each tap
            // overwrites the same log entry.
            optionView.setBackgroundResource(R.drawable.bg_option_text_wrong_frame)
            val stemEntity = practiceActivity.logBean.findStemById(practiceData.id)
            stemEntity.isCorrect = false
            stemEntity.right_id = stemGroups!![0][correctFlags.indexOf(true)].id
            stemEntity.answer_id = stemGroups!![0][optionIndex].id
            practiceActivity.learnStartTime = stemEntity.setLearnTime(practiceActivity.learnStartTime)
            stemEntity.score = 0
        }
    }

    override fun buildCheckResult(): CheckResultBean {
        // Always reports state 1; whether the answer was right is kept in the log entry, not in
        // this result.
        return CheckResultBean().apply { state = 1 }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(doAudioEvent: YiyaEvent.DoAudioEvent) {
        // Every registered reading page receives each DoAudioEvent, so only the page whose index
        // matches reacts.
        if (practiceIndex == doAudioEvent.index) {
            practiceActivity.checkState = -1
            // Refetches when no options were loaded, e.g. after a failed or non-20200 response;
            // otherwise redraws from the stored groups.
            if (stemGroups == null || stemGroups!!.isEmpty()) {
                requestStemData()
            } else {
                textOption.refreshOptions()
            }
        }
    }

}
