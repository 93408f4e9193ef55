/*
 * Shows a reading practice question with a two-line dialog and four tappable image options, and
 * records the learner's answer. initView fills the title and dialog from practiceData, then
 * requests the stem data. A successful response stores stemGroups and, if activityReady is set,
 * draws the options through the lazily built ImageOptionComponent. initData wires each option
 * layout to onOptionSelected, which marks the tapped frame and writes the result into the
 * activity's log bean. stemGroups must be set before textOptionComponent is first touched, because
 * its initializer reads stemGroups with a non-null assertion.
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
import com.meldelin.util.LogUtil
import com.meldelin.util.extension.logInfo

import okhttp3.Call
import okhttp3.Response

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReadingFragment3: ReadingBaseFragment() {

    companion object {
        private var TAG = "ReadingFragment3"
    }

    /**
     * Set only by a successful stem response; answer recording reads group 0 only.
     */
    private var stemGroups: List<List<StemResponse.DataBean>>? = null

    /**
     * These lazy view lists call requireView(), so they must not be touched before the view
     * exists. All of them are index-aligned: entry i in each belongs to option i.
     */
    private val rlImageOption by lazy {
        arrayListOf<RelativeLayout>(
            this.requireView().findViewById(R.id.rlImageOption1),
            this.requireView().findViewById(R.id.rlImageOption2),
            this.requireView().findViewById(R.id.rlImageOption3),
            this.requireView().findViewById(R.id.rlImageOption4)
        )
    }

    private val ivImageFrame by lazy {
        arrayListOf<ImageView>(
            this.requireView().findViewById(R.id.ivImageFrame1),
            this.requireView().findViewById(R.id.ivImageFrame2),
            this.requireView().findViewById(R.id.ivImageFrame3),
            this.requireView().findViewById(R.id.ivImageFrame4)
        )
    }

    private val imageList by lazy {
        arrayListOf<ImageView>(
            this.requireView().findViewById(R.id.ivOption1),
            this.requireView().findViewById(R.id.ivOption2),
            this.requireView().findViewById(R.id.ivOption3),
            this.requireView().findViewById(R.id.ivOption4)
        )
    }

    private val llLookHereList by lazy {
        arrayListOf<LinearLayout>(
            this.requireView().findViewById(R.id.llLookHere1),
            this.requireView().findViewById(R.id.llLookHere2),
            this.requireView().findViewById(R.id.llLookHere3),
            this.requireView().findViewById(R.id.llLookHere4)
        )
    }

    private val tvLookPinyinList by lazy {
        arrayListOf<PinyinTextView>(
            this.requireView().findViewById(R.id.tvLookPinyin1),
            this.requireView().findViewById(R.id.tvLookPinyin2),
            this.requireView().findViewById(R.id.tvLookPinyin3),
            this.requireView().findViewById(R.id.tvLookPinyin4)
        )
    }

    private val tvLookChineseList by lazy {
        arrayListOf<TextView>(
            this.requireView().findViewById(R.id.tvLookChinese1),
            this.requireView().findViewById(R.id.tvLookChinese2),
            this.requireView().findViewById(R.id.tvLookChinese3),
            this.requireView().findViewById(R.id.tvLookChinese4)
        )
    }

    /**
     * Built once, on first access, from the stemGroups list held at that moment; a later
     * reassignment of stemGroups does not change the list already passed in. Touching this while
     * stemGroups is null throws a NullPointerException.
     */
    private val textOptionComponent by lazy {
        ImageOptionComponent(
            rlImageOption,
            ivImageFrame,
            llLookHereList,
            tvLookPinyinList,
            tvLookChineseList,
            imageList,
            optionCorrectFlags,
            stemGroups!!)
    }

    /**
     * The same list object is handed to the component and is read by index when an option is
     * tapped. It starts empty, so a tap on option i throws IndexOutOfBoundsException unless the
     * list holds at least i+1 entries.
     */
    private val optionCorrectFlags: MutableList<Boolean> = mutableListOf()
    private var enabled = true

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_reading_practice_type3, container, false)
        return view
    }

    override fun initView() {
        super.initView()
        // Binding first lets the dialog show while the stem request is still running.
        bindReadingData(practiceData)

        loadStemData()
    }

    private fun loadStemData() {
        // 加载题干、选项等数据
        StemProtocol(StemRequest(App.userId, practiceData.id, 3)).send(
            object: StringCallback() {
                override fun onSuccess(s: String?, call: Call, response: Response?, id: Int) {
                    logInfo(TAG, "Reading 答案数据返回结果：  $s")
                    (parseResponse(StemResponse::class.java, s))?.let { checkStemResponse: StemResponse ->
                        if (checkStemResponse.code == 20200) {

                            val stems: List<List<StemResponse.DataBean>>? = checkStemResponse.data
                            if (stems != null) {
                                this@ReadingFragment3.stemGroups = stems
                                // If the activity is not ready, the options are not drawn here; a
                                // matching DoAudioEvent later calls updateOptions.
                                if (activityReady) {
                                    textOptionComponent.updateOptions()
                                }
                            }
                        }
                    }
                }

                override fun onCacheSuccess(s: String, call: Call, id: Int) {
                    // A cached response takes the same path as a network response, with a null
                    // Response.
                    onSuccess(s, call, null, id)
                }

            }, this
        )
    }

    private fun bindReadingData(data: ReadingResponse.DataBean) {
        data.title?.let { title: String ->
            requireView().findViewById<TextView>(R.id.tvQuestionDescribe).text = title
        }
        var dialogA: String? = null
        var dialogB: String? = null
        // If dialog_stem has only one entry, dialogA is assigned but reading index 1 throws, so
        // neither view gets its text and only a log line results.
        try {
            // 1: simplified, 2: traditional
            if (App.userType == 1) {
                dialogA = data.dialog_stem[0]
                dialogB = data.dialog_stem[1]
            } else if (App.userType == 2) {
                dialogA = data.traditional_dialog_stem[0]
                dialogB = data.traditional_dialog_stem[1]
            }
            if (dialogA != null) {
                requireView().findViewById<PinyinTextView>(R.id.tvDialogA).setText(dialogA)
            } else {
                requireView().findViewById<PinyinTextView>(R.id.tvDialogA).setText("")
            }
            if (dialogB != null) {
                requireView().findViewById<PinyinTextView>(R.id.tvDialogB).setText(dialogB)
            } else {
                requireView().findViewById<PinyinTextView>(R.id.tvDialogB).setText("")
            }
        } catch (e: Exception) {
            LogUtil.debugWithTag(TAG, "初始化 对话 内容 出错啦")
            e.printStackTrace()
        }
    }

    override fun initData() {
        rlImageOption.forEachIndexed { index, relativeLayout: RelativeLayout ->
            relativeLayout.setOnClickListener {
                // Each listener captures its own index, so option i always reads flag i at tap
                // time.
                onOptionSelected(ivImageFrame[index], optionCorrectFlags[index], index)
            }
        }
    }

    override fun onOptionSelected(view: View, correct: Boolean, index: Int) {
        // Clears the previous highlight so that only the tapped frame is marked.
        textOptionComponent.resetFrames()
        if (correct) {
            view.setBackgroundResource(R.drawable.bg_option_image_correct_frame)
            practiceActivity.checkState = 1
            // Options are disabled only after a correct answer; a wrong tap leaves them enabled,
            // and each later tap overwrites the same log entry.
            textOptionComponent.disableOptions()

            practiceActivity.logBean.findStemById(practiceData.id).apply {
                isCorrect = true
                // The correct id comes from the first true flag, so this needs at least one true
                // entry; with none, indexOf returns -1 and the list access throws.
                right_id = stemGroups!![0][optionCorrectFlags.indexOf(true)].id
                answer_id = stemGroups!![0][index].id
                practiceActivity.learnStartTime =
                    setLearnTime(practiceActivity.learnStartTime)
                score = 100
            }
        } else {
            view.setBackgroundResource(R.drawable.bg_option_image_wrong_frame)

            practiceActivity.logBean.findStemById(practiceData.id).apply {
                isCorrect = false
                right_id = stemGroups!![0][optionCorrectFlags.indexOf(true)].id
                answer_id = stemGroups!![0][index].id
                practiceActivity.learnStartTime =
                    setLearnTime(practiceActivity.learnStartTime)
                score = 0
            }
        }
    }

    override fun buildCheckResult(): CheckResultBean {
        return CheckResultBean().apply {
            // Reports state 1 whatever the answer was; correctness is carried only by the log
            // bean.
            state = 1
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(doAudioEvent: YiyaEvent.DoAudioEvent) {
        // Every subscribed fragment receives the event; only the fragment whose practiceIndex
        // matches the event's index reacts.
        if (practiceIndex == doAudioEvent.index) {
            practiceActivity.checkState = -1
            // 没有选项数据
            if (stemGroups.isNullOrEmpty()) {
                loadStemData()
            } else {
                textOptionComponent.updateOptions()
            }
        }
    }
}
