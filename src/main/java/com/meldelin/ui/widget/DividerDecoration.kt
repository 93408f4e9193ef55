/*
 * Draws the theme's listDivider drawable after every visible child of a RecyclerView that uses a
 * LinearLayoutManager, and reserves matching space in each item's offsets. The orientation is read
 * on each pass: vertical lists get a line below each item, horizontal lists a line to its right.
 * getItemOffsets makes the room that onDraw then paints into, so both must use the same drawable
 * dimension.
 */
package com.meldelin.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

class DividerDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val attrs = intArrayOf(android.R.attr.listDivider)
    private val divider: Drawable
    private val vertical = LinearLayoutManager.VERTICAL
    private var orientation = 0

    init {
        val array = context.obtainStyledAttributes(attrs)
        // The current theme must define listDivider; if it resolves to nothing, the non-null
        // assertion throws at construction.
        divider = array.getDrawable(0)!!
        array.recycle()
    }

    private fun getOrientation(view: RecyclerView): Int {
        try {
            return (view.layoutManager as LinearLayoutManager).orientation
        } catch (e: ClassCastException) {
            // Any other layout manager type becomes an IllegalStateException, which fails both the
            // drawing and the offset passes.
            throw IllegalStateException("DividerDecoration can only be used with a LinearLayoutManager.", e)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        if (getOrientation(parent) == vertical) {
            drawVertical(c, parent)
        } else {
            drawHorizontal(c, parent)
        }
    }

    fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val top = parent.paddingTop
        val bottom = parent.height - parent.paddingBottom

        for (i in 0..parent.childCount - 1) {
            val child = parent.getChildAt(i)
            val lp = child.layoutParams as RecyclerView.LayoutParams
            // The divider starts just below the child's bottom margin and is clamped to the padded
            // area; e.g. child.bottom 200, bottomMargin 8 and a 2px divider give bounds 208 to
            // 210.
            val top1 = Math.max(top, child.bottom + lp.bottomMargin)
            val bottom1 = Math.min(bottom, divider.intrinsicHeight + top1)
            divider.setBounds(left, top1, right, bottom1)
            divider.draw(canvas)
        }
    }

    fun drawHorizontal(canvas: Canvas, parent: RecyclerView) {
        val top = parent.paddingTop
        val bottom = parent.height - parent.paddingBottom
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        for (i in 0..parent.childCount - 1) {
            val child = parent.getChildAt(i)
            val lp = child.layoutParams as RecyclerView.LayoutParams
            // Mirrors drawVertical along the x axis: the divider begins past the child's right
            // margin, is at most intrinsicWidth wide and is clipped at the right padding.
            val left1 = Math.max(left, child.right + lp.rightMargin)
            val right1 = Math.min(right, divider.intrinsicWidth + left1)
            divider.setBounds(left1, top, right1, bottom)
            divider.draw(canvas)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        if (getOrientation(parent) == vertical) {
            // Every item, the last included, gets the divider's height added below it, or its
            // width to the right for horizontal lists.
            outRect.set(0, 0, 0, divider.intrinsicHeight)
        } else {
            outRect.set(0, 0, divider.intrinsicWidth, 0)
        }
    }

}
