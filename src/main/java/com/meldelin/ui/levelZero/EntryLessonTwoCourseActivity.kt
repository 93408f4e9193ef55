/*
 * Sets up a seven-step course screen by feeding fixed data to BaseCourseActivity through its
 * overrides. It supplies seven step buttons, three drawable lists for the locked, learning and
 * finished states, one duration value per step, and the video entry class. Two mutable fields hold
 * the menu flag and the last unlocked index, written by their setters and read back by the
 * matching getters. Asking whether the last lesson is locked opens the finals chart screen.
 */
package com.meldelin.ui.levelZero

import android.content.Intent
import android.widget.ImageButton
import com.meldelin.R
import com.meldelin.ui.learn.BaseCourseActivity
import com.meldelin.ui.resource.PinyinFinalActivity

class EntryLessonTwoCourseActivity : BaseCourseActivity() {

    /**
     * Built on first access, so it must not be read before the layout is inflated; button i lines
     * up with entry i of each drawable list and of stepDurations.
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
    /**
     * The seventh entry is the same drawable in all three state lists, so the last button looks
     * the same whatever its state.
     */
    private val drawableResLockedList: List<Int> by lazy {
        arrayListOf<Int>(
            R.drawable.btn_video_locked,
            R.drawable.btn_listen_locked,
            R.drawable.btn_video_locked,
            R.drawable.btn_listen_locked,
            R.drawable.btn_speak_locked,
            R.drawable.btn_speak_locked,
            R.drawable.sl_pinyin_final_finished
        )
    }
    private val drawableResLearningList: List<Int> by lazy {
        arrayListOf<Int>(
            R.drawable.sl_video_learning,
            R.drawable.sl_listen_learning,
            R.drawable.sl_video_learning,
            R.drawable.sl_listen_learning,
            R.drawable.sl_speak_learning,
            R.drawable.sl_speak_learning,
            R.drawable.sl_pinyin_final_finished
        )
    }
    private val drawableResFinishedList: List<Int> by lazy {
        arrayListOf<Int>(
            R.drawable.sl_video_finished,
            R.drawable.sl_listen_finished,
            R.drawable.sl_video_finished,
            R.drawable.sl_listen_finished,
            R.drawable.sl_speak_finished,
            R.drawable.sl_speak_finished,
            R.drawable.sl_pinyin_final_finished
        )
    }

    /**
     * Starts true; setMenuHidden stores its argument here and isMenuHidden returns it.
     */
    private var stepEnabled = true
    /**
     * Starts at 5; setCurrentIndex overwrites it and getLastUnlockedIndex returns the stored
     * value.
     */
    private var stepCount = 5
    /**
     * Seven values, one per step; the last is 20 and the others 10. The list is exposed as
     * learnStatusList.
     */
    private val stepDurations = arrayListOf(10, 10, 10, 10, 10, 10, 20)

    override fun getVideoEnterClass() = EntryVideoActivity::class.java
    override fun setMenuHidden(hidden: Boolean) {
        this.stepEnabled = hidden
    }

    override fun isMenuHidden() = stepEnabled
    override fun setCurrentIndex(index: Int) {
        this.stepCount = index
    }

    override fun getLastUnlockedIndex() = stepCount

    override val learnStatusList get() = stepDurations
    override fun getLessonButtons() = ibLearnList
    override fun getLockedBackgrounds() = drawableResLockedList
    override fun getUnlockedBackgrounds() = drawableResLearningList
    override fun getCompletedBackgrounds() = drawableResFinishedList
    /**
     * Each call starts PinyinFinalActivity, and the call always returns true.
     */
    override fun isLastLessonLocked(): Boolean {
        startActivity(Intent(this, PinyinFinalActivity::class.java))
        return true
    }
}
