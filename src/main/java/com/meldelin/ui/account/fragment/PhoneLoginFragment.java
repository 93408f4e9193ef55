/*
 * Shows a phone-and-password sign-in form, checks the input, sends a login request and, on
 * success, stores the session in App and in shared preferences before closing the host activity.
 * initView fills the country labels, prefills a masked copy of the last saved phone number and
 * builds the response callback that login passes to the request, so initView must have run before
 * the login button is pressed. The deleteAllFlag field is shared by the phone text watcher and the
 * key listener, and lets one delete key clear the masked prefill. The third-party account buttons
 * hand off to the share API or to Google sign-in instead of this form.
 */
package com.meldelin.ui.account.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.gms.auth.api.Auth;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.meldelin.R;
import com.meldelin.event.YiyaEvent;
import com.meldelin.global.App;
import com.meldelin.global.CommonConstant;
import com.meldelin.protocol.LoginProtocol;
import com.meldelin.protocol.RequestBean.LoginRequest;
import com.meldelin.protocol.ResponseBean.LoginResponse;
import com.meldelin.protocol.callback.StringDialogCallback;
import com.meldelin.ui.account.CountrySelectActivity;
import com.meldelin.util.AccountUtil;
import com.meldelin.util.EditTextUtil;
import com.meldelin.util.HideUtil;
import com.meldelin.util.JsonUtil;
import com.meldelin.util.LogUtil;
import com.meldelin.util.Md5Utils;
import com.meldelin.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class PhoneLoginFragment extends LoginBaseFragment
        implements View.OnClickListener {

    private static final String TAG = "PhoneLoginFragment";

    /**
     * Response handler for phone login, built in initLoginCallback; it stays null until initView
     * has run, and login hands it straight to the request.
     */
    private StringDialogCallback loginCallback;
    /**
     * True only while the phone field still holds the untouched masked number set in initView; any
     * text change or any key event clears it.
     */
    private boolean deleteAllFlag = false;

    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.rl_country_select)
    RelativeLayout rlCountrySelect;
    @BindView(R.id.tv_country_code)
    TextView tvCountryCode;
    @BindView(R.id.tv_country_name)
    TextView tvCountryName;
    @BindView(R.id.ib_edit_clean_pn)
    ImageButton ibEditCleanPn;
    @BindView(R.id.tv_forget_password)
    TextView tvForgetPassword;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.ib_edit_clean_pwd)
    ImageButton ibEditCleanPwd;
    @BindView(R.id.tv_sign_up)
    TextView tvSignUp;
    @BindView(R.id.ib_facebook)
    ImageButton ibFacebook;
    @BindView(R.id.ib_twitter)
    ImageButton ibTwitter;
    @BindView(R.id.ib_wechat)
    ImageButton ibWechat;
    @BindView(R.id.ib_google)
    ImageButton ibGoogle;

    /**
     * Puts the given string in the arguments under "phone_login"; arguments set this way are
     * restored by the framework when the fragment is recreated.
     */
    public static PhoneLoginFragment newInstance(String phoneLogin) {
        Bundle args = new Bundle();
        args.putString("phone_login", phoneLogin);
        PhoneLoginFragment fragment = new PhoneLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_phone_login, container, false);
    }


    private void initLoginCallback() {
        loginCallback = new StringDialogCallback(activity) {

            @Override
            public void onSuccess(String s, Call call, Response response, int id){
                // A null body shows the same busy-server message as a parse failure or a network
                // error, so the user sees one message for all three cases.
                if (s == null) {
                    LogUtil.debugWithTag(TAG, "手机号登录的返回结果为 null");
                    ToastUtil.showLong("The server is extremely busy at the moment, please try again.");
                } else {
                    LoginResponse bean;
                    // On a parse exception the handler returns before reading the code, so nothing
                    // is saved and the activity stays open.
                    try {
                        bean = JsonUtil.fromJson(s, LoginResponse.class);
                    } catch (Exception e) {
                        LogUtil.debugWithTag(TAG, "手机号登录 Json解析异常");
                        ToastUtil.showLong("The server is extremely busy at the moment, please try again.");
                        e.printStackTrace();
                        return;
                    }
                    int code = bean.getCode();

                    //登录成功
                    if (code == 20200) {
                        LogUtil.debugWithTag(TAG, "登录成功");
                        //保存用户登录信息
                        saveLoginInfo(bean);
                        activity.finish();
                    } else if (code == App.getAccountNotExistCode()) {
                        //账号不存在
                        LogUtil.debug("账号不存在");
                        ToastUtil.showLong("Account does not exist");
                    } else if (code == App.getPasswordMismatchCode()){
                        //登录失败
                        LogUtil.debugWithTag(TAG, "账号和密码不匹配");
                        ToastUtil.showLong("Incorrect password, please try again.");
                    } else if (code == App.getTeacherBindingCode()) {
                        ToastUtil.showLongRes(R.string.beyond_teacher_binding_device);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                // The base callback's onError runs before the toast, and any request failure ends
                // with the busy-server message.
                super.onError(call, response, e, id);
                LogUtil.debugWithTag(TAG, "登录出错啦: ");
                ToastUtil.showLong("The server is extremely busy at the moment, please try again.");
                e.printStackTrace();
            }


        };
    }

    /**
     * Writes each login value twice, into App's in-memory fields and into shared preferences,
     * using commit() so each write finishes before the next line runs. USER_PHONE_NUMBER is stored
     * unmasked because getPhoneNumber and initView read it back. The update event is posted last,
     * so subscribers find every value already in place. This method requires getData() to be
     * non-null.
     */
    private void saveLoginInfo(LoginResponse response) {
        String apiKey = response.getData().getApi_key();
        App.Companion.setApiKey(apiKey);
        App.sharedPreferencesEditor.putString("API_KEY", apiKey).commit();
        int userId = response.getData().getUser_id();
        App.Companion.setUserId(userId);
        App.sharedPreferencesEditor.putInt("USER_ID", userId).commit();
        App.sharedPreferencesEditor.putBoolean("IS_LOGIN", true).commit();
        // getPhoneNumber resolves the masked prefill, so the real number is saved as the account,
        // not the masked text.
        App.Companion.setAccount(getPhoneNumber());
        App.sharedPreferencesEditor.putString("ACCOUNT", getPhoneNumber()).commit();
        App.Companion.setAccountType(1);
        App.sharedPreferencesEditor.putInt("ACCOUNT_TYPE", 1).commit();
        App.sharedPreferencesEditor.putString("USER_PHONE_NUMBER", getPhoneNumber()).commit();
        AccountUtil.Companion.setLoggedIn(true);
        EventBus.getDefault().post(new YiyaEvent.UpdateUserInfoEvent(true));
    }

    /**
     * A '*' anywhere in the field is read as the masked prefill from initView and answered with
     * the stored number. For example, a stored "5551234567" that is shown masked returns
     * "5551234567", while typed digits come back as typed. If the user edits the masked text but
     * keeps a '*', the stored number is still returned.
     */
    private String getPhoneNumber() {
        if (etPhoneNumber.getText().toString().contains("*")) {
            return App.sharedPreferences.getString("USER_PHONE_NUMBER", "");
        } else {
            return etPhoneNumber.getText().toString();
        }
    }

    /**
     * Measures the resolved number, so a masked field counts as non-empty whenever a number is
     * stored.
     */
    private boolean isPhoneEmpty() {
        return getPhoneNumber().length() <= 0;
    }

    private boolean isPasswordEmpty() {
        return getPassword().length() <= 0;
    }

    private String getPassword() {
        return etPwd.getText().toString();
    }

    /**
     * Trims the label and removes every '+', so "+1" gives "1", which onClick puts in front of the
     * phone number.
     */
    private String getCountryCode() {
        return tvCountryCode.getText().toString().trim().replace("+","");
    }

    @Override
    protected void initView() {
        super.initView();
        EditTextUtil.setHintText(getString(R.string.enter_phone_number), etPhoneNumber);
        EditTextUtil.setHintText(getString(R.string.password), etPwd);
        // The defaults "1" and the country name apply when nothing has been saved under these
        // keys.
        String countryCode = App.sharedPreferences.getString("COUNTRY_CODE", "1");
        tvCountryCode.setText("+"+countryCode);
        String countryName = App.sharedPreferences.getString("COUNTRY_NAME", "United States of America");
        tvCountryName.setText(countryName);
        String userPhone = App.sharedPreferences.getString("USER_PHONE_NUMBER", "");
        // Only a saved number of at least six characters is prefilled. It is shown masked with the
        // cursor at its end, and setting deleteAllFlag arms the one-key wipe in
        // OnKeyDeleteAllListener.
        if (userPhone.length() >= 6) {
            etPhoneNumber.setText(HideUtil.hideAccount(userPhone));
            etPhoneNumber.setSelection(HideUtil.hideAccount(userPhone).length());
            deleteAllFlag = true;
        }
        // Built last, after the views are filled; login depends on this callback existing.
        initLoginCallback();
    }

    @Override
    protected void initData() {
        super.initData();
        //调用国家选择
        rlCountrySelect.setOnClickListener(this);
        // The phone field gets both a text watcher and a key listener. The watcher clears
        // deleteAllFlag, so the wipe applies only to the untouched prefill.
        etPhoneNumber.addTextChangedListener(phoneTextWatcher);
        etPwd.addTextChangedListener(passwordTextWatcher);
        etPhoneNumber.setOnFocusChangeListener(new PhoneOnFocusChange());
        etPwd.setOnFocusChangeListener(new PassWordOnFocusChange());
        //清除输入框内容
        ibEditCleanPn.setOnClickListener(this);
        ibEditCleanPwd.setOnClickListener(this);
        etPhoneNumber.setOnKeyListener(new OnKeyDeleteAllListener());
        btnLogin.setOnClickListener(this);
        tvSignUp.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        ibFacebook.setOnClickListener(this);
        ibWechat.setOnClickListener(this);
        ibTwitter.setOnClickListener(this);
        ibGoogle.setOnClickListener(this);
    }

    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            // Any edit drops the one-key wipe, including the clear done by the clean button or by
            // the key listener.
            deleteAllFlag = false;
            // The clean button shows only while the field has text; the focus listeners hide it
            // again when focus is lost.
            if (!TextUtils.isEmpty(arg0)) {
                ibEditCleanPn.setVisibility(View.VISIBLE);
            } else {
                ibEditCleanPn.setVisibility(View.GONE);
            }
        }
    };
    private TextWatcher passwordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable arg0) {
            if (!TextUtils.isEmpty(arg0)) {
                ibEditCleanPwd.setVisibility(View.VISIBLE);
            } else {
                ibEditCleanPwd.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sign_up:
                goToSignUp();
                MobclickAgent.onEvent(activity, "User_userLogin");
                break;
            case R.id.ib_edit_clean_pn:
                etPhoneNumber.setText("");
                break;
            case R.id.ib_edit_clean_pwd:
                etPwd.setText("");
                break;
            case R.id.tv_forget_password:
                goToResetPassword();
                break;
            case R.id.btn_login:
                if (validateInput()){
                    // The request account is the digits-only country code joined to the resolved
                    // phone number, so "+1" and "5551234" give "15551234".
                    login(getCountryCode() + getPhoneNumber(), getPassword());
                }
                break;
            case R.id.rl_country_select:
                openCountrySelect();
                break;
            case R.id.ib_wechat:
                // Each social button asks the share API for that platform's profile and reports
                // the result to authListener.
                UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, authListener);
                break;
            case R.id.ib_facebook:
                UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.FACEBOOK, authListener);
                break;
            case R.id.ib_twitter:
                UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.TWITTER, authListener);
                break;
            case R.id.ib_google:
                // The sign-in intent starts only if googleServiceAvailable is true after
                // checkGoogleService() has run.
                checkGoogleService();
                if (googleServiceAvailable) {
                    Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                    startActivityForResult(signInIntent, 1638);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Request code 102 is the one onActivityResult matches to update the country labels.
     */
    private void openCountrySelect() {
        Intent intent = new Intent(activity, CountrySelectActivity.class);
        startActivityForResult(intent, 102);
    }
    /**
     * The checks run in order and stop at the first failure: both fields non-empty, phone length 6
     * to 11 after unmasking, phone matching CommonConstant.numberPattern, then a password of at
     * least 8 characters. For example, "12345" passes the first check and fails on length.
     */
    private boolean validateInput(){
        if (getPhoneNumber().length() == 0 || getPassword().length() == 0){
            ToastUtil.showLong("You must type in your phone number and password.");
            return false;
        } else if (getPhoneNumber().length() < 6 || getPhoneNumber().length() > 11){
            ToastUtil.showLong("Invalid phone number/email address");
            return false;
        } else if (!getPhoneNumber().matches(CommonConstant.numberPattern)) {
            ToastUtil.showLong("Invalid phone number/email address");
            return false;
        } else if (getPassword().length() < 8){
            ToastUtil.showLong("Passwords should contain at least 8 characters, with a maximum of 14 characters");
            return false;
        } else {
            return true;
        }
    }
    /**
     * Records THIRD_TYPE "0" before sending and hashes the password with Md5Utils, so the request
     * carries the hash rather than the typed text. This fragment is passed along with the shared
     * loginCallback.
     */
    private void login(String account, String password) {
        App.sharedPreferencesEditor.putString("THIRD_TYPE", "0").commit();
        String md5 = Md5Utils.md5(password);

        LoginRequest loginRequest = new LoginRequest(account, 1, md5, 2);
        new LoginProtocol(loginRequest).send(loginCallback, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result is used only when it is RESULT_OK with non-null data. The chosen country
        // updates the labels only; this class does not write COUNTRY_CODE back.
        if (Activity.RESULT_OK == resultCode && data != null) {
            if (102 == requestCode) {
                tvCountryCode.setText("+"+data.getStringExtra("CHANGE_COUNTRY_CODE"));
                tvCountryName.setText(data.getStringExtra("CHANGE_COUNTRY"));
            }
        }
    }

    /**
     * Shows the phone clean button on focus only when the resolved number is non-empty, and hides
     * it when focus is lost. The null checks cover focus changes that arrive after unbind has
     * cleared the view fields.
     */
    private class PhoneOnFocusChange implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (!isPhoneEmpty() && ibEditCleanPn != null) {
                    ibEditCleanPn.setVisibility(View.VISIBLE);
                }
            } else {
                if (ibEditCleanPn != null) {
                    ibEditCleanPn.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Applies the same rule to the password field, using the typed password.
     */
    private class PassWordOnFocusChange implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (!isPasswordEmpty() && ibEditCleanPwd != null) {
                    ibEditCleanPwd.setVisibility(View.VISIBLE);
                }
            } else {
                if (ibEditCleanPwd != null) {
                    ibEditCleanPwd.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * Consumes the first delete key-down after the masked prefill and empties the field, which
     * clears the masked number with one press instead of one character at a time. The flag is
     * reset on the first key event of any kind, so pressing any other key first ends the chance to
     * wipe.
     */
    private class OnKeyDeleteAllListener implements View.OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (deleteAllFlag) {
                deleteAllFlag = false;
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    //删除
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // setText("") also fires the phone watcher, which hides the clean button.
                        etPhoneNumber.setText("");
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
