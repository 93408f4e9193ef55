/*
 * Draws grouped section headers for a RecyclerView laid out by a LinearLayoutManager; groupKeys
 * maps an adapter position to the title of the group that starts there. getItemOffsets reserves
 * headerHeight above each group start and dividerHeight above every other item. onDraw fills that
 * gap with a titled rectangle or the divider drawable, and onDrawOver paints a sticky copy of the
 * current group's header at the top, which the next group's header pushes upward as it arrives.
 * Callers must set the header height and the group keys, because at the default height of 0
 * headers take no space.
 */
package com.meldelin.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.support.annotation.ColorInt
import android.support.annotation.Dimension
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.TypedValue
import android.view.View

class FloatingItemDecoration : RecyclerView.ItemDecoration {

    private val attrs = intArrayOf(android.R.attr.listDivider)
    /**
     * Only positions that start a group are keys; the items after one belong to it until the next
     * key.
     */
    private val groupKeys = HashMap<Int, String>()
    private var divider: Drawable? = null
    private var dividerHeight: Int = 0
    private var dividerWidth: Int = 0

    private var headerHeight: Int = 0
    private var stickyEnabled = true
    private var bgPaint: Paint? = null
    private var textPaint: Paint? = null
    private var textBaseline: Float = 0f
    private var textHeight = 0f

    private var context: Context? = null

    /**
     * Uses the theme's listDivider drawable; if the theme has none, the !! below throws.
     */
    constructor(context: Context) {
        val styledAttributes = context.obtainStyledAttributes(attrs)
        divider = styledAttributes.getDrawable(0)
        styledAttributes.recycle()
        dividerHeight = divider!!.intrinsicHeight
        dividerWidth = divider!!.intrinsicWidth
        initPaints(context)
    }

    constructor(context: Context, @DrawableRes drawableRes: Int) {
        divider = ContextCompat.getDrawable(context, drawableRes)
        dividerHeight = divider!!.intrinsicHeight
        dividerWidth = divider!!.intrinsicWidth
        initPaints(context)
    }

