/*
 * Collects a new user's name, teacher-or-student choice and invitation code on one screen and
 * submits them to the server. initViews turns the title bar's right slot into a Submit action and
 * hides back, and initListeners restyles the radio buttons on each change and wires Submit. A
 * submit needs a non-empty name, then builds a FillProfileRequest from the three field getters and
 * sends it through a dialog callback. Only code 20200 posts an UpdateUserInfoEvent and closes the
 * screen.
 */
package com.meldelin.ui.account

import android.view.Gravity
import android.view.View
import com.meldelin.R
import com.meldelin.base.BaseResponse
import com.meldelin.event.YiyaEvent
import com.meldelin.protocol.FillProfileProtocol
import com.meldelin.protocol.RequestBean.FillProfileRequest
import com.meldelin.protocol.callback.StringDialogCallback
import com.meldelin.ui.BaseActivity
import com.meldelin.util.extension.getColor2
import com.meldelin.util.extension.getDimensionPixelSize2
import com.meldelin.util.extension.logInfo
import com.meldelin.util.extension.showToast
import com.meldelin.util.extension.showToastRes
import kotlinx.android.synthetic.main.activity_fill_profile.*
import okhttp3.Call
import okhttp3.Response
import org.greenrobot.eventbus.EventBus

class FillProfileActivity : BaseActivity() {

    private val tag = "FillProfileActivity"

    /**
     * Read from the EditText on every access with no trimming, so checkNameFilled rejects only a
     * zero-length value.
     */
    val nameText: String
        get() = etName.text.toString()

    /**
     * 当前老师还是从学生
     * @return 学生对应的role是1，老师对应role是2
     */
    val role: Int
        get() = if (rbTeacher.isChecked) {
            2
        } else {
            // Any state other than rbTeacher checked, including neither button checked, counts as
            // student.
            1
        }

    /**
     * 用户填写的邀请码
     */
    private val invitationCode: String
        get() = etInvitationCode.text.toString()

    override fun getLayoutId(): Int {
        return R.layout.activity_fill_profile
    }

    override fun initViews() {
        super.initViews()
        tv_title.setText(R.string.profile)
        // Together with the empty onBackPressed, this leaves the screen with no back route while
        // the profile is unfilled.
        iv_back.visibility = View.GONE
        tv_right.visibility = View.VISIBLE
        tv_right.setText(R.string.submit)
        tv_right.setTextColor(getColor2(R.color.colorTopicYellow))
    }

    override fun initListeners() {
        super.initListeners()
        rgPosition.setOnCheckedChangeListener { _, checkedId ->
            //分别设置选中时和未选中时的RadioButton样式，主要是color，Gravity，padding
            when (checkedId) {
                R.id.rbTeacher -> {
                    rbTeacher.setTextColor(getColor2(R.color.font_white))
                    rbTeacher.gravity = Gravity.CENTER_VERTICAL
                    rbTeacher.setPadding(getDimensionPixelSize2(R.dimen.x12), 0, 0, 0)

                    rbStudent.setTextColor(getColor2(R.color.font_gray))
                    rbStudent.gravity = Gravity.CENTER
                    rbStudent.setPadding(0, 0, 0, 0)
                }
                R.id.rbStudent -> {
                    rbStudent.setTextColor(getColor2(R.color.font_white))
                    rbStudent.gravity = Gravity.CENTER_VERTICAL
                    rbStudent.setPadding(getDimensionPixelSize2(R.dimen.x12), 0, 0, 0)

                    rbTeacher.setTextColor(getColor2(R.color.font_gray))
                    rbTeacher.gravity = Gravity.CENTER
                    rbTeacher.setPadding(0, 0, 0, 0)
                }
            }
        }
        tv_right.setOnClickListener {
            // Only the name is validated; an empty invitation code is sent as is.
            if (checkNameFilled()) {
                submitProfile()
            }
        }
    }

    private fun submitProfile() {
        logInfo(tag, FillProfileRequest(nameText, role, invitationCode))
        FillProfileProtocol(FillProfileRequest(nameText, role, invitationCode)).send(object : StringDialogCallback(this) {
            override fun onSuccess(s: String?, call: Call?, response: Response?, i: Int) {
                logInfo(tag, "提交用户信息结果：  $s")

                // A null parse result shows the same generic error as an unlisted code.
                val baseResponse: BaseResponse? = parseResponse(BaseResponse::class.java, s)
                if (baseResponse == null) {
                    showToastRes(R.string.msg_load_error)
                } else {
                    when (baseResponse.code) {
                        20200 -> {
                            //更新用户信息
                            EventBus.getDefault().post(YiyaEvent.UpdateUserInfoEvent(true))
                            finish()
                        }
                        -1, -2, -3, -4, -5, -6 -> {
                            showToastRes(R.string.bind_coupon_error_3)
                        }
                        else -> {
                            showToastRes(R.string.msg_load_error)
                        }
                    }
                }
            }

            override fun onError(call: Call?, response: Response?, e: Exception?, i: Int) {
                // The base callback's own error handling runs before this screen adds its toast.
                super.onError(call, response, e, i)
                showToastRes(R.string.msg_load_error)
            }
        }, this)
    }

    private fun checkNameFilled(): Boolean {
        if (nameText.isEmpty()) {
            showToast("Must fill in the user name")
            return false
        } else {
            return true
        }
    }

    /**
     * Not calling super means the key never finishes the activity, so finish() after code 20200 is
     * this class's only exit.
     */
    override fun onBackPressed() {
        //屏蔽返回键
    }
}
