/*
 * Lets the user replace the bound email in three steps: send a code to the typed address, have the
 * server check the typed code, then update the account with the address the code was sent to. All
 * three requests share one StringDialogCallback, which routes each reply by request code to its
 * own handler, so initData must build it before any button can send. Text watchers enable the send
 * and next buttons only when their fields hold text. A Timer-driven countdown locks the send
 * button between sends. On a successful update the new email is saved to shared preferences and
 * the completion screen opens.
 */
package com.meldelin.ui.account;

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
import android.widget.TextView;

import butterknife.BindView;

import com.meldelin.R;
import com.meldelin.event.YiyaEvent;
import com.meldelin.global.App;
import com.meldelin.global.CommonConstant;
import com.meldelin.protocol.Api;
import com.meldelin.protocol.EmailSMSSendProtocol;
import com.meldelin.protocol.RequestBean.EmailSMSSendRequest;
import com.meldelin.protocol.RequestBean.UserEmailUpdateRequest;
import com.meldelin.protocol.RequestBean.ValidateCodeRequest;
import com.meldelin.protocol.ResponseBean.EmailSMSSendResponse;
import com.meldelin.protocol.ResponseBean.UserUpdateResponse;
import com.meldelin.protocol.ResponseBean.ValidateCodeResponse;
import com.meldelin.protocol.UserUpdateProtocol;
import com.meldelin.protocol.ValidateCodeProtocol;
import com.meldelin.protocol.callback.StringDialogCallback;
import com.meldelin.ui.BaseActivity;
import com.meldelin.util.CommonUtil;
import com.meldelin.util.JsonUtil;
import com.meldelin.util.LogUtil;
import com.meldelin.util.ToastUtil;

