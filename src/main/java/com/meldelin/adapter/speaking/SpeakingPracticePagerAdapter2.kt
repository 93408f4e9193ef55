/*
 * Builds one pager page per speaking item, each with an image and a round play button, and plays
 * the item's audio through one AudioPlayer shared by all pages. The adapter is its own player
 * callback, so prepare() in a tap handler leads to onPrepared2, which starts playback. Buttons are
 * kept by page position in a SparseArray, and every player callback updates the button at
 * getCurrentIndex(). Changing page or calling pause() stops the player and resets the buttons, and
 * after release() every player call becomes a no-op.
 */
package com.meldelin.adapter.speaking

import android.content.Context
import android.net.Uri
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.meldelin.R
import com.meldelin.engine.AudioPlayer
import com.meldelin.event.YiyaEvent
import com.meldelin.imageloader.loadImageWithOptions
import com.meldelin.protocol.Api
import com.meldelin.protocol.ResponseBean.SpeakingResponse
import com.meldelin.ui.widget.FlexibleRoundedBitmapDisplayer
import com.meldelin.ui.widget.RoundProgressBar
import com.meldelin.util.LogUtil
import com.meldelin.util.extension.getDimensionPixelSize2
import org.greenrobot.eventbus.EventBus

class SpeakingPracticePagerAdapter2(context: Context, list: List<SpeakingResponse.DataBean>) : BaseSpeakingAdapter<SpeakingResponse.DataBean>(context, list), AudioPlayer.Callback {
    /**
     * Reached after the tap handler calls prepare(), so playback begins only once preparation
     * finishes.
     */
    override fun onPrepared2(mp: AudioPlayer?, id: Int) {
        mp?.start()
    }

    override fun onError2(player: AudioPlayer, e: Exception, id: Int) {

    }

    /**
     * Shared by every page; set to null by release().
     */
    private var audioPlayer: AudioPlayer? = AudioPlayer(context)
    private val callback: AudioPlayer.Callback = this
    /**
     * Overwritten by each createPageView call, so it refers only to the most recently built page.
     */
    private var imageView: ImageView? = null
    /**
     * Filled in createPageView and read by every callback through getCurrentIndex().
     */
    private val progressBars = SparseArray<RoundProgressBar>()

    @Suppress("NAME_SHADOWING")
    override fun createPageView(container: ViewGroup?, position: Int): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_pager_speaking_type2, container, false)
        val rpbPlay = view.findViewById(R.id.rpb_play) as RoundProgressBar
        progressBars.put(position, rpbPlay)
        imageView = view.findViewById(R.id.iv_image) as ImageView
        val itemData = items[position]
        //暂停和播放
        progressBars[position].setOnClickListener {
            try {
                // Posted on every tap, before either starting or stopping.
                EventBus.getDefault().post(YiyaEvent.HangUpAudioEvent())
                val mPosition = position
                // An idle button prepares the audio and the active one stops it; togglePlay below
                // then flips the button in both cases.
                if (!progressBars[position].isPaused) {
                    val url = Api.RESOURCE_BASE_URL + itemData.audio_url
                    audioPlayer?.uri = Uri.parse(url)
                    audioPlayer?.setCallback(callback)
                    audioPlayer?.prepare()
                } else {
                    audioPlayer?.stopSafely()
                }
                progressBars[mPosition].togglePlay()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val displayOptions = DisplayImageOptions.Builder()
                .displayer(FlexibleRoundedBitmapDisplayer(getDimensionPixelSize2(R.dimen.x10),12))
                .build()
        // The target size is two thirds of the x540 by y360 dimensions, e.g. 540 by 360 px becomes
        // 360 by 240 px.
        imageView?.loadImageWithOptions(itemData.image_url,
                (getDimensionPixelSize2(R.dimen.x540) / 1.5).toInt(),
                (getDimensionPixelSize2(R.dimen.y360)/ 1.5).toInt(),
                displayOptions)
        return view
    }

    override fun onStarted(player: AudioPlayer, id: Int) {
    }

    override fun onPaused(player: AudioPlayer, id: Int) {
        // Callbacks act on the button at getCurrentIndex(), not on the position whose tap started
        // playback.
        progressBars[getCurrentIndex()].progress = 0
    }

    override fun onPreparing(player: AudioPlayer, id: Int) {
    }

    override fun onCompleted(player: AudioPlayer, id: Int) {
        // This is the same reset that pause() and onIndexChanged apply.
        progressBars[getCurrentIndex()].setPlayState(1)
        progressBars[getCurrentIndex()].progress = 0
    }

    override fun onBuffering(percent: Int, id: Int) {
    }

    override fun onProgress(player: AudioPlayer, progress: Int, duration: Int, id: Int) {
        try {
            // Multiplies before dividing so integer math keeps precision, e.g. 30000 ms of 60000
            // with max 100 gives 50. A zero duration throws ArithmeticException, which the catch
            // below absorbs.
            progressBars[getCurrentIndex()].progress = progress * progressBars[getCurrentIndex()].max / duration
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stops rather than pauses, so the next tap prepares the audio again from the beginning.
     */
    override fun pause() {
        try {
            if (audioPlayer != null) {
                progressBars[getCurrentIndex()].setPlayState(1)
                audioPlayer?.stopSafely()
                progressBars[getCurrentIndex()].progress = 0
            }
        } catch (e: Exception) {
            LogUtil.debug("暂停卡片内的音频失败")
            e.printStackTrace()
        }
    }

    override fun release() {
        audioPlayer?.let {
            audioPlayer?.release()
            // Clearing the field makes every later safe call on the player skip.
            audioPlayer = null
        }
    }

    override fun onIndexChanged(index: Int) {
        super.onIndexChanged(index)
        (0..progressBars.size() - 1).forEach {
            progressBars.valueAt(it)?.setPlayState(1)
            // Runs once per stored button; with no buttons created, the player is not stopped.
            audioPlayer?.stopSafely()
        }
    }

    @Deprecated("User function setCurrentIndex")
    fun setCurrentIndex2(index: Int) {

    }


}
