/*
 * Base fragment for third-party login. A Google sign-in client and a UMShareAPI auth listener each
 * collect an id, a name and an icon, record the provider type under THIRD_TYPE, and pass them to
 * thirdLogin, which sends a ThirdRequest through the shared dialogCallback. On code 20200 with
 * data, the callback flags new registrations, revokes the provider recorded in THIRD_TYPE, stores
 * the new API key and user id, and finishes the activity. The Google client is built in onCreate,
 * connected in onStart and disconnected in onStop. initView must run before any login, or
 * dialogCallback is still null when thirdLogin sends.
 */
package com.meldelin.ui.account.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.meldelin.R;
import com.meldelin.event.YiyaEvent;
import com.meldelin.global.App;
import com.meldelin.protocol.RequestBean.ThirdRequest;
import com.meldelin.protocol.ResponseBean.LoginResponse;
import com.meldelin.protocol.ResponseBean.SignUpResponse;
import com.meldelin.protocol.ThirdProtocol;
import com.meldelin.protocol.callback.StringDialogCallback;
import com.meldelin.ui.BaseFragment;
import com.meldelin.ui.account.ResetPasswordActivity;
import com.meldelin.ui.account.SignUpActivity;
import com.meldelin.ui.widget.LoadingDialog;
import com.meldelin.util.AccountUtil;
import com.meldelin.util.CommonUtil;
import com.meldelin.util.JsonUtil;
import com.meldelin.util.LogUtil;
import com.meldelin.util.ToastUtil;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Google results arrive through onActivityResult with REQUEST_SIGN_IN, and UMShareAPI results
 * arrive through authListener; both paths end in thirdLogin.
 */
