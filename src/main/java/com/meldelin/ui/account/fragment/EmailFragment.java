/*
 * Runs the email step of sign-up or password reset: the user types an address, requests a code,
 * types the code and moves on to password setting. A TextWatcher enables or disables the two
 * buttons. The send-code and Next requests share one StringDialogCallback, which tells replies
 * apart by request id. A successful send reply stores codeId and sentEmail, which the validate
 * request and the password screen then reuse, so a code must be sent before Next can succeed. The
 * "from" argument read in initView selects the sign-up or reset variant throughout.
 */
package com.meldelin.ui.account.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.meldelin.R;
import com.meldelin.global.App;
import com.meldelin.global.CommonConstant;
import com.meldelin.protocol.Api;
import com.meldelin.protocol.EmailSMSSendProtocol;
import com.meldelin.protocol.RequestBean.EmailSMSSendRequest;
import com.meldelin.protocol.RequestBean.ValidateCodeRequest;
import com.meldelin.protocol.ResponseBean.EmailSMSSendResponse;
import com.meldelin.protocol.ResponseBean.ValidateCodeResponse;
import com.meldelin.protocol.ValidateCodeProtocol;
import com.meldelin.protocol.callback.StringDialogCallback;
import com.meldelin.ui.BaseFragment;
import com.meldelin.ui.account.PasswordSettingActivity;
import com.meldelin.ui.setting.TermsPolicyActivity;
import com.meldelin.util.CommonUtil;
import com.meldelin.util.JsonUtil;
import com.meldelin.util.LogUtil;
import com.meldelin.util.ToastUtil;

import java.security.SecureRandom;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 用户输入邮箱的 Fragment：邮箱版的 PhoneNumberFragment（发送验证码、校验，然后去设置密码）
 */
