/*
 * Lets the user replace the phone number on their account in three server steps: send an SMS code
 * to the new number, check the code the user types, then update the user's mobile number. Every
 * request uses the one dialogCallback built in initData. Its onSuccess routes each reply by
 * request id to a handler, and each successful handler starts the next step. The number being sent
 * to stays in pending fields until the server confirms it, then is kept next to the returned
 * codeId. Later steps therefore use the number that actually received the code, even if the field
 * was edited afterwards. After each successful send, a Timer-driven countdown locks the send
 * button for sixty seconds.
 */
package com.meldelin.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.meldelin.R;
import com.meldelin.event.YiyaEvent;
import com.meldelin.global.App;
import com.meldelin.global.CommonConstant;
import com.meldelin.protocol.Api;
import com.meldelin.protocol.EmailSMSSendProtocol;
import com.meldelin.protocol.RequestBean.EmailSMSSendRequest;
import com.meldelin.protocol.RequestBean.UserMobileUpdateRequest;
import com.meldelin.protocol.RequestBean.ValidateCodeRequest;
import com.meldelin.protocol.ResponseBean.EmailSMSSendResponse;
import com.meldelin.protocol.ResponseBean.UserUpdateResponse;
import com.meldelin.protocol.ResponseBean.ValidateCodeResponse;
import com.meldelin.protocol.UserUpdateProtocol;
import com.meldelin.protocol.ValidateCodeProtocol;
import com.meldelin.protocol.callback.StringDialogCallback;
import com.meldelin.ui.BaseActivity;
import com.meldelin.util.CommonUtil;
import com.meldelin.util.HideUtil;
import com.meldelin.util.JsonUtil;
import com.meldelin.util.LogUtil;
import com.meldelin.util.ToastUtil;

import java.security.SecureRandom;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 编辑用户数据中的 电话号码
 * 输入新的手机号码，发送验证码到新的手机号码，用户输入新到手机验证码并验证，验证通过，完成手机号码的更新
 */
