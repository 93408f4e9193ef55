/*
 * A text span that swaps the paint's typeface during both measuring and drawing. It fakes bold or
 * italic when the paint's previous typeface had a style that the new one lacks.
 */
package com.meldelin.ui.widget

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class CustomTypefaceSpan(newType: Typeface) : MetricAffectingSpan() {

    val typeface: Typeface = newType

    override fun updateDrawState(ds: TextPaint) {
        applyTypeface(ds, typeface)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyTypeface(paint, typeface)
    }

    private fun applyTypeface(paint: Paint, typeface: Typeface) {
        val oldStyle: Int
        val spanStyle = typeface.style

        oldStyle = paint.typeface?.style ?: 0

        // Keeps the style bits the old typeface had and the span's lacks; e.g. old BOLD_ITALIC (3)
        // with an ITALIC (2) span gives BOLD (1), so bold is faked.
        var value = oldStyle and spanStyle.inv()
        if (value and Typeface.BOLD != 0) {
            paint.isFakeBoldText = true
        }

        if (value and Typeface.ITALIC != 0) {
            paint.textSkewX = -0.25f
        }

        paint.typeface = typeface
    }

}
