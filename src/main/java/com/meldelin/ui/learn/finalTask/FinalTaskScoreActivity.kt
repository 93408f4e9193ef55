/*
 * Shows the score of a finished final task and routes the user onward. Its state comes only from
 * intent extras, read lazily on first use. The score drives a progress ring, and the buttons
 * either restart the task with the received lesson extras, open the dialogue view with the raw
 * response string, or continue to the completion screen. Retrying and continuing close this
 * screen, while back presses are ignored.
 */
package com.meldelin.ui.learn.finalTask

import android.content.Intent
import com.umeng.analytics.MobclickAgent
import com.meldelin.R
import com.meldelin.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_finaltask_score.*

class FinalTaskScoreActivity : BaseActivity() {
    private val finalResponse by lazy { intent.getStringExtra("z_final_task") }
    // Reads the same LESSON_ID extra as lessonId, so the two differ only when it is missing: 0
    // here versus 1 there.
    private val unitId by lazy { intent.getIntExtra("LESSON_ID", 0) }
    private val score by lazy { intent.getIntExtra("FINAL_TASK_SCORE", 0) }
    private val lessonId by lazy { intent.getIntExtra("LESSON_ID", 1) }
    private val lessonCategoryId by lazy { intent.getIntExtra("lesson_category_id", 0) }
    private val lessonCategoryStatus by lazy { intent.getIntExtra("lesson_category_status", 10) }
    private val lessonCategoryIndex by lazy { intent.getIntExtra("lesson_category_index", -1) }
    private val levelId by lazy { intent.getIntExtra("LEVEL_ID", -1) }

    override fun getLayoutId(): Int {
        return R.layout.activity_finaltask_score
    }

    override fun initData() {
        super.initData()
    }

    override fun initViews() {
        super.initViews()
        // With a maximum of 100 the score reads as a percentage, so a score of 75 fills three
        // quarters of the ring.
        rpbPercent.max = 100
        rpbPercent.setProgressOnAnimation(score)
    }

    override fun onBackPressed() {
        // intercept back button
    }

    override fun initListeners() {
        super.initListeners()

        btnTryAgain.setOnClickListener {
            startActivity(Intent(this@FinalTaskScoreActivity, FinalTaskActivity::class.java).apply {
                putExtra("LESSON_ID", lessonId)
                putExtra("LESSON_CATEGORY_ID", lessonCategoryId)
                putExtra("LESSON_CATEGORY_STATUS", lessonCategoryStatus)
                putExtra("LESSON_CATEGORY_INDEX", lessonCategoryIndex)
                putExtra("LEVEL_ID", levelId)
                putExtra("UNIT_ID", unitId)
            })

            finish()
        }

        tvDialog.setOnClickListener {
            MobclickAgent.onEvent(this, "Home_FinalTask_ViewDialogue")
            // The dialogue screen opens on top without finishing this one, so going back from it
            // returns here.
            startActivity(Intent(this@FinalTaskScoreActivity, FinalTaskDialogActivity::class.java).apply {
                putExtra("z_final_task", finalResponse)
            })
        }

        btnContinue.setOnClickListener {
            startActivity(Intent(this@FinalTaskScoreActivity, FinalTaskCompletedActivity::class.java).apply {
                putExtra("LESSON_ID", unitId)
            })
            finish()
        }
    }
}
