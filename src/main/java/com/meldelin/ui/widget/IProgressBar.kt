/*
 * Contract for a progress bar that holds a current value, a maximum and a duration, and can
 * animate its value to a target.
 */
package com.meldelin.ui.widget

interface IProgressBar {
    var progress: Int

    var max: Int

    var duration: Long

    fun animateProgress(progress: Int, duration: Long)

    fun setProgressOnAnimation(progress: Int)
}
