/*
 * Provides an MPAndroidChart marker popup that writes the highlighted entry's value into
 * tvContent. It shows the high for candle entries and the y value otherwise, or 0 when the entry
 * is null. The value is formatted with no decimals and with grouping separators, and getOffset
 * places the popup centered above the touch point.
 */
package com.meldelin.ui.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Utils
import com.meldelin.R

/**
 * Custom implementation of the MarkerView.
 */
class YiyaMarkerView(context: Context, layoutResource: Int) : MarkerView(context, layoutResource) {

    private val viewCache = HashMap<Int, View?>()

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    override fun refreshContent(e: Entry?, highlight: Highlight?) {

        // For a non-null CandleEntry, the high is shown rather than y.
        if (e is CandleEntry) {
            val ce = e as CandleEntry?
            findCachedView(R.id.tvContent).let {
                (it as TextView).text = "" + Utils.formatNumber(ce!!.high, 0, true)
            }
        } else {
            findCachedView(R.id.tvContent).let {
                (it as TextView).text = "" + Utils.formatNumber(e?.y ?: 0f, 0, true)
            }
        }
        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF {
        // For example, width 120 and height 60 give an offset of (-60, -60), which centers the
        // popup horizontally and puts its bottom edge on the point.
        return MPPointF((-(width / 2)).toFloat(), (-height).toFloat())
    }

    fun findCachedView(resId: Int): View? {
        // A null lookup is stored too, but the null check repeats the lookup on the next call.
        // clearViewCache drops stale entries if the views are replaced.
        var v: View? = viewCache[resId]
        if (null == v) {
            v = this.findViewById<View>(resId)
            viewCache[resId] = v
        }
        return v
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
