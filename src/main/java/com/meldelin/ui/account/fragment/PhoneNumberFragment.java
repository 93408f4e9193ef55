/*
 * Collects a country code, phone number and SMS verification code, then opens the password page
 * for either sign-up or password reset. The "from" argument picks the flow. It decides whether the
 * terms row is shown, the business type of the send request and the extra passed to the next page.
 * Sending a code goes through a shared dialog callback. A successful reply stores the code id and
 * the number it went to, and starts a once-per-second countdown that keeps the send button
 * disabled. Validation reuses the same callback, which tells the two replies apart by their
 * communication type.
 */
package com.meldelin.ui.account.fragment;

import android.app.Activity;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;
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
import com.meldelin.ui.account.CountrySelectActivity;
import com.meldelin.ui.account.PasswordSettingActivity;
import com.meldelin.ui.setting.TermsPolicyActivity;
import com.meldelin.util.CommonUtil;
import com.meldelin.util.HideUtil;
import com.meldelin.util.JsonUtil;
import com.meldelin.util.LogUtil;
import com.meldelin.util.ToastUtil;

import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 用户输入手机号的 Fragment
 */

public class PhoneNumberFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "PhoneNumberFragment";
    /**
     * Tracks whether the phone field is empty. The phone watcher keeps it current, and the focus
     * listener and the code watcher read it, so Next stays disabled while there is no phone
     * number.
     */
    private boolean phoneEmpty = true;
    /**
     * True from a successful send until the countdown reaches zero. While it is set, edits to the
     * phone field leave the send button's state alone.
     */
    private boolean isCountingDown = false;//手机号 是否处于 倒计时中

    /**
     * Built once in initCallback and shared by both requests, so it must exist before any button
     * starts a send or a validation.
     */
    private StringDialogCallback dialogCallback;
    /**
     * Id taken from a successful send reply and passed back with the typed code on validation; it
     * stays 0 until a send succeeds.
     */
    private int codeId;
    @BindView(R.id.btn_send_code)
    Button btnSendCode;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.tv_verification_hint)
    TextView tvVerificationHint;
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    @BindView(R.id.ib_edit_clean_pn)
    ImageButton ibEditCleanPn;
    @BindView(R.id.tv_country_name)
    TextView tvCountryName;
    @BindView(R.id.tv_country_code)
    TextView tvCountryCode;
    @BindView(R.id.ll_country_select)
    LinearLayout llCountrySelect;
    @BindView(R.id.rl_country_select)
    RelativeLayout rlCountrySelect;
    @BindView(R.id.ll_terms_and_policy)
    LinearLayout llTermsAndPolicy;
    @BindView(R.id.tv_policy)
    TextView tvPolicy;
    @BindView(R.id.tv_terms)
    TextView tvTerms;
    @BindView(R.id.et_verification)
    EditText etVerification;

    private Timer countdownTimer;//定时器
    private CountDownTimerTask countdownTask;//定时任务
    /**
     * Flow name from the arguments; only "Sign up" and "Reset Password" are matched. Any other
     * value gets business type 2, leaves the terms row as laid out and passes no RESET_PASSWORD
     * extra.
     */
    private String from;
    /**
     * Captured when the send succeeds, so the next page receives the number the code was sent to
     * even if the field is edited afterwards.
     */
    private String sentPhoneNumber;//已发送验证码的手机号
    private String sentCountryCode;//已发送验证码的国家代码

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_phone, container, false);
    }

    @Override
    protected void initData() {
        super.initData();

        ibEditCleanPn.setOnClickListener(this);
        rlCountrySelect.setOnClickListener(this);

        etPhoneNumber.addTextChangedListener(phoneTextWatcher);
        etPhoneNumber.setOnFocusChangeListener(new phoneOnFocusChanged()); //清空手机输入框按钮 的 显示

        etVerification.addTextChangedListener(codeTextWatcher);

        btnSendCode.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        tvTerms.setOnClickListener(this);
        tvPolicy.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // Both buttons start disabled; the text watchers enable them once there is input.
        btnSendCode.setEnabled(false);
        btnNext.setEnabled(false);

        initCountryInfo();
        initCallback();

        //获取来源页面
        from = getArguments().getString("from", "");

        // Sign-up shows the terms and policy links; reset hides them.
        if (from.equals("Reset Password")) {
            llTermsAndPolicy.setVisibility(View.GONE);

        } else if (from.equals("Sign up")) {
            llTermsAndPolicy.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Fills the country fields from saved preferences, falling back to code 1 and its name. The
     * code is shown with a leading plus, which getCountryCode strips again.
     */
    private void initCountryInfo() {
        //读取保存的国家代码和国家名称，然后显示到界面上
        tvCountryCode.setText("+" + App.sharedPreferences.getString    ("COUNTRY_CODE", "1"));
        tvCountryName.setText(App.sharedPreferences.getString("COUNTRY_NAME", "United States of America"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_country_select://国家选择
                openCountrySelect();
                break;
            case R.id.ib_edit_clean_pn://清空输入的手机号
                clearPhoneNumber();
                break;
            case R.id.ib_edit_clean_pwd://清空输入的验证码
                etVerification.setText("");
                break;
            case R.id.btn_send_code://发送验证码
                if (validatePhoneNumber()) {//校验手机号格式是否成立
                    // Joins the digits without the plus, e.g. "+1" and "12345678" give
                    // "112345678".
                    String phoneNumber = getCountryCode() + getPhoneNumber();
                    sendSmsCode(phoneNumber);//给手机号 发送 验证码
                }
                break;
            case R.id.btn_next://下一步
                String code = getVerificationCode();
                validateCode(code);//去验证码
                // The analytics event is logged on every tap, before the server has answered.
                MobclickAgent.onEvent(activity, "User_userSignUp");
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
     * 打开《使用条款》《隐私政策》
     */
    private void openTermsPolicy(int type) {
        // The int is passed unchanged as the TERMS_AND_POLICY extra; onClick uses 1 for terms and
        // 2 for the policy.
        Intent intent = new Intent(activity, TermsPolicyActivity.class);
        intent.putExtra("TERMS_AND_POLICY", type);
        startActivity(intent);
    }

    /**
     * 验证手机号格式  校验手机号
     */
    private boolean validatePhoneNumber() {
        boolean isValidate = false;
        // Accepts 6 to 11 characters after trimming that also match the shared number pattern. For
        // example, 5 digits fails the length check; either failure shows the same toast and
        // returns false.
        if (getPhoneNumber().length() >= 6 && getPhoneNumber().length() <= 11) {
            if (getPhoneNumber().matches(CommonConstant.numberPattern)) {
                isValidate = true;
            } else {
                ToastUtil.showLong("Invalid phone number/email address");
            }
        } else {
            ToastUtil.showLong("Invalid phone number/email address");
        }
        return isValidate;
    }

    /**
     * 给手机号 发送短信验证码
     */
    private void sendSmsCode(String phoneNumber) {
        // Business type 1 for sign-up, 2 for every other flow.
        int bussinessType = from.equals("Sign up") ? 1 : 2;
        // The six random digits travel inside a small JSON string under the key "number"; the
        // other constants go to the request as they are.
        EmailSMSSendRequest request = new EmailSMSSendRequest(phoneNumber, 1, 2, "2", "{\"number\":\"" + generateRandomCode() + "\"}", bussinessType);
        // The reply goes to dialogCallback, whose send branch stores codeId and starts the
        // countdown.
        new EmailSMSSendProtocol(request).send(dialogCallback, this);
    }

    /**
     * 验证 验证码  校验验证码
     */
    private void validateCode(String code) {
        // Sends the user id, type 1 and the typed code together with codeId from the last
        // successful send.
        ValidateCodeRequest request = new ValidateCodeRequest
                (App.userId, 1, code, codeId);
        new ValidateCodeProtocol(request).send(dialogCallback, this);
    }

    /**
     * 生成长度为 6 的 随机数 的 字符串
     */
    private String generateRandomCode() {
        int length = 6;
        // Each of the six steps appends one digit 0-9, so the result can begin with 0, e.g.
        // "047193". The modulo changes nothing, since nextInt(10) already stays below 10.
        SecureRandom r = new SecureRandom();
        String s = "";
        for (int i = 0; i < length; i++) {
            int c = 0 + (r.nextInt(10) % (10)); //生成0-9随机数
            String s1 = String.valueOf(c);
            s = s + s1;
        }
        return s;
    }

    private void openCountrySelect() {
        // Request code 102 is checked again in onActivityResult.
        startActivityForResult(new Intent(getActivity
                (), CountrySelectActivity.class), 102);
    }

    private void clearPhoneNumber() {
        etPhoneNumber.setText("");
    }

    /**
     * 设置按钮  可编辑/不可编辑  状态
     */
    private void setButtonState(Button btn, boolean state, String info) {
        // Enabled buttons get the yellow background and white text; disabled ones get the white
        // background and gray text.
        if (state) {
            btn.setBackgroundResource(R.drawable.selector_btn_yellow);
            btn.setTextColor(CommonUtil.getColor(R.color.colorWhite));
            btn.setEnabled(true);
        } else {
            btn.setBackgroundResource(R.drawable.selector_btn_white);
            btn.setTextColor(CommonUtil.getColor(R.color.colorTextGray));
            btn.setEnabled(false);
        }
        // A null info keeps the current label, such as a countdown number.
        if (info != null) {
            btn.setText(info);
        }
    }

    /**
     * 验证方式提示
     */
    private void showVerificationHint(String phone) {
        // The number is masked through HideUtil before it is shown.
        String hint = "A verification code has been sent to " + HideUtil.hideAccount(phone);
        tvVerificationHint.setText(hint);
    }

    /**
     * 获取输入的手机号
     */
    private String getPhoneNumber() {
        return etPhoneNumber.getText().toString().trim();
    }

    /**
     * 获取国家代码
     */
    private String getCountryCode() {
        // Strips the plus added when the code was displayed, so "+1" becomes "1".
        return tvCountryCode.getText().toString().trim().replace("+", "");
    }

    /**
     * 获取输入的 验证码
     */
    private String getVerificationCode() {
        return etVerification.getText().toString().trim();
    }

    /**
     * 用户输入手机号 的 文本框内容监听
     */
    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            //手机号不为空时，显示清空手机号的按钮
            if (!TextUtils.isEmpty(s)) {
                phoneEmpty = false;
                ibEditCleanPn.setVisibility(View.VISIBLE);
                // During a countdown the send button is left disabled, so typing cannot re-enable
                // it early.
                if (!isCountingDown) {
                    setButtonState(btnSendCode, true, null);//对 发验证码 按钮 设置为 true
                }
            } else {
                phoneEmpty = true;
                ibEditCleanPn.setVisibility(View.GONE);
                if (!isCountingDown) {
                    setButtonState(btnSendCode, false, null);
                }
            }
        }
    };

    /**
     * 手机号输入框  是否 有焦点
     */
    private class phoneOnFocusChanged implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // On focus the clear button reappears only if there is text; losing focus always
                // hides it.
                if (!phoneEmpty) {
                    ibEditCleanPn.setVisibility(View.VISIBLE);
                }
            } else {
                // 此处为失去焦点时的处理内容
                ibEditCleanPn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 验证码文本框内容 监听
     */
    private TextWatcher codeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Next is enabled only when both the code field and the phone field have text. This
            // check runs only when the code field changes.
            if (!TextUtils.isEmpty(s) && !phoneEmpty) {
                setButtonState(btnNext, true, null);//启用 下一步 按钮
            } else {
                setButtonState(btnNext, false, null);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {//国家选择
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only a picker result with request code 102 and non-null data updates the fields. The
            // new choice is shown but not saved to preferences here.
            if (null != data && 102 == requestCode) {
                tvCountryCode.setText("+" + data.getStringExtra("CHANGE_COUNTRY_CODE"));
                tvCountryName.setText(data.getStringExtra("CHANGE_COUNTRY"));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops the countdown so that no tick touches the views after the fragment is gone.
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * 网络请求 回调
     */
    private void initCallback() {
        dialogCallback = new StringDialogCallback(activity) {
            @Override
            public void onSuccess(String s, Call call, Response response, int COMMUNICATION_TYPE) {
                // A null body, a JSON parse failure and any unrecognised code all show the same
                // busy message.
                if (null == s) {
                    LogUtil.debugWithTag(TAG, "返回结果为 null");
                    ToastUtil.showLong("The server is extremely busy at the moment, please try again.");
                } else {
                    LogUtil.debug("返回结果：" + s);
                    //手机短信的验证码发送
                    if (COMMUNICATION_TYPE == Api.NOTICE_SEND_CODE) {
                        LogUtil.debug("手机短信验证码 的 返回结果： " + s);
                        EmailSMSSendResponse response1 = null;
                        try {
                            response1 = JsonUtil.fromJson(s, EmailSMSSendResponse.class);
                        } catch (Exception e) {//返回结果 json 解析异常
                            LogUtil.debugWithTag(TAG, "手机号短信发送  Json解析 异常");
                            ToastUtil.showLong("The server is extremely busy at the moment, please try again.");
                            e.printStackTrace();
                            return;
                        }
                        int code = response1.getCode();
                        // 20200 is the success code for both kinds of reply.
                        if (code == 20200)//20200，操作成功
                        {
                            if (null == response1.getData()) {//返回的 data 为空
                                LogUtil.debug("给手机发送验证码返回的  data 为 null");
                                ToastUtil.showLong("The server is extremely busy at the moment, please try again.");
                            } else {
                                LogUtil.debugWithTag(TAG, "校验码编号------->" + response1.getData().getCode_id());
                                codeId = response1.getData().getCode_id();
                                // Stores the number and country code the code went to, for the
                                // password page.
                                sentPhoneNumber = getPhoneNumber();
                                sentCountryCode = getCountryCode();
                                showVerificationHint(getPhoneNumber());//显示 验证码已发送 的提示语
                                setButtonState(btnSendCode, false, null);//倒计时期间 禁用 发送按钮
                                // Cancels a previous timer before starting a new one, so two
                                // countdowns never run at once.
                                if (countdownTimer != null) {
                                    countdownTimer.cancel();
                                }
                                countdownTimer = new Timer();//实例化 定时器
                                countdownTask = new CountDownTimerTask();//实例化 定时任务
                                // Set before scheduling, because with delay 0 the first tick runs
                                // at once.
                                isCountingDown = true;//验证码发送按钮 正 倒计时中
                                countdownTimer.schedule(countdownTask, 0, 1000);//每秒执行一次倒计时
                            }

                        } else if (code == -80004) {//短信发送异常
                            ToastUtil.showLong("SMS delivery failed.");
                        } else if (code == -80007 && from.equals("Sign up")) {
                            // -80007 is reported as an already registered account only in the
                            // sign-up flow; elsewhere it falls through to the busy message.
                            ToastUtil.showLong("The account has been registered.");//账户已注册
                        } else {
                            ToastUtil.showLong("The server is extremely busy at the moment, please try again.");
                        }
                        return;
                    }
                    //手机号 验证码校验
                    else if (COMMUNICATION_TYPE == Api.VALIDATE_CODE_CODE) {
                        LogUtil.debug("验证码校验返回结果: " + s);
                        ValidateCodeResponse response1 = null;
                        try {
                            response1 = JsonUtil.fromJson(s, ValidateCodeResponse.class);
                        } catch (Exception e) {//返回结果 json 解析异常
                            LogUtil.debugWithTag(TAG, "手机号验证码 校验 Json 解析 异常");
                            ToastUtil.showLong("The server is extremely busy at the moment, please try again.");
                            e.printStackTrace();
                            return;
                        }
                        int code = response1.getCode();//返回结果的 code 为 20200
                        if (code == 20200) {
                            LogUtil.debugWithTag(TAG, "校验码校验正确");
                            //进入 设置密码 页面
                            Intent i = new Intent(activity, PasswordSettingActivity.class);
                            // RESET_PASSWORD is "reset" or "set" for the two known flows. The
                            // account extras carry the number and country code stored at send
                            // time, not the current field text.
                            if (from.equals("Reset Password")) {
                                i.putExtra("RESET_PASSWORD", "reset");

                            } else if (from.equals("Sign up"))
                            {
                                i.putExtra("RESET_PASSWORD", "set");
                            }

                            // Account type 1 marks phone verification.
                            i.putExtra("BOUND_ACCOUNT_TYPE", 1);//验证方式：手机验证
                            i.putExtra("BOUND_ACCOUNT", sentPhoneNumber);//已验证的手机号
                            i.putExtra("BOUND_COUNTRY_CODE", sentCountryCode);
                            startActivity(i);

                        }
                        else if (code == App.Companion.getIoErrorCode()) {
                            // The expired, timed-out and incorrect-code values come from App
                            // rather than literals, and each gets its own toast.
                            LogUtil.debugWithTag(TAG, "验证码失效");
                            ToastUtil.showLong("Verification code failure");//验证码失效
                        } else if (code == App.Companion.getTimeoutErrorCode()) {
                            LogUtil.debugWithTag(TAG, "验证码过期");
                            ToastUtil.showLong("Verification code expires");
                        } else if (code == App.Companion.getIncorrectVerificationCode()) {
                            LogUtil.debugWithTag(TAG, "验证码错误");
                            ToastUtil.showLong("Incorrect verification code");//验证码不正确
                        }
                        else {
                            ToastUtil.showLong("The server is extremely busy at the moment, please try again.");
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e, int COMMUNICATION_TYPE) {
                // Every failed request, of either type, ends with the same busy toast after the
                // parent handler has run.
                super.onError(call, response, e, COMMUNICATION_TYPE);

                if (COMMUNICATION_TYPE == Api.NOTICE_SEND_CODE) {
                    LogUtil.debugWithTag(TAG, "给手机发送验证码出错啦 ");
                } else if (COMMUNICATION_TYPE == Api.VALIDATE_CODE_CODE) {
                    LogUtil.debugWithTag(TAG, "手机验证码校验出错啦");
                }
                ToastUtil.showLong("The server is extremely busy at the moment, please try again.");
                e.printStackTrace();
            }
        };
    }


    /**
     * 发送验证码按钮的倒计时任务，每秒减一，归零后恢复按钮
     */
    class CountDownTimerTask extends TimerTask {
        /**
         * Counts down from 60. The first tick runs at once and shows 59; the 60th tick, about 59
         * seconds later, reaches 0 and restores the button as "re-send".
         */
        int num = 60;//剩余秒数

        @Override
        public void run() {
            num--;
            // View updates are posted to the UI thread because a TimerTask runs on the timer's own
            // thread.
            CommonUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    btnSendCode.setText(String.valueOf(num));
                    if (num <= 0) {//若数字 更新到 0 了，那么按钮 恢复到初始状态
                        setButtonState(btnSendCode, true, "re-send");//恢复按钮 明亮状态
                        isCountingDown = false;
                        // Resolves to the enclosing TimerTask's cancel, so no further ticks run
                        // for this task.
                        cancel();
                    }
                }
            });
        }
    }
}
