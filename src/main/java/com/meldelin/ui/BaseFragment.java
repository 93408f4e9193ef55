/*
 * Base class for the app's fragments. The root view comes from createView once and is reused when
 * the view is recreated, with ButterKnife bound to it each time; initView and then initData run
 * once the host activity exists. setUserVisibleHint drives onVisible, which calls lazyLoad, and
 * onInvisible, so subclasses can put off network work until the page is shown. Like BaseActivity,
 * it reports page analytics, cancels its tagged OkGo requests, parses responses and handles the
 * logged-in-elsewhere code, but its logout goes back to HomeActivity only.
 */
package com.meldelin.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.meldelin.R;
import com.meldelin.global.App;
import com.meldelin.protocol.ResponseBean.IResponse;
import com.meldelin.ui.home.HomeActivity;
import com.meldelin.ui.widget.LogoutDialog;
import com.meldelin.util.AccountUtil;
import com.meldelin.util.JsonUtil;
import com.meldelin.util.LogUtil;

public abstract class BaseFragment extends Fragment {

    protected String className;

    protected View rootView;
    /**
     * Captured in onCreate; the dialog, the logout intent and the analytics calls all use this
     * reference.
     */
    protected Activity activity;

    /**
     * Set by setUserVisibleHint before onVisible or onInvisible runs.
     */
    protected boolean isVisible = false;
    protected boolean isLoaded = false;
    protected boolean isPrepared = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        className = getClass().getSimpleName();
        // Non-null here, because a fragment is attached before its onCreate runs.
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeping rootView means a fragment returning from the back stack shows the same views,
        // with their state, instead of inflating them again.
        if (rootView == null) {
            rootView = createView(inflater, container, savedInstanceState);
        }
        else {
            // 复用已创建的根布局，先从原父布局中移除
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // A view can have only one parent; adding it to the new container while the old parent
            // still holds it would throw IllegalStateException.
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Binding again on each pass refreshes the bound fields for the reused view.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    protected abstract View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs each time the view is created, including for a reused rootView, so initView and
        // initData can be called more than once.
        initView();
        initData();
    }

    protected abstract void initView();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can be set before onCreate, for example by a pager, so onVisible and lazyLoad
        // may run before activity and the views exist.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        }
        else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * 变成可视状态时调用
     */
    protected void onVisible() {
        lazyLoad();
    }

    /**
     * 变成不可视状态时调用
     */
    protected void onInvisible() {
    }

    /**
     * 延迟加载，子类重写实现，可以做耗时的网络请求等操作
     */
    protected void lazyLoad() {
    }

    protected void initData() {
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
        // Same contract as in BaseActivity: null on any parse exception, which is printed and
        // logged.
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
        // code returns false.
        if (statusCode == App.companion.getLoggedInElsewhereCode()) {
            showLogoutDialog();
            return true;
        }
        return false;
    }

    /**
     * 返回根布局；onCreateView 之前调用会抛出 IllegalStateException
     */
    public View requireView() {
        View view = getView();
        // getView stays null before onCreateView returns and after the view is destroyed.
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view yet.");
        }
        return view;
    }

    protected void showLogoutDialog() {
        // Built on the activity captured in onCreate, not on a fresh getActivity result.
        final LogoutDialog dialog = new LogoutDialog(activity);
        dialog.show();
        dialog.setContentText(getString(R.string.single_point_logout_msg));
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // ACTION_UP alone triggers logout, so a single back press logs out once.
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
        // Clears the session as BaseActivity.logout does (a user id left behind would bring the
        // same code back), then returns to HomeActivity; no login screen is opened.
        AccountUtil.Companion.logout();
        startActivity(new Intent(activity, HomeActivity.class)
            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(className);
        // The analytics session is reported on the host activity, while the page name is this
        // fragment's class name.
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(className);
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unlike BaseActivity, super.onDestroy runs first here; the tag is the fragment itself, so
        // requests tagged with the activity are not affected.
        OkGo.getInstance().cancelTag(this); // 取消 OkGo 请求
    }

}
