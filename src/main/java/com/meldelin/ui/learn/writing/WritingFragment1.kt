/*
 * A picture-prompt sentence-writing page: it binds the title, image and prompt texts, then fetches
 * the reference answers asynchronously. When they arrive, extractAnswers fills the answer list and
 * picks an example text and audio, and the audio plays if the page is already showing.
 * getCheckResult scores the typed text against the answers, shows the example and score, and plays
 * the audio; while no answers are loaded it reports state 0. A DoAudioEvent for this page's index
 * clears the input and result and replays the audio.
 */
package com.meldelin.ui.learn.writing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lzy.okgo.callback.StringCallback
import com.meldelin.R
import com.meldelin.event.YiyaEvent
import com.meldelin.global.App
import com.meldelin.imageloader.EnlargeImageLoadingListener
import com.meldelin.imageloader.loadImageWithListener
import com.meldelin.model.CheckResultBean
import com.meldelin.protocol.RequestBean.StemRequest
import com.meldelin.protocol.ResponseBean.StemResponse
import com.meldelin.protocol.ResponseBean.WritingResponse
import com.meldelin.protocol.StemProtocol
import com.meldelin.util.KeyboardUtils
import com.meldelin.util.extension.getDimensionPixelSize2
import com.meldelin.util.extension.logInfo
import com.meldelin.util.extension.openBigPicture
import com.meldelin.util.extension.setTextOrHide
import kotlinx.android.synthetic.main.fragment_writing_practice_type1.*
import okhttp3.Call
import okhttp3.Response
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 写句子——即看图写句
 */
class WritingFragment1 : WritingBaseFragment() {

    private val TAG = "WritingFragment1"

    /**
     * Reference answers in the script chosen by user type; empty until the request succeeds.
     */
    private val answers = mutableListOf<String>()
    private var audioAnswer = ""
    private var firstAnswer = ""
    private var stemGroups: List<List<StemResponse.DataBean>>? = null

    override fun getCheckResult(): CheckResultBean {
        val checkResult = CheckResultBean()
        checkResult.stemId = practiceData.id
        // With no answers loaded there is nothing to score against, so state stays 0 and no result
        // is shown.
        if (answers.isNotEmpty()) {
            val userAnswer = etEdit.text.toString().trim { it <= ' ' }
            logInfo(TAG, "用户答案： $userAnswer")
            // 不完全匹配，每个字算一分
            var score = 0
            // For each answer, the count of typed characters found anywhere in it is multiplied by
            // 100 and divided by the answer's length, and the best value over all answers is kept.
            // For the answer 我爱你 and the input 我爱, a count of 2 gives 200/3 = 66, which passes at
            // 60 or more.
            answers.forEach { answer ->
                val regex = answer.trim { it <= ' ' }
                // A blank answer would divide by zero, so it keeps the current best.
                val temp = if (regex.isEmpty()) {
                    score
                } else {
                    var count = 0
                    // Every typed character counts, repeats included, so 我我我我 against 我爱你 gives
                    // 400/3 = 133.
                    userAnswer.map { c ->
                        if (regex.contains(c)) {
                            count += 1
                        }
                    }
                    val clearScore = count * 100 / regex.length
                    if (clearScore > score) {
                        clearScore
                    } else {
                        score
                    }
                }
                score = temp
            }
            // Pulls scores above 100, which repeated characters can produce, back to 100.
            if (score > 100) score = 100
            if (score < 0) score = 0
            logInfo(TAG, "得分：$score")
            showResult(firstAnswer, score)
            checkResult.isCorrect = (score >= 60)
            checkResult.score = score
            checkResult.state = 1
        } else {
            checkResult.state = 0
        }
        return checkResult
    }

    private fun showResult(answer: String, score: Int) {
        tvResult.visibility = View.VISIBLE
        llMatchingScore.visibility = View.VISIBLE
        KeyboardUtils.hideKeyboard(activity)
        tvResult.text = "Example Answer\n$answer"
        npbMatchingScore.setProgressOnAnimation(score)
        practiceActivity.playOrQueueAudio(audioAnswer)
    }

