/*
 * Custom view that strokes one Path holding a reference tone curve and, optionally, a user curve
 * built from five confidence values. The sample count is the larger of width and height, captured
 * by a post after construction, so curves are empty until then. Callers set the tone and
 * confidences, then call redrawDelayed, which after 100 ms rebuilds the path and invalidates so
 * onDraw strokes it.
 */
package com.meldelin.ui.widget.chisheng

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.Log
import android.view.View
import kotlin.math.max

class ToneView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private var userConfidence: DoubleArray? = null
    /**
     * -1 means no reference curve is drawn.
     */
    private var standardTone = -1
    private var paint = Paint()
    private var path = Path()
    private var canvas: Canvas? = null
    private var toneSampleCount = 0
    /**
     * Added to each user-curve y value in pixels; redrawDelayed resets it to 0 before drawing.
     */
    private var userOffset = 30.0

    init { initPaint() }

    fun setStandardTone(tone: Int) { standardTone = tone }
    fun setUserConfidence(confidence: DoubleArray) { userConfidence = confidence }
    fun setUserOffset(offset: Double) { userOffset = offset }
    fun setStokeColor(color: Int) { paint.color = color }

    fun redrawDelayed() {
        postDelayed({
            // Both curves are appended to the same path, so the reset keeps earlier curves from
            // piling up.
            path.reset()
            if (standardTone != -1) drawStandardTone()
            if (userConfidence != null) {
                setUserOffset(0.0)
                drawUserTone()
            }
            // The stored Canvas is separate from the one onDraw receives; what appears on screen
            // comes from invalidate triggering onDraw.
            canvas!!.drawPath(path, paint)
            invalidate()
        }, 100)
    }

    private fun drawStandardTone() {
        // Raw mode skips the per-tone shifts, so only the quadratic shape is plotted.
        val curve = AiTone.buildStandardCurve(toneSampleCount, standardTone, 0, true)
        for (i in curve.indices) {
            val x = (i * 1.0).toFloat()
            // Equals size/2 − value, flipping the axis so larger values rise and zero sits
            // mid-view; with 400 samples, a value of 50 maps to y 150.
            val y = (curve.size - (curve.size / 2 + curve[i])).toFloat()
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
            // Tone 0 gives a flat line at mid-height, and only its left half is plotted.
            if (standardTone == 0 && i >= curve.size / 2) break
        }
    }

    private fun drawUserTone() {
        // Index of the (last) highest confidence value
        var maxIndex = 0
        userConfidence!!.indices.asSequence()
            .filter { userConfidence!![it] >= userConfidence!![maxIndex] }
            .forEach { maxIndex = it }
        // The stored array is passed directly and rewritten in place by buildUserCurve; a null
        // return leaves only the reference curve in the path.
        val curve = AiTone.buildUserCurve(userConfidence, toneSampleCount, 0, 0, true)
        if (curve != null) {
            for (i in curve.indices) {
                val x = (i * 1.0).toFloat()
                // Same mapping as the reference curve, shifted down by userOffset pixels.
                val y = (curve.size - (curve.size / 2 + curve[i]) + userOffset).toFloat()
                if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
                if (standardTone == 0 && i >= curve.size / 2) break
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        // Any mode other than an exact size falls back to 20 dp; padding is then added on top of
        // either.
        val width = if (widthMode == MeasureSpec.EXACTLY) widthSize else UnitUtil.dpToPx(context, 20f)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val height = if (heightMode == MeasureSpec.EXACTLY) heightSize else UnitUtil.dpToPx(context, 20f)
        setMeasuredDimension(width + (paddingLeft + paddingRight), height + (paddingTop + paddingBottom))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, paint)
    }

    private fun initPaint() {
        // Posted so it runs once the view has been laid out; before that, width and height are 0.
        post {
            toneSampleCount = max(width, height)
            Log.d("AAA", "1. initParams point->$toneSampleCount")
        }
        paint.isAntiAlias = true
        paint.isDither = true
        paint.color = Color.RED
        paint.style = Paint.Style.STROKE
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeWidth = 3f
        canvas = Canvas()
        path = Path()
    }
}
