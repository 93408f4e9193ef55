/*
 * Final step of both sign-up and password reset. It reads the chosen account from the intent
 * extras, collects a new password twice, validates it, and sends either a sign-up or a
 * password-update request, depending on the RESET_PASSWORD extra. Both requests share one
 * StringDialogCallback, which routes each reply by request id to its handler. A successful sign-up
 * stores the returned api key and user id in App and in shared preferences, closes the earlier
 * login screens over EventBus and opens FillProfileActivity. A successful reset closes
 * ResetPasswordActivity and marks the user logged out, while text watchers keep two emptiness
 * flags that gate the Next button.
 */
package com.meldelin.ui.account;

import android.content.Intent;
import android.os.Bundle;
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

import com.umeng.analytics.MobclickAgent;
import com.meldelin.R;
import com.meldelin.event.YiyaEvent;
import com.meldelin.global.App;
import com.meldelin.protocol.Api;
import com.meldelin.protocol.RequestBean.SignUpRequest;
import com.meldelin.protocol.RequestBean.UserPwdUpdateRequest;
import com.meldelin.protocol.ResponseBean.SignUpResponse;
import com.meldelin.protocol.ResponseBean.UserUpdatePwdResponse;
import com.meldelin.protocol.SignUpProtocol;
import com.meldelin.protocol.UserPwdUpdateProtocol;
import com.meldelin.protocol.callback.StringDialogCallback;
import com.meldelin.ui.BaseActivity;
import com.meldelin.util.AccountUtil;
import com.meldelin.util.CommonUtil;
import com.meldelin.util.EditTextUtil;
import com.meldelin.util.HideUtil;
import com.meldelin.util.JsonUtil;
import com.meldelin.util.LogUtil;
import com.meldelin.util.Md5Utils;
import com.meldelin.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 注释：设置密码（注册）或重设密码的界面
 */