public class ChangePhoneNumberActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag for every LogUtil.debugWithTag call in this screen.
     */
    private static final String LOG_TAG = "ChangePhoneNumberActivity";

    /**
     * Tapping this row opens CountrySelectActivity; the chosen code and name come back through
     * onActivityResult into the two TextViews below.
     */
    @BindView(R.id.rl_country_select)
    RelativeLayout rlCountrySelect;
    @BindView(R.id.tv_country_name)
    TextView tvCountryName;
    @BindView(R.id.tv_country_code)
    TextView tvCountryCode;
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    @BindView(R.id.et_verification)
    EditText etVerification;

    @BindView(R.id.btn_send_code)
    Button btnSendCode;
    @BindView(R.id.btn_next)
    Button btnNext;

    @BindView(R.id.ib_edit_clean_pn)
    ImageButton ibEditCleanPn;

    @BindView(R.id.tv_verification_hint)
    TextView tvVerificationHint;

    @BindView(R.id.ll_terms_and_policy)
    LinearLayout llTermsAndPolicy;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    //用户的手机号码是否为空的标志位, 当用户的手机号输入框为空时，值为true。
    private boolean phoneNumberEmpty = true;

    //短信验证码是否正在发送中的标志位。
    private boolean codeSending = false;
    //短信验证码发送的定时器
    private Timer timer;
    //短信验证码发送间隔倒计时的进程
    private CountDownTimerTask countDownTimerTask;

    // 从服务器获得的验证码id，用于在调用验证码验证接口时，用户验证短信验证码的有效性
    private int codeId = -1;

    // 正在请求发送验证码的手机号码
    private String pendingPhoneNumber;
    // 验证码已成功发送到的手机号码（与 codeId 对应）
    private String codePhoneNumber;
    // 正在请求发送验证码的手机号码（不含国家代码）及验证码已发送到的该号码
    private String pendingLocalNumber;
    private String codeLocalNumber;

    /**
     * One shared callback for all three requests; onSuccess tells the replies apart by id. It is
     * null until showLogoutDialog runs.
     */
    private StringDialogCallback dialogCallback;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone_number;
    }

    @Override
    protected void initViews() {
        super.initViews();
        tvTitle.setText("Change Phone Number");
        llTermsAndPolicy.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        ivBack.setOnClickListener(this);
        ibEditCleanPn.setOnClickListener(this);
        rlCountrySelect.setOnClickListener(this);
        etPhoneNumber.addTextChangedListener(phoneTextWatcher);
        etPhoneNumber.setOnFocusChangeListener(new PhoneOnFocusChange());

        etVerification.addTextChangedListener(verificationTextWatcher);

        btnSendCode.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    /**
     * Registers with EventBus, paired with the unregister in onDestroy. showLogoutDialog must run
     * here, before any click can reach a send call, because every protocol call passes
     * dialogCallback.
     */
    @Override
    protected void initData() {
        EventBus.getDefault().register(this);

        // 一开始用户的电话号码输入框是空的，按钮是不可用的状态
        btnSendCode.setEnabled(false);
        btnNext.setEnabled(false);

        // 恢复保存上次 国家代码
        restoreCountryInfo();

        // 初始化网络请求的回调
        showLogoutDialog();
    }

    /**
     * 恢复保存上次 国家代码
     */
    private void restoreCountryInfo() {
        // 国家代码
        tvCountryCode.setText("+" + App.sharedPreferences.getString("COUNTRY_CODE", "1"));
        // 国家名称
        tvCountryName.setText(App.sharedPreferences.getString("COUNTRY_NAME", "United States of America"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回上一个界面
            case R.id.iv_back:
                finish();
                break;

            // 进入国家地区选择界面
            case R.id.rl_country_select:
                openCountrySelect();
                break;

            // 将用户输入的电话号码清空
            case R.id.ib_edit_clean_pn:
                clearPhoneNumber();
                break;

            // 将用户输入的验证码清空
            case R.id.ib_edit_clean_ver:
                etVerification.setText("");
                break;

            // 发送短信验证码
            case R.id.btn_send_code:
                // validatePhoneNumber shows its own toast on failure. The full number is the
                // country code without "+" followed by the local digits, e.g. "+1" and
                // "2025550100" give "12025550100".
                if (validatePhoneNumber()) {
                    sendSmsCode(getCountryCode() + getPhoneNumber());
                }
                break;

            // 向服务器请求校验验证码
            case R.id.btn_next:
                // Sent as typed, even if empty; the server reply decides the outcome.
                String verificationCode = getVerificationCode();
                requestValidateCode(verificationCode);
                break;
        }
    }

    /**
     * 校验用户输入的手机号码是否有效
     * <p>
     * 1. 手机号码不能少于6位，不能大于11位
     * <p>
     * 2. 必须符合号码的格式
     *
     * @return true 手机号码有效，false 手机号码无效
     */
    private boolean validatePhoneNumber() {
        // Checks run in order: the length must be 6 to 11 inclusive, so "12345" (5) and
        // "123456789012" (12) both fail before the pattern is tried, then
        // CommonConstant.numberPattern must match the whole string.
        boolean phoneNumberValid = false;
        String phoneNumber = getPhoneNumber();
        if (phoneNumber.length() < 6 || phoneNumber.length() > 11) {
            ToastUtil.showLong("Invalid phone number/email address");
            phoneNumberValid = false;
        } else {
            if (!phoneNumber.matches(CommonConstant.numberPattern)) {
                ToastUtil.showLong("Invalid phone number/email address");
                phoneNumberValid = false;
            } else {
                phoneNumberValid = true;
            }
        }

        return phoneNumberValid;
    }

    /**
     * 验证验证码的正确性
     */
    private void requestValidateCode(String code) {
        // codeId comes from the last successful send reply. If no code has been sent yet, it is
        // still -1 and the request carries -1.
        ValidateCodeRequest validateCodeRequest = new ValidateCodeRequest(App.userId, 1, code, codeId);
        new ValidateCodeProtocol(validateCodeRequest).send(dialogCallback, this);
    }

    /**
     * 向服务器请求 发送验证码
     */
    private void sendSmsCode(String phoneNumber) {
        // Saved as pending only: handleSendCodeResponse copies these into
        // codePhoneNumber/codeLocalNumber once the server reports success. A failed send leaves
        // any earlier confirmed number as it was.
        pendingPhoneNumber = phoneNumber;
        pendingLocalNumber = getPhoneNumber();
        // 随机产生6位数字验证码字符串
        String smsCode = generateRandomCode();
        // 向服务器请求发送短信验证码
        EmailSMSSendRequest smsSendRequest = new EmailSMSSendRequest(phoneNumber, 1, 2, "2", "{\"number\":\"" + smsCode + "\"}", 1);
        new EmailSMSSendProtocol(smsSendRequest).send(dialogCallback, this);
    }

    /**
     * 随机产生6位数字
     */
    private String generateRandomCode() {
        // Builds the six-digit code that goes into the JSON payload of the send request. It is a
        // String, so leading zeros are kept.
        Random random = new SecureRandom();
        String result = "";
        // 随机产生6位数字验证码字符串
        for (int i = 0; i < 6; i++) {
            // nextInt(10) already yields 0 to 9, so "% 10" and "+ 0" leave the digit unchanged.
            // Six rounds such as 0,7,3,9,1,5 produce "073915".
            String resultItem = String.valueOf(random.nextInt(10) % 10 + 0);
            result += resultItem;
        }
        return result;
    }

    /**
     * 打开国家区号选择列表
     */
    private void openCountrySelect() {
        Intent intent = new Intent(this, CountrySelectActivity.class);
        // Request code 102 must match the check in onActivityResult, or the chosen country is
        // ignored.
        startActivityForResult(intent, 102);
    }

    /**
     * 将用户输入的电话号码清空
     */
    private void clearPhoneNumber() {
        etPhoneNumber.setText("");
    }

    /**
     * 设置按钮的样式
     * @param button    要设置的对象按钮
     * @param status    true: 按钮可用
     *                  false: 按钮不可用
     * @param newText   要设置的按钮上的文字，允许为空
     */
    private void styleButton(Button button, boolean status, String newText) {
        // Background, text colour and enabled state always change together, so a button never
        // looks active while disabled.
        if (status) {
            button.setBackgroundResource(R.drawable.selector_btn_yellow);
            button.setTextColor(CommonUtil.getColor(R.color.colorWhite));
            button.setEnabled(true);
        } else {
            button.setBackgroundResource(R.drawable.selector_btn_white);
            button.setTextColor(CommonUtil.getColor(R.color.colorTextGray));
            button.setEnabled(false);
        }

        // A null newText keeps the current label. The watchers rely on this so they don't
        // overwrite the countdown digits.
        if (newText != null) {
            button.setText(newText);
        }
    }

    /**
     * 显示“短信验证码已发送”提示
     */
    private void showVerificationHint(String account) {
        // HideUtil masks the number before it is shown.
        String hideUserAccount = HideUtil.hideAccount(account);
        String verificationHint = "A verification code has been sent to " + hideUserAccount;
        tvVerificationHint.setText(verificationHint);
    }

    /**
     * 获取输入框中的 电话号码
     */
    private String getPhoneNumber() {
        return etPhoneNumber.getText().toString().trim();
    }

    /**
     * 获取输入框中的 国际区号
     */
    private String getCountryCode() {
        // Strips the display "+", e.g. "+1" becomes "1", ready to prefix the local number.
        return tvCountryCode.getText().toString().trim().replace("+", "");
    }

    /**
     * 获取输入框中的 验证码
     */
    private String getVerificationCode() {
        return etVerification.getText().toString().trim();
    }

    /**
     * 用户的手机号码输入监听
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
            // Runs after every edit, including the clear button's setText("").
            if (!TextUtils.isEmpty(s)) {
                phoneNumberEmpty = false;

                // 显示一键删除输入框中文本的按钮
                ibEditCleanPn.setVisibility(View.VISIBLE);

                // During a countdown the send button must stay disabled, so typing only changes
                // its state when no countdown is running.
                if (!codeSending) {
                    styleButton(btnSendCode, true, null);
                }
            } else {
                phoneNumberEmpty = true;

                // 文本输入框中的内容为空，清空按钮隐藏起来
                ibEditCleanPn.setVisibility(View.GONE);

                if (!codeSending) {
                    styleButton(btnSendCode, false, null);
                }
            }
        }
    };

    /**
     * 用户输入的验证码格式输入监听
     */
    private TextWatcher verificationTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Next is enabled only when both a code and a phone number are present. This is
            // re-checked only when the verification text changes.
            if (TextUtils.isEmpty(s) || phoneNumberEmpty) {
                styleButton(btnNext, false, null);
            } else {
                styleButton(btnNext, true, null);
            }
        }
    };

    /**
     * 按钮 计数器
     */
    class CountDownTimerTask extends TimerTask {
        /**
         * Counts down from 60. The task is scheduled with zero delay, so the first tick shows "59"
         * at once and "0" arrives on the 60th tick, about 59 seconds later.
         */
        int secondsLeft = 60;

        @Override
        public void run() {
            // Decremented on the Timer thread; the posted Runnable reads it afterwards on the UI
            // thread.
            secondsLeft--;
            // 利用UI线程更新按钮上的文本
            if (btnSendCode != null) {
                CommonUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnSendCode.setText(String.valueOf(secondsLeft));
                        // At zero the button is re-enabled as "re-send" and codeSending is cleared
                        // so the phone watcher may restyle it again. The cancel() call resolves to
                        // this TimerTask's cancel, ending the repeating schedule.
                        if (secondsLeft <= 0) {
                            styleButton(btnSendCode, true, "re-send");
                            codeSending = false;

                            // 倒计时结束，取消计时任务
                            cancel();
                        }
                    }
                });
            }
        }
    }

    /**
     * 用户的电话号码输入框监听焦点(Focus)
     */
    private class PhoneOnFocusChange implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The clear button shows only when the field is both focused and non-empty.
            if (hasFocus) {
                if (!phoneNumberEmpty) {
                    // 显示一键删除输入框文本的按钮
                    ibEditCleanPn.setVisibility(View.VISIBLE);
                }
            } else {
                // 失去焦点时，清空按钮隐藏起来
                ibEditCleanPn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful, non-null result for request 102 updates the labels; a cancelled
        // selection keeps the previous country.
        if (resultCode == Activity.RESULT_OK && null != data && 102 == requestCode) {
            tvCountryCode.setText("+" + data.getStringExtra("CHANGE_COUNTRY_CODE"));
            tvCountryName.setText(data.getStringExtra("CHANGE_COUNTRY"));
        }
    }

    @Override
    protected void onDestroy() {
        // Both the task and the Timer are cancelled so no countdown tick keeps running after the
        // screen is destroyed.
        EventBus.getDefault().unregister(this);

        if (countDownTimerTask != null) {
            countDownTimerTask.cancel();
            countDownTimerTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        super.onDestroy();
    }

    /**
     * 发送 验证码 的数据回调逻辑处理
     */
    private void showLogoutDialog() {
        // 数据的回调处理（StringDialogCallback 回调类， 匿名内部类）
        dialogCallback = new StringDialogCallback(ChangePhoneNumberActivity.this) {
            @Override
            public void onSuccess(String response, Call call, Response response1, int id) {
                // A null body and a network error give the same "server busy" toast, so the user
                // always gets feedback.
                if (response == null) {
                    LogUtil.debugWithTag(LOG_TAG, "网络请求返回值为null");
                    ToastUtil.showLong("The server is extremely busy at the moment, please try again.");
                } else {
                    // Dispatches on the request id. Any id not listed falls through to default and
                    // is ignored.
                    switch (id) {
                        default:
                            break;

                        // 用户手机号码更改的数据回调
                        case Api.USER_UPDATE_CODE:
                            handleEmailUpdateResponse(response);
                            break;

                        // 验证码校验的数据回调
                        case Api.VALIDATE_CODE_CODE:
                            handleValidateCodeResponse(response);
                            break;

                        // 发送短信验证码的数据回调
                        case Api.NOTICE_SEND_CODE:
                            handleSendCodeResponse(response);
                            break;
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                // The superclass handling runs first, then the screen's own log and toast.
                super.onError(call, response, e, id);
                LogUtil.debugWithTag(LOG_TAG, "网络请求出错");
                ToastUtil.showLong("The server is extremely busy at the moment, please try again.");
                e.printStackTrace();
            }
        };
    }

    /**
     * 处理发送短信验证码的返回结果
     */
    private void handleSendCodeResponse(String response) {
        LogUtil.debugWithTag(LOG_TAG, "手机短信验证码请求 返回结果：" + response);
        EmailSMSSendResponse sendSMSCodeResponse;
        try {
            // A parse failure ends the step with a toast, leaving codeId and the timer unchanged.
            sendSMSCodeResponse = JsonUtil.fromJson(response, EmailSMSSendResponse.class);
        } catch (Exception e) {
            LogUtil.debugWithTag(LOG_TAG, "解析Json数据 异常");
            ToastUtil.showLong("The server is extremely busy at the moment, please try again.");
            e.printStackTrace();
            return;
        }

        // 手机验证请求的返回值
        int code = sendSMSCodeResponse.getCode();

        // 20200 :操作成功
        if (code == 20200) {
            // On success the server's code id is stored; validation sends it back to match the
            // typed code.
            LogUtil.debugWithTag(LOG_TAG, "校验码编号------->" + sendSMSCodeResponse.getData().getCode_id());
            this.codeId = sendSMSCodeResponse.getData().getCode_id();
            // Confirms the pending numbers as the ones the code was sent to. These are used later
            // for the update request and local storage.
            this.codePhoneNumber = pendingPhoneNumber;
            this.codeLocalNumber = pendingLocalNumber;

            // 显示“短信验证码已发送”
            showVerificationHint(getPhoneNumber());

            // 倒计时期间，发送按钮不可用状态
            styleButton(btnSendCode, false, null);

            // Cancels any earlier Timer so two countdowns never run at once.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            countDownTimerTask = new CountDownTimerTask();
            // Set before scheduling so the phone watcher cannot re-enable the button while the
            // countdown runs.
            codeSending = true;
            // 每一秒循环执行一次 countDownTimerTask 计时器的 run 方法
            timer.schedule(countDownTimerTask, 0, 1000);
        }

        // -80004 : 信息发送失败
        else if (code == -80004) {
            ToastUtil.showLong("SMS delivery failed.");
        }

        // -80007 : 用户已注册
        else if (code == -80007) {
            ToastUtil.showLong("The account has been registered.");
        }

        // 未知错误
        else {
            ToastUtil.showLong("The server is extremely busy at the moment, please try again.");
        }
    }

    /**
     * 处理手机号码的验证码验证返回结果
     */
    private void handleValidateCodeResponse(String response) {
        LogUtil.debug("验证码校验返回结果: " + response);
        ValidateCodeResponse validateCodeResponse;
        try {
            validateCodeResponse = JsonUtil.fromJson(response, ValidateCodeResponse.class);
        } catch (Exception e) {
            LogUtil.debugWithTag(LOG_TAG, "验证码验证Json数据解析异常");
            ToastUtil.showLong("The server is extremely busy at the moment, please try again.");
            e.printStackTrace();
            return;
        }

        int code = validateCodeResponse.getCode();
        if (code == 20200) { // 验证码验证一致，服务器返回的是 20200 --》 操作成功
            // 请求更新用户的手机号码
            UserMobileUpdateRequest userMobileUpdateRequest = new UserMobileUpdateRequest(App.userId, codePhoneNumber);
            new UserUpdateProtocol(userMobileUpdateRequest).send(dialogCallback, this);
        } else if (code == App.companion.getIoErrorCode()) {
            LogUtil.debugWithTag(LOG_TAG, "验证码失效");
            ToastUtil.showLong("Verification code failure");
        } else if (code == App.companion.getTimeoutErrorCode()) {
            LogUtil.debugWithTag(LOG_TAG, "验证码过期");
            ToastUtil.showLong("Verification code expires");
        } else if (code == App.companion.getIncorrectVerificationCode()) {
            LogUtil.debugWithTag(LOG_TAG, "验证码错误");
            ToastUtil.showLong("Incorrect verification code");
        } else { // 未知错误
            ToastUtil.showLong("The server is extremely busy at the moment, please try again.");
        }
    }

    /**
     * 用户手机号码 更改结果处理
     */
    private void handleEmailUpdateResponse(String response) {
        // Handles the reply to the mobile update request (Api.USER_UPDATE_CODE), despite the email
        // wording in its logs.
        LogUtil.debugWithTag(LOG_TAG, "用户邮箱更改： " + response);
        UserUpdateResponse userUpdateResponse;
        try {
            userUpdateResponse = JsonUtil.fromJson(response, UserUpdateResponse.class);
        } catch (Exception e) {
            LogUtil.debugWithTag(LOG_TAG, "用户更改邮箱 解析Json数据异常");
            ToastUtil.showLong("The server is extremely busy at the moment, please try again.");
            e.printStackTrace();
            return;
        }

        int code = userUpdateResponse.getCode();

        // 20200 : 操作成功
        if (code == 20200) {
            // 用户的主要账号是手机号时，手机号修改后，及时更新一下
            if (App.getAccountType() == 1) {
                // Only when the main account type is 1 are the in-memory account and its stored
                // copy replaced, using the local number without the country code.
                App.companion.setAccount(codeLocalNumber);
                App.companion.setAccountType(1);
                // Each commit() writes synchronously, so the stored values are in place before the
                // next screen starts.
                App.sharedPreferencesEditor.putString("ACCOUNT", codeLocalNumber).commit();
                App.sharedPreferencesEditor.putInt("ACCOUNT_TYPE", 1).commit();
            }
            // The local number is always stored on success, whatever the account type.
            App.sharedPreferencesEditor.putString("USER_PHONE_NUMBER", codeLocalNumber).commit();
            // 跳转到绑定账号修改完成界面
            Intent intent = new Intent(ChangePhoneNumberActivity.this, ChangeBoundAccountCompletedActivity.class);
            // These extras tell ChangeBoundAccountCompletedActivity the new account and its type.
            intent.putExtra("RESET_PASSWORD", "set");
            intent.putExtra("BOUND_ACCOUNT_TYPE", 1);
            intent.putExtra("BOUND_ACCOUNT", codeLocalNumber);
            startActivity(intent);
        }

        // -1 : 邮箱或者电话号码已经存在
        else if (code == -1) {
            LogUtil.debugWithTag(LOG_TAG, "邮箱或者电话号码已经存在!");
            ToastUtil.showLong("Mail or phone number already exists!");
        }

        // 未知错误
        else {
            ToastUtil.showLong("The server is extremely busy at the moment, please try again.");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(YiyaEvent.FinishActivityEvent finishActivityEvent) {
        // Finishes only when the event names this class by its simple name; events for other
        // screens are ignored.
        if (TextUtils.equals(finishActivityEvent.activityName, getClass().getSimpleName())) {
            LogUtil.debugWithTag(LOG_TAG, "EventBus执行： 关闭 ChangePhoneNumberActivity！");
            finish();
        }
    }
}
