/*
 * Builds static speaking pages that show an item's image, its text, or both, with no audio.
 * createPageView uses the Chinese stem, or falls back to the pinyin stem in a special typeface.
 * The text gets a white background only when an image is also present. The image loads at
 * two-thirds of its layout size with rounded corners, and the text size depends on its length.
 * Image taps go to the listener given to setOnImageClickListener.
 */
package com.meldelin.adapter.speaking

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.meldelin.R
import com.meldelin.imageloader.EnlargeImageLoadingListener
import com.meldelin.imageloader.loadImageWithOptionsAndListener
import com.meldelin.protocol.ResponseBean.SpeakingResponse
import com.meldelin.ui.widget.FlexibleRoundedBitmapDisplayer
import com.meldelin.util.FontUtil
import com.meldelin.util.extension.getColor2
import com.meldelin.util.extension.getDimensionPixelSize2
import com.meldelin.util.extension.setTextOrHide

class SpeakingPracticePagerAdapter6 : BaseSpeakingAdapter<SpeakingResponse.DataBean> {

    /**
     * Receives the page's image URL and its ImageView; while null, image taps do nothing.
     */
    private var imageClickListener: ((String, ImageView) -> Unit)? = null
    fun setOnImageClickListener(listener: ((String, ImageView) -> Unit)) {
        imageClickListener = listener
    }

    /**
     * Text of this many characters or more uses smallTextSize, shorter text uses largeTextSize.
     */
    private val textLengthLimit = 4
    private val largeTextSize: Float
    private val smallTextSize: Float

    private val inflater: LayoutInflater
    private val displayOptions: DisplayImageOptions

    constructor(context: Context, list: List<SpeakingResponse.DataBean>) : super(context, list) {
        this.inflater = LayoutInflater.from(context)
        largeTextSize = getDimensionPixelSize2(R.dimen.x56).toFloat()
        smallTextSize = getDimensionPixelSize2(R.dimen.x42).toFloat()

        // One set of display options is shared by every page's image load.
        displayOptions  = DisplayImageOptions.Builder()
                .displayer(FlexibleRoundedBitmapDisplayer(getDimensionPixelSize2(R.dimen.x10), 15))
                .build()
    }

    override fun createPageView(parent: ViewGroup?, position: Int): View {
        val view = inflater.inflate(R.layout.item_pager_speaking_type6, parent, false)
        val textView = view.findViewById<TextView>(R.id.tvDesc)
        val imageView = view.findViewById<ImageView>(R.id.ivImage)
        val enlargeView = view.findViewById<ImageView>(R.id.ivEnlarge)

        val dataBean = this.items[position]

        var imageUrl = dataBean.image_url

        // 没有汉字题干时显示拼音
        var content: String = dataBean.stem
        // The typeface set here stays, but the x48 size is overwritten below by the length-based
        // size.
        if (content.length == 0) {
            content = dataBean.pinyin_stem
            textView?.typeface = FontUtil.instance.getTypeface()
            textView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionPixelSize2(R.dimen.x48).toFloat())
        }

        // 文字的背景
        if (imageUrl.isNotEmpty() && content.isNotEmpty()) {
            // 有图有字  为白色背景
            textView?.setBackgroundResource(R.drawable.shape_bg_white_all_corner)
        } else {
            textView?.setBackgroundColor(getColor2(R.color.transparent))
        }

        if (imageUrl.isNotEmpty()) {
            // Both dimensions are divided by 1.5, e.g. 540 by 360 px becomes 360 by 240 px.
            val imageWidth = (getDimensionPixelSize2(R.dimen.x540) / 1.5).toInt()
            val imageHeight = (getDimensionPixelSize2(R.dimen.y360) / 1.5).toInt()
            imageView?.loadImageWithOptionsAndListener(imageUrl, imageWidth, imageHeight, displayOptions, EnlargeImageLoadingListener(imageView, enlargeView))
            imageView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (imageClickListener != null) {
                        // Each page's listener captures that page's own imageUrl.
                        imageClickListener!!.invoke(imageUrl, imageView!!)
                    }
                }
            })
        } else {
            imageView?.visibility = View.GONE
        }

        textView?.let { it.setTextOrHide(content) }

        // Example: a 3-character stem gets largeTextSize, a 4-character stem gets smallTextSize,
        // and empty content gets largeTextSize.
        if (content.length >= textLengthLimit)
            textView?.setTextSize(TypedValue.COMPLEX_UNIT_PX,smallTextSize)
        else
            textView?.setTextSize(TypedValue.COMPLEX_UNIT_PX,largeTextSize)

        return view
    }

    /**
     * These pages play no audio, so there is nothing to pause or free.
     */
    override fun pause() {
    }

    override fun release() {
    }
}
