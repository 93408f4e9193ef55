/*
 * Base for reading practice pages hosted in ReadingPracticeFrameActivity. During onCreate it reads
 * the page's data and index from the fragment arguments and takes the host, its learningState and
 * its shared continue button. It registers with EventBus once the activity is created and
 * unregisters when the view is destroyed. activityReady is true only between those two points, so
 * subclasses can check it before touching views.
 */
package com.meldelin.ui.learn.reading

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.meldelin.R
import com.meldelin.model.CheckResultBean
import com.meldelin.protocol.ResponseBean.ReadingResponse
import com.meldelin.ui.BaseFragment
import org.greenrobot.eventbus.EventBus

abstract class ReadingBaseFragment : BaseFragment() {

    protected lateinit var practiceData: ReadingResponse.DataBean
    protected var practiceIndex: Int = 0
    protected lateinit var practiceActivity: ReadingPracticeFrameActivity
    protected lateinit var btnContinue: Button
    protected var activityFlag = false
    protected var activityReady: Boolean = false

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        practiceActivity = activity as ReadingPracticeFrameActivity
        activityFlag = practiceActivity.learningState
        btnContinue = activity.findViewById(R.id.btnContinue) as Button
        loadArguments()
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        EventBus.getDefault().register(this)
        activityReady = true
    }

    override fun onDestroyView() {
        // Cleared before unregistering, so later callbacks such as a network result can see that
        // the views are gone and skip them.
        activityReady = false
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    abstract fun buildCheckResult(): CheckResultBean

    private fun loadArguments() {
        val arguments = arguments
        // The host must put both keys into the arguments before the fragment is created; getInt
        // yields 0 when the index key is absent.
        practiceData = arguments.getSerializable("READING_PRACTICE_DATA") as ReadingResponse.DataBean
        practiceIndex = arguments.getInt("PRACTICE_INDEX")
    }

    override fun initView() {
    }

    protected abstract fun onOptionSelected(optionView: View, isCorrect: Boolean, optionIndex: Int)
}
