/*
 * Builds one pager page per StemResponse.DataBean, filling pinyin, Chinese and English text and an
 * image from the item, and wiring its RoundProgressBar to the item's audio_answer. The progress
 * bar of each created page is kept by position so callers can fetch it later through
 * getProgressBar.
 */
package com.meldelin.adapter

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import com.meldelin.R
import com.meldelin.base.BasePagerAdapter
import com.meldelin.imageloader.loadImage
import com.meldelin.protocol.ResponseBean.StemResponse
import com.meldelin.ui.widget.RoundProgressBar
import com.meldelin.util.extension.getDimensionPixelSize2
import com.meldelin.util.extension.setTextOrHide
import kotlinx.android.synthetic.main.item_pager_listening_type7.view.*

class ListeningPracticePagerAdapter7(context: Context) : BasePagerAdapter<StemResponse.DataBean>(context) {

    // Keyed by page position; creating a page again for the same position replaces the bar stored
    // for it.
    private val progressBars = SparseArray<RoundProgressBar>()
    private var selectListener: ((String, Boolean) -> Unit)? = null

    override fun createView(parent: ViewGroup?, position: Int, itemData: StemResponse.DataBean): View? {
        val view = inflater.inflate(R.layout.item_pager_listening_type7, parent, false)

        progressBars.put(position, view.findViewById<RoundProgressBar>(R.id.rpbAudio))
        view.tvPinyin.setTextOrHide(itemData.pinyin_answer)
        view.tvChinese.setTextOrHide(itemData.chinese)
        view.tvEnglish.setTextOrHide(itemData.english_answer)
        view.ivImage.loadImage(itemData.image_answer, view.getDimensionPixelSize2(R.dimen.x576),
                view.getDimensionPixelSize2(R.dimen.x386))

        // togglePlay runs first, so the listener gets audio_answer together with the paused state
        // after the toggle.
        view.rpbAudio.setOnClickListener {
            view.rpbAudio.togglePlay()
            selectListener?.invoke(itemData.audio_answer, view.rpbAudio.isPaused)
        }

        return view
    }

    // Returns null when no page has been created for that position.
    fun getProgressBar(position: Int): RoundProgressBar? {
        return progressBars.get(position)
    }

    fun setOnSelectListener(listener: (String, Boolean) -> Unit) {
        selectListener = listener
    }
}
