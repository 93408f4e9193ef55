/*
 * A listening practice page where the learner types what they hear. It fetches the question's
 * answer data from the server and keeps the accepted answers. It scores the typed text by how many
 * characters overlap with those answers, then reveals an example answer and plays a reference
 * recording. Control runs from initView to requestStem, whose callback fills stemData, answers,
 * firstAnswer and audioAnswer. getCheckResult relies on that, and when nothing has loaded it
 * reports state 0. A DoAudioEvent for this page clears the input and restarts playback, and the
 * text watcher keeps the activity's button state in step with the input.
 */
package com.meldelin.ui.learn.listening

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lzy.okgo.callback.StringCallback
import com.meldelin.R
import com.meldelin.engine.AudioPlayer
import com.meldelin.event.YiyaEvent
import com.meldelin.global.App
import com.meldelin.model.CheckResultBean
import com.meldelin.protocol.Api
import com.meldelin.protocol.RequestBean.StemRequest
import com.meldelin.protocol.ResponseBean.StemResponse
import com.meldelin.protocol.StemProtocol
import com.meldelin.ui.learn.components.AudioUI
import com.meldelin.ui.learn.components.EditUI
import com.meldelin.ui.learn.components.QuestionUI
import com.meldelin.ui.learn.components.SupplWordAndTranscript
import com.meldelin.util.KeyboardUtils
import com.meldelin.util.extension.logInfo

import kotlinx.android.synthetic.main.fragment_listening_practice_type5.*

