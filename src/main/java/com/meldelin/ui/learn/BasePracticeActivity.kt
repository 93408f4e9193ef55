/*
 * Base screen for practice lessons: it reads the lesson identifiers from the launching intent,
 * shows a horizontal progress list and a close button, and asks before leaving. Subclasses supply
 * the practice type, the practice mode and what a tap on a progress item does. The identifiers and
 * the mode are packed into one log record that sendLearningLog posts to the server. Once that
 * request completes, an event is broadcast and the screen closes.
 */
package com.meldelin.ui.learn

import android.support.v7.widget.LinearLayoutManager
import com.meldelin.R
import com.meldelin.adapter.ProgressAdapter
import com.meldelin.event.YiyaEvent
import com.meldelin.global.App
import com.meldelin.protocol.RequestBean.LearningLogRequest
import com.meldelin.protocol.RequestBean.LogBean
import com.meldelin.protocol.SendLearnLogProtocol
import com.meldelin.protocol.callback.StringDialogCallback
import com.meldelin.ui.BaseActivity
import com.meldelin.ui.widget.OkOrCancelDialog
import com.meldelin.util.BarUtils
import com.meldelin.util.extension.getColor2
import kotlinx.android.synthetic.main.activity_practice_frame_writing.*
import okhttp3.Call
import okhttp3.Response
import org.greenrobot.eventbus.EventBus

abstract class BasePracticeActivity : BaseActivity() {

    /**
     * Each identifier falls back to -1 when its extra is missing, and is read from the intent only
     * on first access.
     */
    protected val levelId: Int by lazy { intent.getIntExtra("LEVEL_ID", -1) }
    protected val unitId: Int by lazy { intent.getIntExtra("UNIT_ID", -1) }
    protected val lessonId: Int by lazy { intent.getIntExtra("LESSON_ID", -1) }
    protected val lessonCategoryId: Int by lazy { intent.getIntExtra("LESSON_CATEGORY_ID", -1) }
    protected val questionCategoryId: Int by lazy { intent.getIntExtra("question_category_id", -1) }
    protected val isFinished: Boolean by lazy { intent.getBooleanExtra("LEARNING_STATE", false) }

    protected var exitDialog: OkOrCancelDialog? = null

    /**
     * Built on first use, so getPracticeMode() must already return its final value when the log is
     * first sent.
     */
    protected val logBean: LogBean by lazy { LogBean(App.userId, levelId, unitId, lessonId, lessonCategoryId, questionCategoryId, getPracticeMode()) }

    protected abstract fun getPracticeType(): Int

    abstract fun getPracticeMode(): Int

    protected fun sendLearningLog() {
        SendLearnLogProtocol(LearningLogRequest(logBean)).send(object : StringDialogCallback(this) {
            override fun onSuccess(s: String?, call: Call?, response: Response?, i: Int) {
            }

            // The event and finish() sit in onAfter, which also receives any exception, so closing
            // does not depend on onSuccess.
            override fun onAfter(s: String?, e: Exception?, i: Int) {
                super.onAfter(s, e, i)
                EventBus.getDefault().post(YiyaEvent.QuestionCategoryEvent(4))
                finish()
            }
        }, this)
    }

    protected abstract fun onProgressItemClick(position: Int)

    protected fun setProgressMax(max: Int) {
        // A negative maximum is ignored, and the list keeps its previous maximum.
        if (max >= 0) {
            rvProgress.setMax(max)
        }
    }

    protected fun setProgressValue(value: Int) {
        rvProgress.setProgress(value)
    }

    protected fun setCurrentProgress2(progress: Int) {
        rvProgress.setCurrentProgress(progress)
    }

    override fun getLayoutId() = R.layout.activity_practice_frame_writing

    override fun initStatusBar() {
        BarUtils.setStatusBarColor(this, getColor2(R.color.bg_activity))
    }

    override fun initViews() {
        super.initViews()
        initExitDialog()
        initProgressList()
    }

    override fun initData() {
        super.initData()
    }

    override fun initListeners() {
        super.initListeners()
        // Closing always goes through the confirmation dialog, and only its yes button calls
        // finish().
        ibClose.setOnClickListener {
            exitDialog?.show()
        }
        rvProgress.setOnItemClickListener { position -> onProgressItemClick(position) }
    }

    private fun initExitDialog() {
        // Built once in initViews, so the close button and back press reuse the same dialog
        // instance.
        exitDialog = OkOrCancelDialog.Builder(this).setMessage(R.string.exit_practice_notify)
                .setYesListener { finish() }.build()
    }

    private fun initProgressList() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvProgress.layoutManager = layoutManager
        rvProgress.adapter = ProgressAdapter(this)
    }

    override fun onDestroy() {
        // Dismissing here keeps a visible dialog from outliving its activity's window.
        exitDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * super is not called, so back never closes the screen directly, and does nothing if the
     * dialog is null.
     */
    override fun onBackPressed() {
        exitDialog?.show()
    }
}
