package com.meldelin.ui.widget

interface IProgressBar {
    fun setProgress(progress: Int)

    fun setMax(max: Int)

    fun getProgress(): Int

    fun getMax(): Int

    fun setDuration(duration: Long)

    fun getDuration(): Long

    /**
     * Unlike setProgressOnAnimation, this takes the duration explicitly.
     */
    fun animateProgress(progress: Int, duration: Long)

    fun setProgressOnAnimation(progress: Int)
}