public class PasswordSettingActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "PasswordSettingActivity";

    /**
     * These view fields are filled by PasswordSettingActivity_ViewBinding when it is built for
     * this activity, and they stay null until then.
     */
    @BindView(R.id.rl_normal_title)
    RelativeLayout rlNormalTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.et_confirm_password)
    EditText etConfirmPassword;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.ib_edit_clean_re)
    ImageButton ibEditCleanRe;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.ib_edit_clean_set)
    ImageButton ibEditCleanSet;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.btnNext)
    Button btnNext;

    // 从上一个Activity传递过来的用于“重设密码”还是“设置密码”的字段
    private String resetPasswordFlag;
    private int boundAccountType; // 使用的账号类型，1为手机号，2为邮箱
    /**
     * The code is put directly in front of boundAccount with nothing between them, so code 44 and
     * number 7000 are sent as 447000.
     */
    private String boundCountryCode; // 国家代码，只有手机才有
    private String boundAccount;  // 使用的手机号或邮箱地址

    /**
     * Both flags start true, so Next stays disabled until each box has received text. Only the
     * text watchers change them, and the focus listeners read them.
     */
    private boolean newPasswordEmpty = true;
    private boolean confirmPasswordEmpty = true;

    /**
     * This callback is built once and reused for every request from this screen, so the reply
     * handler is chosen by request id, not by callback.
     */
    private StringDialogCallback dialogCallback;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_password_setting;
    }

    /**
     * The extras are read first because the title depends on resetPasswordFlag. A flag other than
     * reset or set leaves the layout's own title text in place.
     */
    @Override
    protected void initViews() {
        super.initViews();
        // 读取从上一个Activity传递过来的数据
        readIntentExtras();
        // 重设密码
        if ("reset".equals(resetPasswordFlag)) {
            tvTitle.setText("Reset Password");
            // 显示“重设密码”的Title
        } else if ("set".equals(resetPasswordFlag)){
            // 显示“设置密码”的Title
            tvTitle.setText("Sign up");
        }

        // The 8-character minimum in this hint matches validatePasswords, which also rejects more
        // than 14 characters.
        EditTextUtil.setHintText("Set a password(minimum 8 characters)", etNewPassword);
        EditTextUtil.setHintText("Re-enter the password", etConfirmPassword);
    }

    @Override
    protected void initData() {
        super.initData();
        // Creates dialogCallback, which both request methods pass to send, so it must exist before
        // Next can fire a request.
        showLogoutDialog();
    }

    /**
     * Only assigns dialogCallback. Calling it again would replace the callback used by every later
     * request.
     */
    private void showLogoutDialog() {

        // 注册账号和修改密码请求共用的回调，按请求 id 分别处理返回结果
        dialogCallback = new StringDialogCallback(this) {
            @Override
            public void onSuccess(String response, Call call, Response response2, int id) {
                // A null body is treated like a server failure, and nothing is parsed.
                if (response == null) {
                    LogUtil.debugWithTag(TAG, "更改密码的返回结果为Null");
                    ToastUtil.showLong("The server is extremely busy at the moment, please try again.");
                    return;
                }
                // Ids other than the two cases are ignored silently, so a new request sent through
                // this callback needs its own case here.
                switch (id) {
                    case Api.REGIST_CODE: // 账号注册
                        handleSignUpResponse(response);
                        break;
                    case Api.UPDATE_PWD_CODE: // 修改密码
                        handleUpdateResponse(response);
                        break;
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                super.onError(call, response, e, id);
                LogUtil.debugWithTag(TAG, "修改密码 网络请求 出错");
                ToastUtil.showLong("The server is extremely busy at the moment, please try again.");
                e.printStackTrace();
            }
        };
    }

    /**
     * Parses the update reply, and a parse exception shows the busy toast and stops. Code 20200
     * closes the reset flow, -30003 reports a failed modify, and any other code falls back to the
     * busy message.
     */
    private void handleUpdateResponse(String response) {
        // 输出更改密码时的返回结果
        LogUtil.debugWithTag(TAG, "修改密码 网络请求 返回结果：" + response);
        UserUpdatePwdResponse updatePwdResponse = null;
        try {
            updatePwdResponse = JsonUtil.fromJson(response, UserUpdatePwdResponse.class);
        } catch (Exception e) {
            LogUtil.debugWithTag(TAG, "解析更改密码的 Json 异常");
            ToastUtil.showLong("The server is extremely busy at the moment, please try again.");
            e.printStackTrace();
            return;
        }
        int code = updatePwdResponse.getCode();
        if (code == 20200) { // 修改密码成功
            LogUtil.debugWithTag(TAG, "修改密码成功！");
            finishAfterPasswordReset(boundAccountType);
        } else if (code == -30003) { // 账号还没有注册
            LogUtil.debugWithTag(TAG, "更新失败(包含账户未注册)！");
            ToastUtil.showLong("modify failed");
        } else {
            ToastUtil.showLong("The server is extremely busy at the moment, please try again.");
        }
    }


    /**
     * Only code 20200 stores the session and moves on. -30007 tells the user the account already
     * exists, and every other code shows the busy toast.
     */
    private void handleSignUpResponse(String response) {
        // 返回结果中含有 api key，不写入日志
        LogUtil.debugWithTag(TAG, "账号登录 网络请求 返回结果：");
        // 解析注册时返回的数据
        SignUpResponse signUpResponse = null;
        try {
            signUpResponse = JsonUtil.fromJson(response, SignUpResponse.class);
        } catch (Exception e) {
            LogUtil.debugWithTag(TAG, "解析登录的返回结果的 Json 异常");
            ToastUtil.showLong("The server is extremely busy at the moment, please try again.");
            e.printStackTrace();
            return;
        }
        int signUpRespCode = signUpResponse.getCode();
        switch (signUpRespCode) {
            case 20200: // 注册账号成功
                LogUtil.debugWithTag(TAG, "账号注册成功！");
                // 保存所有需要缓存的信息
                saveLoginInfo(signUpResponse.getData(), boundAccount, boundAccountType);
                // Runs after saveLoginInfo, so the api key, user id and IS_LOGIN flag are already
                // stored before FillProfileActivity starts.
                goToFillProfile();
                break;
            case -30007:// 账号已经被注册
                LogUtil.debugWithTag(TAG, "账号已经被注册！");
                ToastUtil.showLong("The account has been registered.");
                break;
            default:
                ToastUtil.showLong("The server is extremely busy at the moment, please try again.");
                break;
        }
    }

    /**
     * Writes the session to two places: the in-memory App.companion holder and shared preferences,
     * with each commit written synchronously before the next put. The account is persisted as
     * USER_PHONE_NUMBER for type 1 or USER_EMAIL for type 2, and not at all for any other type,
     * although App.companion always receives it.
     */
    private void saveLoginInfo(SignUpResponse.DataBean data, String account, int type) {
        // 从注册的反馈信息中获取 api key 和 user id
        String apiKey = data.getApi_key();
        int userId = data.getUser_id();
        // 全局变量保存该 api key 和 user id，用于访问服务器
        App.companion.setApiKey(apiKey);
        App.sharedPreferencesEditor.putString("API_KEY", apiKey).commit();
        App.companion.setUserId(userId);
        App.sharedPreferencesEditor.putInt("USER_ID", userId).commit();
        // 全局变量保存使用的账号
        App.companion.setAccount(account);
        // 全局变量保存账号的类型，1为手机号，2为邮箱
        App.companion.setAccountType(type);
        if (type == 1) { // 手机号
            App.sharedPreferencesEditor.putString("USER_PHONE_NUMBER", account).commit();
        } else if (type == 2) { // 邮箱
            App.sharedPreferencesEditor.putString("USER_EMAIL", account).commit();
        }
        // 将账户的登录状态置为已登录
        App.sharedPreferencesEditor.putBoolean("IS_LOGIN", true).commit();
        // The key is IS_REGISTER followed by App.userId as it reads at this point, so the flag is
        // kept per user id.
        App.sharedPreferencesEditor.putBoolean("IS_REGISTER" + App.userId, true).commit();
        AccountUtil.Companion.setLoggedIn(true);
    }

    /**
     * Screens close themselves when the event name equals their simple class name, as onEvent
     * below does. This screen then opens FillProfileActivity and finishes, so the sign-up screens
     * behind it are closed too.
     */
    private void goToFillProfile() {
        // 结束 NewLoginActivity
        EventBus.getDefault().post(new YiyaEvent.FinishActivityEvent("NewLoginActivity"));
        // 结束 SignUpActivity
        EventBus.getDefault().post(new YiyaEvent.FinishActivityEvent("SignUpActivity"));
        // 前往 FillProfileActivity
        AccountUtil.Companion.setLoggedIn(true);
        startActivity(new Intent(PasswordSettingActivity.this, FillProfileActivity.class));
        finish();
        // 结束自己
    }


    /**
     * Closes ResetPasswordActivity through EventBus, posts an UpdateUserInfoEvent with false, sets
     * the logged-in state to false and finishes this screen.
     */
    private void finishAfterPasswordReset(int type) {
        // 结束 ResetPasswordActivity
        EventBus.getDefault().post(new YiyaEvent.FinishActivityEvent("ResetPasswordActivity"));
        // 更新全局的 userInfo
        EventBus.getDefault().post(new YiyaEvent.UpdateUserInfoEvent(false));
        // 重设密码后，将登录状态置为未登录
        AccountUtil.Companion.setLoggedIn(false);
        // 结束自己
        finish();
    }

    /**
     * Missing extras give null strings and account type 0. With type 0, the Next handler sends
     * neither request.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        resetPasswordFlag = intent.getStringExtra("RESET_PASSWORD");
        boundAccountType = intent.getIntExtra("BOUND_ACCOUNT_TYPE", 0);
        boundAccount = intent.getStringExtra("BOUND_ACCOUNT");
        boundCountryCode = intent.getStringExtra("BOUND_COUNTRY_CODE");
    }

    /**
     * The text watchers drive the Next button and show or hide the clear buttons. The focus
     * listeners additionally hide each clear button when its box loses focus.
     */
    @Override
    protected void initListeners() {
        super.initListeners();
        ivBack.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        ibEditCleanSet.setOnClickListener(this);
        ibEditCleanRe.setOnClickListener(this);
        etNewPassword.addTextChangedListener(newPasswordWatcher);
        etConfirmPassword.addTextChangedListener(confirmPasswordWatcher);
        etNewPassword.setOnFocusChangeListener(new NewOnFocusChange());
        etConfirmPassword.setOnFocusChangeListener(new ConfirmOnFocusChange());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back: // 标题左边的返回键
                finish();
                break;
            case R.id.ib_edit_clean_set: // 输入密码的删除键
                etNewPassword.setText("");
                break;
            case R.id.ib_edit_clean_re: // 重复输入密码的删除键
                etConfirmPassword.setText("");
                break;
            // Validation runs here, even though Next is enabled only for non-empty boxes, because
            // length, match and character mix are checked only on click.
            case R.id.btnNext: // 下一步的按钮
                // 判断密码是否符合要求，如果不符合，弹窗提示
                if (validatePasswords(getNewPassword(), getConfirmPassword())) {
                    // Any flag other than reset, including a missing one, takes the sign-up
                    // branch. The analytics event below is recorded after every passed validation,
                    // even when an account type other than 1 or 2 means no request was sent.
                    if ("reset".equals(resetPasswordFlag)) { // 如果是重设密码，则向服务器请求修改密码API
                        // 如果是手机号，则重设密码之前要在手机号前面加上国家代码
                        if (boundAccountType == 1) {
                            requestPasswordUpdate(boundCountryCode + boundAccount, getNewPassword(), boundAccountType);
                        } else if (boundAccountType == 2) {
                            requestPasswordUpdate(boundAccount, getNewPassword(), boundAccountType);
                        }

                    } else { // 如果是“设置密码”，则向服务器请求账户注册API
                        // 如果是手机号，则设置密码的时候之前要在手机号前面加上国家代码
                        if (boundAccountType == 1) { // 手机号
                            requestSignUp(boundCountryCode + boundAccount, getNewPassword(), boundAccountType);
                        } else if (boundAccountType == 2){ // 邮箱号
                            requestSignUp(boundAccount, getNewPassword(), boundAccountType);
                        }
                    }
                    // Umeng统计：User_userSetPassword
                    MobclickAgent.onEvent(this, "User_userSetPassword");
                }
                break;
        }
    }

    /**
     *
     * @param account 手机号（含国家代码）或邮箱
     * @param userPassword 用户输入的新密码
     * @param accountType 账号类型，1为手机号，2为邮箱
     */
    private void requestPasswordUpdate(String account, String userPassword, int accountType) {
        // MD5加密密码
        String password = Md5Utils.md5(userPassword);
        // 准备传递的数据
        UserPwdUpdateRequest userPwdUpdateRequest = new UserPwdUpdateRequest(account, password, accountType);
        // 访问服务器
        UserPwdUpdateProtocol userPwdUpdateProtocol = new UserPwdUpdateProtocol(userPwdUpdateRequest);
        // Unlike requestSignUp, which passes null, this call passes the activity as the second
        // argument to send.
        userPwdUpdateProtocol.send(dialogCallback, this);
    }


    /**
     * The password is sent only as its MD5 result, along with a HideUtil nickname and a fixed
     * country. For a 50-character email, only the first 46 characters reach HideUtil. The reply
     * arrives in dialogCallback.onSuccess, which dispatches it by id.
     */
    private void requestSignUp(String account, String userPassword, int type) {
        // MD5加密密码
        String password = Md5Utils.md5(userPassword);
        // 由账号（最多取前46个字符）生成昵称
        String accountHided = account.length() > 46 ? account.substring(0, 46) : account;
        String nickname = HideUtil.hideAccount(accountHided);
        // 国家默认为美国
        String country = "United States of America";
        // 准备传递的数据
        SignUpRequest signUpRequest = new SignUpRequest(type, 2, account, password, nickname, country);
        // 访问并注册账户
        SignUpProtocol signUpProtocol = new SignUpProtocol(signUpRequest);
        signUpProtocol.send(dialogCallback, null);
    }

    /**
     * 用于判断两次输入的新密码是否都满足密码要求
     * @param updatedPassword 更新后的密码
     * @param confirmPassword 再次输入的密码
     * @return true 密码符合要求，false 密码不符合要求。
     */
    private boolean validatePasswords(String updatedPassword, String confirmPassword) {
        // 符合的密码要求：长度为8-14位，且至少混合两种不同类型的字符
        String passwordRegex = "((?=.*\\d)(?=.*\\D)|(?=.*[a-z])(?=.*[^a-z])|(?=.*[A-Z])(?=.*[^A-Z])|((?=.*[!@#$%^&*()\\{}\\[\\]])(?=.*[^!@#$%^&*()\\{}\\[\\]])))^.{8,14}$";
        // The checks run in order (length, then equality, then character mix), and only the first
        // failure is shown. For example, abc against abd reports the count, not the mismatch.
        int passwordLength = updatedPassword.length();
        // 密码字符数量不合格
        if (passwordLength < 8 || passwordLength > 14) {
            ToastUtil.showLongRes(R.string.unavailable_password_count);
            return false;
        // 两次输入的密码不一致
        } else if (!TextUtils.equals(updatedPassword, confirmPassword)) {
            ToastUtil.showLongRes(R.string.different_password);
            return false;
       // 密码格式不符合要求
        } else if (!updatedPassword.matches(passwordRegex)) {
            // The regex alternatives require two kinds of characters: a digit and a non-digit, a
            // lowercase and a non-lowercase, an uppercase and a non-uppercase, or a listed symbol
            // and anything else. After that, the whole string must be 8 to 14 characters long. So
            // password fails, because it is all lowercase with no digit, and password1 passes,
            // because it has a digit and a non-digit.
            ToastUtil.showLongRes(R.string.unavailable_password_form);
            return false;
        } else {
            return true;
        }
    }

    private String getNewPassword() {
        return etNewPassword.getText().toString();
    }

    private String getConfirmPassword() {
        return etConfirmPassword.getText().toString();
    }



    /**
     * 新密码输入框监听文字变化
     */
    private TextWatcher newPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Each change recomputes Next from both flags. For example, filling only the new
            // password leaves confirmPasswordEmpty true, so Next stays disabled.
            if(!TextUtils.isEmpty(editable)) {
                ibEditCleanSet.setVisibility(View.VISIBLE);
                newPasswordEmpty = false;
                if (!newPasswordEmpty && !confirmPasswordEmpty) {
                    updateNextButton(true);
                } else {
                    updateNextButton(false);
                }
            } else {
                // Clearing this box always disables Next, whatever the other box holds.
                ibEditCleanSet.setVisibility(View.GONE);
                newPasswordEmpty = true;
                updateNextButton(false);
            }
        }
    };

    /**
     * 确认密码输入框监听文字变化
     */
    private TextWatcher confirmPasswordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Same logic as the new-password watcher, applied to the confirm flag and its clear
            // button.
            if(!TextUtils.isEmpty(editable)) {
                ibEditCleanRe.setVisibility(View.VISIBLE);
                confirmPasswordEmpty = false;
                if (!newPasswordEmpty && !confirmPasswordEmpty) {
                    updateNextButton(true);
                } else {
                    updateNextButton(false);
                }

            } else {
                ibEditCleanRe.setVisibility(View.GONE);
                confirmPasswordEmpty = true;
                updateNextButton(false);
            }
        }
    };

    /**
     * Background, text colour and enabled state change together, so a disabled button also looks
     * grey.
     */
    private void updateNextButton(boolean canGo) {
        if (canGo) {
            btnNext.setBackgroundResource(R.drawable.selector_btn_yellow);
            btnNext.setTextColor(CommonUtil.getColor(R.color.colorWhite));
            btnNext.setEnabled(true);
        } else {
            btnNext.setBackgroundResource(R.drawable.selector_btn_white);
            btnNext.setTextColor(CommonUtil.getColor(R.color.colorTextGray));
            btnNext.setEnabled(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy lets onEvent receive close requests for
        // the whole life of the activity, even while another screen is on top.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 关闭该Activity
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(YiyaEvent.FinishActivityEvent finishActivityEvent) {
        // Matches by simple class name, so only an event naming exactly PasswordSettingActivity
        // closes this screen.
        if (TextUtils.equals(finishActivityEvent.activityName, this.getClass().getSimpleName())) {
            LogUtil.debugWithTag(TAG, "EventBus执行： 关闭 PasswordSettingActivity！");
            finish();
        }
    }

    /**
     * On focus, the clear button is shown only if the box holds text. On focus loss, it is always
     * hidden.
     */
    private class NewOnFocusChange implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                if (!newPasswordEmpty) {
                    ibEditCleanSet.setVisibility(View.VISIBLE);
                }
            } else {
                ibEditCleanSet.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Applies the same rule as NewOnFocusChange to the confirm box and its clear button.
     */
    private class ConfirmOnFocusChange implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                if (!confirmPasswordEmpty) {
                    ibEditCleanRe.setVisibility(View.VISIBLE);
                }
            } else {
                ibEditCleanRe.setVisibility(View.GONE);
            }
        }
    }
}
