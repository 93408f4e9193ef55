/*
 * Runs the email-and-password sign-in screen: it prefills the last saved email and offers social
 * and Google sign-in buttons plus links to sign-up and password reset. initView builds one login
 * callback and initData wires the listeners. Tapping login runs validateInput, then login sends an
 * MD5-hashed password through LoginProtocol using that callback. On the success code the callback
 * stores the session and account in App and in shared preferences, posts an UpdateUserInfoEvent
 * and finishes the host activity; other known codes show a toast. Text watchers and focus
 * listeners tie each clear button to whether its field holds text, and hide the button when the
 * field loses focus.
 */
package com.meldelin.ui.account.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.ConnectionResult;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;
import com.meldelin.R;
import com.meldelin.event.YiyaEvent;
import com.meldelin.global.App;
import com.meldelin.global.CommonConstant;
import com.meldelin.protocol.LoginProtocol;
import com.meldelin.protocol.RequestBean.LoginRequest;
import com.meldelin.protocol.ResponseBean.LoginResponse;
import com.meldelin.protocol.callback.StringDialogCallback;
import com.meldelin.util.AccountUtil;
import com.meldelin.util.EditTextUtil;
import com.meldelin.util.JsonUtil;
import com.meldelin.util.LogUtil;
import com.meldelin.util.Md5Utils;
import com.meldelin.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the click listener for every tappable view wired in initData, and onClick dispatches
 * by view id.
 */
