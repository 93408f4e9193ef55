/*
 * Shared base for writing practice pages. Each page reads its question and page index from its
 * arguments and works through the hosting WritingPracticeFrameActivity. It is subscribed to
 * EventBus from onActivityCreated until onDestroyView, and it tracks whether it is created and
 * visible so subclasses can hold back work until both hold. Its text watcher sets the host's
 * buttonState from whether the input is empty, and each subclass builds the CheckResultBean for
 * its page.
 */
package com.meldelin.ui.learn.writing

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.meldelin.model.CheckResultBean
import com.meldelin.protocol.ResponseBean.WritingResponse
import com.meldelin.ui.BaseFragment
import org.greenrobot.eventbus.EventBus

abstract class WritingBaseFragment : BaseFragment() {

    /**
     * Lazy, so the arguments are read on first use, and a missing bundle or a value of the wrong
     * type fails only then.
     */
    protected val practiceData by lazy { arguments!!.getSerializable("PRACTICE_DATA") as WritingResponse.DataBean }
    protected val practiceIndex by lazy { arguments!!.getInt("PRACTICE_INDEX") }
    /**
     * Throws on first use if the host activity is not a WritingPracticeFrameActivity.
     */
    protected val practiceActivity by lazy { activity as WritingPracticeFrameActivity }
    protected var isActivityCreated = false
    protected var isUserVisible = false

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isUserVisible = isVisibleToUser
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        EventBus.getDefault().register(this)
        isActivityCreated = true
    }

    override fun onDestroyView() {
        isActivityCreated = false
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    protected var textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        // Any non-empty text sets buttonState 0, and an emptied field sets it to -2.
        override fun afterTextChanged(s: Editable) {
            if (s.isNotEmpty()) {
                practiceActivity.buttonState = 0
            } else {
                practiceActivity.buttonState = -2
            }
        }
    }

    abstract fun getCheckResult(): CheckResultBean
}
