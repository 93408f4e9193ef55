/*
 * Supplies BaseCourseActivity with the seven step buttons, their locked, learning and finished
 * backgrounds, the status list and the video entry class. The button list and the three drawable
 * lists share one order (video, listen, speak, read, write, grammar, final task), so index i in
 * each refers to the same step. They are built lazily because the synthetic view references
 * resolve only after the layout is set.
 */
package com.meldelin.ui.learn

import android.widget.ImageButton
import com.meldelin.R
import com.meldelin.ui.learn.video.VideoActivity
import kotlinx.android.synthetic.main.activity_course.*

/**
 * 学习课程
 */
class CourseActivity : BaseCourseActivity() {

    // Starts at 6, the last of the seven step indices, and is replaced whenever the base class
    // calls setCurrentIndex.
    private var lastUnlockedIndex: Int = 6// 解锁到第几个了

    override fun getLastUnlockedIndex() = lastUnlockedIndex

    override fun setCurrentIndex(index: Int) {
        lastUnlockedIndex = index
    }

    override fun getVideoEnterClass(): Class<*> = VideoActivity::class.java

    // Returns the same mutable list on every access, so changes made through it persist.
    override val learnStatusList: ArrayList<Int>
        get() = stepValues

    // One entry per step, each starting at 10.
    private val stepValues = arrayListOf(10, 10, 10, 10, 10, 10, 10)

    private val ibLearnList: MutableList<ImageButton> by lazy { arrayListOf(
            ibStep1,
            ibStep2,
            ibStep3,
            ibStep4,
            ibStep5,
            ibStep6,
            ibStep7
    ) }

    private val drawableResLockedList: MutableList<Int> by lazy { arrayListOf(
            R.drawable.btn_video_locked,
            R.drawable.btn_listen_locked,
            R.drawable.btn_speak_locked,
            R.drawable.btn_read_locked,
            R.drawable.btn_write_locked,
            R.drawable.btn_grammar_locked,
            R.drawable.btn_finaltask_locked
    ) }

    private val drawableResLearningList: MutableList<Int> by lazy { arrayListOf(
            R.drawable.sl_video_learning,
            R.drawable.sl_listen_learning,
            R.drawable.sl_speak_learning,
            R.drawable.sl_read_learning,
            R.drawable.sl_write_learning,
            R.drawable.sl_grammar_learning,
            R.drawable.sl_finaltask_learning
    ) }

    private val drawableResFinishedList: MutableList<Int> by lazy { arrayListOf(
            R.drawable.sl_video_finished,
            R.drawable.sl_listen_finished,
            R.drawable.sl_speak_finished,
            R.drawable.sl_read_finished,
            R.drawable.sl_write_finished,
            R.drawable.sl_grammar_finished,
            R.drawable.sl_finaltask_finished
    ) }

    override fun getLessonButtons() = ibLearnList
    override fun getLockedBackgrounds() = drawableResLockedList
    override fun getUnlockedBackgrounds() = drawableResLearningList
    override fun getCompletedBackgrounds() = drawableResFinishedList

}
