/*
 * Configures the base course menu for a seven-step lesson by handing it parallel lists indexed by
 * step: buttons, and locked, learning and finished backgrounds. Index i must describe the same
 * step in all four lists, so their order has to stay aligned. currentStep starts at 6, the last
 * index, and every entry in scores starts at 10; the base class receives both through the
 * overrides.
 */
package com.meldelin.ui.levelZero

import android.widget.ImageButton
import com.meldelin.R
import com.meldelin.ui.learn.BaseCourseActivity

/**
 * 入门 - 第4课 - 课程菜单界面
 */
class EntryLessonFourCourseActivity : BaseCourseActivity() {
    private var enabled = true
    /**
     * Starts at 6, the seventh button's index; setCurrentIndex overwrites it and
     * getLastUnlockedIndex reports it.
     */
    private var currentStep = 6
    private val scores = arrayListOf(10, 10, 10, 10, 10, 10, 10)
    /**
     * Resolved lazily on first access, so the layout must be set before the base class first asks
     * for the buttons.
     */
    private val ibLearnList: List<ImageButton> by lazy {
        arrayListOf<ImageButton>(findViewById(R.id.ibStep1),
                findViewById(R.id.ibStep2),
                findViewById(R.id.ibStep3),
                findViewById(R.id.ibStep4),
                findViewById(R.id.ibStep5),
                findViewById(R.id.ibStep6),
                findViewById(R.id.ibStep7))
    }

    private val drawableResLockedList: List<Int> by lazy {
        arrayListOf(R.drawable.btn_video_locked,
                R.drawable.btn_read_locked,
                R.drawable.btn_video_locked,
                R.drawable.btn_read_locked,
                R.drawable.btn_speak_locked,
                R.drawable.btn_write_locked,
                R.drawable.btn_read_locked)
    }

    private val drawableResLearningList: List<Int> by lazy {
        arrayListOf(R.drawable.sl_video_learning,
                R.drawable.sl_read_learning,
                R.drawable.sl_video_learning,
                R.drawable.sl_read_learning,
                R.drawable.sl_speak_learning,
                R.drawable.sl_write_learning,
                R.drawable.sl_read_learning)
    }

    private val drawableResFinishedList: List<Int> by lazy {
        arrayListOf(R.drawable.sl_video_finished,
                R.drawable.sl_read_finished,
                R.drawable.sl_video_finished,
                R.drawable.sl_read_finished,
                R.drawable.sl_speak_finished,
                R.drawable.sl_write_finished,
                R.drawable.sl_read_finished)
    }

    override fun setCurrentIndex(index: Int) {
        this.currentStep = index
    }

    override fun getLastUnlockedIndex(): Int {
        return currentStep
    }

    /**
     * Returns the scores list itself, so changes the caller makes to it persist in this activity.
     */
    override val learnStatusList: ArrayList<Int>
        get() = scores

    override fun getLessonButtons(): List<ImageButton> {
        return ibLearnList
    }

    override fun getLockedBackgrounds(): List<Int> {
        return drawableResLockedList
    }

    override fun getUnlockedBackgrounds(): List<Int> {
        return drawableResLearningList
    }

    override fun getCompletedBackgrounds(): List<Int> {
        return drawableResFinishedList
    }

    override fun getVideoEnterClass(): Class<*> {
        return EntryVideoActivity::class.java
    }

    /**
     * Stores the flag in enabled, which isMenuHidden returns; it starts true.
     */
    override fun setMenuHidden(hidden: Boolean) {
        this.enabled = hidden
    }

    override fun isMenuHidden(): Boolean {
        return enabled
    }
}