public class EmailLoginFragment extends LoginBaseFragment implements View.OnClickListener{
    private static final String TAG = "EmailLoginFragment";
    @BindView(R.id.tv_forget_password)
    TextView tvForgetPassword;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.ib_edit_clean_pwd)
    ImageButton ibEditCleanPwd;
    @BindView(R.id.ib_wechat)
    ImageButton ibWechat;
    @BindView(R.id.ib_edit_clean_email)
    ImageButton ibEditCleanEmail;
    @BindView(R.id.ib_google)
    ImageButton ibGoogle;
    @BindView(R.id.ib_facebook)
    ImageButton ibFacebook;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_sign_in_with)
    TextView tvSignInWith;
    @BindView(R.id.tv_sign_up)
    TextView tvSignUp;
    @BindView(R.id.ib_twitter)
    ImageButton ibTwitter;
    @BindView(R.id.et_email_address)
    EditText etEmailAddress;

    /**
     * Built once by initLoginCallback and passed to every LoginProtocol send, so all login
     * attempts share the same result handling.
     */
    private StringDialogCallback loginCallback;
    /**
     * True only when initView prefilled a stored address. OnKeyDeleteAllListener clears it on the
     * first key event.
     */
    private boolean hasSavedEmail = false;//标记是否 有保存的邮箱地址

    public EmailLoginFragment() {
        // Required empty public constructor
    }

    /**
     * Puts param1 into the arguments bundle under "email_login". setArguments is called here,
     * before the fragment is attached, as the framework requires.
     */
    public static EmailLoginFragment newInstance (String param1){
        Bundle args = new Bundle();
        args.putString("email_login",param1);
        EmailLoginFragment fragment = new EmailLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_email_login, container, false);
    }


    @Override
    protected void initView() {
        super.initView();
        // 设置输入框提示文字
        EditTextUtil.setHintText(getString(R.string.enter_email), etEmailAddress);
        EditTextUtil.setHintText(getString(R.string.password), etPwd);
        // 在启动登陆界面时，自动填入上次登陆的邮箱
        String lastEmail = App.sharedPreferences.getString("USER_EMAIL", "");
        etEmailAddress.setText(lastEmail);
        if (lastEmail.length() > 0) {
            hasSavedEmail = true;
        }


        // 登陆的回调
        initLoginCallback();

    }

    @Override
    protected void initData() {
        super.initData();


        tvForgetPassword.setOnClickListener(this);
        // The watchers set clear-button visibility as text changes, and the focus listeners below
        // adjust it on focus changes.
        etEmailAddress.addTextChangedListener(emailWatcher);
        etPwd.addTextChangedListener(passwordWatcher);

        etEmailAddress.setOnFocusChangeListener(new EmailOnFocusChange());
        etPwd.setOnFocusChangeListener(new PassWordOnFocusChange());
        // 设置监听器
        ibEditCleanEmail.setOnClickListener(this);
        ibEditCleanPwd.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvSignUp.setOnClickListener(this);
        ibFacebook.setOnClickListener(this);
        ibWechat.setOnClickListener(this);
        ibTwitter.setOnClickListener(this);
        ibGoogle.setOnClickListener(this);
        // Lets a single delete press wipe a prefilled address in full. See OnKeyDeleteAllListener.
        etEmailAddress.setOnKeyListener(new OnKeyDeleteAllListener());

    }

    private void initLoginCallback()
    {
        // Each response is judged by the code field of the parsed LoginResponse.
        loginCallback = new StringDialogCallback(activity) {
            @Override
            public void onSuccess(String s, Call call, Response response, int i)
            {
                // An empty body and a JSON parse failure both show the same busy-server toast and
                // stop handling.
                if (TextUtils.isEmpty(s))
                {
                    LogUtil.debugWithTag(TAG,"邮箱地址 登录的 返回值为 null");
                    ToastUtil.showShort("The server is extremely busy at the moment, please try again.");
                    return;
                }
                // 把返回值 转换成  bean
                LogUtil.debugWithTag(TAG,"登录的返回结果: " + s);
                LoginResponse response1 = null;
                try {

                    response1 = JsonUtil.fromJson(s, LoginResponse.class);
                    // A null parse result returns without any toast.
                    if (response1 == null)
                    {
                        return;
                    }
                } catch (Exception e) {
                    LogUtil.debugWithTag(TAG,"登录  解析Json出错");
                    ToastUtil.showShort("The server is extremely busy at the moment, please try again.");
                    e.printStackTrace();
                    return;
                }
                int responseCode = response1.getCode();
                // 20200 is the success code. The session and account are stored and the event is
                // posted before the host activity is finished.
                if (responseCode == 20200){
                    LogUtil.debugWithTag(TAG,"登录成功");
                    onLoginSuccess(response1);
                    activity.finish();
                    return;
                } else if (responseCode == App.getAccountNotExistCode()){
                    LogUtil.debug("账号不存在");
                    ToastUtil.showShort("Account does not exist.");
                    return;
                } else if (responseCode == App.getPasswordMismatchCode()){
                    LogUtil.debugWithTag(TAG,"账号和密码不匹配");
                    ToastUtil.showShort("Incorrect password, please try again.");
                    return;
                } else if (responseCode ==App.getTeacherBindingCode()){
                    ToastUtil.showShortRes(R.string.beyond_teacher_binding_device);
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                // The base handling runs first. Then the failure is logged and the same
                // busy-server toast is shown.
                super.onError(call, response, e, id);
                LogUtil.debugWithTag(TAG,"登录出错啦: ");
                ToastUtil.showShort("The server is extremely busy at the moment, please try again.");
                e.printStackTrace();
            }
        };
    }


    /**
     * Stores the API key and user id both in App's in-memory fields and in shared preferences.
     * commit writes each value synchronously, so both are saved before setLoggedIn(true) marks the
     * session active.
     */
    private void saveUserSession(LoginResponse response){
        String item_sessionId = response.getData().getApi_key();
        App.Companion.setApiKey(item_sessionId);
        App.sharedPreferencesEditor.putString("API_KEY", item_sessionId).commit();

        int item_user_id = response.getData().getUser_id();
        App.Companion.setUserId(item_user_id);
        App.sharedPreferencesEditor.putInt("USER_ID", item_user_id).commit();

        AccountUtil.Companion.setLoggedIn(true);
    }

    /**
     * Reads the email from the input field at call time, so this must run while the views are
     * still bound. The email and account type 2 are saved with the session, and USER_EMAIL is what
     * initView prefills next time.
     */
    private void onLoginSuccess(LoginResponse response){
        saveUserSession(response);

        App.Companion.setAccount(getEmail());
        App.sharedPreferencesEditor.putString("ACCOUNT", getEmail()).commit();

        App.Companion.setAccountType(2);
        App.sharedPreferencesEditor.putInt("ACCOUNT_TYPE", 2).commit();

        App.sharedPreferencesEditor.putString("USER_EMAIL", getEmail()).commit();

        // Posted last, after every value above is stored.
        EventBus.getDefault().post(new YiyaEvent.UpdateUserInfoEvent(true));
    }


    private String getEmail() {
        return etEmailAddress.getText().toString();
    }

    private String getPassword() {
        return etPwd.getText().toString();
    }


    /**
     * Shows the email clear button whenever the field holds text and hides it when the field is
     * empty. For example, typing "a" shows it, and tapping the button empties the field, which
     * hides it again.
     */
    private TextWatcher emailWatcher= new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }


        @Override
        public void afterTextChanged(Editable s) {
            if(!TextUtils.isEmpty(s)){
                ibEditCleanEmail.setVisibility(View.VISIBLE);
            }else{
                ibEditCleanEmail.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Applies the same rule as emailWatcher to the password field and its clear button.
     */
    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(!TextUtils.isEmpty(s)){
                ibEditCleanPwd.setVisibility(View.VISIBLE);
            }else{
                ibEditCleanPwd.setVisibility(View.GONE);
            }
        }
    };


    // google 登陆的错误
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Only logs the Google connection failure. Nothing is shown to the user.
        Log.c(TAG, "onConnectionFailed:" + connectionResult);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_edit_clean_email:
                etEmailAddress.setText("");
                break;
            case R.id.ib_edit_clean_pwd:
                etPwd.setText("");
                break;
            case R.id.btn_login:
                // The request is sent only after validation passes. A failed check has already
                // shown its own toast.
                if (validateInput()){
                   login(getEmail(),getPassword());
                }
                break;
            case R.id.ib_facebook:
                // Facebook, WeChat and Twitter share authListener; only the SHARE_MEDIA platform
                // differs.
                UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.FACEBOOK, authListener);
                break;
            case R.id.ib_wechat:
                UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, authListener);
                break;
            case R.id.ib_twitter:
                UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.TWITTER, authListener);
                break;
            case R.id.ib_google:
                // checkGoogleService refreshes googleServiceAvailable, which is read right after.
                // The sign-in result comes back under request code 1638, which a result handler
                // must match.
                checkGoogleService();
                if (googleServiceAvailable) {
                    Intent signInIntent = Auth.GoogleSignInApi
                            .getSignInIntent(googleApiClient);
                    startActivityForResult(signInIntent, 1638);
                }
                break;
            case R.id.tv_sign_up:
                goToSignUp();
                MobclickAgent.onEvent(activity,"User_userLogin");
                break;
            case R.id.tv_forget_password:
                goToResetPassword();
                break;
        }
    }

    // 验证输入的邮箱和密码
    private boolean validateInput() {
        // Checks run in order and stop at the first failure: both fields present, the email
        // matching CommonConstant.EMAIL_REGEX, then a password of at least 8 characters. For
        // example, a matching email with "1234567" fails the length check, while "12345678"
        // passes. Only the minimum length is checked.
        boolean valid = false;

        if (TextUtils.isEmpty(getEmail()) || TextUtils.isEmpty(getPassword())) {
            ToastUtil.showShort("You must type in your email and password.");
        } else {
            if (!getEmail().matches(CommonConstant.EMAIL_REGEX)) {
                ToastUtil.showShort("Invalid phone number/email address");
            } else if (getPassword().length()<8) {
                ToastUtil.showShort("Passwords should contain at least 8 characters, with a maximum of 14 characters");
            } else {
                valid = true;
            }
        }
        return valid;
    }


    private void login(String email, String pwd){
        // THIRD_TYPE is set to "0" before sending. Only the MD5 hash of the password goes into the
        // request.
        App.sharedPreferencesEditor.putString("THIRD_TYPE", "0").commit();
        String passwordMD5 = Md5Utils.md5(pwd);//MD5加密
        LoginRequest request = new LoginRequest(email, 2 , passwordMD5, 2);
        new LoginProtocol(request).send(loginCallback, this);
    }

    private boolean isEmailEmpty(){
        // Used by the focus listener to decide whether gaining focus shows the clear button.
        return getEmail().length() <= 0;
    }

    private boolean isPasswordEmpty(){
        return getPassword().length() <= 0;
    }

    ////////////////////////////////////////////////////// 内部类
    // 多个按钮的焦点变化，提出来仅在内部使用
    private class EmailOnFocusChange implements View.OnFocusChangeListener{

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // On focus gain the clear button shows only if the field has text; on focus loss it is
            // hidden in every case. The null checks cover focus callbacks that arrive after unbind
            // has nulled the bound views.
            if (hasFocus){
                if (!isEmailEmpty() && ibEditCleanEmail != null){
                    ibEditCleanEmail.setVisibility(View.VISIBLE);
                }
            } else{
                if (ibEditCleanEmail != null){
                    ibEditCleanEmail.setVisibility(View.GONE);
                }
            }
        }
    }

    private class PassWordOnFocusChange implements View.OnFocusChangeListener{

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus){
                // Applies the same focus rule as EmailOnFocusChange to the password field.
                if (!isPasswordEmpty() && ibEditCleanPwd != null){
                    ibEditCleanPwd.setVisibility(View.VISIBLE);
                }
            } else{
                if (ibEditCleanPwd != null){
                    ibEditCleanPwd.setVisibility(View.GONE);
                }
            }
        }
    }

    private class OnKeyDeleteAllListener implements View.OnKeyListener{

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // The flag is cleared on the first key event of any kind, so a delete wipes the
            // prefilled address only when it is that first event. For example, typing "x" first
            // means later deletes remove one character at a time. Returning true consumes that
            // delete, so the field does not also lose a character.
            if(hasSavedEmail){
                hasSavedEmail = false;
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    etEmailAddress.setText("");
                    return true;
                }
            }
            return false;
        }
    }
}
