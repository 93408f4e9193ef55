/*
 * Lets the user edit a nickname received in the "CHANGE_NICK" extra, sends it to the server, and
 * returns the trimmed new name to the caller. initViews fills the field and turns the save button
 * off. The text watcher turns it on only when the trimmed input is non-empty and differs from the
 * starting name. createCallback, run from initData, builds the one callback that every
 * submitNickName call reuses. On code 20200 that callback finishes with RESULT_OK; other outcomes
 * set a flag that onAfter turns into an error toast.
 */
package com.meldelin.ui.account

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.meldelin.R
import com.meldelin.global.App
import com.meldelin.protocol.RequestBean.UserNameUpdateRequest
import com.meldelin.protocol.ResponseBean.UserUpdateResponse
import com.meldelin.protocol.UserUpdateProtocol
import com.meldelin.protocol.callback.StringDialogCallback
import com.meldelin.ui.BaseActivity
import com.meldelin.util.CommonUtil
import com.meldelin.util.ToastUtil
import kotlinx.android.synthetic.main.activity_change_nick.*
import okhttp3.Call
import okhttp3.Response

class ChangeNickActivity : BaseActivity() {
    var nickName: String = ""
        set(nickName) {
            field = nickName
        }
        get() = field
    private lateinit var callback: StringDialogCallback


    override fun getLayoutId(): Int {
        return R.layout.activity_change_nick
    }

    override fun initViews() {
        super.initViews()
        tv_title.setText(R.string.name)
        // A missing extra becomes the empty string, so any non-empty input then counts as a change
        // and enables saving.
        nickName = intent.getStringExtra("CHANGE_NICK") ?: ""
        et_changed_name.setText(nickName)
        // Puts the cursor after the prefilled text rather than at its start.
        et_changed_name.setSelection(nickName.length)

        tv_right.visibility = View.VISIBLE
        tv_right.setText(R.string.save)
        tv_right.setTextColor(CommonUtil.getColor(R.color.font_gray))
        // Save stays off until the watcher sees a changed, non-empty name.
        tv_right.isEnabled = false
    }

    override fun initData() {
        super.initData()
        createCallback()
    }

    private fun createCallback() {
        // Set on any failure so the final callback can show an error toast
        var hasError = false
        // One callback instance serves every save tap, so hasError is shared across requests
        // through this object's closure.
        callback = object : StringDialogCallback(this) {
            override fun onSuccess(s: String?, call: Call, httpResponse: Response, id: Int) {
                // The flag is cleared first because the callback is reused, so a failure from an
                // earlier tap does not carry into this result.
                hasError = false
                if (s.isNullOrEmpty()) {
                    hasError = true
                    return
                }
                val response: UserUpdateResponse = parseResponse(UserUpdateResponse::class.java, s)
                        ?: run {
                            hasError = true
                            return
                        }

                // When handleLogoutCode reports the code as handled, this returns without setting
                // hasError, so no error toast follows.
                if (handleLogoutCode(response.code)) return

                if (response.code == 20200) {
                    val intent = Intent()
                    // Reads the field again and trims with the same rule as submitNickName, so "
                    // Ann " is returned as "Ann".
                    intent.putExtra("CHANGE_NICK", et_changed_name.text.toString().trim { it <= ' ' })
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else {
                    hasError = true
                }
            }

            override fun onError(call: Call, response: Response, e: Exception, id: Int) {
                super.onError(call, response, e, id)
                hasError = true
            }

            override fun onAfter(s: String?, e: Exception?, id: Int) {
                super.onAfter(s, e, id)
                // The toast is shown here, once, whichever of the paths above set the flag.
                if (hasError) ToastUtil.showShortRes(R.string.msg_load_error)
            }
        }
    }

    override fun initListeners() {
        super.initListeners()

        iv_back.setOnClickListener { finish() }
        iv_clean_edit.setOnClickListener { et_changed_name.editableText.clear() }
        tv_right.setOnClickListener { submitNickName() }
        et_changed_name.addTextChangedListener(nickTextWatcher)
    }

    private fun submitNickName() {
        val nickInput = et_changed_name.text.toString().trim { it <= ' ' }
        // Input that is blank after trimming sends nothing, even if the button is somehow enabled.
        if (nickInput.isNotEmpty()) {
            val request = UserNameUpdateRequest(App.userId, nickInput)
            val protocol = UserUpdateProtocol(request)
            protocol.send(callback, this)
        }
    }

    private val nickTextWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }


        override fun afterTextChanged(s: Editable) {
            val nickInput = s.toString().trim { it <= ' ' }
            // Compares against the starting nickName. With nickName "Ann", the input " Ann " trims
            // to "Ann" and keeps save disabled.
            if (nickInput.isNotEmpty() && nickInput != nickName) {
                tv_right.isEnabled = true
                tv_right.setTextColor(CommonUtil.getColor(R.color.colorTopicYellow))
            } else {
                tv_right.isEnabled = false
                tv_right.setTextColor(CommonUtil.getColor(R.color.font_gray))
            }

        }
    }

}