public abstract class LoginBaseFragment extends BaseFragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient
        .OnConnectionFailedListener {
    private static final String TAG = "LoginBaseFragment";
    /**
     * Request code that onActivityResult matches to pick out Google sign-in results; any other
     * code goes only to the superclass.
     */
    protected static final int REQUEST_SIGN_IN = 1638;
    protected GoogleApiClient googleApiClient;
    /**
     * Built in initView, not onCreate, so it stays null until initView has run; thirdLogin passes
     * it to every login request.
     */
    protected StringDialogCallback dialogCallback;
    /**
     * Shown by authListener.onStart and dismissed on complete, error and cancel, so each
     * UMShareAPI flow closes it.
     */
    protected LoadingDialog loadingDialog;

    protected void finishActivity() {
        activity.finish();
    }

    protected void goToSignUp() {
        Intent intent = new Intent(activity, SignUpActivity.class);
        startActivity(intent);
    }

    protected void goToResetPassword() {
        Intent intent = new Intent(activity, ResetPasswordActivity.class);

        startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client must exist before onStart calls connect on it, or that call throws a
        // NullPointerException.
        initGoogleClient();
        loadingDialog = new LoadingDialog(activity);

    }

    @Override
    public void onStart() {
        super.onStart();
        googleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disconnects only when connected, so stopping before the connection completes does
        // nothing here.
        if (googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    //google登录回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_SIGN_IN results are parsed as Google sign-in results.
        if (requestCode == REQUEST_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    private void handleSignInResult(GoogleSignInResult result) {
        LogUtil.debugWithTag(TAG, "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            // Only a successful result reaches this point; a failed or cancelled sign-in is
            // ignored without a message. Type 4 is stored before the request so that
            // unbindThirdParty, which runs after a successful login, signs out of Google.
            App.sharedPreferencesEditor.putString("THIRD_TYPE", "4").commit();
            GoogleSignInAccount acct = result.getSignInAccount();
            // These empty defaults stay when there is no account, and the request is still sent
            // with an empty id and name.
            String google_id = "";
            String user_name = "";
            String user_icon = "";
            if (null != acct) {
                google_id = acct.getId();
                user_name = acct.getDisplayName();
                Uri url = acct.getPhotoUrl();
                if (null != url) {
                    user_icon = url.toString();
                }
            }
            // The Google account id goes in the access_token slot, and open_id is left empty.
            thirdLogin(google_id, "", "4", user_name, user_icon);
        }

    }

    private void thirdLogin(String access_token,
                            String open_id,
                            String third_type,
                            String user_name,
                            String user_icon) {

        // App.userId is sent together with the provider data.
        ThirdRequest request = new ThirdRequest(App.userId,
                access_token,
                open_id,
                third_type,
                user_name,
                user_icon);

        ThirdProtocol protocol = new ThirdProtocol(request);
        protocol.send(dialogCallback, this);
    }


    /**
     * The connection callbacks are empty; connection state is only checked when signing out.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    protected void initView() {
        initDialogCallback();
    }

    protected void initDialogCallback() {
        dialogCallback = new StringDialogCallback(activity) {
            @Override
            public void onSuccess(String s, Call call, Response response, int i) {
                // An empty body is treated like a server error and shown as the busy message.
                if (TextUtils.isEmpty(s)) {
                    LogUtil.debugWithTag(TAG, "三方 登录的 返回值为 null");
                    ToastUtil.showShort("The server is extremely busy at the moment, please try again.");
                } else {
                    LogUtil.debugWithTag(TAG, "登录的返回结果长度: " + s.length());
                    LoginResponse response1;
                    try {
                        response1 = JsonUtil.fromJson(s, LoginResponse.class);
                        // A null parse result ends the callback without any toast.
                        if (response1 == null) {
                            return;
                        }
                    } catch (Exception e) {
                        LogUtil.debugWithTag(TAG, "登录  解析Json出错");
                        ToastUtil.showShort("The server is extremely busy at the moment, please try again.");
                        e.printStackTrace();
                        return;
                    }

                    int code = response1.getCode();
                    // Only code 20200 logs the user in. The teacher-binding code shows its
                    // message, and any other code does nothing.
                    if (code == 20200) {
                        try {
                            // Parses the same body a second time as SignUpResponse. A non-empty
                            // auth_key marks a new registration; for example, user_id 42 sets the
                            // boolean IS_REGISTER42 to true. Any exception here is logged, and the
                            // login continues.
                            SignUpResponse signUpResponse = JsonUtil.fromJson(s, SignUpResponse.class);
                            if (signUpResponse.getData().getAuth_key() != null && !signUpResponse.getData()
                                    .getAuth_key().isEmpty()) {
                                //返回了 auth_key 表示本次是新注册
                                App.companion.getSharedPreferences().edit().putBoolean("IS_REGISTER" + signUpResponse
                                        .getData().getUser_id(), true).apply();
                            }
                        } catch (Exception e) {
                            LogUtil.debugWithTag(TAG, "三方登录 判断是否是注册 异常！！");
                            e.printStackTrace();
                        }

                        // Without data nothing is stored and the activity stays open.
                        LoginResponse.DataBean dataBean = response1.getData();
                        if (null == dataBean) {

                            LogUtil.debugWithTag(TAG, "三方 登录的 返回值为 data null");

                            return;
                        }

                        // Revokes the provider authorization before saving the session. It reads
                        // THIRD_TYPE, so the value written when the sign-in completed decides
                        // which provider is cleared.
                        unbindThirdParty();
                        LogUtil.debugWithTag(TAG, "登录成功");
                        // Stores the key and id before finish, so the preferences are already
                        // committed when the activity closes.
                        LoginBaseFragment.this.onLoginSuccess(response1);
                        LoginBaseFragment.this.activity.finish();
                    } else if (code == App.getTeacherBindingCode()) {
                        ToastUtil.showLongRes(R.string.beyond_teacher_binding_device);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e, int i) {
                // Any request failure shows the same busy message as an empty body.
                super.onError(call, response, e, i);
                LogUtil.debugWithTag(TAG, "登录出错啦: ");
                ToastUtil.showShort("The server is extremely busy at the moment, please try again.");
                e.printStackTrace();
            }
        };
    }

    //对登陆人的apikey进行重新赋值
    private void onLoginSuccess(LoginResponse response) {
        // Relies on data being non-null, which the callback checks before calling. Each value is
        // set in memory and committed to preferences, so both agree before the event is posted.
        String api_key = response.getData().getApi_key();
        App.companion.setApiKey(api_key);
        App.sharedPreferencesEditor.putString("API_KEY", api_key).commit();
        int user_id = response.getData().getUser_id();
        App.companion.setUserId(user_id);
        App.sharedPreferencesEditor.putInt("USER_ID", user_id).commit();
        AccountUtil.Companion.setLoggedIn(true);
        //发送修改账户信息 login登录的event
        EventBus.getDefault().post(new YiyaEvent.UpdateUserInfoEvent(true));
    }

    protected void initGoogleClient() {
        // Requests the default sign-in scope plus the email; the fragment gets connection
        // callbacks through its own interface implementations.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        googleApiClient = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
                .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    /**
     * Starts true and is only cleared, by checkGoogleService; no code here sets it back to true.
     */
    protected boolean googleServiceAvailable = true;

    protected void checkGoogleService() {
        GoogleApiAvailability googleAvaility = GoogleApiAvailability.getInstance();
        int errorCode = googleAvaility.isGooglePlayServicesAvailable((Context) activity);
        // Any result other than SUCCESS clears the flag, but the toast appears only when the user
        // can resolve the error.
        if (errorCode != ConnectionResult.SUCCESS) {
            if (googleAvaility.isUserResolvableError(errorCode)) {
                ToastUtil.showShort(getString(R.string.no_google_service));
            }
            googleServiceAvailable = false;
        }
    }

    /**
     * 取消第三方绑定
     */
    protected void unbindThirdParty() {
        // Defaults to 0 when no type was stored, and 0 does nothing. Types 1 to 3 revoke the
        // UMShareAPI authorization for WEIXIN, FACEBOOK and TWITTER, and 4 signs out of Google.
        // Any other value matches no case and is ignored.
        String type = App.companion.getSharedPreferences().getString("THIRD_TYPE", "0");
        switch (type) {
            case "1": {
                UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.WEIXIN, null);
            }
            break;
            case "2": {
                UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.FACEBOOK, null);
            }
            break;
            case "3": {
                UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.TWITTER, null);
            }
            break;
            case "4": {
                signOutGoogle();
            }
            break;
            case "0": {
            }
            break;
        }
    }

    /**
     * google退出登录
     */
    protected void signOutGoogle() {
        if (googleApiClient == null) {
            LogUtil.debug("mGoogleApiClient is null");
        }
        if (!googleApiClient.isConnected()) {
            LogUtil.debug("google is connected ");
        }
        // Signs out only on a connected client; otherwise it only logs.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(googleApiClient);
        } else {
            LogUtil.debug("google sign out failed ");
        }
    }

    //友盟授权登录
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            loadingDialog.show();
        }

        @Override
        public void onComplete(SHARE_MEDIA thirdType, int i, Map<String, String> map) {
            loadingDialog.dismiss();
            // uid is sent as access_token for every platform.
            String access_token = map.get("uid");
            String open_id = "";
            String third_type = "";
            String user_name = map.get("name");
            String user_icon = "";
            // Each platform writes its THIRD_TYPE code and fills only the fields it uses: WEIXIN
            // sends openid and iconurl, FACEBOOK sends only iconurl, and TWITTER sends neither.
            // Any other platform stores 0 and sends an empty third_type.
            switch (thirdType) {
                case WEIXIN:
                    App.sharedPreferencesEditor.putString("THIRD_TYPE", "1").commit();//第三方类型
                    open_id = map.get("openid");
                    user_icon = map.get("iconurl");
                    third_type = "1";
                    break;
                case FACEBOOK:
                    App.sharedPreferencesEditor.putString("THIRD_TYPE", "2").commit();//第三方类型
                    user_icon = map.get("iconurl");
                    third_type = "2";
                    break;
                case TWITTER:
                    App.sharedPreferencesEditor.putString("THIRD_TYPE", "3").commit();//第三方类型
                    third_type = "3";
                    break;
                default:
                    App.sharedPreferencesEditor.putString("THIRD_TYPE", "0").commit();//第三方类型
                    break;
            }

            thirdLogin(access_token,
                    open_id,
                    third_type,
                    user_name,
                    user_icon);

        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            loadingDialog.dismiss();
            // Only an error whose message contains this fixed text shows the app_not_installed
            // string. Every other error, including a null throwable, shows a generic failure
            // toast.
            if (throwable != null && throwable.getMessage() != null && throwable.getMessage().contains("错误码：2008 错误信息：没有安装应用")) {
                LogUtil.errorWithTag(TAG, throwable.getMessage());
                ToastUtil.showShort(CommonUtil.getString(R.string.app_not_installed));
            } else {
                ToastUtil.showShort("Login failed");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            // A cancelled authorization sends no request.
            loadingDialog.dismiss();
            ToastUtil.showShort("Login cancel");
        }
    };


}
