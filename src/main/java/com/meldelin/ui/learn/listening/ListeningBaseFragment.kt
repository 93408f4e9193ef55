/*
 * Base for listening practice fragments hosted by ListeningPracticeFrameActivity. onCreate binds
 * to that host, copies its learning state, finds its continue button and reads the practice item
 * and index from the arguments. The event bus subscription and isViewActive follow the view's life
 * from onActivityCreated to onDestroyView. Subclasses supply the check result and view-state
 * updates, and the protected step helpers only forward to the host's popup and transcript
 * controls.
 */
package com.meldelin.ui.learn.listening

import android.os.Bundle
import android.view.View
import android.widget.Button
import com.meldelin.R
import com.meldelin.model.CheckResultBean
import com.meldelin.protocol.ResponseBean.ListeningResponse
import com.meldelin.ui.BaseFragment
import org.greenrobot.eventbus.EventBus

abstract class ListeningBaseFragment : BaseFragment() {
    override fun initView() {
    }

    protected lateinit var practiceData: ListeningResponse.DataBean
    protected var itemIndex: Int = 0
    protected lateinit var practiceActivity: ListeningPracticeFrameActivity

    protected var isPracticeMode: Boolean = false
    protected var isViewActive: Boolean = false

    abstract fun getCheckResult(): CheckResultBean

    protected lateinit var btnContinue: Button
    private var viewCache: HashMap<Int, View?>? = null

    open fun getCachedView(id: Int): View? {
        val hashMap = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var v = hashMap[id]
        if (v == null) {
            // Without a root view nothing is looked up or cached
            val root = getView() ?: return null
            v = root.findViewById<View>(id)
            hashMap[id] = v
        }
        return v
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws ClassCastException under any other host, and must run before the next two lines,
        // which read from the host.
        this.practiceActivity = this.activity as ListeningPracticeFrameActivity
        this.isPracticeMode = this.practiceActivity.learningState
        // Searched in the host's layout, not this fragment's view.
        this.btnContinue = this.practiceActivity.findViewById<View>(R.id.btnContinue) as Button
        loadArguments()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        EventBus.getDefault().register(this)
        isViewActive = true
    }

    override fun onDestroyView() {
        this.isViewActive = false
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
        // Cleared so that a recreated view never receives views from the destroyed hierarchy.
        clearViewCache()
    }

    protected abstract fun updateViewState(controlView: View, forceAns: Boolean, idx: Int)

    private fun loadArguments() {
        // Throws if no arguments bundle was set, and "data" must hold a serialized DataBean.
        practiceData = arguments!!.getSerializable("data") as ListeningResponse.DataBean
        itemIndex = arguments!!.getInt("index")
    }

    protected fun openPreviousStep() {
        practiceActivity.dismissSupplWordsPopup()
    }

    protected fun openNextStep() {
        practiceActivity.hideTranscriptView()
    }

    protected fun submitAnswer() {
        practiceActivity.enableTranscriptButton()
    }

    protected fun retryPractice() {
        practiceActivity.disableTranscriptButton()
    }
}
