/*
 * Sets up a seven-step course screen for BaseCourseActivity by supplying lists that line up by
 * step position: the step buttons, locked, in-progress and finished backgrounds, and one number
 * per step. Progress is kept in currentStep, which starts at 5 and is replaced by setCurrentIndex.
 * getLastUnlockedIndex reads currentStep back. isLastLessonLocked opens PinyinInitialActivity and
 * returns true.
 */
package com.meldelin.ui.levelZero

import android.content.Intent
import android.widget.ImageButton
import com.meldelin.R
import com.meldelin.ui.learn.BaseCourseActivity
import com.meldelin.ui.resource.PinyinInitialActivity

class EntryLessonOneCourseActivity : BaseCourseActivity() {
    /**
     * Holds whatever setMenuHidden last received, and isMenuHidden returns it unchanged; until the
     * first call it is true.
     */
    private var enabled = true
    override fun setMenuHidden(menuHidden: Boolean) {
        enabled = menuHidden
    }

    override fun isMenuHidden() = enabled
    /**
     * Starts at 5, the sixth of the seven list positions, so getLastUnlockedIndex reports 5 before
     * any setCurrentIndex call.
     */
    private var currentStep = 5
    override fun getVideoEnterClass() = EntryVideoActivity::class.java
    override fun getLastUnlockedIndex() = currentStep

    override fun setCurrentIndex(index: Int) {
        currentStep = index
    }

    /**
     * One value per step in button order: six steps of 10 and a last step of 20. Keep seven
     * entries to match the other lists.
     */
    private val stepDurations = arrayListOf(10, 10, 10, 10, 10, 10, 20)
    override val learnStatusList get() = stepDurations

    /**
     * 跳转到入门音节学习
     */
    override fun isLastLessonLocked() : Boolean {
        // Every call starts the next screen before answering, and the answer is always true.
        startActivity(Intent(this, PinyinInitialActivity::class.java))
        return true
    }

    /**
     * Lazy, so findViewById runs on first access, which must come after the layout is set. This
     * order fixes the step position used by every list here.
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
     * Locked images by step: the first and third steps share the video image and the fourth and
     * sixth the listen image. The seventh step uses one selector in all three lists.
     */
    private val drawableResLockedList: List<Int> by lazy {
        arrayListOf(
            R.drawable.btn_video_locked, R.drawable.btn_read_locked,R.drawable.btn_video_locked,
            R.drawable.btn_listen_locked,R.drawable.btn_speak_locked,R.drawable.btn_listen_locked,
            R.drawable.sl_pinyin_initial_finished
        )
    }
    override fun getLockedBackgrounds() = drawableResLockedList
    private val drawableResLearningList: List<Int> by lazy {
        arrayListOf(
            R.drawable.sl_video_learning, R.drawable.sl_read_learning,R.drawable.sl_video_learning,
            R.drawable.sl_listen_learning,R.drawable.sl_speak_learning,R.drawable.sl_listen_learning,
            R.drawable.sl_pinyin_initial_finished
        )
    }
    override fun getUnlockedBackgrounds() = drawableResLearningList
    /**
     * Entry i here, in the two lists above and in the buttons all describe the same step.
     */
    private val drawableResFinishedList: List<Int> by lazy {
        arrayListOf(
            R.drawable.sl_video_finished, R.drawable.sl_read_finished,R.drawable.sl_video_finished,
            R.drawable.sl_listen_finished,R.drawable.sl_speak_finished,R.drawable.sl_listen_finished,
            R.drawable.sl_pinyin_initial_finished
        )
    }
    override fun getCompletedBackgrounds() = drawableResFinishedList
}