import okhttp3.Call
import okhttp3.Response

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ListeningFragment5 : ListeningBaseFragment() {
    private val questionUI by lazy { QuestionUI(tvQuestionDescribe, tvStemPinyin, tvStemChinese, tvStemEnglish, practiceData) }
    private val suppWordAndTranscript by lazy { SupplWordAndTranscript(practiceData, practiceActivity) }
    private val audioUI by lazy { AudioUI(activity, practiceData, ibAudioNormal, ibAudioSlow, sbAudio, tvTime, practiceActivity.playerNormal, practiceActivity.playerSlow) }
    /**
     * Built on first use: in requestStem that happens only after stemData is assigned, so EditUI
     * receives the loaded list, and it holds the same answers list that parseAnswers fills.
     */
    private val textOption by lazy { EditUI(answers, stemData, practiceActivity.playerSlow) }

    private var normalPlayer: AudioPlayer? = null
    private var slowPlayer: AudioPlayer? = null
    private var stemData: List<List<StemResponse.DataBean>>? = null
    /**
     * Accepted answers, one per bean in the first group; every one of them is a scoring candidate.
     */
    private val answers: MutableList<String> = ArrayList()
    private var audioAnswer = ""
    private var firstAnswer = ""
    private val logTag = "ListeningFragment5"

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_listening_practice_type5, container, false)
    }

    override fun initView() {
        normalPlayer = AudioPlayer(activity)
        slowPlayer = AudioPlayer(activity)
        questionUI.updateStemViews()
        requestStem()
    }

    /**
     * Reads only data[0]. firstAnswer is overwritten for each bean until one with a non-empty
     * audio_answer appears, so it ends as that bean's answer, or the last bean's answer if none
     * has audio.
     */
    private fun parseAnswers(data: List<List<StemResponse.DataBean>>) {
        val firstLevelData = data[0]
        if (firstLevelData?.isNotEmpty() == true) {
            var find = false
            for (dataBean in firstLevelData) {
                dataBean ?: continue

                val audioAnswer = dataBean.audio_answer

                // userType 2 takes the traditional-character answer; any other type takes the
                // simplified chinese_answer.
                val answerItem = if (App.userType == 2) {
                    dataBean.traditional_answer.apply {
                        answers.add(this)
                    }
                } else {
                    dataBean.chinese_answer.apply {
                        answers.add(this)
                    }
                }

                if (!find) {
                    firstAnswer = answerItem
                }

                if (audioAnswer.isNotEmpty() && !find) {
                    find = true
                    this.audioAnswer = audioAnswer
                }
            }
        }
    }

    private fun requestStem() {
        val request = StemRequest(App.userId, practiceData.id, 1)
        StemProtocol(request).send(object : StringCallback() {
            override fun onSuccess(s: String?, call: Call, response: Response?, e: Int) {
                logInfo(logTag, "Writing 答案数据返回结果:  $s")
                val response = parseResponse(StemResponse::class.java, s) as StemResponse?
                response?.data?.apply {
                    if (isNotEmpty()) {
                        stemData = this
                        parseAnswers(this)
                        // The answer views are filled only while the view is alive, because the
                        // response may arrive after it is gone.
                        if (isViewActive) {
                            textOption.fillAnswers()
                        }
                    }
                }
            }

            override fun onCacheSuccess(s: String, call: Call, e: Int) {
                // Cached responses take the same parsing path, with no Response object.
                onSuccess(s, call, null, e)
            }
        }, this)
    }

    override fun updateViewState(view: View, visible: Boolean, position: Int) {

    }

    private fun showResult(firstAnswer: String, score: Int) {
        tvResult.visibility = View.VISIBLE
        llMatchingScore.visibility = View.VISIBLE

        KeyboardUtils.hideKeyboard(activity)
        // Shows the chosen example answer rather than the best-matching one.
        tvResult.text = "Example Answer\n$firstAnswer"
        npbMatchingScore.setProgressOnAnimation(score)

        //播放参考录音
        textOption.playAudio(Api.RESOURCE_BASE_URL + audioAnswer)
    }

    /**
     * Each candidate scores hint*100/length and the highest wins. For example, answer "你好吗" with
     * input "你好" gives 2*100/3 = 66, which passes the 60 threshold.
     */
    override fun getCheckResult(): CheckResultBean {
        submitAnswer()
        val result = CheckResultBean()
        result.stemId = practiceData.id
        if (answers.isNotEmpty()) {
            val userAnswer = etEdit.text.toString().trim()
            logInfo(logTag, "用户答案： $userAnswer")
            var score = 0
            for (item in this.answers) {
                val answer = item.trim()
                // Blank answers are skipped, which also keeps the division by answer.length off
                // zero.
                if (answer.isEmpty()) continue

                //统计用户答案中出现在正确答案里的字符数
                val hint = userAnswer.count { c -> answer.contains(c) }
                val itemScore = (hint * 100) / answer.length
                if (itemScore > score) {
                    score = itemScore
                }
            }
            if (score > 100) {
                score = 100
            }
            if (score < 0) {
                score = 0
            }
            logInfo(logTag, "得分：$score")
            showResult(firstAnswer, score)
            result.isCorrect = score >= 60
            result.score = score
            // State 1 means answers were available and a score was computed.
            result.state = 1
        } else {
            //表示没有答案
            result.state = 0
        }
        return result
    }

    override fun initData() {
        super.initData()
        audioUI.setupListeners()
        etEdit.addTextChangedListener(inputWatcher)
        // Gaining focus in the input unlocks both the previous and the next step.
        etEdit.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                openPreviousStep()
                openNextStep()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(doAudioEvent: YiyaEvent.DoAudioEvent) {
        // Events carry a page index, so only the page whose itemIndex matches resets and replays.
        if (itemIndex == doAudioEvent.index) {
            etEdit.editableText.clear()
            tvResult.visibility = View.GONE
            llMatchingScore.visibility = View.GONE
            // -2 is the same "no answer entered" state that the text watcher sends for empty
            // input.
            practiceActivity.updateButtonState(-2)

            suppWordAndTranscript.showSupplementaryContent()
            audioUI.startPlayback()
        }
    }

    private val inputWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Fires on every edit, so the button follows the input as it becomes empty or
            // non-empty.
            if (s.isNotEmpty()) {
                //通知用户已经输入答案
                practiceActivity.updateButtonState(0)
            } else {
                //通知用户没有输入答案
                practiceActivity.updateButtonState(-2)
            }
        }

        override fun afterTextChanged(s: Editable) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
