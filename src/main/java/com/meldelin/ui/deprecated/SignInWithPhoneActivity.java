/*
 * Lets a user sign in with a country code, phone number and password. initData builds the login
 * callback, initViews fills the title, hints, country and any stored number, and initListeners
 * wires clicks, text watchers, focus and key handling. Pressing login validates the fields, hashes
 * the password with MD5 and sends the country code joined to the number. On success the callback
 * stores the key, user id and account details in App and shared preferences, then opens the home
 * screen and closes this one. A stored number is shown through HideUtil, and clearOnDelete lets a
 * single delete wipe it.
 */
package com.meldelin.ui.deprecated;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.meldelin.protocol.LoginProtocol;
import com.meldelin.protocol.RequestBean.LoginRequest;
import com.meldelin.protocol.ResponseBean.LoginResponse;
import com.meldelin.protocol.callback.StringDialogCallback;
import com.meldelin.ui.BaseActivity;
import com.meldelin.ui.account.CountrySelectActivity;
import com.meldelin.ui.home.HomeActivity;
import com.meldelin.util.BarUtils;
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

/**
 * 使用手机账号登录的界面
 */
public class SignInWithPhoneActivity extends BaseActivity implements View.OnClickListener{
    private final static String TAG = "SignInWithPhoneActivity";

