/*
 * Base class for the app's activities. onCreate inflates getLayoutId, colours the status bar,
 * binds ButterKnife views and then calls initViews, initListeners and initData, so subclasses fill
 * in only those hooks. It also pairs page analytics calls in onResume and onPause and cancels OkGo
 * requests tagged with the activity on destroy. parseResponse and handleLogoutCode are for request
 * callbacks; the second shows a dialog whose back key or exit button clears the account and
 * restarts at the home and login screens.
 */
package com.meldelin.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.meldelin.R;
import com.meldelin.global.App;
import com.meldelin.protocol.ResponseBean.IResponse;
import com.meldelin.ui.account.NewLoginActivity;
import com.meldelin.ui.home.HomeActivity;
import com.meldelin.ui.widget.LogoutDialog;
import com.meldelin.util.AccountUtil;
import com.meldelin.util.BarUtils;
import com.meldelin.util.CommonUtil;
import com.meldelin.util.JsonUtil;
import com.meldelin.util.LogUtil;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Simple class name, set in onCreate before the init hooks run; used as the analytics page
     * name and the log tag.
     */
    protected String className;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks views up in it; the init
        // hooks come last so bound fields are ready for them.
        setContentView(getLayoutId());

        initStatusBar();
        ButterKnife.bind(this);

        className = getClass().getSimpleName();
        initViews();
        initListeners();
        initData();
    }

    protected abstract int getLayoutId();

    /**
     * Subclasses may override this to use another colour or to leave the status bar alone.
     */
    protected void initStatusBar() {
        int statusBarColor = CommonUtil.getColor(R.color.white);
        BarUtils.Companion.setStatusBarColor(this, statusBarColor);
    }

    protected void initViews() {
    }

    protected void initListeners() {
    }

    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        // Only requests tagged with this activity are cancelled; requests with other tags carry
        // on.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here is paired with onPageEnd in onPause under the same className.
        MobclickAgent.onPageStart(className);    //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(className);
        MobclickAgent.onPause(this);
    }

    /**
     * 通用解析Json方法
     *
     * @param clazz    待解析的JavaBean类型
     * @param response 解析的 response
     * @param <T>      IResponse包装类包装的普通JavaBean
     * @return 解析完成的对象
     */
    protected <T extends IResponse> T parseResponse(Class<T> clazz, String response) {
        // Starts as null and stays null if fromJson throws; the exception is printed and logged,
        // not rethrown, so callers must null-check the result.
        T result = null;
        try {
            result = JsonUtil.fromJson(response, clazz);
            LogUtil.infoWithTag(className, "getApiResponse: Json parse successfully.");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.infoWithTag(className, "getApiResponse: Json parse failed.");
        }
        return result;
    }

    /**
     * 处理异地登录登出错误码
     *
     * @param statusCode 状态码
     * @return 是否是异地登录登出错误（本方法会处理异地登录登出的逻辑）
     */
    protected boolean handleLogoutCode(int statusCode) {
        // Only the code from App.companion.getLoggedInElsewhereCode() opens the logout dialog. Any other
        // code returns false for the caller to handle.
        if (statusCode == App.companion.getLoggedInElsewhereCode()) {
            showLogoutDialog();
            return true;
        }
        return false;
    }

    private void showLogoutDialog() {
        final LogoutDialog dialog = new LogoutDialog(BaseActivity.this);
        dialog.show();
        dialog.setContentText(getString(R.string.single_point_logout_msg));
        // Returning false leaves the dialog's own key handling in place; the back key never simply
        // closes it, because its release also logs out.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Matching only ACTION_UP makes one back press log out once, not on both the down
                // and the up event.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dialog.dismiss();
                    logout();
                }
                return false;
            }
        });
        dialog.setOnExitClickListener(new LogoutDialog.OnExitClickListener() {
            @Override
            public void onExitClick() {
                logout();
            }
        });
    }

    /**
     * 退出登陆
     */
    protected void logout() {
        // The account is cleared before any screen starts, so the new screens see the logged-out
        // state.
        AccountUtil.Companion.logout();
        // CLEAR_TASK with NEW_TASK finishes every activity in the task, this one included, and
        // makes HomeActivity the new root; NewLoginActivity then opens on top of it, so leaving
        // login lands on home.
        startActivity(new Intent(this, HomeActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
        startActivity(new Intent(this, NewLoginActivity.class));
    }

}
