/*
 * Runs one listening exercise in which the answer options are pages of a ViewPager, each able to
 * play its own audio. initView sets up the pager, title and supplementary content, then requests
 * the stem data; the nested lists that come back are flattened into the adapter, and the
 * activity's progress is updated. Choosing an option plays its audio on the activity's shared
 * player, and the player callbacks drive the current page's progress bar. The activity's Continue
 * button moves to the next page, and on the last page it marks the stem correct and submits the
 * learning log.
 */
package com.meldelin.ui.learn.listening

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lzy.okgo.callback.StringCallback
import com.meldelin.R
import com.meldelin.adapter.ListeningPracticePagerAdapter7
import com.meldelin.engine.AudioPlayer
import com.meldelin.event.YiyaEvent
import com.meldelin.global.App
import com.meldelin.model.CheckResultBean
import com.meldelin.protocol.Api
import com.meldelin.protocol.RequestBean.StemRequest
import com.meldelin.protocol.ResponseBean.StemResponse
import com.meldelin.protocol.StemProtocol
import com.meldelin.ui.learn.components.SupplWordAndTranscript
import com.meldelin.ui.widget.transformer.AlphaPageTransformer
import com.meldelin.ui.widget.transformer.ScaleInPageTransformer
import com.meldelin.util.extension.getDimensionPixelSize2
import com.meldelin.util.extension.logInfo
import kotlinx.android.synthetic.main.activity_listening_practice_frame.*
import kotlinx.android.synthetic.main.fragment_listening_practice_type7.*
import okhttp3.Call
import okhttp3.Response
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 听音选列表
 */
class ListeningFragment7 : ListeningBaseFragment(), AudioPlayer.Callback {

    private val tag = "ListeningFragment7"

    /**
     * Lazy, so practiceData and practiceActivity are only read on first use in initView rather
     * than when the fragment is constructed.
     */
    private val suppWordAndTranscript by lazy { SupplWordAndTranscript(practiceData, practiceActivity) }

    /**
     * The player belongs to the host activity, and this cast fails if the fragment is hosted by
     * any other activity.
     */
    private val player by lazy { (activity as ListeningPracticeFrameActivity).playerNormal }

    private val adapter by lazy { ListeningPracticePagerAdapter7(activity as Context) }