    private final static String LOGIN_LABEL = "Login";
    private StringDialogCallback loginCallback;
    /**
     * True only while a prefilled number is shown unedited; any text change or key event on the
     * phone field clears it.
     */
    private boolean clearOnDelete = false;

    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    @BindView(R.id.tv_country_name)
    TextView tvCountryName;
    @BindView(R.id.rl_country_select)
    RelativeLayout rlCountrySelect;
    @BindView(R.id.ib_edit_clean_pn)
    ImageButton ibEditCleanPn;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.et_pwd)
    EditText etPassword;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_country_code)
    TextView tvCountryCode;
    @BindView(R.id.ib_edit_clean_pwd)
    ImageButton ibEditCleanPwd;

    /**
     * Builds loginCallback; it must run before the login button is used, since login passes this
     * field to the request.
     */
    private void showLogoutDialog() {
        loginCallback = new StringDialogCallback(this) {
            @Override
            public void onSuccess(String message, Call call, Response response, int id) {
                // A null reply shows the busy message and leaves the screen open so the user can
                // retry.
                if (message == null) {
                    LogUtil.debugWithTag(TAG, "手机号登录的返回结果为 null");
                    ToastUtil.showLong("The server is extremely busy at the moment, please try again.");
                    return;
                }

                LoginResponse loginResponse;
                try {
                    // Malformed JSON is caught and reported with the same busy message.
                    loginResponse = JsonUtil.fromJson(message, LoginResponse.class);
                }catch (Exception e){
                    LogUtil.debugWithTag(TAG, "手机号登录 Json解析异常");
                    ToastUtil.showLong("The server is extremely busy at the moment, please try again.");
                    e.printStackTrace();
                    return;
                }
                // 20200 is treated as success; a code that matches none of the branches produces
                // no message at all.
                int responseCode = loginResponse.getCode();
                // 登录成功
                if (responseCode == 20200) {
                    LogUtil.debugWithTag(TAG, "登录成功");
                    //保存登录信息
                    saveLoginInfo(loginResponse);
                    // Saving comes first, so the stored state is in place before the home screen
                    // starts.
                    navigateToHome();

                } else if (responseCode == App.instance.getAccountNotExistCode()) {//账号不存在
                    LogUtil.debug("账号不存在");
                    ToastUtil.showLong("Account does not exist");
                } else if (responseCode == App.instance.getPasswordMismatchCode()) {//账号和密码不匹配
                    LogUtil.debugWithTag(TAG, "账号和密码不匹配");
                    ToastUtil.showLong("Incorrect password, please try again.");
                }else if (responseCode == App.instance.getTeacherBindingCode()){
                    //该学生被老师绑定
                    ToastUtil.showLongRes(R.string.beyond_teacher_binding_device);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                // The base handling runs first, then the busy toast.
                super.onError(call, response, e, id);
                LogUtil.debugWithTag(TAG, "登录出错啦: ");
                ToastUtil.showLong("The server is extremely busy at the moment, please try again.");
                e.printStackTrace();
            }

        };

    }

    @Override
    protected void initData() {
        super.initData();

        // Creating the callback here puts it in place before any click can reach login.
        showLogoutDialog();
    }

    private void navigateToHome() {
        CommonUtil.startActivity(this, HomeActivity.class);
        // After finishing, an event naming LoginActivity is posted so a subscriber for that screen
        // can close it too.
        finish();//关闭登录界面
        //关闭 LoginActivity
        EventBus.getDefault().post(new YiyaEvent.FinishActivityEvent("LoginActivity"));
    }

    //保存登录信息
    private void saveLoginInfo(LoginResponse loginResponse) {
        /* 保存返回的 api 密钥 */
        String apiKey = loginResponse.getData().getApi_key();
        // getData must be non-null on a success reply. Each value goes to App for this run and to
        // shared preferences for later launches, and each key is committed on its own with
        // synchronous commit calls.
        App.instance.setApiKey(apiKey);
        App.sharedPreferencesEditor.putString("API_KEY", apiKey).commit();

        //保存返回的 user_id
        int userId = loginResponse.getData().getUser_id();
        App.instance.setUserId(userId);
        App.sharedPreferencesEditor.putInt("USER_ID", userId).commit();

        //保存登录状态为登录为 true
        App.sharedPreferencesEditor.putBoolean("IS_LOGIN", true).commit();//登录状态

        // 记录账号 account
        App.instance.setAccount(getPhoneNumber());
        // The number saved has no country code, e.g. 5551234567 rather than 15551234567; initViews
        // reads it back to prefill the field.
        App.sharedPreferencesEditor.putString("ACCOUNT", getPhoneNumber()).commit();//登陆的用户名

        // 记录账号类型 account_type
        App.instance.setAccountType(1);
        // The account type is recorded as 1, both in App and in preferences.
        App.sharedPreferencesEditor.putInt("ACCOUNT_TYPE", 1).commit();//登陆的方式

        // 记录手机号
        App.sharedPreferencesEditor.putString("USER_PHONE_NUMBER", getPhoneNumber()).commit();//存储登录的电话号码
    }

    //设置状态栏颜色
    public void setStatusBarColor( int statusColor) {
        // Runs only on API 21 and up; lower versions are handled by applyStatusBarPadding instead.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Looks up the system status bar height so the added view exactly covers the bar.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = getResources().getDimensionPixelSize(resourceId);

            View statusBarView = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            statusBarView.setLayoutParams(params);
            statusBarView.setBackgroundColor(getResources().getColor(statusColor));
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            // The colored view sits over the translucent status bar because it is added straight
            // to the decor view.
            decorView.addView(statusBarView);

            ViewGroup rootView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            // Making the content's first child fit system windows pads it below the bar, so the
            // layout is not drawn under the colored view.
            rootView.setFitsSystemWindows(true);
            rootView.setClipToPadding(true);
        }
    }

    @Override
    protected int getLayoutId() {
        // The padding setup is tied to this call, and on API 21 and up it does nothing.
        applyStatusBarPadding();
        return R.layout.activity_sign_in_with_phone;
    }

    // 系统版本5.0以下，为布局添加状态栏高度的Padding
    private void applyStatusBarPadding() {
        if (Build.VERSION.SDK_INT < 21) {
            ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
            // Top padding equal to the status bar height makes content start below the bar.
            rootView.setPadding(0, BarUtils.Companion.getStatusBarHeight((Context) this), 0, 0); //设置一个状态栏高度的padding
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Colors the status bar before the rest of the views are filled.
        setStatusBarColor(R.color.colorBlack);

        // 设置标题为Login
        tvTitle.setText(LOGIN_LABEL);

        //设置输入框提示符
        EditTextUtil.setHintText("Enter phone number", etPhoneNumber);
        EditTextUtil.setHintText("Password", etPassword);

        // 获取国家码
        String countryCode = App.sharedPreferences.getString("COUNTRY_CODE", "1");
        // The code is shown with a leading plus, which getCountryCode strips again; "1" is used
        // when nothing is stored.
        tvCountryCode.setText("+" + countryCode);
        // 获取国家名
        String country = App.sharedPreferences.getString("COUNTRY_NAME", "United States of America");
        tvCountryName.setText(country);
        //若之前本地存有手机号，回填电话号码
        String phoneNumber = App.sharedPreferences.getString("USER_PHONE_NUMBER", "");
        // Uses the same minimum of 6 as validateInput; shorter stored values are not shown.
        if (phoneNumber.length() >= 6) {//数据库存有一个手机号
            // The field shows HideUtil's form of the number with the cursor at the end, and the
            // flag allows one delete to clear it all. The flag only survives if phoneWatcher is
            // attached after this setText, since its afterTextChanged resets it.
            etPhoneNumber.setText(HideUtil.hideAccount(phoneNumber));
            etPhoneNumber.setSelection(HideUtil.hideAccount(phoneNumber).length());
            clearOnDelete = true;
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        rlCountrySelect.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        etPhoneNumber.addTextChangedListener(phoneWatcher);
        etPassword.addTextChangedListener(passwordWatcher);
        etPhoneNumber.setOnFocusChangeListener(new PhoneOnFocusChange());
        etPassword.setOnFocusChangeListener(new PassWordOnFocusChange());
        ibEditCleanPn.setOnClickListener(this);
        ibEditCleanPwd.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        // The key listener is attached to the phone field only.
        etPhoneNumber.setOnKeyListener(new OnKeyDeleteAllListener());
    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://退出
                finish();
                break;
            case R.id.rl_country_select://选择国家
                openCountrySelect();
                break;
            case R.id.ib_edit_clean_pn://清除编辑框内的信息
                etPhoneNumber.setText("");
                break;
            case R.id.ib_edit_clean_pwd://清除编辑框内的信息
                etPassword.setText("");
                break;
            case R.id.btn_login:
                // The request is sent only when validateInput passes. For example, code "+1" and
                // number "5551234567" send the account "15551234567".
                if (validateInput()) {
                    login(getCountryCode() + getPhoneNumber(), getPassword());
                }
                break;
        }
    }
    //选择国家
    private void openCountrySelect() {
        Intent pickCountryIntent = new Intent(this, CountrySelectActivity.class);
        // Request code 102 ties this pick to the check in onActivityResult.
        startActivityForResult(pickCountryIntent, 102);
    }

    //校验输入的手机号和密码是否符合要求
    private boolean validateInput() {
        //手机号码或密码为空
        if (getPhoneNumber().length() ==0 || getPassword().length() == 0) {
            // Checks run in order and stop at the first failure, each with its own toast. For
            // example, "12345" with password "abcdefgh" fails the length check, because 5 < 6.
            ToastUtil.showLong("You must type in your phone number and password.");
            return false;
        }else if (getPhoneNumber().length() < 6 || getPhoneNumber().length() > 11){  //手机号不合法
            ToastUtil.showLong("Invalid phone number/email address");
            return false;
        }else if (!getPhoneNumber().matches(CommonConstant.numberPattern)) {//手机号含有除数字外字符
            ToastUtil.showLong("Invalid phone number/email address");
            return false;
        }else if (getPassword().length() < 8) {//密码长度不合法
            // The password is checked only for a length of at least 8.
            ToastUtil.showLong("Passwords should contain at least 8 characters, with a maximum of 14 characters");
            return false;
        }
        return true;
    }

    /**
     * 用手机账号登录
     * @param phoneNumber 手机号
     * @param pwd 密码
     */
    private void login( String phoneNumber, String pwd) {
        // 设置：THIRD_TYPE
        App.sharedPreferencesEditor.putString("THIRD_TYPE", "0").commit();

        // 设置PWD
        String pwdResult = Md5Utils.md5(pwd);

        // THIRD_TYPE is set to "0" before the request is built. The password travels as its MD5
        // hash, and the numeric arguments are passed as they stand.
        LoginRequest request = new LoginRequest(phoneNumber, 1, pwdResult, 2);
        LoginProtocol loginProtocol = new LoginProtocol(request);
        loginProtocol.send(loginCallback, this);
    }

    //获取输入的手机号码
    private String getPhoneNumber() {
        // If the field text holds any '*', the stored USER_PHONE_NUMBER is returned instead, so a
        // masked prefill still logs in with the full number; text without '*' is used as typed.
        if (etPhoneNumber.getText().toString().contains("*")) {
            return App.sharedPreferences.getString("USER_PHONE_NUMBER", "");
        } else {
            return etPhoneNumber.getText().toString();
        }
    }

    //是否为空
    private boolean isPhoneEmpty() {
        // Goes through getPhoneNumber, so a field holding '*' counts as non-empty whenever a
        // number is stored.
        return getPhoneNumber().length() <= 0;
    }

    //密码是否为空
    private boolean isPasswordEmpty() {
        return getPassword().length() <= 0;
    }

    //get 密码
    private String getPassword() {
        return etPassword.getText().toString();
    }

    //get 国家码
    private String getCountryCode(){
        // Trims surrounding spaces and removes the plus, so "+44" becomes "44".
        return tvCountryCode.getText().toString().trim().replace("+", "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks, missing data and other request codes.
        if (Activity.RESULT_OK == resultCode && data != null && 102 == requestCode) {
            tvCountryCode.setText("+" + data.getStringExtra("CHANGE_COUNTRY_CODE"));
            tvCountryName.setText(data.getStringExtra("CHANGE_COUNTRY"));
        }
    }

    //手机号输入框的焦点事件
    private class PhoneOnFocusChange implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // On focus, the clean button appears only when the field is non-empty; losing focus
            // always hides it.
            if (hasFocus) {
                if (!isPhoneEmpty()) {//焦点为输入框时，显示删除符号
                    ibEditCleanPn.setVisibility(View.VISIBLE);
                }
            } else {
                ibEditCleanPn.setVisibility(View.GONE);//失去焦点时，底部删除符号消失
            }

        }
    }

    //密码输入框的焦点事件
    private class PassWordOnFocusChange implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Same rule as the phone field, applied to the password field and its clean button.
            if (hasFocus) {
                if (!isPasswordEmpty()) {//焦点为输入框时，显示删除符号
                    ibEditCleanPwd.setVisibility(View.VISIBLE);
                }
            } else {
                ibEditCleanPwd.setVisibility(View.GONE);//失去焦点时，底部删除消失
            }

        }
    }

    //手机号输入框
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            //若不为空则显示删除图标
            clearOnDelete = false;
            // Any edit, including a clear, resets clearOnDelete, so the one-key wipe works only
            // before the first change. Visibility here follows the text whether or not the field
            // has focus.
            if (!TextUtils.isEmpty(s)) {
                ibEditCleanPn.setVisibility(View.VISIBLE);
            } else {
                ibEditCleanPn.setVisibility(View.GONE);
            }

        }
    };
    //密码输入框
    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            //若不为空则显示删除图标
            if (!TextUtils.isEmpty(s)) {
                // Visibility tracks whether the password text is empty, independent of focus.
                ibEditCleanPwd.setVisibility(View.VISIBLE);
            } else {
                ibEditCleanPwd.setVisibility(View.GONE);
            }
        }
    };

    //在编辑框清空手机号
    private class OnKeyDeleteAllListener implements View.OnKeyListener{
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // The flag is cleared on the first key event of any kind, so only a delete pressed
            // first wipes the field.
            if (clearOnDelete){
                clearOnDelete = false;
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // setText fires phoneWatcher, which hides the clean button. Returning true
                    // consumes the key, so the normal one-character delete does not also run.
                    etPhoneNumber.setText("");
                    return true;
                }
            }
            return false;
        }
    };

}
