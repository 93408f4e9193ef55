/*
 * A rotation that turns a view endlessly about its own center and advances in visible ticks
 * instead of turning smoothly.
 */
package com.meldelin.ui.widget

import android.view.animation.Animation
import android.view.animation.Interpolator
import android.view.animation.RotateAnimation

class LoadingAnimation(factor: Int) : RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f) {

    init {
        // Steps the rotation into `factor` discrete positions per turn
        interpolator = Interpolator { input -> (input * factor).toInt() / factor.toFloat() }
        repeatMode = Animation.RESTART
        repeatCount = Animation.INFINITE
        // With a factor of 12, each of the 12 steps lasts 100 ms and turns the view 30 degrees.
        duration = 1200
    }
}