    //------------------------------------------------------------------------------------------------
    // 创建和初始化变量和控件
    //------------------------------------------------------------------------------------------------
    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_listening_practice_type7, container, false)

    /**
     * The adapter is attached in setupViewPager before loadAnswer runs, so the items that arrive
     * later go into an adapter the pager already shows.
     */
    override fun initView() {
        setupViewPager()

        setQuestionTitle()

        suppWordAndTranscript.showSupplementaryContent()

        loadAnswer()
    }

    private fun setupViewPager() {
        // Keeps three pages on each side of the current page alive, so neighbouring option pages
        // are not rebuilt while swiping.
        vpOptions.offscreenPageLimit = 3
        vpOptions.pageMargin = getDimensionPixelSize2(R.dimen.x36)
        // Side pages are scaled to 0.8 and faded to 0.7 alpha.
        vpOptions.setPageTransformer(true, ScaleInPageTransformer(0.8f, AlphaPageTransformer(0.7f)))
        vpOptions.currentItem = 0
        vpOptions.adapter = adapter
    }

    private fun loadAnswer() {
        val request = StemRequest(App.userId, practiceData.id, 1)

        StemProtocol(request).send(object : StringCallback() {
            override fun onSuccess(response: String?, call: Call?, response2: Response?, id: Int) {
                logInfo(tag, "答案数据返回结果：  $response")
                val resp = parseResponse(StemResponse::class.java, response)

                // Only a response with code 20200 and a non-empty data list fills the pager; any
                // other reply leaves the pager empty.
                if (resp != null && resp.code == 20200) {
                    resp.data?.takeUnless { it.isEmpty() }?.let {
                        // The per-group lists are merged in order, e.g. [[a, b], [c]] becomes [a,
                        // b, c], and each merged entry becomes one page.
                        val stemList = it.map { it.map { it } }.flatten()

                        // 做题进度条
                        practiceActivity.updateButtonState(1)

                        // The progress and items are only set while the fragment is still attached
                        // to an activity.
                        if (activity as ListeningPracticeFrameActivity? != null) {
                            practiceActivity.updateProgress(stemList.size, isPracticeMode)
                            adapter.setItems(stemList)
                        }
                    }
                }
            }

            // A cached reply goes through the same parsing path, with no network Response.
            override fun onCacheSuccess(response: String?, call: Call?, id: Int) {
                onSuccess(response, call, null, id)
            }
        }, this)
    }

    override fun updateViewState(view: View, correct: Boolean, position: Int) {
    }

    /**
     * Always reports state 1, whatever option was played.
     */
    override fun getCheckResult(): CheckResultBean {
        return CheckResultBean().apply {
            state = 1
        }
    }

    private fun setQuestionTitle() {
        val questionTitle = practiceData.title
        tvQuestionDescribe.text = questionTitle
    }

    override fun initData() {
        super.initData()

        practiceActivity.btnContinue.setOnClickListener {
            // With 3 pages, Continue on index 2 (count - 1) submits the log, and on index 0 or 1
            // it only moves one page forward.
            if (vpOptions.currentItem == adapter.count - 1) {
                val stem = practiceActivity.logBean.findStemById(practiceData.id).apply {
                    isCorrect = true
                    score = 100
                }

                // setLearnTime returns the value that becomes the activity's new learn start time.
                practiceActivity.learnStartTime = stem.setLearnTime(practiceActivity.learnStartTime)

                practiceActivity.submitLearningLog()
            } else {
                vpOptions.currentItem += 1
            }
        }

        vpOptions.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // Changing page stops any audio from the previous option and resets this page's
                // bar to its idle state at zero.
                adapter.getProgressBar(position)?.apply {
                    setPlayState(1)
                    progress = 0
                }

                player.stopSafely()
                retryPractice()

                suppWordAndTranscript.showSupplementaryContent()

                practiceActivity.setCurrentProgress3(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        })

        adapter.setOnSelectListener { url, select ->
            if (select) {
                // Selecting only prepares the audio; playback starts in onPrepared2, and progress
                // is reported back to this fragment because it is set as the callback.
                player.uri = Uri.parse(Api.resolveResourceUrl(url))
                player.setCallback(this@ListeningFragment7)
                player.prepare()
            } else {
                player.stopSafely()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    //------------------------------------------------------------------------------------------------
    // EventBus事件总线相关
    //------------------------------------------------------------------------------------------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(doAudioEvent: YiyaEvent.DoAudioEvent) {
        // Moving the pager here fires onPageSelected, which stops playback and resets the page.
        vpOptions.currentItem = doAudioEvent.index
    }

    //------------------------------------------------------------------------------------------------
    // 本地音频播放回调相关
    //------------------------------------------------------------------------------------------------
    override fun onStarted(player: AudioPlayer?, what: Int) {
    }

    override fun onPaused(player: AudioPlayer?, what: Int) {
    }

    override fun onPreparing(player: AudioPlayer?, what: Int) {
    }

    override fun onPrepared2(player: AudioPlayer?, what: Int) {
        // Starts playback as soon as the prepared callback arrives.
        player?.start()
    }

    override fun onBuffering(currentPercent: Int, totalPercent: Int) {
    }

    override fun onError2(player: AudioPlayer?, e: Exception?, what: Int) {
    }

    override fun onProgress(player: AudioPlayer?, currentPosition: Int, duration: Int, bufferPercent: Int) {
        // A zero duration would divide by zero below.
        if (duration == 0) {
            return
        }
        adapter.getProgressBar(vpOptions.currentItem)?.apply {
            // Multiplying before dividing keeps integer precision, e.g. max 100, position 1500 of
            // 3000 gives 50.
            progress = max * currentPosition / duration
        }
    }

    override fun onCompleted(player: AudioPlayer?, what: Int) {
        // Playback completion returns the current page's bar to its idle state at zero.
        adapter.getProgressBar(vpOptions.currentItem)?.apply {
            setPlayState(1)
            progress = 0
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
