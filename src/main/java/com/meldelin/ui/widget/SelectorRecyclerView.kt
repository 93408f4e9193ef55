/*
 * Snaps a horizontal LevelListAdapter list so whole items line up, and keeps the adapter's
 * selectedPosition matched to where scrolling stops. When scrolling goes idle, the scrolled
 * distance is estimated from the first visible item and rounded to an item index. The list then
 * smooth-scrolls away the remainder and the index is written to the adapter. Selections reported
 * by the adapter move the list forward by item widths and are passed to the listener from
 * setOnItemSelectedListener. The adapter and a LinearLayoutManager must be set before any
 * scrolling happens.
 */
package com.meldelin.ui.widget

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import com.meldelin.R
import com.meldelin.adapter.LevelListAdapter
import com.meldelin.util.extension.getDimensionPixelSize2

class SelectorRecyclerView @JvmOverloads constructor(context: Context?,
													 attrs: AttributeSet? = null,
													 defStyleAttr: Int = 0)

	: RecyclerView(context, attrs, defStyleAttr) {

	private var itemSelectedListener: ((Int) -> Unit)? = null

	override fun onScrollStateChanged(state: Int) {
		super.onScrollStateChanged(state)
		// With an item width of 100, a distance of 260 leaves 60, more than half, so the list
		// scrolls 40 forward and position 3 is chosen. A distance of 230 leaves 30, so the list
		// scrolls 30 back and position 2 is kept.
		if (state == RecyclerView.SCROLL_STATE_IDLE) {
			//得到已滑动的距离
			val distance = getScrolledDistance()
			//计算选中的position
			var selectedPosition = distance / getDimensionPixelSize2(R.dimen.course_level_item_width)
			if (distance % getDimensionPixelSize2(R.dimen.course_level_item_width)
				> getDimensionPixelSize2(R.dimen.course_level_item_width) / 2) {
				//移动剩余距离
				val offset = distance % getDimensionPixelSize2(R.dimen.course_level_item_width)
				//距离大于一半 移动item宽度-剩余距离
				val finalOffset = getDimensionPixelSize2(R.dimen.course_level_item_width)- offset
				//移动量
				smoothScrollBy(finalOffset, 0)
				//选中position+1
				selectedPosition++
			} else {
				//移动剩余距离
				val offset = distance % getDimensionPixelSize2(R.dimen.course_level_item_width)
				// At index 0 the backward scroll is shortened by course_level_horizontal_space.
				if (selectedPosition == 0) {
					smoothScrollBy(-offset + getDimensionPixelSize2(R.dimen.course_level_horizontal_space), 0)
				} else {
					smoothScrollBy(-offset, 0)
				}
			}
			val levelAdapter = adapter as LevelListAdapter
			// The value is written only when it changes.
			if (selectedPosition != levelAdapter.selectedPosition) levelAdapter.selectedPosition = selectedPosition
		}
	}

	/**
	 * Estimates the total scroll from the first visible item: (index + 1) item widths minus its
	 * decorated right edge, less course_level_horizontal_space after index 0. For example, index
	 * 2, width 100, right edge 40 and space 10 give 250. Returns 0 if that view is not found.
	 */
	private fun getScrolledDistance(): Int {
		val lastVisibleItemPosition =
			(layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
		val lastView =
			(layoutManager as LinearLayoutManager).findViewByPosition(lastVisibleItemPosition)
		val lastViewRight = if (lastView != null) {
			val itemWidth = getDimensionPixelSize2(R.dimen.course_level_item_width)
			//第一个可见View的右边界位置
			val decoratedRight = (layoutManager as LinearLayoutManager).getDecoratedRight(lastView)
			if (lastVisibleItemPosition != 0) {
				(lastVisibleItemPosition + 1) * itemWidth -
					decoratedRight- getDimensionPixelSize2(R.dimen.course_level_horizontal_space)
			} else {
				(lastVisibleItemPosition + 1) * itemWidth -
					decoratedRight
			}
		} else {
			0
		}
		return lastViewRight
	}

	/**
	 * Scrolls by selectedPosition item widths in the negative direction, so 3 × 100 gives -300.
	 */
	fun scrollToSelected() {
		val levelAdapter = adapter as LevelListAdapter
		smoothScrollBy(-levelAdapter.selectedPosition * getDimensionPixelSize2(R.dimen.course_level_item_width), 0)
	}

	override fun getLayoutManager(): RecyclerView.LayoutManager? {
		return super.getLayoutManager()
	}


	override fun setLayoutManager(layout: LayoutManager?) {
		if (layout is LinearLayoutManager) {
			super.setLayoutManager(layout)
		} else {
			throw IllegalArgumentException("u must use LinearLayoutManager")
		}
	}


	override fun setAdapter(adapter: Adapter<*>?) {
		if (adapter == null) {
			throw IllegalArgumentException("null adapter is unavailable")
		} else if (adapter is LevelListAdapter) {
			// A user selection ahead of the current one scrolls right by the difference in item
			// widths. A user selection at or before it returns early, so the listener is not
			// called. Non-user selections go straight to the listener.
			adapter.setOnSelectListener { position, fromUser ->
				if (fromUser) {
					val differ = position - adapter.selectedPosition
					if (differ <= 0) {
						return@setOnSelectListener
					}
					smoothScrollBy(getDimensionPixelSize2(R.dimen.course_level_item_width) * differ, 0)
				}
				itemSelectedListener?.invoke(position)
			}
			super.setAdapter(adapter)
		} else {
			throw IllegalArgumentException("only LevelListAdapter is available")
		}
	}

	fun setOnItemSelectedListener(listener: (Int) -> Unit) {
		this.itemSelectedListener = listener
	}
}
