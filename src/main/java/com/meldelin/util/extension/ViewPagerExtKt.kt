/*
 * Sets how long ViewPager page scrolls take by using reflection to swap the pager's private
 * scroller for a FixedSpeedScroller.
 */
package com.meldelin.util.extension

import android.support.v4.view.ViewPager
import android.view.animation.AccelerateInterpolator

import com.meldelin.ui.widget.transformer.FixedSpeedScroller

fun ViewPager.setScrollDuration(duration: Int) {
    try {
        // Replace the ViewPager's private scroller to control the scroll speed
        val field = ViewPager::class.java.getDeclaredField("mScroller")
        field.isAccessible = true
        val scroller = FixedSpeedScroller(context, AccelerateInterpolator())
        scroller.setFixedDuration(duration)
        field.set(this, scroller)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
