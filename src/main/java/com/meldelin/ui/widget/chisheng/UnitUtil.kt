/*
 * Small helpers for dp/pixel conversion, word counting and mapping scores to levels 1–4.
 */
package com.meldelin.ui.widget.chisheng

import android.content.Context

object UnitUtil {
    fun dpToPx(context: Context, dp: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds positive results to nearest: density 2.0 and 20 dp
        // give 40.
        return (scale * dp + 0.5f).toInt()
    }

    fun pxToDp(context: Context, px: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (px / scale + 0.5f).toInt()
    }

    fun countWords(sent: String): Long {
        // Splits on runs of non-word characters; trailing empty pieces are dropped, so an empty
        // string counts 0.
        return sent.trim { it <= ' ' }.split(Regex("\\W+")).dropLastWhile { it.isEmpty() }.toTypedArray().size.toLong()
    }

    fun scoreToLevel(score: Int): Int = when {
        score >= 85 -> 4
        score >= 70 -> 3
        score >= 55 -> 2
        else -> 1
    }
}