    /**
     * Width and height are in dp and are turned into pixels with the display density, so 1f at
     * density 2 gives a 2-pixel divider.
     */
    constructor(
            context: Context,
            @ColorInt color: Int,
            @Dimension width: Float,
            @Dimension height: Float
    ) {
        divider = ColorDrawable(color)
        dividerWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                width,
                context.resources.displayMetrics
        )
                .toInt()
        dividerHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                height,
                context.resources.displayMetrics
        )
                .toInt()
        initPaints(context)
    }

    private fun initPaints(context: Context) {
        this.context = context
        textPaint = Paint()
        textPaint!!.isAntiAlias = true
        textPaint!!.textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                16f,
                context.resources.displayMetrics
        )
        textPaint!!.color = Color.WHITE
        val fontMetrics = textPaint!!.fontMetrics
        // The full glyph height, from top to bottom of the font metrics, is later used to center
        // the title inside the header.
        textHeight = fontMetrics.bottom - fontMetrics.top
        textBaseline = fontMetrics.bottom

        bgPaint = Paint()
        bgPaint!!.isAntiAlias = true
        bgPaint!!.color = Color.MAGENTA
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        drawDividers(c, parent)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        if (stickyEnabled) {
            // The cast throws for any other layout manager type.
            val layoutManager = parent.layoutManager as LinearLayoutManager
            val curPosition = layoutManager.findFirstVisibleItemPosition()
            if (curPosition == RecyclerView.NO_POSITION) {
                return
            }
            val tag = findGroupKey(curPosition)
            if (TextUtils.isEmpty(tag)) {
                return
            }
            var reach = false
            // Because findGroupKey searches backward, nextTag differs from tag only when the next
            // item starts a new group, and only then can the sticky header be pushed.
            val nextTag = findGroupKey(curPosition + 1)
            if (nextTag != null && !TextUtils.equals(tag, nextTag)) {
                // Assumes the first visible item has a bound view holder; otherwise the !! throws.
                val child = parent.findViewHolderForAdapterPosition(curPosition)!!.itemView

                // With headerHeight 60, child.top -30 and height 70, the child's bottom sits at
                // 40, above 60, so the canvas shifts by 40 - 60 = -20 and the sticky header slides
                // up as the next header nears.
                if (child.top + child.measuredHeight < headerHeight) {
                    c.save()
                    reach = true
                    c.translate(0f, (child.top + child.measuredHeight - headerHeight).toFloat())
                }
            }
            val left = parent.paddingLeft
            val right = parent.width - parent.paddingRight
            val bottom = parent.paddingTop + headerHeight
            c.drawRect(
                    left.toFloat(),
                    parent.paddingTop.toFloat(),
                    right.toFloat(),
                    bottom.toFloat(),
                    bgPaint!!
            )

            val textX = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    10f,
                    context!!.resources.displayMetrics
            )
            // Centers the text vertically: with headerHeight 60, textHeight 20 and a font bottom
            // of 5, a header spanning 40 to 100 gets baseline 75, and the glyphs then span 60 to
            // 80.
            val textY = bottom - (headerHeight - textHeight) / 2 - textBaseline
            c.drawText(tag!!, textX, textY, textPaint!!)

            // Undoes only the save made in the push case, so the save and restore calls stay
            // paired.
            if (reach) {
                c.restore()
            }
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val dataPosition = parent.getChildViewHolder(view).getAdapterPosition()
        // The key check uses the adapter position, while drawDividers uses the layout position.
        if (groupKeys.containsKey(dataPosition)) {
            outRect.set(0, headerHeight, 0, 0)
        } else {
            outRect.set(0, dividerHeight, 0, 0)
        }
    }

    /**
     * Walks back from position to the nearest group start at or before it and returns its title.
     * It returns null if no key lies at or below position, and costs one map lookup per step.
     */
    private fun findGroupKey(position: Int): String? {
        var position = position
        while (position >= 0) {
            if (groupKeys.containsKey(position)) {
                return groupKeys[Integer.valueOf(position)]
            }
            position--
        }
        return null
    }

    private fun drawDividers(canvas: Canvas, view: RecyclerView) {

        val left = view.paddingLeft
        val right = view.width - view.paddingRight

        val childCount = view.childCount
        for (i in 0..childCount - 1) {
            val child = view.getChildAt(i)

            val layoutParams = child.layoutParams as RecyclerView.LayoutParams

            if (!groupKeys.containsKey(layoutParams.viewLayoutPosition)) {
                // Paints into the gap that getItemOffsets reserved just above the child, after its
                // top margin.
                val top = child.top - layoutParams.topMargin - dividerHeight
                val bottom = top + dividerHeight

                divider!!.setBounds(left, top, right, bottom)
                divider!!.draw(canvas)
            } else {
                val top = child.top - layoutParams.topMargin - headerHeight
                val bottom = top + headerHeight
                canvas.drawRect(
                        left.toFloat(),
                        top.toFloat(),
                        right.toFloat(),
                        bottom.toFloat(),
                        bgPaint!!
                )

                val textX = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        10f,
                        context!!.resources.displayMetrics
                )
                val textY = bottom - (headerHeight - textHeight) / 2 - textBaseline
                canvas.drawText(groupKeys[layoutParams.viewLayoutPosition]!!, textX, textY, textPaint!!)
            }
        }
    }

    fun setStickyEnabled(enabled: Boolean) {
        this.stickyEnabled = enabled
    }

    fun setGroupKeys(keyMap: Map<Int, String>) {
        // The entries are copied into this decoration's own map, so later changes to the caller's
        // map have no effect here.
        this.groupKeys.clear()
        this.groupKeys.putAll(keyMap)
    }

    fun setHeaderHeight(height: Int) {
        this.headerHeight = height
    }
}
