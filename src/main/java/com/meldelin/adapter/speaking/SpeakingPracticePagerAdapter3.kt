/*
 * Builds one pager page per speaking item, showing an optional image, pinyin and Chinese text, and
 * a round play button that plays the item's audio through one shared AudioPlayer. The adapter is
 * its own player callback: a tap prepares the player, onPrepared2 starts it, and the progress and
 * completion callbacks update the button at getCurrentIndex(). Each view section is hidden when
 * its data is empty, and the text container is hidden only when both pinyin and Chinese are empty.
 * The view fields hold only the last page built, while buttons are kept per position.
 */
package com.meldelin.adapter.speaking

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.meldelin.R
import com.meldelin.engine.AudioPlayer
import com.meldelin.event.YiyaEvent
import com.meldelin.global.App
import com.meldelin.imageloader.loadImageWithOptions
import com.meldelin.protocol.Api
import com.meldelin.protocol.ResponseBean.SpeakingResponse
import com.meldelin.ui.widget.FlexibleRoundedBitmapDisplayer
import com.meldelin.ui.widget.PinyinTextView
import com.meldelin.ui.widget.RoundProgressBar
import com.meldelin.util.LogUtil
import com.meldelin.util.extension.getDimensionPixelSize2
import org.greenrobot.eventbus.EventBus

class SpeakingPracticePagerAdapter3(context: Context, list: List<SpeakingResponse.DataBean>) : BaseSpeakingAdapter<SpeakingResponse.DataBean>(context, list), AudioPlayer.Callback {

    /**
     * These four view fields are reassigned on each createPageView call and describe only the
     * latest page.
     */
    private var imageView: ImageView? = null
    private var textContainer: LinearLayout? = null
    private var pinyinView: PinyinTextView? = null
    private var chineseView: TextView? = null
    private var audioPlayer: AudioPlayer? = AudioPlayer(context)
    private val callback: AudioPlayer.Callback = this
    private val progressBars = SparseArray<RoundProgressBar>()

    @Suppress("NAME_SHADOWING")
    override fun createPageView(container: ViewGroup, position: Int): View {
        // With a null parent, layout parameters declared on the layout's root are not applied.
        val view = LayoutInflater.from(context).inflate(R.layout.item_pager_speaking_type3, null)
        val rpbPlay = view.findViewById(R.id.rpb_play) as RoundProgressBar
        progressBars.put(position, rpbPlay)
        imageView = view.findViewById(R.id.iv_image) as ImageView
        textContainer = view.findViewById(R.id.ll_text) as LinearLayout
        pinyinView = view.findViewById(R.id.tv_pinyin_desc) as PinyinTextView
        chineseView = view.findViewById(R.id.tv_chinese) as TextView

        val itemData = items[position]
        progressBars[position].setOnClickListener {
            try {
                EventBus.getDefault().post(YiyaEvent.HangUpAudioEvent())
                val mPosition = position
                // An idle button prepares the audio and the active one stops it; togglePlay then
                // flips the button in both cases.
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

        // Drops leading and trailing characters up to and including space, so a URL made only of
        // whitespace hides the image. The untrimmed value is what gets loaded.
        val image_url = itemData.image_url.trim { it <= ' ' }
        if(image_url.isNotEmpty()) {
            val displayOptions = DisplayImageOptions.Builder()
                    .displayer(FlexibleRoundedBitmapDisplayer(getDimensionPixelSize2(R.dimen.x10),12))
                    .build()
            imageView?.loadImageWithOptions(itemData.image_url,
                    (getDimensionPixelSize2(R.dimen.x540) / 1.5).toInt(),
                    (getDimensionPixelSize2(R.dimen.y360)/ 1.5).toInt(),
                    displayOptions)
        }else {
            imageView?.visibility = View.GONE
        }

        val chineseStem = itemData.chinese_stem
        val traditionalStem = itemData.traditional_stem
        val pinyinStem = itemData.pinyin_stem

        // Null and empty pinyin are treated the same and hide the view.
        if(TextUtils.isEmpty(pinyinStem)) {
            pinyinView?.visibility = View.GONE
        }else {
            pinyinView?.text = pinyinStem
            pinyinView?.visibility = View.VISIBLE
        }

        if(TextUtils.isEmpty(chineseStem)) {
            // The non-null assertions throw if the layout lacks tv_chinese.
            chineseView!!.visibility = View.GONE
        }else {
            // 1 selects simplified characters, anything else traditional
            if(App.userType == 1){
                chineseView!!.text = chineseStem
            }else {
                chineseView!!.text = traditionalStem
            }
            chineseView!!.visibility = View.VISIBLE
        }

        // Only the simplified stem is checked here, so the container stays visible when it has
        // text even if userType selects traditional.
        if(TextUtils.isEmpty(pinyinStem) && TextUtils.isEmpty(chineseStem)){
            textContainer!!.visibility = View.GONE
        }else {
            textContainer!!.visibility = View.VISIBLE
        }

        return view
    }

    override fun onStarted(player: AudioPlayer, id: Int) {
    }

    override fun onPaused(player: AudioPlayer, id: Int) {
        progressBars[getCurrentIndex()].progress = 0
    }

    override fun onPreparing(player: AudioPlayer, id: Int) {
    }

    override fun onPrepared2(mp: AudioPlayer?, id: Int) {
        // Reached after prepare() is called in a tap handler.
        mp?.start()
    }

    override fun onBuffering(percent: Int, id: Int) {
    }

    override fun onProgress(player: AudioPlayer, progress: Int, duration: Int, id: Int) {
        try {
            // Scales to the button's max, e.g. 15000 ms of 60000 with max 100 gives 25. A zero
            // duration throws, and the catch absorbs it.
            progressBars[getCurrentIndex()].progress = progress * progressBars[getCurrentIndex()].max / duration
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCompleted(player: AudioPlayer, id: Int) {
        progressBars[getCurrentIndex()].setPlayState(1)
        progressBars[getCurrentIndex()].progress = 0
    }

    override fun onError2(player: AudioPlayer, e: Exception, id: Int) {}

    override fun pause() {
        try {
            // Acts only while audio is playing; otherwise the buttons keep their state.
            if (audioPlayer != null && audioPlayer!!.isPlaying) {
                progressBars[getCurrentIndex()].setPlayState(1)
                audioPlayer?.pause()
                // Rewinds before the player is released, and the button's progress is reset to
                // match.
                audioPlayer?.seekTo(0)
                progressBars[getCurrentIndex()].progress = 0
                audioPlayer?.releasePlayer()
            }
        } catch (e: Exception) {
            LogUtil.debug("暂停卡片内的音频失败")
            e.printStackTrace()
        }
    }

    override fun release() {
        audioPlayer?.let {
            // Clearing the field makes later safe calls skip, including those in pause() and
            // onIndexChanged.
            audioPlayer?.release()
            audioPlayer = null
        }
    }

    override fun onIndexChanged(index: Int) {
        super.onIndexChanged(index)
        for(i in 0..progressBars.size()-1) {
            progressBars.valueAt(i)?.setPlayState(1)
            // Stops the player once per stored button; if no page was built, the player is not
            // stopped.
            audioPlayer?.stopSafely()
        }
    }

    @Deprecated("User function setCurrentIndex")
    fun setCurrentIndex3(index: Int) {

    }


}
