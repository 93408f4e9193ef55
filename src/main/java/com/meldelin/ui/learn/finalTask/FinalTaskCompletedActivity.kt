/*
 * Shows the completion screen for a lesson's final task and ignores back presses. Its only button
 * opens the checklist with the same lesson id and then closes this screen.
 */
package com.meldelin.ui.learn.finalTask

import android.content.Intent
import com.meldelin.R
import com.meldelin.ui.BaseActivity
import com.meldelin.ui.learn.ChecklistActivity
import kotlinx.android.synthetic.main.activity_finaltask_completed.*

class FinalTaskCompletedActivity : BaseActivity() {
    // Defaults to 0 when no LESSON_ID extra was passed.
    private val unitId by lazy { intent.getIntExtra("LESSON_ID", 0) }

    override fun getLayoutId(): Int {
        return R.layout.activity_finaltask_completed
    }

    override fun onBackPressed() {
        // intercept back button
    }

    override fun initListeners() {
        super.initListeners()

        btnMoveOnToChecklist.setOnClickListener {

            startActivity(Intent(this@FinalTaskCompletedActivity, ChecklistActivity::class.java).apply {
                putExtra("LESSON_ID", unitId)
            })
            finish()
        }
    }
}
