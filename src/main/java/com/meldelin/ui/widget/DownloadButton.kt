/*
 * Draws a rounded download button whose label and colors follow an integer state, with a partial
 * progress fill only in the downloading state. Setting state picks a label and a
 * background/progress color pair and redraws. Touch swaps in pressed colors on ACTION_DOWN, sets
 * per-state colors on ACTION_UP and reports the current state to the listener, while ACTION_CANCEL
 * reapplies the state. onDraw copies the current colors into the paints, recomputes sizes from the
 * view bounds, then paints the background, the progress layer and a centered label in that order.
 */
package com.meldelin.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.meldelin.R
import com.meldelin.util.extension.getDimensionPixelSize2
import com.meldelin.util.extension.logError
import com.meldelin.util.extension.logInfo

/**
 * 下载按钮，按状态显示文字、背景色和进度
 */
class DownloadButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val tag: String = "DownloadButton"

    private val backgroundPaint: Paint = Paint()

    private val progressPaint: Paint = Paint()

    private val textPaint: Paint = Paint()
    /**
     * 按钮状态
     */
    var state: Int = stateDownload
        set(value) {
            logInfo(tag, "按钮状态：  $value")
            // Each known state sets its label and both colors; an unknown value only logs an
            // error, leaving the previous state, text and colors in place, though the view still
            // redraws.
            when {
                value == stateDownload -> {
                    field = value
                    text = "Download"
                    backgroundColor = colorLight
                    progressColor = colorLight
                }
                value == stateSynchronize -> {
                    field = value
                    text = "Synchronize"
                    backgroundColor = colorLight
                    progressColor = colorLight
                }
                value == stateLoading -> {
                    field = value
                    text = "Loading..."
                    backgroundColor = colorLoading
                    progressColor = colorLoading
                }
                // Only this state uses two different colors: the light background shows wherever
                // the progress fill does not reach.
                value == stateDownloading -> {
                    text = "Downloading..."
                    field = value
                    backgroundColor = colorLight
                    progressColor = colorDownloading
                }
                value == stateStart -> {
                    text = "Start"
                    field = value
                    backgroundColor = colorStart
                    progressColor = colorStart
                }
                value == stateError -> {
                    text = "Error"
                    field = value
                    backgroundColor = colorError
                    progressColor = colorError
                }
                value == stateReady -> {
                    text = "Download"
                    field = value
                    backgroundColor = colorNormal
                    progressColor = colorNormal
                }
                value == stateUnzipping -> {
                    text = "Unzipping..."
                    field = value
                    backgroundColor = colorLoading
                    progressColor = colorLoading
                }
                else -> {
                    logError(tag, "Error download button state.")
                }
            }
            invalidate()
        }
    /**
     * 不同状态下背景色、进度条色
     */
    private var colorNormal: Int = 0xFF000000.toInt()
    /**
     * The pressed and background variants use alpha 0xCC rather than 0xFF, so they blend with
     * whatever is drawn beneath them.
     */
    private var colorSynchronizePressed: Int = 0xCC000000.toInt()
    private var colorLoading: Int = 0xFFCCCCCC.toInt()
    private var colorLight: Int = 0xFFCCCCCC.toInt()
    private var colorDownloadingPressed: Int = 0xCCCCCCCC.toInt()
    private var colorDownloading: Int = 0xFF72DBC1.toInt()
    private var colorDownloadingBackground: Int = 0xCC72DBC1.toInt()
    private var colorError: Int = 0xFFFF0000.toInt()
    private var colorErrorPressed: Int = 0xCCFF0000.toInt()
    private var colorStart: Int = 0xFFF1CD6F.toInt()
    private var colorStartPressed: Int = 0xCCF1CD6F.toInt()
    /**
     * pressedColor is never reassigned here, so it remains 0, a fully transparent color.
     */
    private var pressedColor: Int = 0
    /**
     * 当前背景色、进度条色
     */
    private var progressColor = colorNormal
    private var backgroundColor = colorNormal
    /**
     * 按钮文字
     */
    private var text: String = "Download"
    /**
     * 按钮背景尺寸、进度条尺寸
     */
    private var width: Float = 0f
    /**
     * These fields shadow View's width and height inside this class, which is why getDimension
     * calls getWidth() and getHeight() explicitly.
     */
    private var height: Float = 0f
    private var progressWidth: Float = 0f
    /**
     * 按钮背景色
     */
    private var backgroundColorValue = 0xFFF4F4F4.toInt()
    /**
     * 按钮文字色
     */
    var textColor = 0xFFFFFFFF.toInt()
    /**
     * 进度亦设置0~100
     */
    var progress: Int = 0
        set(value) {
            // Any value is stored; getDimension maps it onto the width as a percentage, so only 0
            // to 100 keeps the fill inside the button.
            field = value
            invalidate()
        }

    init {
        // The paints start with colorNormal, matching the initial progressColor and
        // backgroundColor, because the state initializer does not go through its setter.
        backgroundPaint.color = colorNormal
        backgroundPaint.isAntiAlias = true

        progressPaint.color = colorNormal
        progressPaint.isAntiAlias = true

        textPaint.color = textColor
        textPaint.isAntiAlias = true
        textPaint.textSize = getDimensionPixelSize2(R.dimen.x32).toFloat()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Pressed colors depend on the state; stateUnzipping matches no branch, so its colors
            // do not change on press.
            MotionEvent.ACTION_DOWN -> {
                when {
                    state == stateDownload || state == stateSynchronize || state == stateReady -> {
                        progressColor = colorSynchronizePressed
                        backgroundColor = pressedColor
                    }
                    state == stateLoading -> {
                        progressColor = colorLoading
                        backgroundColor = pressedColor
                    }
                    state == stateDownloading -> {
                        progressColor = colorDownloadingBackground
                        backgroundColor = colorDownloadingPressed
                    }
                    state == stateStart -> {
                        progressColor = colorStartPressed
                        backgroundColor = pressedColor
                    }
                    state == stateError -> {
                        progressColor = colorErrorPressed
                        backgroundColor = pressedColor
                    }
                }
                invalidate()
            }
            MotionEvent.ACTION_CANCEL -> {
                // Reapplying the current state restores its colors.
                state = state
            }
            MotionEvent.ACTION_UP -> {
                // Release sets per-state colors directly instead of reapplying state, so for
                // stateDownloading the background becomes colorDownloading rather than the
                // setter's colorLight until state is next set.
                when {
                    state == stateDownload || state == stateSynchronize || state == stateReady -> {
                        progressColor = colorNormal
                        backgroundColor = pressedColor
                    }
                    state == stateLoading -> {
                        progressColor = colorLoading
                        backgroundColor = pressedColor
                    }
                    state == stateDownloading -> {
                        progressColor = colorDownloading
                        backgroundColor = colorDownloading
                    }
                    state == stateStart -> {
                        progressColor = colorStart
                        backgroundColor = pressedColor
                    }
                    state == stateError -> {
                        progressColor = colorError
                        backgroundColor = pressedColor
                    }
                }
                // The listener receives the state at release time and runs on every ACTION_UP,
                // before the redraw.
                clickListener?.invoke(state)
                invalidate()
            }
        }

        // Returning true claims the whole gesture, so this view keeps receiving move, up and
        // cancel events after the down.
        return true
    }

    private var clickListener: ((Int) -> Unit)? = null

    /**
     * Takes a lambda that is given the state Int; a platform OnClickListener set through View's
     * own overload is not called, because this onTouchEvent never calls performClick.
     */
    fun setOnClickListener(listener: (Int) -> Unit) {
        clickListener = listener
    }

    private fun getDimension() {
        width = getWidth().toFloat()
        height = getHeight().toFloat()
        // E.g. progress 40 on a 300px wide view gives a 120px fill.
        progressWidth = (progress / 100.0 * width).toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        backgroundPaint.color = backgroundColor
        progressPaint.color = progressColor

        getDimension()

        val layerId = canvas.save()
        drawBackground(canvas)
        drawLabel(canvas)
        canvas.restoreToCount(layerId)
    }

    fun drawBackground(canvas: Canvas) {
        canvas.drawRoundRect(RectF(0f, 0f, width, height), getDimensionPixelSize2(R.dimen.x8).toFloat(),
                getDimensionPixelSize2(R.dimen.x8).toFloat(), backgroundPaint)
        // Outside the downloading state, the progress layer covers the full width, so
        // progressColor rather than backgroundColor is what shows wherever it is opaque.
        if (state == stateDownloading) {
            canvas.drawRoundRect(RectF(0f, 0f, progressWidth.toFloat(), height),
                    getDimensionPixelSize2(R.dimen.x8).toFloat(),
                    getDimensionPixelSize2(R.dimen.x8).toFloat(),
                    progressPaint)
        } else {
            canvas.drawRoundRect(RectF(0f, 0f, width, height), getDimensionPixelSize2(R.dimen.x8).toFloat(),
                    getDimensionPixelSize2(R.dimen.x8).toFloat(), progressPaint)
        }
    }

    fun drawLabel(canvas: Canvas) {
        // x centers the measured label horizontally; y is a baseline that centers the text's
        // ascent-to-descent box vertically.
        canvas.drawText(text, measureTextOffsetX(textPaint, text, width.toInt()).toFloat(),
                measureTextOffsetY(textPaint, this.height).toFloat(), textPaint)
    }

    private fun measureTextOffsetX(paint: Paint, label: String?, viewWidth: Int): Int {
        var textWidth = 0
        // An empty or null label keeps the offset at 0.
        if (!TextUtils.isEmpty(label)) {
            val widths = FloatArray(label!!.length)
            paint.getTextWidths(label, widths)
            for (i in widths.indices) {
                // Taking the ceiling of each glyph width rounds the total up; e.g. widths 10.2 and
                // 10.2 add to 22, and a 300px view then gives an offset of 139.
                textWidth += Math.ceil(widths[i].toDouble()).toInt()
            }
            textWidth = (viewWidth - textWidth) / 2
        }
        return textWidth
    }

    private fun measureTextOffsetY(paint: Paint, viewHeight: Float): Int {
        val fontMetrics = paint.fontMetrics
        // Ascent is negative, so this pushes the baseline below the center; e.g. height 100,
        // ascent -30 and descent 8 give 50 + 11 = 61.
        return (viewHeight / 2 - (fontMetrics.ascent + fontMetrics.descent) / 2).toInt()
    }

    override fun setBackgroundColor(color: Int) {
        // Stores the color without calling super, so the View's own background is left unchanged;
        // drawing uses backgroundColor, not this value.
        backgroundColorValue = color
    }

    companion object {
        /**
         * Eight state codes, 0 to 7, reach callers only through the read-only getters below.
         */
        private val STATE_DOWNLOAD = 0
        private var STATE_SYNCHRONIZE = 1
        private var STATE_LOADING = 2
        private var STATE_DOWNLOADING = 3
        private var STATE_START = 4
        private var STATE_ERROR = 5
        private var STATE_READY = 6
        private var STATE_UNZIPPING = 7

        val stateDownload: Int
            get() = STATE_DOWNLOAD

        val stateSynchronize: Int
            get() = STATE_SYNCHRONIZE

        val stateLoading: Int
            get() = STATE_LOADING

        val stateDownloading: Int
            get() = STATE_DOWNLOADING

        val stateStart: Int
            get() = STATE_START

        val stateError: Int
            get() = STATE_ERROR

        val stateReady: Int
            get() = STATE_READY

        val stateUnzipping: Int
            get() = STATE_UNZIPPING
    }

}
