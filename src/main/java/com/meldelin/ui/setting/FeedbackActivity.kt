/*
 * Lets the user send feedback with an email and a message, then shows a toast saying whether the
 * server accepted it. The email field is prefilled from the stored USER_EMAIL preference, and the
 * send button starts disabled. Two text watchers and a focus listener keep the clear button and
 * the send button in step with what the fields hold. Pressing send posts the user id with the
 * trimmed email and content through ContactProtocol.
 */
package com.meldelin.ui.setting

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.meldelin.R
import com.meldelin.global.App
import com.meldelin.protocol.ContactProtocol
import com.meldelin.protocol.RequestBean.FeedbackRequest
import com.meldelin.protocol.ResponseBean.FeedbackResponse
import com.meldelin.protocol.callback.StringDialogCallback
import com.meldelin.ui.BaseActivity
import com.meldelin.util.EditTextUtil
import com.meldelin.util.extension.Preference
import com.meldelin.util.extension.getColor2
import com.meldelin.util.extension.logInfo
import com.meldelin.util.extension.showToastRes
import kotlinx.android.synthetic.main.fragment_contact_with_email.*
import okhttp3.Call
import okhttp3.Response

class FeedbackActivity : BaseActivity() {
    private val tag = "FeedbackActivity"
    /**
     * Only read here, to prefill the email field. This screen never writes it back.
     */
    private val userEmail: String by Preference("USER_EMAIL", "")

    override fun getLayoutId(): Int {
        return R.layout.fragment_contact_with_email
    }

    override fun initViews() {
        super.initViews()
        tv_title.setText(R.string.feedback)
        btn_send.isEnabled = false
    }

    override fun initData() {
        super.initData()
        et_email.setText(userEmail)
        EditTextUtil.setHintText(getString(R.string.your_email), et_email)
        EditTextUtil.setHintText(getString(R.string.feedback_hint), et_content)
    }

    override fun initListeners() {
        super.initListeners()
        iv_back.setOnClickListener { finish() }
        ib_edit_clean.setOnClickListener { et_email.editableText.clear() }
        et_email.addTextChangedListener(emailWatcher)
        et_email.onFocusChangeListener = EmailOnFocusChange()
        et_content.addTextChangedListener(contentWatcher)
        btn_send.setOnClickListener { sendFeedback() }
    }

    private fun sendFeedback() {
        // onSuccess sets this flag and onAfter reads it, which carries the result between the two
        // callbacks. It stays false if the response is missing or unparseable, if handleLogoutCode
        // claims the code, or if the code is anything other than 20200.
        var isSuccess = false
        ContactProtocol(FeedbackRequest(App.userId, getTrimmedEmail(), getTrimmedContent())).send(object : StringDialogCallback(this) {
            override fun onSuccess(response: String?, call: Call?, error: Response?, id: Int) {
                logInfo(tag, "反馈信息发送结果：  $response")
                val feedbackResponse = parseResponse(FeedbackResponse::class.java, response)
                if (feedbackResponse != null && !handleLogoutCode(feedbackResponse.code)) {
                    if (feedbackResponse.code == 20200) isSuccess = true
                }
            }

            // Picks the success or load-error toast from the flag set in onSuccess.
            override fun onAfter(call: String?, e: Exception?, id: Int) {
                super.onAfter(call, e, id)
                if (isSuccess) showToastRes(R.string.feedback_success)
                else showToastRes(R.string.msg_load_error)
            }
        }, this)
    }

    private val emailWatcher: TextWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        // Uses the raw email text to decide whether the clear button shows. The send button also
        // needs non-blank trimmed content, so it stays disabled while the message is blank.
        override fun afterTextChanged(s: Editable) {
            if (s.isNotEmpty()) {
                ib_edit_clean.visibility = View.VISIBLE
                if (getTrimmedContent().isNotEmpty()) updateSendButton(true)
                else updateSendButton(false)
            } else {
                ib_edit_clean.visibility = View.GONE
                updateSendButton(false)
            }
        }
    }

    private inner class EmailOnFocusChange : View.OnFocusChangeListener {
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            if (hasFocus) {
                // The clear button shows only while the field has focus and holds non-blank text.
                // Losing focus always hides it.
                if (getTrimmedEmail().isNotEmpty()) ib_edit_clean.visibility = View.VISIBLE
            } else ib_edit_clean.visibility = View.GONE
        }
    }

    private val contentWatcher: TextWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun afterTextChanged(s: Editable) {
            if (getTrimmedContent().isNotEmpty()) {
                if (getTrimmedEmail().isNotEmpty()) updateSendButton(true)
                else updateSendButton(false)
            } else updateSendButton(false)
        }
    }

    private fun getTrimmedEmail(): String {
        return et_email.text.toString().trim { it <= ' ' }
    }

    private fun getTrimmedContent(): String {
        return et_content.text.toString().trim { it <= ' ' }
    }

    /**
     * Keeps the button's look and its enabled state together. It is yellow with white text when
     * valid and white with gray text otherwise.
     */
    private fun updateSendButton(valid: Boolean) {
        if (valid) {
            btn_send.setBackgroundResource(R.drawable.selector_btn_yellow)
            btn_send.setTextColor(getColor2(R.color.font_white))
        } else {
            btn_send.setBackgroundResource(R.drawable.selector_btn_white)
            btn_send.setTextColor(getColor2(R.color.font_gray))
        }
        btn_send.isEnabled = valid
    }
}
