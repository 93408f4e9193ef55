/*
 * Builds speaking practice pages, each showing a prompt in pinyin, Chinese and English with a
 * round progress bar that plays the prompt audio when tapped. One AudioPlayer serves all pages,
 * with this adapter as its callback: a tap prepares the audio, onPrepared2 starts it, and
 * onProgress, onPaused and onCompleted update the bar of the page at the current index. Bars are
 * kept by page position so that pause and onIndexChanged can reset them and stop the player when
 * the page changes. After release the player is dropped, and every later call on it is skipped.
 */
package com.meldelin.adapter.speaking

import android.content.Context
import android.net.Uri
import android.util.Log
import android.util.SparseArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.meldelin.R
import com.meldelin.engine.AudioPlayer
import com.meldelin.event.YiyaEvent
import com.meldelin.global.App
import com.meldelin.protocol.Api
import com.meldelin.protocol.ResponseBean.SpeakingResponse
import com.meldelin.ui.widget.PinyinTextView
import com.meldelin.ui.widget.RoundProgressBar
import com.meldelin.util.extension.getDimensionPixelSize2
import com.meldelin.util.extension.isEnabled
import org.greenrobot.eventbus.EventBus

class SpeakingPracticePagerAdapter1(context: Context, list: List<SpeakingResponse.DataBean>)
    : BaseSpeakingAdapter<SpeakingResponse.DataBean>(context, list), AudioPlayer.Callback {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Nullable so that release can drop the player; every use goes through a safe call.
     */
    private var audioPlayer: AudioPlayer? = AudioPlayer(context)

    /**
     * Bars by page position; createPageView fills it, this class never removes entries, and a
     * re-created page replaces its own entry.
     */
    private val progressBars = SparseArray<RoundProgressBar>()

    override fun createPageView(container: ViewGroup?, position: Int): View {
        val view = inflater.inflate(R.layout.item_pager_speaking_type1, container, false)
        val progressBar = view.findViewById(R.id.rpb_play) as RoundProgressBar
        progressBars.put(position, progressBar)

        val pinyinTextView = view.findViewById(R.id.tv_pinyin) as PinyinTextView
        val traditionalTextView = view.findViewById(R.id.tv_chinese) as TextView
        val englishTextView = view.findViewById(R.id.tv_english) as TextView

        val item = items[position]

        //显示题目文字
        bindText(item.pinyin_stem, pinyinTextView)

        //繁体 简体字
        val chineseText = if (App.getUserType() == 2) item.traditional_stem else item.chinese_stem
        bindText(chineseText, traditionalTextView)

        //显示英文
        bindText(item.english_stem, englishTextView)

        //设置文字大小
        if (traditionalTextView.text.length > 3) {
            pinyinTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionPixelSize2(R.dimen.x38).toFloat())
            traditionalTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionPixelSize2(R.dimen.x42).toFloat())
            englishTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionPixelSize2(R.dimen.x36).toFloat())
        } else {
            pinyinTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionPixelSize2(R.dimen.x40).toFloat())
            traditionalTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionPixelSize2(R.dimen.x56).toFloat())
            englishTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionPixelSize2(R.dimen.x36).toFloat())
        }

        progressBars.get(position).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                try {
                    //挂断可能存在的音频
                    EventBus.getDefault().post(YiyaEvent.HangUpAudioEvent())
                    //如果没在播放
                    if (!progressBars.get(position).isPaused) {
                        // The URL is the resource base joined to audio_url by plain concatenation.
                        // Playback begins in onPrepared2, which calls start().
                        val uri = Api.RESOURCE_BASE_URL + item.audio_url
                        audioPlayer?.uri = Uri.parse(uri)
                        audioPlayer?.setCallback(playerCallback)
                        audioPlayer?.prepare()

                    } else {
                        audioPlayer?.stopSafely()
                    }
                    // After release audioPlayer is null, so a tap still flips the bar but plays
                    // nothing.
                    progressBars.get(position).togglePlay()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

        })

        return view
    }

    private fun bindText(string: String?, textView: TextView) {
        // A null or empty string hides the view; otherwise the text is set and the view is made
        // visible again.
        if (string.isNullOrEmpty()) {
            textView.visibility = View.GONE
        } else {
            textView.text = string
            textView.visibility = View.VISIBLE
        }
    }

    override fun onStarted(player: AudioPlayer, state: Int) {
    }

    override fun onPaused(player: AudioPlayer, lastState: Int) {
        // Every player callback works on the bar at getCurrentIndex, not on the position whose bar
        // was tapped.
        progressBars.get(getCurrentIndex()).progress = 0
    }

    override fun onPreparing(player: AudioPlayer, state: Int) {
    }

    override fun onPrepared2(player: AudioPlayer?, state: Int) {
        player?.start()
    }

    override fun onBuffering(percent: Int, mills: Int) {
    }

    override fun onError2(player: AudioPlayer, e: Exception, lastState: Int) {
    }

    override fun onProgress(player: AudioPlayer, progress: Int, duration: Int, preferentProgress: Int) {
        // The zero check avoids division by zero. E.g. progress 5000, duration 10000, max 100:
        // rate = 5000, bar = 100 * 5000 / 10000 = 50.
        if (duration != 0) {
            try {
                val bar = progressBars.get(getCurrentIndex())
                val rate = progress
                // The multiplication comes before the division because of Int arithmetic; 5000 /
                // 10000 on its own would give 0.
                bar.progress = (progressBars.get(getCurrentIndex()).max * rate / duration)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun onCompleted(player: AudioPlayer, lastState: Int) {
        // Same play state 1 that pause and onIndexChanged set, followed by emptying the bar.
        progressBars.get(getCurrentIndex()).setPlayState(1)
        progressBars.get(getCurrentIndex()).progress = 0
    }

    override fun pause() {
        try {
            // After release the player is null, so pause leaves the bar alone.
            if (audioPlayer != null) {
                progressBars.get(getCurrentIndex()).setPlayState(1)
                audioPlayer?.stopSafely()
                progressBars.get(getCurrentIndex()).progress = 0
            }
        } catch (e: Exception) {
            // The log line is written only when isEnabled() returns true; the stack trace is
            // printed either way.
            if (isEnabled()) {
                Log.e(SpeakingPracticePagerAdapter1::class.simpleName, "暂停卡片内的音频失败")
            }
            e.printStackTrace()
        }
    }

    override fun release() {
        if (audioPlayer != null) {
            // Nulling after release makes later safe calls skip the player, and pause skip its
            // whole body.
            audioPlayer?.release()
            audioPlayer = null
        }
    }

    /**
     * The same object as this adapter, passed to setCallback on each tap before prepare.
     */
    private val playerCallback: AudioPlayer.Callback = this

    override fun onIndexChanged(index: Int) {
        // super stores the new index before the loop, so callbacks after the page change work on
        // the new page's bar.
        super.onIndexChanged(index)
        // Goes through every bar by index. The stop call sits inside the loop, so it runs once
        // per bar and not at all before any page is created.
        for (i in 0..progressBars.size() - 1) {
            // The null check guards each stored bar before its play state is reset.
            if (progressBars.valueAt(i) != null) {
                //播放状态重置
                progressBars.valueAt(i).setPlayState(1)
            }
            //停止音频
            audioPlayer?.stopSafely()
        }
    }

    @Deprecated("User function setCurrentIndex")
    fun setCurrentPosition(index: Int) {
    }
}
