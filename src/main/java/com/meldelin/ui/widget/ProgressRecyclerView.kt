/*
 * Shows a ProgressAdapter in a RecyclerView that accepts only a LinearLayoutManager, passing max,
 * progress and the selected position on to the adapter and scrolling the selected item into view.
 * The layout manager and adapter are cast lazily on first use and then cached, so both must be set
 * before setMax, setProgress or setCurrentProgress is called. Item clicks go from the adapter's
 * listener through itemClickListener to the caller.
 */
package com.meldelin.ui.widget

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import com.meldelin.adapter.ProgressAdapter

class ProgressRecyclerView @JvmOverloads constructor(context: Context,
													 attrs: AttributeSet? = null,
													 defStyleAttr: Int = 0)

	: RecyclerView(context, attrs, defStyleAttr) {

	private var itemClickListener: ((Int) -> Unit)? = null

	/**
	 * Lazy, so the first cast is kept; a later setLayoutManager call does not change this value.
	 */
	private val mLManager by lazy {
		layoutManager as LinearLayoutManager
	}

	private val mPAdapter by lazy {
		adapter as ProgressAdapter
	}

	override fun setLayoutManager(layout: LayoutManager?) {
		if (layout is LinearLayoutManager) {
			super.setLayoutManager(layout)
		} else {
			throw IllegalArgumentException("u must use LinearLayoutManager")
		}
	}

	override fun getLayoutManager(): LayoutManager? {
		if (super.getLayoutManager() is LinearLayoutManager) {
			return super.getLayoutManager()
		} else {
			throw IllegalArgumentException("u must use LinearLayoutManager")
		}
	}

	override fun setAdapter(adapter: Adapter<*>?) {
		if (adapter == null) {
			throw IllegalArgumentException("null adapter is unavailable")
		} else if (adapter is ProgressAdapter) {
			// The lambda reads itemClickListener at click time, so setOnItemClickListener may be
			// called before or after the adapter is set.
			adapter.setListener {
				itemClickListener?.invoke(it)
			}
			super.setAdapter(adapter)
		} else {
			throw IllegalArgumentException("only LevelListAdapter is available")
		}
	}

	override fun getAdapter(): Adapter<*>? {
		if (super.getAdapter() is ProgressAdapter) {
			return super.getAdapter()
		} else {
			throw IllegalArgumentException("only LevelListAdapter is available")
		}
	}

	/**
	 * 设置总进度
	 */
	fun setMax(max: Int) {
		mPAdapter.setTotalCount(max)
	}

	/**
	 * 设置当前的进度条
	 */
	fun setCurrentProgress(progress: Int) {
		// Marks the item in the adapter first, then scrolls so it can be seen.
		mPAdapter.setSelectedPosition(progress)
		scrollToProgressItem(progress)
	}

	/**
	 * 设置进度
	 */
	fun setProgress(progress: Int) {
		mPAdapter.setProgress(progress)
	}

	/**
	 * 设置列表点击事件
	 */
	fun setOnItemClickListener(listener: (Int) -> Unit) {
		this.itemClickListener = listener
	}

	/**
	 * 自动滑动到当前位置
	 */
	private fun scrollToProgressItem(position: Int) {
		val firstVisibleItem = mLManager.findFirstVisibleItemPosition()
		val lastVisibleItem = mLManager.findLastVisibleItemPosition()
		// Positions above the adapter's total count are ignored. The last item scrolls to one
		// index past itself. Other items scroll only when they are at or beyond the visible edges:
		// with items 3 to 7 visible, 5 stays put while 3 or 8 scrolls.
		if (position <= mPAdapter.getTotalCount()) {
			if (position == mPAdapter.getTotalCount() - 1) {
				smoothScrollToPosition(position + 1)
			} else if (position <= firstVisibleItem) {
				smoothScrollToPosition(position)
			} else if (position >= lastVisibleItem) {
				smoothScrollToPosition(position)
			}
		}
	}


}
