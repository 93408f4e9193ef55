/*
 * Shows the login screen: a title bar with a back arrow, and a ViewPager holding a phone login
 * page and an email login page, linked to a TabLayout. NewLoginActivity_ViewBinding assigns the
 * annotated view fields. The activity stays registered with the default EventBus from onCreate to
 * onDestroy, so another screen can close it by posting a FinishActivityEvent that names it. It
 * also passes activity results to UMShareAPI.
 */
package com.meldelin.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.socialize.UMShareAPI;
import com.meldelin.R;
import com.meldelin.adapter.LoginFragmentAdapter;
import com.meldelin.event.YiyaEvent;
import com.meldelin.global.App;
import com.meldelin.ui.BaseActivity;
import com.meldelin.ui.BaseFragment;
import com.meldelin.ui.account.fragment.EmailLoginFragment;
import com.meldelin.ui.account.fragment.PhoneLoginFragment;
import com.meldelin.ui.home.HomeActivity;
import com.meldelin.util.BarUtils;
import com.meldelin.util.CommonUtil;
import com.meldelin.util.LogUtil;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewLoginActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "NewLoginActivity";

    /**
     * These fields are assigned by the NewLoginActivity_ViewBinding constructor and set back to
     * null by its unbind().
     */
    @BindView(R.id.tl_tab_bar)
    TabLayout tlTabBar;
    @BindView(R.id.vp_email_phone)
    ViewPager vpEmailPhone;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_normal_title)
    RelativeLayout rlNormalTitle;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;

    private PhoneLoginFragment phoneFragment;
    private EmailLoginFragment emailFragment;
    private List<? extends BaseFragment> fragments;
    private LoginFragmentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister in onDestroy; without that pairing EventBus
        // would keep delivering events to a destroyed activity and keep holding a reference to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_login;
    }

    @Override
    protected void initListeners() {
        ivBack.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        super.initViews();

        tvTitle.setText(R.string.login);

        phoneFragment = PhoneLoginFragment.newInstance("");
        emailFragment = EmailLoginFragment.newInstance("");
        // This list must stay in the same order as titles below: page 0 is phone, page 1 is email,
        // and setupWithViewPager labels each tab by position from the adapter.
        fragments = Arrays.asList(phoneFragment, emailFragment);
        String[] titles = new String[]{getString(R.string.phone), getString(R.string.email)};
        adapter = new LoginFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        vpEmailPhone.setAdapter(adapter);

        // 设置pager的indicator
        tlTabBar.setSelectedTabIndicatorColor(CommonUtil.getColor(R.color.colorTopicYellow));

        // 设置tabBar的文字颜色
        tlTabBar.setTabTextColors(CommonUtil.getColor(R.color.colorTextBlack), CommonUtil.getColor(R.color.colorTopicYellow));

        // 设置指示器和tabBar联动
        tlTabBar.setupWithViewPager(vpEmailPhone);

    }

    @Override
    protected void initStatusBar() {
        BarUtils.Companion.setStatusBarColor(this, CommonUtil.getColor(R.color.colorTopicYellow));
    }

    /**
     * When IS_LOGIN is true, copies the saved user id (default -1), API key, account (default
     * empty) and account type (default 1) into App.companion, then calls showLogoutDialog to go to
     * the home screen.
     */
    private void autoLoginIfSaved() {
        if (App.sharedPreferences.getBoolean("IS_LOGIN", false)) {
            App.companion.setUserId(App.sharedPreferences.getInt("USER_ID", -1));
            App.companion.setApiKey(App.sharedPreferences.getString("API_KEY", ""));
            App.companion.setAccount(App.sharedPreferences.getString("ACCOUNT", ""));
            App.companion.setAccountType(App.sharedPreferences.getInt("ACCOUNT_TYPE", 1));
            showLogoutDialog();
        }
    }

    /**
     * Opens HomeActivity and finishes this activity, so pressing back on the home screen does not
     * return here.
     */
    protected void showLogoutDialog() {
        CommonUtil.startActivity(this, HomeActivity.class);
        finish();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Closes only when the event's activityName equals this class's simple name. A subclass compares
     * its own name instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(YiyaEvent.FinishActivityEvent event) {
        if (TextUtils.equals(event.activityName, getClass().getSimpleName())) {
            LogUtil.debugWithTag(TAG, "EventBus执行： 关闭 NewLoginActivity！");
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its requestCode, is also handed to UMShareAPI so it can finish
        // authorization screens it launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