    private fun extractAnswers(dataGroups: List<List<StemResponse.DataBean>>) {
        // Only the first group is read; later groups in the response are not used.
        val datas = dataGroups[0]
        if (datas == null || datas.isEmpty()) {
            return
        }
        var flag = false
        for (answer in datas) {
            if (answer == null) {
                continue
            }
            val audioAnswer = answer.audio_answer
            // User type 2 gets the traditional answer and other users get the chinese one. answers
            // is appended to and never cleared, so a cached reply followed by a fresh one adds
            // duplicates, which leave the best score unchanged.
            val textAnswer = if (App.userType == 2) {
                answer.traditional_answer.also {
                    answers.add(it)
                }
            } else {
                answer.chinese_answer.also {
                    answers.add(it)
                }
            }
            // 与首个带音频的答案对应的文字答案
            if (!flag) {
                firstAnswer = textAnswer
            }
            if (audioAnswer.isNotEmpty() && !flag) {
                this.audioAnswer = audioAnswer
                flag = true
            }
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_writing_practice_type1, container, false)

    override fun initView() {
        bindPractice(practiceData)
        requestAnswers()
    }

    private fun requestAnswers() {
        // Asks for this question's answers; the third argument is always 4.
        StemProtocol(StemRequest(App.userId, practiceData.id,
                4)).send(object : StringCallback() {
            override fun onSuccess(s: String?, call: Call, response: Response?, id: Int) {
                logInfo(TAG, "Writing 答案数据返回结果:  $s")
                // An unparsable reply or empty data leaves the answers empty, so getCheckResult
                // keeps reporting state 0.
                val answerResponse = parseResponse(StemResponse::class.java, s) as StemResponse? ?: return
                val dataGroups = answerResponse.data
                if (dataGroups == null || dataGroups.isEmpty()) {
                    return
                }
                stemGroups = dataGroups
                extractAnswers(dataGroups)
                // Audio plays at once only when the page is showing and its activity is created;
                // otherwise it is stored for showResult or the replay event.
                if (audioAnswer.isNotEmpty() && isUserVisible && isActivityCreated) {
                    practiceActivity.playAudio(audioAnswer)
                }
            }

            override fun onCacheSuccess(s: String, call: Call, id: Int) {
                // Cached replies take the same path, with a null Response.
                onSuccess(s, call, null, id)
            }
        }, this)
    }

    private fun bindPractice(practiceData: WritingResponse.DataBean) {
        tvQuestionDescribe.text = practiceData.title
        // The image is requested at the x420 and y280 dimensions divided by 1.3; if x420 is 420
        // px, for example, the width becomes 323.
        ivImage.loadImageWithListener(practiceData.image_stem,
                (getDimensionPixelSize2(R.dimen.x420) / 1.3).toInt(),
                (getDimensionPixelSize2(R.dimen.y280) / 1.3).toInt(),
                EnlargeImageLoadingListener(ivImage, ivEnlarge))
        tv_english.setTextOrHide(practiceData.english_text_stem)
        tv_desc.setTextOrHide(if (App.userType == 2) practiceData.traditional_text_stem else practiceData.text_stem)
    }

    override fun initData() {
        // 统一处理输入监听
        etEdit.addTextChangedListener(textWatcher)
        ivImage.setOnClickListener {
            // Opens the enlarged picture at the same reduced size used when loading it.
            ivImage.openBigPicture(activity!!, practiceData.image_stem,
                    (getDimensionPixelSize2(R.dimen.x420) / 1.3).toInt(),
                    (getDimensionPixelSize2(R.dimen.y280) / 1.3).toInt())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(doAudioEvent: YiyaEvent.DoAudioEvent) {
        // Events carry a page index, and events for other pages are ignored.
        if (practiceIndex == doAudioEvent.index) {
            practiceActivity.buttonState = -2
            // Clearing the text also fires the watcher, which sets buttonState to -2 again.
            etEdit.editableText.clear()
            tvResult.visibility = View.GONE
            llMatchingScore.visibility = View.GONE
            // 题目内置音频的重新播放
            if (audioAnswer.isNotEmpty()) {
                practiceActivity.playAudio(audioAnswer)
            }
        }
    }

}
