/*
 * Runs a change-password screen: each of the two password fields has a clear button whose
 * visibility follows its text and focus, and the confirm button validates the input before sending
 * a request. On confirm, both passwords are read from the fields, hashed with MD5 and sent with
 * App.userId through ChangePasswordProtocol, whose reply goes to resultCallback. The callback
 * turns the server's code into a toast, and routes empty, unparsable or unrecognized replies to
 * onError. The bound view fields are filled and cleared by ChangePasswordActivity_ViewBinding, so
 * they can be null after unbind.
 */
package com.meldelin.ui.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.utils.Md5Utils;
import com.meldelin.R;
import com.meldelin.global.App;
import com.meldelin.protocol.ChangePasswordProtocol;
import com.meldelin.protocol.RequestBean.ChangePasswordRequest;
import com.meldelin.protocol.ResponseBean.ChangePasswordResponse;
import com.meldelin.protocol.callback.StringDialogCallback;
import com.meldelin.ui.BaseActivity;
import com.meldelin.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ib_edit_clean_new)
    ImageButton ibEditCleanNew;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_old_password)
    EditText etOldPassword;
    @BindView(R.id.ib_edit_clean_old)
    ImageButton ibEditCleanOld;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    // 登录密码错误的错误码
    private final int passwordIncorrectCode = -2;
    // 更改密码和原密码相同的错误码
    private final int passwordRepeatCode = -3;

    /**
     * Built by showLogoutDialog from initData and passed as is by requestChangePassword, so it is
     * null if a request is sent before initData has run.
     */
    private StringDialogCallback resultCallback;

    // 文本输入框变化的监听（旧密码）
    private TextWatcher oldPasswordWatcher = new TextWatcher() {
        // Only afterTextChanged acts; the other two callbacks are required by TextWatcher and do
        // nothing.
        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
            // 内容变化前
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 内容变化时

        }

        // Shows the clear button only while the field holds text, so typing the first character
        // shows it and deleting the last hides it.
        @Override
        public void afterTextChanged(Editable s) {
            // 内容变化后
            if (!TextUtils.isEmpty(s)) {
                ibEditCleanOld.setVisibility(View.VISIBLE);
            } else {
                ibEditCleanOld.setVisibility(View.GONE);
            }
        }
    };

    // 文本输入框变化的监听（新密码）
    private TextWatcher newPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
            // 内容变化前
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 内容变化时

        }

        // Same rule for the new-password clear button; clearing the field through onClick's
        // setText("") also reaches this and hides the button.
        @Override
        public void afterTextChanged(Editable s) {
            // 内容变化后
            if (!TextUtils.isEmpty(s)) {
                ibEditCleanNew.setVisibility(View.VISIBLE);
            } else {
                ibEditCleanNew.setVisibility(View.GONE);
            }
        }
    };

    // 创建修改密码请求结果的回调
    private void showLogoutDialog() {
        // Each call replaces the callback; codes are checked here only after handleLogoutCode
        // returns false, so a code it handles gets no password toast.
        resultCallback =  new StringDialogCallback(this){
            @Override
            public void onSuccess(String s, Call call, Response response, int id) {
                // An empty body, and a body that parseResponse turns into null, both go to
                // onError, which shows the generic failure toast.
                if(TextUtils.isEmpty(s)) {
                    onError(call, response, new Exception("Result string is null or empty"), id);
                } else {
                    ChangePasswordResponse changePasswordResponse = parseResponse(ChangePasswordResponse.class, s);
                    if (changePasswordResponse == null) {
                        onError(call, response, new Exception("Parse json error."), id);
                    } else {
                        int code = changePasswordResponse.getCode();
                        if (!handleLogoutCode(code)) {
                            // -2 and -3 show their own messages and 20200 shows success; any other
                            // code, for example 500, falls through to onError and shows the failed
                            // message.
                            if (code == passwordIncorrectCode) {
                                ToastUtil.showShortRes(R.string.password_incorrect);
                            } else if (code == passwordRepeatCode) {
                                ToastUtil.showShortRes(R.string.password_repeat);
                            } else if (code == 20200) {
                                ToastUtil.showShortRes(R.string.password_update_succeed);
                            } else {
                                onError(call, response, new Exception("Unknown error."), id);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                // Base handling runs first, then the failure toast, so unknown codes sent here
                // from onSuccess get both.
                super.onError(call, response, e, id);
                ToastUtil.showShortRes(R.string.password_update_failed);
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void initViews() {
        super.initViews();
        tvTitle.setText(R.string.reset_password);
    }

    @Override
    protected void initData() {
        super.initData();
        // Creates resultCallback, which requestChangePassword needs before the first confirm
        // click.
        showLogoutDialog();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        ivBack.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        etOldPassword.addTextChangedListener(oldPasswordWatcher);
        etNewPassword.addTextChangedListener(newPasswordWatcher);
        // Focus listeners hide the clear buttons when a field loses focus and restore them on
        // focus if it has text; the text watchers cover changes while typing.
        etOldPassword.setOnFocusChangeListener(new OldOnFocusChange());
        etNewPassword.setOnFocusChangeListener(new NewOnFocusChange());
        ibEditCleanOld.setOnClickListener(this);
        ibEditCleanNew.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ib_edit_clean_old:
                etOldPassword.setText("");
                break;
            case R.id.ib_edit_clean_new:
                etNewPassword.setText("");
                break;
            case R.id.btn_confirm:
                // Validation looks at both fields, but only the new password is checked for length
                // and form; the old one is only required to be non-empty.
                if (validatePassword(getNewPassword())) {
                    requestChangePassword(getOldPassword(), getNewPassword());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 网络请求修改密码
     */
    private void requestChangePassword(String oldPassword, String newPassword) {
        // Both passwords leave the device only as MD5 digests of the field text.
        String md5OldPassword = Md5Utils.md5(oldPassword);
        String md5NewPassword = Md5Utils.md5(newPassword);

        ChangePasswordProtocol changePasswordProtocol = new ChangePasswordProtocol(
                new ChangePasswordRequest(App.userId, md5OldPassword, md5NewPassword));
        changePasswordProtocol.send(this.resultCallback, this);
    }

    /**
     * 获取原密码
     */
    private String getOldPassword() {
        return etOldPassword.getText().toString();
    }

    /**
     * 获取新密码
     */
    private String getNewPassword() {
        return etNewPassword.getText().toString();
    }

    /**
     * 判断密码是否符合要求
     */
    private boolean validatePassword(String password) {
        // Checks run in order and stop at the first failure, each with its own toast: empty old
        // password, empty new password, length outside 8 to 14, then form.
        boolean result = false;
        if (isOldPasswordEmpty()) {
            ToastUtil.showShortRes(R.string.empty_old_password);
        } else if (isNewPasswordEmpty()) {
            ToastUtil.showShortRes(R.string.empty_new_password);
        } else {
            // Length is tested on its own so a too short or too long password gets the count
            // message rather than the form message, even though the regex also ends in ^.{8,14}$.
            if (password.length() < 8 || password.length() > 14) {
                ToastUtil.showLongRes(R.string.unavailable_password_count);
            } else if (password.matches("((?=.*\\d)(?=.*\\D)|" +
                    "(?=.*[a-z])(?=.*[^a-z])|" +
                    "(?=.*[A-Z])(?=.*[^A-Z])|" +
                    "((?=.*[!@#$%^&*()\\{}\\[\\]])" +
                    "(?=.*[^!@#$%^&*()\\{}\\[\\]])))^.{8,14}$")) {
                // The regex needs two kinds of character mixed: a digit with a non-digit, a
                // lowercase letter with anything else, an uppercase letter with anything else, or
                // a listed symbol with anything else; "abcdefg1" passes through the digit test,
                // while "abcdefgh", "ABCDEFGH" and "12345678" fail every test and get the form
                // message.
                result = true;
            } else {
                ToastUtil.showLongRes(R.string.unavailable_password_form);
            }
        }
        return result;
    }

    /**
     * 检查旧密码是否为空
     */
    private boolean isOldPasswordEmpty() {
        // The check is on the raw text, so a field holding only spaces counts as filled.
        return etOldPassword.getText().toString().isEmpty();
    }

    /**
     * 检查新密码是否为空
     */
    private boolean isNewPasswordEmpty() {
        return etNewPassword.getText().toString().isEmpty();
    }

    /**
     * 输入框获得或者失去焦点的操作（旧密码）
     */
    private class OldOnFocusChange implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // The null check covers the field having been cleared by unbind while this
                // listener is still attached.
                if (!isOldPasswordEmpty() && ibEditCleanOld != null) {
                    ibEditCleanOld.setVisibility(View.VISIBLE);
                }
            } else {
                // Losing focus always hides the button, even when the field still has text.
                if (ibEditCleanOld != null) {
                    ibEditCleanOld.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 输入框获得或者失去焦点的操作（新密码）
     */
    private class NewOnFocusChange implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // Same focus rule as the old-password field, applied to the new-password clear
                // button.
                if (!isNewPasswordEmpty() && ibEditCleanNew != null) {
                    ibEditCleanNew.setVisibility(View.VISIBLE);
                }
            } else {
                if (ibEditCleanNew != null) {
                    ibEditCleanNew.setVisibility(View.GONE);
                }
            }
        }
    }

}