import java.security.SecureRandom;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangeEmailActivity extends BaseActivity implements View.OnClickListener {

    private static final String logTag = "ChangeEmailActivity";

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_verification)
    EditText etVerification;
    @BindView(R.id.ll_terms_and_policy)
    LinearLayout llTermsAndPolicy;
    @BindView(R.id.btn_send_code)
    Button btnSendCode;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ib_edit_clean_email)
    ImageButton ibEditCleanEmail;
    @BindView(R.id.tv_verification_hint)
    TextView tvVerificationHint;

    //标识 邮箱输入框 是否为空
    private boolean emailEmpty = true;

    //标识验证码是否已发送并处于倒计时状态，用于控制 发送验证码 按钮的可用状态
    private boolean codeCountingDown = false;

    //验证码编号，request 与 response 关联
    private int codeId = -1;

    //验证码发送成功时对应的邮箱地址
    private String codeEmail;

    /**
     * Replaced on each successful send after the old one is cancelled, so only one countdown
     * drives the button at a time.
     */
    private Timer timer;
    /**
     * Kept so onDestroy can cancel the running task as well as its Timer.
     */
    private CountDownTimerTask countDownTask;

    /**
     * Shared by the send, validate and update requests; it stays null until showLogoutDialog runs
     * from initData.
     */
    private StringDialogCallback dialogCallback;

    /**
     * Creates dialogCallback, the one handler for every request this screen sends; the request
     * code of each reply picks the handler.
     */
    private void showLogoutDialog() {

        dialogCallback = new StringDialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response, int code) {
                // A null body is reported like a busy server and is not dispatched to any handler.
                if(s == null) {//网络请求返回值为null(服务端服务器没返回值回来)
                    LogUtil.debugWithTag(logTag,"网络请求返回值为null");
                    ToastUtil.showLong("The server is extremely busy at the moment, please try again.");
                    return ;
                }

                // The request code passed along with send tells which request this reply answers;
                // any other code is ignored.
                switch (code) {
                    case Api.NOTICE_SEND_CODE:
                        handleSendCodeResponse(s);
                        break;

                    case Api.VALIDATE_CODE_CODE:
                        handleValidateCodeResponse(s);
                        break;

                    case Api.USER_UPDATE_CODE:
                        handleUserUpdateResponse(s);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e, int requestCode) {
                // The base callback runs first, then the same busy-server message used for null
                // bodies is shown.
                super.onError(call, response, e,requestCode);
                LogUtil.debugWithTag(logTag,"网络请求出错");
                ToastUtil.showLong("The server is extremely busy at the moment, please try again.");
                e.printStackTrace();
            }
        };

    }

    private void handleSendCodeResponse(String s) {

        LogUtil.debugWithTag(logTag,"邮箱验证码请求 返回结果："+s);

        //进行 Json 解析
        EmailSMSSendResponse response = null;
        try {
            // If parsing fails the method returns early, so codeId, codeEmail and any running
            // countdown keep their previous values.
            response = JsonUtil.fromJson(s, EmailSMSSendResponse.class);
        } catch (Exception e) {
            LogUtil.debugWithTag(logTag, "短信发送 Json解析异常");
            ToastUtil.showLong("The server is extremely busy at the moment, please try again.");
            e.printStackTrace();
            return;
        }

        // Only 20200 counts as success; -80004 and -80007 get their own messages, and every other
        // code gets the generic one.
        int statusCode = response.getCode();  //获取返回状态码
        switch (statusCode) {
            case 20200:
                LogUtil.debugWithTag(logTag,"校验码编号------->"+response.getData().getCode_id());
                // codeId is sent back with the validation request to tie the typed code to this
                // send.
                codeId = response.getData().getCode_id();
                // The address is read from the field when this reply is handled, and it is what
                // the later update submits.
                codeEmail = getEmailInput();

                //验证码发送成功的相应 UI 改变：显示提示，发送按钮不可用
                showCodeSentHint(codeEmail);  //显示验证码已发送至 Email
                // The email watcher will not re-enable this button while codeCountingDown is true.
                setButtonState(btnSendCode, false, null);

                //重置 倒计时的定时器 并开启
                if (timer != null) {
                    // Stops any previous countdown so that two tasks never write to the button.
                    timer.cancel();
                }
                timer = new Timer();
                countDownTask = new CountDownTimerTask();
                // Set before scheduling so that the email watcher sees the lock straight away.
                codeCountingDown = true;
                // A delay of 0 makes the first tick run at once, so the button shows 119
                // immediately.
                timer.schedule(countDownTask, 0, 1000);//周期性执行，周期时间间隔 1s
                break;

            case -80004:
                ToastUtil.showLong("SMS delivery failed.");
                break;

            case -80007:  //邮箱或者电话号码已存在
                ToastUtil.showLong("The account has been registered.");
                break;

            default:
                //短信发送失败--请稍后重试
                ToastUtil.showLong("The server is extremely busy at the moment, please try again.");
                break;
        }

    }

    private void handleValidateCodeResponse(String s) {
        LogUtil.debugWithTag(logTag,"验证码校验返回结果: "+s);

        //Json 解析
        ValidateCodeResponse response = null;
        try {
            response = JsonUtil.fromJson(s, ValidateCodeResponse.class);
        } catch (Exception e) {
            ToastUtil.showLong("The server is extremely busy at the moment, please try again.");
            e.printStackTrace();
            return;
        }

        int statusCode = response.getCode();  //获取返回状态码
        // On success the update carries codeEmail, the address the code went to, not whatever the
        // field holds now.
        if(statusCode == 20200) {

            //验证码校验成功，提交邮箱更改
            UserEmailUpdateRequest request =
                    new UserEmailUpdateRequest(App.userId, codeEmail);
            UserUpdateProtocol protocol = new UserUpdateProtocol(request);
            // The reply comes back through the same callback under USER_UPDATE_CODE.
            protocol.send(dialogCallback, this);

        } else if (statusCode == App.getIoErrorCode()) {//验证码失效
            LogUtil.debugWithTag(logTag,"验证码失效");
            ToastUtil.showLong("Verification code failure");
        } else if (statusCode == App.getTimeoutErrorCode()) {//验证码过期
            LogUtil.debugWithTag(logTag,"验证码过期");
            ToastUtil.showLong("Verification code expires");
        } else  if (statusCode == App.getIncorrectVerificationCode()) {//验证码错误
            LogUtil.debugWithTag(logTag,"验证码错误");
            ToastUtil.showLong("Incorrect verification code");
        } else {
            ToastUtil.showLong("The server is extremely busy at the moment, please try again.");
        }
    }

    private void handleUserUpdateResponse(String s) {
        LogUtil.debugWithTag(logTag,"用户邮箱更改： "+ s );

        //Json 解析
        UserUpdateResponse response = null;
        try {
            response = JsonUtil.fromJson(s, UserUpdateResponse.class);
        } catch (Exception e) {
            LogUtil.debugWithTag(logTag,"用户邮箱更改 Json 解析数据 异常");
            ToastUtil.showLong("The server is extremely busy at the moment, please try again.");
            e.printStackTrace();
            return;
        }

        int status = response.getCode();

        // USER_EMAIL is saved on every success; the account and its type change only when the
        // stored account type is 2.
        if(status == 20200) {

            //当前账号类型为邮箱时，同时更新账号信息
            if (App.getAccountType() == 2) {
                // Memory and shared preferences are both updated, so the account stays the same
                // after a restart.
                App.setAccount(codeEmail);
                App.setAccountType(2);
                // 更新保存的 ACCOUNT 字段
                App.sharedPreferencesEditor.putString("ACCOUNT", codeEmail).commit();
                // 更新保存的 ACCOUNT_TYPE 字段
                App.sharedPreferencesEditor.putInt("ACCOUNT_TYPE", 2).commit();
            }

            // 更新保存的 USER_EMAIL 字段
            App.sharedPreferencesEditor.putString("USER_EMAIL", codeEmail).commit();

            // The completion screen receives the new address and type 2 as extras.
            Intent intent = new Intent(this, ChangeBoundAccountCompletedActivity.class);
            intent.putExtra("RESET_PASSWORD", "set");
            intent.putExtra("BOUND_ACCOUNT_TYPE", 2);
            intent.putExtra("BOUND_ACCOUNT", codeEmail);
            startActivity(intent);

        } else if (status == -1) {
            // A status of -1 from the update is shown as an address that is already in use.
            LogUtil.debugWithTag(logTag,"邮箱或者电话号码已经存在!");
            ToastUtil.showLong("Mail or phone number already exists!");
        } else {
            ToastUtil.showLong("The server is extremely busy at the moment, please try again.");
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_email;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Both buttons start disabled; only the text watchers turn them on.
        llTermsAndPolicy.setVisibility(View.GONE);
        btnNext.setEnabled(false);
        btnSendCode.setEnabled(false);

        tvTitle.setText("Change Email");

    }

    @Override
    protected void initData() {
        //注册EventBus
        EventBus.getDefault().register(this);
        // Must run before any click can happen, because every request passes dialogCallback.
        showLogoutDialog();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        ivBack.setOnClickListener(this);
        btnSendCode.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        ibEditCleanEmail.setOnClickListener(this);

        etEmail.addTextChangedListener(emailWatcher);
        etEmail.setOnFocusChangeListener(new EmailOnFocusChange());
        etVerification.addTextChangedListener(verificationWatcher);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: //返回键
                finish();
                break;

            case R.id.ib_edit_clean_email:
                clearEmail();
                break;

            case R.id.ib_edit_clean_ver:
                etVerification.setText("");
                break;

            case R.id.btn_send_code:
                // The untrimmed field text is matched against CommonConstant.EMAIL_REGEX; on a
                // mismatch a toast is shown and nothing is sent.
                if (isValidAccount(getEmailInput())){
                    sendEmailCode(getEmailInput());
                }
                break;

            case R.id.btn_next: //校验
                // The code is trimmed; if no send has succeeded yet, codeId is still -1.
                requestValidateCode(getVerificationInput());
                break;

            default:
                break;

        }
    }

    /**
     * 发送请求，让服务器检验验证码
     * @param code 用户输入的验证码
     */
    private void requestValidateCode(String code) {
        // The type 2 and codeId tie this check to the earlier email send.
        ValidateCodeRequest request
                = new ValidateCodeRequest(App.userId, 2, code, codeId);
        ValidateCodeProtocol protocol = new ValidateCodeProtocol(request);
        protocol.send(dialogCallback, this);
    }

    private TextWatcher emailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps emailEmpty in step with the field, which the verification watcher reads later.
            if (!TextUtils.isEmpty(s)) {  //不为空

                emailEmpty = false;

                //输入后，清除按钮
                ibEditCleanEmail.setVisibility(View.VISIBLE);  //IB 可见

                //已输入邮箱地址  且 验证码未倒计时--->发送验证码按钮可用
                if (!codeCountingDown)
                    setButtonState(btnSendCode, true, null);

            } else {  //若是邮箱为空，清除按钮设为不可见
                emailEmpty = true;

                ibEditCleanEmail.setVisibility(View.GONE);

                // During a countdown the send button is left alone; when the timer reaches zero it
                // re-enables the button whatever the field holds.
                if (!codeCountingDown)
                    setButtonState(btnSendCode, false, null);
            }
        }
    };

    private class EmailOnFocusChange implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The clear button shows only while the field is focused and not empty; losing focus
            // always hides it.
            if (hasFocus) {
                if (!emailEmpty) {
                    ibEditCleanEmail.setVisibility(View.VISIBLE);
                }
            } else {
                ibEditCleanEmail.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Appends six digits drawn from SecureRandom.nextInt(10) as text, so leading zeros stay: the
     * draws 0,4,7,1,9,2 give "047192".
     */
    private String generateRandomCode() {

        String verificationCode = "";
        SecureRandom random = new SecureRandom();

        for (int i = 0; i < 6; i++) {
            verificationCode += (random.nextInt(10) % 10 + 0);  //[0,9]中的数字，一共 6 个
        }

        return verificationCode;
    }

    private boolean isValidAccount(String account) {
        boolean isValid = true;

        // String.matches must match the whole address, not just part of it.
        if (!account.matches(CommonConstant.EMAIL_REGEX)) {
            isValid = false;
            ToastUtil.showLong("Invalid phone number/email address"); //表明 邮箱格式 不正确
        }

        return isValid;
    }

    private void sendEmailCode(String email) {

        // The random digits go into a JSON object under "number"; the other arguments are fixed
        // values.
        EmailSMSSendRequest request =
                new EmailSMSSendRequest(email,
                        2, 2,
                        "3", "{\"number\":\"" + generateRandomCode() + "\"}",
                        1);
        EmailSMSSendProtocol protocol = new EmailSMSSendProtocol(request);
        protocol.send(dialogCallback, this);
    }

    private void clearEmail() {
        etEmail.setText("");
    }

    private void showCodeSentHint(String email) {
        String hint = "A verification code has been sent to " + email;
        tvVerificationHint.setText(hint);
    }

    /**
     * 验证码输入框 文本改变监听，用于控制 下一步按钮的可用状态
     */
    private TextWatcher verificationWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            //验证码已输入 且 邮箱地址已输入 时，下一步 按钮可用
            if (!TextUtils.isEmpty(s) && !emailEmpty) {
                // emailEmpty is checked only when this field changes, so emptying the email
                // afterwards does not disable Next by itself.
                setButtonState(btnNext, true, null);
            } else {
                setButtonState(btnNext, false, null);
            }
        }
    };

    /**
     * 设置按钮的可用状态，mode 为 true 表示可用；text 不为 null 时同时设置按钮文本
     */
    private void setButtonState(Button b, boolean mode, String text) {
        // Enabled buttons get the yellow background and white text; disabled ones get the white
        // background and gray text.
        if (mode) {
            b.setBackgroundResource(R.drawable.selector_btn_yellow);
            b.setTextColor(CommonUtil.getColor(R.color.colorWhite));
            b.setEnabled(true);
        } else {
            b.setBackgroundResource(R.drawable.selector_btn_white);   //不可用时 白底灰字
            b.setTextColor(CommonUtil.getColor(R.color.colorTextGray));
            b.setEnabled(false);
        }

        //设置文本内容
        if (text != null) {
            // A null text leaves the current label unchanged, so the countdown digits or "re-send"
            // stay on the button.
            b.setText(text);
        }
    }

    //++++++++  输入框输入相关
    private String getEmailInput() {
        // Not trimmed, so surrounding spaces reach both the regex check and codeEmail.
        return etEmail.getText().toString();
    }

    private String getVerificationInput() {
        return etVerification.getText().toString().trim();
    }

    /**
     * Runs on the Timer's background thread once a second and posts each view update to the UI
     * thread.
     */
    class CountDownTimerTask extends TimerTask {

        /**
         * Because num is decremented before it is used, the ticks show 119, 118, … 0, about 119
         * seconds in all.
         */
        int num = 120;
        @Override
        public void run() {
            final int current = --num;
            // The task stops itself on the timer side at zero, and the posted runnable still shows
            // that last value.
            if (current <= 0) {
                cancel();
            }

            CommonUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Skips the update once the binding has nulled the button.
                    if (btnSendCode != null) {
                        btnSendCode.setText(String.valueOf(current));  //设置内容为秒数

                        // At zero the button is re-enabled with "re-send" and the lock is cleared,
                        // so the email watcher controls it again.
                        if (current == 0) {//倒计时结束， 相应 UI 改变：
                            setButtonState(btnSendCode, true, "re-send");
                            codeCountingDown = false;
                            CountDownTimerTask.this.cancel();
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        //解绑
        EventBus.getDefault().unregister(this);

        // 若是定时器不为空，则首先取消  TimerTask 中待执行的任务，然后再清理 Timer 中的任务
        if (countDownTask != null) {
            // Cancelling both the task and the Timer stops any further ticks after the screen is
            // destroyed.
            countDownTask.cancel();
            countDownTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    //收到针对本活动的关闭事件时关闭活动
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(YiyaEvent.FinishActivityEvent event){
        // Other screens close this one by posting FinishActivityEvent with the simple name
        // "ChangeEmailActivity"; any other name is ignored.
        if(TextUtils.equals(event.activityName,this.getClass().getSimpleName())){
            LogUtil.debugWithTag(logTag,"EventBus执行： 关闭 ChangeEmailActivity！");
            finish();
        }
    }

}
