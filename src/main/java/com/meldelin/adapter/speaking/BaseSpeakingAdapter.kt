/*
 * Base for speaking pager adapters that keeps the index of the page in view, which subclasses read
 * through getCurrentIndex and move through onIndexChanged, and makes each subclass supply pause
 * and release.
 */
package com.meldelin.adapter.speaking

import android.content.Context
import com.meldelin.adapter.BasePagerAdapter

abstract class BaseSpeakingAdapter<T>(context: Context, list: List<T>)
    : BasePagerAdapter<T>(context, list) {

    private var currentIndex = 0

    protected fun getCurrentIndex(): Int {
        return currentIndex
    }

    protected fun setCurrentIndex(index: Int) {
        this.currentIndex = index
    }

    abstract fun pause()

    /**
     * 释放资源
     */
    abstract fun release()

    open fun onIndexChanged(index: Int) {
        currentIndex = index
    }
}
