/*
 * Shows one speaking-practice page per item, with two lines of pinyin and Chinese text that are
 * fetched on demand and a round progress bar that plays the item's audio. When a page is built
 * before its text exists, createPageView sends one request for that position. The reply stores the
 * stems and calls notifyDataSetChanged, and getItemPosition then has the pager rebuild that page
 * so it shows the text. One AudioPlayer is shared by every page, and the adapter itself receives
 * its callbacks, driving the progress bar of the page at getCurrentIndex(). pause, onIndexChanged
 * and release stop or free that player.
 */
package com.meldelin.adapter.speaking

import android.content.Context
import android.net.Uri
import android.support.v4.view.PagerAdapter
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lzy.okgo.callback.StringCallback
import com.meldelin.R
import com.meldelin.engine.AudioPlayer
import com.meldelin.event.YiyaEvent
import com.meldelin.global.App
import com.meldelin.protocol.Api
import com.meldelin.protocol.RequestBean.StemRequest
import com.meldelin.protocol.ResponseBean.SpeakingResponse
import com.meldelin.protocol.ResponseBean.StemResponse
import com.meldelin.protocol.StemProtocol
import com.meldelin.ui.widget.PinyinTextView
import com.meldelin.ui.widget.RoundProgressBar
import com.meldelin.util.JsonUtil
import com.meldelin.util.LogUtil
import com.meldelin.util.extension.logInfo
import okhttp3.Call
import okhttp3.Response
import org.greenrobot.eventbus.EventBus

class SpeakingPracticePagerAdapter5 : BaseSpeakingAdapter<SpeakingResponse.DataBean> , AudioPlayer.Callback{
    private val logTag = "SpeakingPracticePagerAdapter5"

    private val candidates: List<List<String>>?
    private val inflater: LayoutInflater
    /**
     * Progress bars keyed by page position; rebuilding a page replaces its entry, so player
     * callbacks reach the bar that is on screen.
     */
    private val progressBars: SparseArray<RoundProgressBar>

    /**
     * These four views hold the rows of the most recently built page only; each createPageView
     * call overwrites them.
     */
    private var pinyinViewA: PinyinTextView? = null
    private var pinyinViewB: PinyinTextView? = null
    private var chineseViewA: TextView? = null
    private var chineseViewB: TextView? = null
    /**
     * Stems per position, filled only by a successful reply; a non-null entry is what counts as
     * "loaded".
     */
    private var stemLists: SparseArray<List<StemResponse.DataBean>> = SparseArray()
    /**
     * Marks positions whose request was already sent, so a page rebuilt while waiting does not
     * send again; entries are never cleared, so a reply that is rejected is not requested again.
     */
    private var requestedFlags = SparseArray<Boolean>()
    /**
     * Set when a page is built after its stems exist; getItemPosition reads it so the page is
     * rebuilt only once.
     */
    private val builtWithStems = SparseArray<Boolean>()

    private var player: AudioPlayer? = null

    // 监听播放结束
    private val playerCallback: AudioPlayer.Callback = this

    /**
     * Returns POSITION_NONE for a page built before its stems arrived, so notifyDataSetChanged()
     * makes the pager rebuild that page once with the loaded text; pages already built with their
     * stems stay. This relies on the tag set at the end of createPageView.
     */
    override fun getItemPosition(`object`: Any?): Int {
        val view = `object` as View
        val position = view.tag as Int

        return if (stemLists.get(position) != null && builtWithStems.get(position) != true) PagerAdapter.POSITION_NONE else PagerAdapter.POSITION_UNCHANGED
    }

    constructor(context: Context, list: List<SpeakingResponse.DataBean>, candidates: List<List<String>>?) : super(context, list) {
        this.candidates = candidates
        this.inflater = LayoutInflater.from(context)
        this.progressBars = SparseArray()

        // A single player serves all pages; starting audio on one page replaces whatever it was
        // playing.
        player = AudioPlayer(context)
    }