public class EmailFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "EmailFragment";
    private static final String BUSY_MSG = "The server is extremely busy at the moment, please try again.";

    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.ib_edit_clean_email)
    ImageButton ibEditCleanEmail;
    @BindView(R.id.et_verification)
    EditText etVerification;
    @BindView(R.id.btn_send_code)
    Button btnSendCode;
    @BindView(R.id.tv_verification_hint)
    TextView tvVerificationHint;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.ll_terms_and_policy)
    LinearLayout llTermsAndPolicy;
    @BindView(R.id.tv_terms)
    TextView tvTerms;
    @BindView(R.id.tv_policy)
    TextView tvPolicy;

    /**
     * Created once in initView and shared by both requests, so it must exist before any click
     * sends a request.
     */
    private StringDialogCallback dialogCallback;
    /**
     * Stays 0 until a send reply succeeds, so pressing Next before that sends 0 as the code id.
     */
    private int codeId;
    private String from;
    /**
     * Captured when the code is sent, so editing the field afterwards does not change which
     * address goes to the password screen.
     */
    private String sentEmail;//已发送验证码的邮箱

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_email, container, false);
    }

    @Override
    protected void initView() {
        setButtonState(btnSendCode, false);
        setButtonState(btnNext, false);
        initCallback();

        //获取来源页面
        from = getArguments().getString("from", "");
        // The two-argument getString returns an empty string when the key is absent, so the equals
        // call never sees null. getArguments itself must not be null, which holds when the
        // fragment is created with arguments as SignUpActivity does.
        llTermsAndPolicy.setVisibility(from.equals("Sign up") ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData() {
        super.initData();
        etEmail.addTextChangedListener(inputWatcher);
        etVerification.addTextChangedListener(inputWatcher);
        ibEditCleanEmail.setOnClickListener(this);
        btnSendCode.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        tvTerms.setOnClickListener(this);
        tvPolicy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_edit_clean_email://清空输入的邮箱
                etEmail.setText("");
                break;
            case R.id.btn_send_code://发送验证码
                // The format check runs only on this button, so a malformed address never reaches
                // sendEmailCode; the toast reuses the shared phone/email message.
                if (getEmail().matches(CommonConstant.EMAIL_REGEX)) {
                    sendEmailCode(getEmail());
                } else {
                    ToastUtil.showLong("Invalid phone number/email address");
                }
                break;
            case R.id.btn_next://校验验证码
                // Sends App.userId, type 2, the trimmed code and the codeId from the last
                // successful send; the reply comes back through dialogCallback.
                new ValidateCodeProtocol(new ValidateCodeRequest(App.userId, 2, getVerificationCode(), codeId))
                        .send(dialogCallback, this);
                break;
            case R.id.tv_terms://使用条款
                openTermsPolicy(1);
                break;
            case R.id.tv_policy://隐私政策
                openTermsPolicy(2);
                break;
        }
    }

    /**
     * Opens the terms screen with TERMS_AND_POLICY set to 1 for terms or 2 for the policy, as
     * passed by the two click cases.
     */
    private void openTermsPolicy(int type) {
        Intent intent = new Intent(activity, TermsPolicyActivity.class);
        intent.putExtra("TERMS_AND_POLICY", type);
        startActivity(intent);
    }

    /**
     * 给邮箱发送验证码（类型 2 邮箱，模板 "3"），注册时 is_user 为 1，重设密码时为 2
     */
    private void sendEmailCode(String email) {
        // For example, a "from" of "Sign up" gives 1, and any other source, such as a reset
        // screen, gives 2.
        int bussinessType = from.equals("Sign up") ? 1 : 2;
        EmailSMSSendRequest request = new EmailSMSSendRequest(email, 2, 2, "3",
                "{\"number\":\"" + generateRandomCode() + "\"}", bussinessType);
        new EmailSMSSendProtocol(request).send(dialogCallback, this);
    }

    /**
     * 生成长度为 6 的随机数字串
     */
    private String generateRandomCode() {
        // Each of the six nextInt(10) calls yields 0 to 9 and leading zeros are kept, so the
        // digits 0, 4, 8, 2, 1, 3 give "048213".
        SecureRandom r = new SecureRandom();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            s.append(r.nextInt(10));
        }
        return s.toString();
    }

    private void setButtonState(Button btn, boolean state) {
        btn.setBackgroundResource(state ? R.drawable.selector_btn_yellow : R.drawable.selector_btn_white);
        btn.setTextColor(CommonUtil.getColor(state ? R.color.colorWhite : R.color.colorTextGray));
        btn.setEnabled(state);
    }

    private String getEmail() {
        // Trimmed, so a field holding only spaces counts as empty in the watcher and no
        // surrounding spaces are sent.
        return etEmail.getText().toString().trim();
    }

    private String getVerificationCode() {
        return etVerification.getText().toString().trim();
    }

    /**
     * 邮箱非空才能发送验证码，邮箱和验证码都非空才能下一步
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit of either field, so both buttons follow the current text; for
            // example, clearing the email disables Send and Next even when a code is typed.
            boolean hasEmail = !TextUtils.isEmpty(getEmail());
            ibEditCleanEmail.setVisibility(hasEmail ? View.VISIBLE : View.GONE);
            setButtonState(btnSendCode, hasEmail);
            setButtonState(btnNext, hasEmail && !TextUtils.isEmpty(getVerificationCode()));
        }
    };

    /**
     * 网络请求回调：107 发送验证码，106 校验验证码
     */
    private void initCallback() {
        dialogCallback = new StringDialogCallback(activity) {
            @Override
            public void onSuccess(String s, Call call, Response response, int id) {
                LogUtil.debugWithTag(TAG, "返回结果：" + s);
                // Both requests share this callback, so the id decides which request the reply
                // belongs to.
                if (id == Api.NOTICE_SEND_CODE) {
                    EmailSMSSendResponse result = JsonUtil.fromJson(s, EmailSMSSendResponse.class);
                    // codeId and sentEmail change only on this branch, so a failed resend keeps
                    // the earlier values.
                    if (result != null && result.getCode() == 20200 && result.getData() != null) {
                        codeId = result.getData().getCode_id();
                        sentEmail = getEmail();
                        tvVerificationHint.setText("A verification code has been sent to " + getEmail());
                    } else if (result != null && result.getCode() == -80007 && from.equals("Sign up")) {
                        ToastUtil.showLong("The account has been registered.");//账户已注册
                    } else {
                        ToastUtil.showLong(BUSY_MSG);
                    }
                } else if (id == Api.VALIDATE_CODE_CODE) {
                    ValidateCodeResponse result = JsonUtil.fromJson(s, ValidateCodeResponse.class);
                    // A reply that fails to parse becomes code 0 here instead of causing a null
                    // dereference.
                    int code = result == null ? 0 : result.getCode();
                    if (code == 20200) {
                        //进入 设置密码 页面
                        Intent i = new Intent(activity, PasswordSettingActivity.class);
                        // Passes "set" for sign-up and "reset" otherwise, which tells
                        // PasswordSettingActivity which mode to use.
                        i.putExtra("RESET_PASSWORD", from.equals("Sign up") ? "set" : "reset");
                        i.putExtra("BOUND_ACCOUNT_TYPE", 2);//验证方式：邮箱验证
                        i.putExtra("BOUND_ACCOUNT", sentEmail);//已验证的邮箱
                        startActivity(i);
                    } else if (code == App.Companion.getIoErrorCode()) {
                        ToastUtil.showLong("Verification code failure");//验证码失效
                    } else if (code == App.Companion.getTimeoutErrorCode()) {
                        ToastUtil.showLong("Verification code expires");//验证码过期
                    } else if (code == App.Companion.getIncorrectVerificationCode()) {
                        ToastUtil.showLong("Incorrect verification code");//验证码不正确
                    } else {
                        ToastUtil.showLong(BUSY_MSG);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                // The parent handler runs first, then the busy toast shows for a network error on
                // either request.
                super.onError(call, response, e, id);
                ToastUtil.showLong(BUSY_MSG);
            }
        };
    }
}
