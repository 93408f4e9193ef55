/*
 * Runs one listen-and-choose item: it plays a short video and lets the user pick one of four text
 * options, recording whether the choice was right. Stem data arrives from StemProtocol into
 * stemLists, and TextOptionUI draws the options from it together with answerFlags. A click is
 * checked through answerFlags and written into the matching entry of practiceActivity.logBean. A
 * DoAudioEvent whose index matches itemIndex activates the item: it shows options, fetching them
 * first if needed, and sets up the video. Other indices stop this fragment's player.
 */
package com.meldelin.ui.learn.listening

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.lzy.okgo.callback.StringCallback
import com.lzy.okserver.download.DownloadService
import com.meldelin.R
import com.meldelin.event.YiyaEvent
import com.meldelin.global.App
import com.meldelin.global.FilePath
import com.meldelin.http.RxUtil
import com.meldelin.model.CheckResultBean
import com.meldelin.protocol.Api
import com.meldelin.protocol.RequestBean.StemRequest
import com.meldelin.protocol.ResponseBean.StemResponse
import com.meldelin.protocol.StemProtocol
import com.meldelin.ui.learn.components.QuestionUI
import com.meldelin.ui.learn.components.SupplWordAndTranscript
import com.meldelin.ui.learn.components.TextOptionUI
import com.meldelin.ui.widget.PinyinTextView
import com.meldelin.util.CheckUtil
import com.meldelin.util.extension.logDebug
import com.meldelin.util.kotlin.ResourcesPrepareUtil
import com.meldelin.util.kotlin.StorageUtil
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_listening_practice_type3.*
import okhttp3.Call
import okhttp3.Response
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * 听视频选词和句
 */
