/*
 * Draws a circular progress indicator: a background circle, an arc starting at twelve o'clock in
 * proportion to progress/max, the progress number centred, and a description line below it.
 * Colours, sizes, max and progress are read from XML attributes when present, and the four Paints
 * are set up from them only after that. onLayout caches the centre, radius, arc bounds and
 * description position from the view size. onDraw combines those cached values with the progress
 * and max that come from BaseProgressBar.
 */
package com.meldelin.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import com.meldelin.R

/**
 * 圆环进度条
 */
class RingProgressBar @JvmOverloads constructor(context: Context,
												attrs: AttributeSet? = null,
												defStyleAttr: Int = 0) :

	BaseProgressBar(context, attrs, defStyleAttr) {

	private val backgroundPaint = Paint()

	private val ringPaint = Paint()

	private val progressTextPaint = Paint()

	private val descTextPaint = Paint()

	var ringBackgroundColor = 0xfff3f3f3.toInt()

	var ringColor = 0xfff1cd6f.toInt()

	var ringWidth = 30f

	var progressTextSize = 96f

	var progressTextColor = 0xfff1cd6f.toInt()

	var descTextSize = 48f

	var descTextColor = 0xff8b8b8b.toInt()

	private var progressText: String

	var descText: String

	private var centerX: Float = 0f
	private var centerY: Float = 0f
	private var radius: Float = 0f

	private var progressRatio: Float = 0f

	private var descTextX: Float = 0f
	private var descTextY: Float = 0f

	private var progressTextX: Float = 0f

	private val ringRect = RectF(0f, 0f, 0f, 0f)

	init {
		progressText = "0"
		descText = "Your Score"
		loadAttributes(context, attrs)
		// Runs after loadAttributes so the paints take the XML values rather than the property
		// defaults.
		initAnimator()
	}

	private fun initAnimator() {
		backgroundPaint.color = ringBackgroundColor
		backgroundPaint.style = Paint.Style.STROKE
		backgroundPaint.isAntiAlias = true
		backgroundPaint.strokeWidth = ringWidth
		backgroundPaint.strokeCap = Paint.Cap.ROUND

		ringPaint.color = ringColor
		ringPaint.style = Paint.Style.STROKE
		ringPaint.isAntiAlias = true
		ringPaint.strokeWidth = ringWidth
		ringPaint.strokeCap = Paint.Cap.ROUND

		progressTextPaint.color = progressTextColor
		progressTextPaint.isAntiAlias = true
		progressTextPaint.textSize = progressTextSize
		progressTextPaint.typeface = Typeface.DEFAULT_BOLD

		descTextPaint.color = descTextColor
		descTextPaint.isAntiAlias = true
		descTextPaint.textSize = descTextSize
	}

	private fun loadAttributes(context: Context, attrs: AttributeSet?) {
		// Without attrs the property defaults above stay in effect.
		if (attrs != null) {
			//获取自定义属性
			val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RingProgressBar)
			//描述文字自定义属性
			descText = resources.getString(
				typedArray.getResourceId(R.styleable.RingProgressBar_descText, 0)) ?: descText

			descTextColor = typedArray.getColor(R.styleable.RingProgressBar_descTextColor, descTextColor)

			descTextSize = typedArray.getDimension(R.styleable.RingProgressBar_descTextSize, descTextSize)
			//进度字自定义属性
			progressTextSize = typedArray.getDimension(R.styleable.RingProgressBar_progressTextSize, progressTextSize)

			progressTextColor = typedArray.getColor(R.styleable.RingProgressBar_progressTextColor, progressTextColor)

			// max and progress are stored into the BaseProgressBar properties, with their current
			// values as fallbacks.
			max = typedArray.getInteger(R.styleable.RingProgressBar_max, max)
			//圆弧背景自定义属性
			ringBackgroundColor = typedArray.getColor(R.styleable.RingProgressBar_ringBackgroundColor, ringBackgroundColor)
			//圆环
			ringColor = typedArray.getColor(R.styleable.RingProgressBar_ringColor, ringColor)

			ringWidth = typedArray.getDimension(R.styleable.RingProgressBar_ringWidth, ringWidth)
			//当前进度
			progress = typedArray.getInteger(R.styleable.RingProgressBar_progress, progress)

			// The TypedArray goes back to the system here and must not be read afterwards.
			typedArray.recycle()
		}
	}

	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)
		// 绘制圆环背景
		canvas.drawCircle(centerX, centerY, radius, backgroundPaint)
		// 绘制圆弧
		progressRatio = progress.toFloat() / max.toFloat()

		// 绘制文字
		progressText = "$progress"
		// The sweep is 360 times progress/max. For example, progress 25 of max 100 gives 90
		// degrees, drawn clockwise from the top (-90) to three o'clock.
		canvas.drawArc(ringRect, -90f, 360 * progressRatio, false, ringPaint)

		//计算文本左边起始位置
		progressTextX = centerX - progressTextPaint.measureText(progressText) / 2
		//进度文字以中心为基线绘制
		canvas.drawText(progressText, progressTextX, centerY, progressTextPaint)


		// Uses the position cached in onLayout.
		canvas.drawText(descText, descTextX, descTextY, descTextPaint)
	}

	override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
		super.onLayout(changed, left, top, right, bottom)
		centerX = (width.toFloat() / 2)
		centerY = (height.toFloat() / 2)
		//圆环半径
		radius = centerX - ringWidth / 2

		// The radius depends only on the width. A width of 300 and ringWidth 30 give centre 150
		// and radius 135, so the stroke's outer edge, 15 further out, reaches the sides.
		ringRect.set(centerX - radius,
			centerY - radius,
			centerX + radius,
			centerY + radius)

		// The description is centred horizontally and placed progressTextSize below the centre,
		// which is the progress text's baseline: 96 px lower at the default size.
		descTextX = centerX - descTextPaint.measureText(descText) / 2
		//描述文字绘制在中心的下边
		descTextY = centerY + progressTextSize
	}

}