    fun loadStems(position: Int) {
        val stemProtocol = StemProtocol(StemRequest(App.userId, items[position].id, 2))
        stemProtocol.send(object : StringCallback() {
            override fun onSuccess(s: String?, call: Call?, response: Response?, id: Int) {
                logInfo(logTag, "Speaking答案返回结果：  " + s)
                var stemResponse: StemResponse? = null
                try {
                    stemResponse = JsonUtil.fromJson(s, StemResponse::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Only code 20200 with non-empty data is used; a parse failure leaves stemResponse
                // null and the reply is ignored.
                if (stemResponse != null && stemResponse.code == 20200) {
                    val data = stemResponse.data
                    if (null != data && !data.isEmpty()) {
                        // Only the first group of the returned data is kept for this position.
                        val list = data[0]

                        stemLists.put(position, list)
                        // Makes the pager query getItemPosition, which returns POSITION_NONE for
                        // this page and so rebuilds it with the text.
                        notifyDataSetChanged()
                    }
                }
            }
        }, null)
    }

    override fun createPageView(parent: ViewGroup?, position: Int): View {
        // Example: page 3 built first time, stemLists[3] and requestedFlags[3] null, so the
        // request goes out and the flag becomes true; the page shows no text until the reply
        // rebuilds it.
        if (null == stemLists.get(position)) {
            val requestedFlag = requestedFlags.get(position)
            if (null == requestedFlag || !requestedFlag) {
                loadStems(position)
                requestedFlags.put(position, true)
            }
        }

        val view = inflater.inflate(R.layout.item_pager_speaking_type5, parent, false)
        val roundProgressBar = view.findViewById<RoundProgressBar>(R.id.rpb_play)
        progressBars.put(position, roundProgressBar!!)

        pinyinViewA = view.findViewById<PinyinTextView>(R.id.tv_a_pinyin)!!
        chineseViewA = view.findViewById<TextView>(R.id.tv_a_chinese)!!
        pinyinViewB = view.findViewById<PinyinTextView>(R.id.tv_b_pinyin)!!
        chineseViewB = view.findViewById<TextView>(R.id.tv_b_chinese)!!

        val dataBean = this.items[position]

        val list = stemLists.get(position)
        if (null != list) {
            // Marked even when the list has fewer than two entries, so such a page is not rebuilt
            // again.
            builtWithStems.put(position, true)
        }
        // The first stem fills row A and the second fills row B; any further entries are ignored.
        if (null != list && list.size >= 2) {
            pinyinViewA?.setText(list[0].pinyin_answer)
            pinyinViewB?.setText(list[1].pinyin_answer)

            // User type 2 gets the traditional answer; all others get chinese_answer.
            chineseViewA?.setText(if (App.userType == 2) list[0].traditional_answer else list[0].chinese_answer)
            chineseViewB?.setText(if (App.userType == 2) list[1].traditional_answer else list[1].chinese_answer)
        }

        //播放
        roundProgressBar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                try {
                    EventBus.getDefault().post(YiyaEvent.HangUpAudioEvent())

                    // A bar that is not paused starts playback: set the URI, attach the callback,
                    // prepare; actual start happens in onPrepared2. Otherwise the player stops.
                    // togglePlay then flips the bar in both cases.
                    if (!progressBars[position].isPaused()) {
                        val url = Api.RESOURCE_BASE_URL + dataBean.audio_url
                        player!!.setUri(Uri.parse(url))
                        player!!.setCallback(playerCallback)
                        player!!.prepare()
                    } else {
                        player!!.stopSafely()
                    }

                    progressBars[position].togglePlay()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

            }
        })

        // getItemPosition reads this tag to know which position a page view belongs to.
        view.tag = position
        return view
    }

    override fun onStarted(player: AudioPlayer, index: Int) {
        // Uses the current page index rather than the callback's index to find the bar.
        progressBars!!.get(getCurrentIndex())!!.setProgress(0)
    }

    override fun onPaused(player: AudioPlayer, index: Int) {
    }

    override fun onPreparing(player: AudioPlayer, index: Int) {

    }

    override fun onPrepared2(player: AudioPlayer?, index: Int) {
        // Completes the prepare started by the click handler; playback begins only once
        // preparation finishes.
        player?.start()
    }

    override fun onBuffering(bufferedPosition: Int, duration: Int) {
    }

    override fun onError2(player: AudioPlayer, e: Exception, index: Int) {
    }

    override fun onProgress(player: AudioPlayer, position: Int, duration: Int, extra: Int) {
        try {
            // Integer scaling, e.g. max 100, position 3000, duration 12000 gives 100*3000/12000 =
            // 25; a zero duration throws and is caught here.
            progressBars[getCurrentIndex()].setProgress((progressBars[getCurrentIndex()].max * position / duration))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Puts the current bar back into play state 1, the same state pause and onIndexChanged use,
     * and clears its progress.
     */
    override fun onCompleted(player: AudioPlayer, index: Int) {
        // 播放完了
        progressBars[getCurrentIndex()].setPlayState(1)
        progressBars[getCurrentIndex()].setProgress(0)
    }

    override fun pause() {
        try {
            //暂停播放
            if (player != null && player!!.isPlaying) {
                // Only acts when audio is actually playing; otherwise nothing changes.
                progressBars[getCurrentIndex()].setPlayState(1)
                player!!.stopSafely()
                progressBars[getCurrentIndex()].setProgress(0)
            }
        } catch (ex: Exception) {
            LogUtil.debug("暂停卡片内的音频失败")
            ex.printStackTrace()
        }

    }

    override fun release() {
        if (player != null) {
            player!!.release()
            // Nulling the field makes pause and onIndexChanged skip the player afterwards.
            player = null
        }
    }

    override fun onIndexChanged(position: Int) {
        super.onIndexChanged(position)

        // On every page change, each stored bar goes to state 1 and the shared player is stopped
        // inside the same loop, once per bar.
        for (i in 0 until progressBars.size()) {
            if (progressBars.valueAt(i) != null) {
                progressBars.valueAt(i).setPlayState(1)
            }

            if (player != null) {
                player!!.stopSafely()
            }
        }
    }

    @Deprecated("User function setCurrentIndex")
    fun setCurrentIndex4(position: Int) {
    }

}