@SuppressLint("ValidFragment")
class ListeningFragment3 : ListeningBaseFragment(), IMediaPlayer.OnCompletionListener
        , IMediaPlayer.OnErrorListener, IMediaPlayer.OnPreparedListener {
    companion object {
        private var TAG = "ListeningFragment3"
    }

    // Network address of the video; the player falls back to it when the local copy cannot be
    // prepared or external storage is not mounted.
    private var videoUrl: String? = null

    // Only the first group, index 0, is read when recording answers.
    private var stemLists: List<List<StemResponse.DataBean>>? = null

    // Rx subscriptions started by initVideoPlayer, disposed together in onDestroyView.
    private val disposables: MutableList<Disposable> = mutableListOf()

    // The four option rows in order; a row's position is the index used for answerFlags and for
    // stemLists[0].
    private val llTextList: List<LinearLayout> by lazy {
        arrayListOf(llTextOption1, llTextOption2
                , llTextOption3, llTextOption4)
    }
    private val tvPinyinList: List<PinyinTextView> by lazy {
        arrayListOf(tvPinyin1, tvPinyin2
                , tvPinyin3, tvPinyin4)
    }
    private val tvChineseList: List<TextView> by lazy {
        arrayListOf(tvChinese1, tvChinese2, tvChinese3
                , tvChinese4)
    }
    private val tvEnglishList: List<TextView> by lazy {
        arrayListOf(tvEnglish1, tvEnglish2, tvEnglish3
                , tvEnglish4)
    }
    /**
     * 辅助单词与可展开内容的词
     */
    private val suppWordAndTranscript: SupplWordAndTranscript by lazy {
        SupplWordAndTranscript(practiceData, practiceActivity)
    }
    // Built on each access, so stemLists is read as the latest response left it.
    private val textOption: TextOptionUI
        get() = TextOptionUI(15, llTextList, tvPinyinList, tvChineseList
                , tvEnglishList, answerFlags, stemLists)
    private val questionUI: QuestionUI by lazy {
        QuestionUI(tvQuestionDescribe, tvStemPinyin
                , tvStemChinese, tvStemEnglish, practiceData)
    }
    /**
     * 答案正确标记
     */
    private val answerFlags: MutableList<Boolean> = mutableListOf()
    private val downloadManager = DownloadService.getDownloadManager()

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_listening_practice_type3, container, false)
    }

    // Fills the question texts first, then starts the stem request.
    override fun initView() {
        questionUI.updateStemViews()
        requestStemData()
    }

    // onCacheSuccess also goes through onSuccess, so a cached answer and a network answer take the
    // same path.
    private fun requestStemData() {
        StemProtocol(StemRequest(App.userId, practiceData.id, 1)).send(object : StringCallback() {
            override fun onSuccess(response: String?, call: Call, response1: Response?, id: Int) {
                if (!response.isNullOrEmpty()) {
                    val stemResponse = parseResponse(StemResponse::class.java, response)
                    // Other codes, an empty body or null data leave stemLists as it was.
                    if (stemResponse?.code == 20200) {
                        val data = stemResponse.data
                        if (data != null) {
                            stemLists = data
                            // Start time is in whole seconds since the epoch, cut to Int for
                            // startTime.
                            val timeStamp = System.currentTimeMillis() / 1000
                            practiceActivity.startTime = timeStamp.toInt()
                            // Skips drawing when the views are not active; onEvent redraws from
                            // the stored stemLists once this item is shown.
                            if (isViewActive)
                                textOption.refreshOptions()
                        }
                    }
                }
            }

            override fun onCacheSuccess(response: String, call: Call, id: Int) {
                onSuccess(response, call, null, id)
            }

        }, this)
    }


    // Does nothing when practiceData is null.
    private fun initVideoPlayer() {
        if (!CheckUtil.isNull(practiceData)) {
            logDebug(TAG, "====== initVideoPlayer ======" + itemIndex)
            videoUrl = Api.RESOURCE_BASE_URL + practiceData.video_url
            // With storage mounted, the resource is prepared into a temp path off the main thread.
            // Success plays tempPath itself, not the emitted value. Failure plays videoUrl.
            if (StorageUtil.isExternalStorageMounted()) {
                val originalHtmlUrlPath = practiceData.video_url
                val htmlUrlPath = FilePath.instance.getHtmlUrlPath(originalHtmlUrlPath)
                val tempPath = FilePath.instance.getTempResourcePath(htmlUrlPath)
                // 准备视频资源，失败时使用网络地址
                val prepareDisposable = ResourcesPrepareUtil.prepareAsync(htmlUrlPath, tempPath)
                        .compose(RxUtil.applySchedulers<String>())
                        .subscribe(Consumer<String> { localPath ->
                            setVideoSource(Uri.parse(tempPath))
                        }, Consumer<Throwable> { _ ->
                            setVideoSource(Uri.parse(videoUrl))
                        })
                // Kept so onDestroyView can cancel a prepare that is still pending.
                disposables.add(prepareDisposable)
            }else{
                setVideoSource(Uri.parse(videoUrl))
            }
        }
    }

    // Registers this fragment as the prepared, completion and error listener of vvShort.
    private fun setVideoSource(uri: Uri?) {
        logDebug(TAG, "视频地址是：" + uri)
        vvShort.setVideoURI(uri)
        vvShort.setOnPreparedListener(this)
        vvShort.setOnCompletionListener(this)
        vvShort.setOnErrorListener(this)
    }

    // Clears earlier highlights before marking the clicked view, so only one option shows a result
    // at a time.
    override fun updateViewState(view: View, isCorrect: Boolean, index: Int) {
        textOption.resetBackgrounds()
        submitAnswer()
        // Only this branch calls disableOptions; after a wrong pick the options stay as they were.
        if (isCorrect) {//正确
            view.setBackgroundResource(R.drawable.bg_option_text_correct_frame)
            practiceActivity.updateButtonState(1)
            textOption.disableOptions()

            val learnPracticeListeningDetailList = practiceActivity
                    .logBean.findStemById(practiceData.id
                    )

            learnPracticeListeningDetailList.isCorrect = true
            // The first true flag marks the right option. Its position, like the clicked index,
            // selects an entry of stemLists[0].
            learnPracticeListeningDetailList.right_id = stemLists!![0][answerFlags.indexOf(true)].id
            learnPracticeListeningDetailList.answer_id = stemLists!![0][index].id
            // setLearnTime returns the value that becomes the activity's next learnStartTime.
            practiceActivity.learnStartTime = learnPracticeListeningDetailList.setLearnTime(practiceActivity.learnStartTime)
            learnPracticeListeningDetailList.score = 100
        } else {//错误
            // Same record as the correct branch, but with isCorrect false and a score of 0.
            view.setBackgroundResource(R.drawable.bg_option_text_wrong_frame)
            val learnPracticeListeningDetailList = practiceActivity
                    .logBean.findStemById(practiceData.id
                    )

            learnPracticeListeningDetailList.isCorrect = false
            learnPracticeListeningDetailList.right_id = stemLists!![0][answerFlags.indexOf(true)].id
            learnPracticeListeningDetailList.answer_id = stemLists!![0][index].id
            practiceActivity.learnStartTime = learnPracticeListeningDetailList.setLearnTime(practiceActivity.learnStartTime)
            learnPracticeListeningDetailList.score = 0
        }
    }

    // Returns a new, empty result for each call.
    override fun getCheckResult(): CheckResultBean {
        return CheckResultBean()
    }

    override fun initData() {
        super.initData()
        // A click is ignored while answerFlags has no entry for that row, for example before the
        // options are loaded.
        llTextList.forEachIndexed { i, it ->
            it.setOnClickListener { v -> answerFlags.getOrNull(i)?.let { updateViewState(v, it, i) } }
        }
        // Restarts playback from the overlay that onCompletion shows.
        ivPlayCenter.setOnClickListener {
            vvShort.start()
            rlPlayCenter.visibility = View.GONE
        }

    }

    override fun onPause() {
        pauseVideo()
        super.onPause()
    }

    // Pauses when the page becomes hidden, before the base class records the new hint.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (!isVisibleToUser) {
            pauseVideo()
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

    // Disposes first, so a prepare that finishes late cannot call setVideoSource on a torn-down
    // view.
    override fun onDestroyView() {
        for (disposable in disposables) {
            disposable.dispose()
        }
        stopPlayback2()
        super.onDestroyView()
        logDebug(TAG, "======  OnDestroyView  ===== " + itemIndex)
    }


    private fun stopPlayback2() {
        vvShort?.stopPlayback()
    }

    private fun pauseVideo() {
        logDebug("---000--", "pauseAudio")
        // Uses a safe call because vvShort can be null once the view is gone.
        vvShort?.pause()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(doAudioEvent: YiyaEvent.DoAudioEvent) {
        logDebug(TAG, itemIndex.toString() + ";" + doAudioEvent.index)
        // Only the item whose index matches the event is activated; every other fragment stops its
        // own player.
        if (itemIndex == doAudioEvent.index) {
            practiceActivity.updateButtonState(-1)
            //显示辅助单词与可展开内容的词
            suppWordAndTranscript.showSupplementaryContent()
            // Reuses loaded options when stemLists is non-empty. A null or empty list triggers a
            // new request.
            if (stemLists != null) {
                if (!stemLists!!.isEmpty()) {
                    textOption.refreshOptions()
                } else {
                    requestStemData()
                }
            } else {
                requestStemData()
            }
            // Runs on each matching event, so the video source is set again each time the item is
            // activated.
            initVideoPlayer()
        } else {
            logDebug(TAG, "关闭播放器：  $itemIndex}")
            vvShort?.stopPlayback()
        }
    }

    // Hides both overlays whether or not playback starts.
    override fun onPrepared(mp: IMediaPlayer) {
        logDebug(TAG, "====== onPrepared ======" + itemIndex)
        rlPreparing.visibility = View.GONE
        rlPlayCenter.visibility = View.GONE
        // Starts only if this item is the activity's current index and the page is visible;
        // otherwise the video stays prepared without playing.
        if (itemIndex == practiceActivity.currentIndex && userVisibleHint) {
            logDebug(TAG, "====== I can start, hah ======" + itemIndex.toString())
            vvShort.start()
        }
        logDebug(TAG, "onPrepared: " + "index=" + itemIndex)
    }

    // Shows the replay overlay; the null check covers a completion that arrives after the view is
    // gone.
    override fun onCompletion(mp: IMediaPlayer) {
        if (!CheckUtil.isNull(rlPlayCenter)) {
            rlPlayCenter.visibility = View.VISIBLE
        }
        logDebug(TAG, "====== onCompletion ======" + itemIndex)
    }

    // Only logs, and returns false so the error is reported as not handled.
    override fun onError(mp: IMediaPlayer, what: Int, extra: Int): Boolean {
        logDebug(TAG, "onError: " + "what=" + what + ",extra=" + extra)
        logDebug(TAG, "====== onError ======" + itemIndex)
        return false
    }

}
