/*
 * Runs one writing practice page: it shows the question, fetches the item's reference answers and
 * grades the typed text against them. initView shows the question and starts the request, and the
 * response callback fills answers, exampleAnswer and audioAnswer, which grading and the reset
 * event later read. A check made before the response arrives finds no answers and reports state 0.
 */
package com.meldelin.ui.learn.writing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.lzy.okgo.callback.StringCallback
import com.meldelin.R
import com.meldelin.event.YiyaEvent
import com.meldelin.global.App
import com.meldelin.model.CheckResultBean
import com.meldelin.protocol.RequestBean.StemRequest
import com.meldelin.protocol.ResponseBean.StemResponse
import com.meldelin.protocol.ResponseBean.WritingResponse
import com.meldelin.protocol.StemProtocol
import com.meldelin.ui.widget.NumProgressBar
import com.meldelin.util.KeyboardUtils
import com.meldelin.util.extension.logInfo
import com.meldelin.util.extension.setTextOrHide
import okhttp3.Call
import okhttp3.Response
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WritingFragment2 : WritingBaseFragment() {
    private val tag = "WritingFragment2"
    private var stemData: List<List<StemResponse.DataBean>>? = null
    private var exampleAnswer = ""
    /**
     * Reference answers in the user's script, one per non-null stem entry; empty until a stem
     * response with data is parsed.
     */
    private var answers = mutableListOf<String>()
    private var audioAnswer = ""

    /**
     * Returns only stemId with state 0 when no answers are loaded; otherwise scores the trimmed
     * input, shows the result, and returns state 1, correct at 60 or more.
     */
    override fun getCheckResult(): CheckResultBean {
        val result = CheckResultBean()
        val dataBean = practiceData
        result.stemId = dataBean.id
        if (answers.isEmpty()) {
            result.state = 0
            return result
        }
        // 用户作答
        val userAnswer = view!!.findViewById<EditText>(R.id.etEdit).text.toString().trim()
        logInfo(tag, "用户答案： $userAnswer")
        // 计算得分：看用户答案覆盖了示例答案的百分比
        var score = 0
        for (c in answers) {
            var ca = c.trim()
            // Skipping blank references also keeps the length used as divisor above zero.
            if (ca.isEmpty()) continue
            var count = 0
            userAnswer.map {
                if (ca.contains(it)) count++
            }
            // Integer division truncates, so 2 of 3 characters gives 66.
            val t = count * 100 / ca.length
            if (t > score) score = t
        }
        if (score > 100)
            score = 100
        if (score < 0)
            score = 0
        logInfo(tag, "得分：" + score)
        showResult(exampleAnswer, score)
        result.isCorrect = score >= 60
        result.score = score
        result.state = 1
        return result
    }

    /**
     * Reveals the result and score views, hides the keyboard and animates the bar; audioAnswer is
     * passed on even when empty.
     */
    private fun showResult(exampleAnswer: String, score: Int) {
        view!!.findViewById<TextView>(R.id.tvResult).visibility = View.VISIBLE
        view!!.findViewById<LinearLayout>(R.id.llMatchingScore).visibility = View.VISIBLE

        KeyboardUtils.hideKeyboard(activity)
        view!!.findViewById<TextView>(R.id.tvResult).text = "Example Answer\n" + exampleAnswer
        view!!.findViewById<NumProgressBar>(R.id.npbMatchingScore).setProgressOnAnimation(score)

        // 播放音频
        practiceActivity.playOrQueueAudio(audioAnswer)
    }

    /**
     * The caller ensures list is non-empty. Only its first inner list is read. exampleAnswer is
     * updated by each entry until the first one with audio: entries A (no audio), B (audio), C
     * leave both values from B, and with no audio anywhere exampleAnswer is the last entry's
     * answer.
     */
    private fun analysisAnswerStem(list: List<List<StemResponse.DataBean>>) {
        val questions = list[0]
        if (questions.isNullOrEmpty()) return
        var getOneAudio = false
        for (dataBean in questions) {
            if (dataBean == null) continue
            val audioAnswer = dataBean.audio_answer
            val answer = if (App.userType == 2) { // 繁体
                val a = dataBean.traditional_answer
                answers.add(a)
                a
            } else {
                val a = dataBean.chinese_answer
                answers.add(a)
                a
            }
            if (!getOneAudio)
                exampleAnswer = answer
            if (audioAnswer.isNotEmpty() && !getOneAudio) {
                // 获取到正确答案的简答音频地址
                this.audioAnswer = audioAnswer
                getOneAudio = true
            }
        }
    }

    override fun initView() {
        showQuestion(practiceData)
        requestStemData()
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_writing_practice_type2, container, false)
    }

    private fun requestStemData() {
        // Cached results go through onSuccess with a null Response. Audio plays here only if the
        // page is visible and its activity created.
        StemProtocol(StemRequest(App.userId, practiceData.id, 4)).send(object : StringCallback() {
            override fun onSuccess(s: String?, call: Call, response: Response?, id: Int) {
                logInfo(tag, "Writing 答案数据返回结果:  " + s)
                val stemResponse = parseResponse(StemResponse::class.java, s) as StemResponse?
                if (stemResponse != null) {
                    val d = stemResponse.data
                    // Missing or empty data leaves answers empty, so a later check reports state
                    // 0.
                    if (d != null && d.isNotEmpty()) {
                        stemData = d
                        analysisAnswerStem(d)

                        // 播放音频
                        if (audioAnswer.isNotEmpty() && isUserVisible && isActivityCreated)
                            practiceActivity.playAudio(audioAnswer)
                    }
                }
            }

            override fun onCacheSuccess(s: String, call: Call, id: Int) {
                onSuccess(s, call, null, id)
            }
        }, this)
    }

    private fun showQuestion(dataBean: WritingResponse.DataBean) {
        view!!.findViewById<TextView>(R.id.tvQuestionDescribe).text = dataBean.title
        view!!.findViewById<TextView>(R.id.tv_english).setTextOrHide(dataBean.english_text_stem)
        // Uses the traditional stem when App.userType is 2, the same switch used for answers.
        view!!.findViewById<TextView>(R.id.tv_desc).setTextOrHide(if (App.userType == 2) dataBean.traditional_text_stem else dataBean.text_stem)
    }

    override fun initData() {
        view!!.findViewById<EditText>(R.id.etEdit).addTextChangedListener(textWatcher)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: YiyaEvent.DoAudioEvent) {
        // Events for other pages are ignored; a matching one resets the page by clearing the
        // input, hiding result and score, and replaying the answer audio.
        if (practiceIndex == event.index) {
            practiceActivity.buttonState = -2

            view!!.findViewById<EditText>(R.id.etEdit).editableText.clear()
            view!!.findViewById<TextView>(R.id.tvResult).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.llMatchingScore).visibility = View.GONE

            // 播放音频
            if (audioAnswer.isNotEmpty())
                practiceActivity.playAudio(audioAnswer)
        }
    }
}
