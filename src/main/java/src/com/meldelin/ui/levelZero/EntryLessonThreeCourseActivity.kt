/*
 * Sets up a seven-step course screen for BaseCourseActivity with lists that line up by step
 * position: buttons, locked, in-progress and finished backgrounds, and one number per step.
 * currentStep holds progress: it starts at 5, setCurrentIndex replaces it, and
 * getLastUnlockedIndex returns it. isLastLessonLocked opens PinyinChartActivity and returns true.
 */
package com.meldelin.ui.levelZero

import android.content.Intent
import android.widget.ImageButton
import com.meldelin.R
import com.meldelin.ui.learn.BaseCourseActivity
import com.meldelin.ui.resource.PinyinChartActivity

class EntryLessonThreeCourseActivity : BaseCourseActivity() {
    /**
     * Holds the last value passed to setMenuHidden, true until the first call, and isMenuHidden
     * returns it as is.
     */
    private var enabled = true
    override fun setMenuHidden(menuHidden: Boolean) {
        enabled = menuHidden
    }

    override fun isMenuHidden() = enabled
    /**
     * Starts at 5, the sixth of seven positions, so getLastUnlockedIndex reports 5 before
     * setCurrentIndex is first called.
     */
    private var currentStep = 5
    override fun getVideoEnterClass() = EntryVideoActivity::class.java
    override fun getLastUnlockedIndex() = currentStep

    override fun setCurrentIndex(index: Int) {
        currentStep = index
    }

    /**
     * One value per step in button order: 10 for each of the first six steps and 20 for the
     * seventh.
     */
    private val stepDurations = arrayListOf(10, 10, 10, 10, 10, 10, 20)
    override val learnStatusList get() = stepDurations

    /**
     * 跳转到拼音表
     */
    override fun isLastLessonLocked() : Boolean {
        // Each call opens the chart screen as a side effect, and the method always returns true.
        startActivity(Intent(this, PinyinChartActivity::class.java))
        return true
    }

    /**
     * findViewById is deferred to first access, after the layout exists. The position of each
     * button here is the step index for all the other lists.
     */
    private val ibLearnList: List<ImageButton> by lazy {
        arrayListOf<ImageButton>(
            findViewById(R.id.ibStep1),
            findViewById(R.id.ibStep2),
            findViewById(R.id.ibStep3),

            findViewById(R.id.ibStep4),
            findViewById(R.id.ibStep5),
            findViewById(R.id.ibStep6),

            findViewById(R.id.ibStep7)
        )
    }
    override fun getLessonButtons() = ibLearnList
    /**
     * The first six steps repeat video, listen, speak twice. The seventh shares one chart selector
     * across all three background lists.
     */
    private val drawableResLockedList: List<Int> by lazy {
        arrayListOf(
            R.drawable.btn_video_locked, R.drawable.btn_listen_locked,R.drawable.btn_speak_locked,
            R.drawable.btn_video_locked, R.drawable.btn_listen_locked,R.drawable.btn_speak_locked,
            R.drawable.sl_pinyin_chart_finished
        )
    }
    override fun getLockedBackgrounds() = drawableResLockedList
    private val drawableResLearningList: List<Int> by lazy {
        arrayListOf(
            R.drawable.sl_video_learning, R.drawable.sl_listen_learning, R.drawable.sl_speak_learning,
            R.drawable.sl_video_learning, R.drawable.sl_listen_learning, R.drawable.sl_speak_learning,
            R.drawable.sl_pinyin_chart_finished
        )
    }
    override fun getUnlockedBackgrounds() = drawableResLearningList
    /**
     * Finished images keep the same positions as the locked and in-progress lists, so one index
     * selects one step everywhere.
     */
    private val drawableResFinishedList: List<Int> by lazy {
        arrayListOf(
            R.drawable.sl_video_finished, R.drawable.sl_listen_finished, R.drawable.sl_speak_finished,
            R.drawable.sl_video_finished, R.drawable.sl_listen_finished, R.drawable.sl_speak_finished,
            R.drawable.sl_pinyin_chart_finished
        )
    }
    override fun getCompletedBackgrounds() = drawableResFinishedList
}
