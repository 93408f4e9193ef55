/*
 * Holds a bounded progress value for a custom View and animates it with one lazily created
 * ValueAnimator, whose updates write through the checked progress setter so each frame redraws.
 * Subclasses do the drawing, and cancelling on detach stops updates reaching a view that has left
 * the window.
 */
package com.meldelin.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

abstract class BaseProgressBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), IProgressBar {

    private var animator: ValueAnimator? = null

    override var max: Int = 100
        set(value) {
            // Zero and negative values are ignored, and the previous max stays.
            if (value > 0) {
                field = value
            }
        }

    override var progress: Int = 0
        set(value) {
            // Values outside 0..max are dropped without a redraw, so an animation toward a target
            // above max stops changing the bar once it passes max.
            if (value in 0..max && context != null) {
                field = value
                invalidate()
            }
        }

    override var duration: Long = 1000
        set(value) {
            if (value >= 0) {
                field = value
            }
        }

    override fun setProgressOnAnimation(value: Int) {
        animateProgress(value, 0)
    }

    override fun animateProgress(targetProgress: Int, delay: Long) {
        if (animator == null) {
            initAnimator()
        }
        animator?.cancel()
        // Each run starts again from 0, not from the current progress, after any run in flight has
        // been cancelled.
        animator?.setIntValues(0, targetProgress)
        animator?.startDelay = delay
        animator?.start()
    }

    private fun initAnimator() {
        animator = ValueAnimator()
        // duration is read here only once, when the animator is first built.
        animator?.duration = duration
        animator?.interpolator = AccelerateDecelerateInterpolator()
        animator?.addUpdateListener {
            val value = it.animatedValue as Int
            progress = value
        }
    }

    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }
}
