/*
 * Screen where the user picks a phone number or an email to reset a password. A ViewPager holds a
 * PhoneNumberFragment and an EmailFragment, both given a from argument of Reset Password, and a
 * TabLayout is linked to the pager. The activity stays registered on EventBus for its whole life
 * and finishes when a FinishActivityEvent names its class, which PasswordSettingActivity posts
 * after a successful reset. Two helpers adjust the status bar area depending on the Android
 * version.
 */
package com.meldelin.ui.account;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.meldelin.R;
import com.meldelin.adapter.EmailPhoneFragmentAdapter;
import com.meldelin.event.YiyaEvent;
import com.meldelin.ui.BaseActivity;
import com.meldelin.ui.account.fragment.EmailFragment;
import com.meldelin.ui.account.fragment.PhoneNumberFragment;
import com.meldelin.util.CommonUtil;
import com.meldelin.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 注释：重设密码界面
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "ResetPasswordActivity";

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tl_tab_bar)
    TabLayout tabLayout;
    @BindView(R.id.vp_email_phone)
    ViewPager vpEmailPhone;

    /**
     * List order sets tab order: index 0 is phone and index 1 is email, matching tabTitles in
     * initViews.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private static final String TITLE = "Reset Password";
    private PhoneNumberFragment phoneFragment;
    private EmailFragment emailFragment;
    private EmailPhoneFragmentAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    /**
     * Below Lollipop only, this pads the top of the content view by the system status_bar_height
     * dimension and lets the window lay out over the full screen. On 5.0 and later it does
     * nothing.
     */
    private void showLogoutDialog() {
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){//5.0以下
            ViewGroup contentView = (ViewGroup)findViewById(android.R.id.content);
            //获得状态栏高度
            int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = this.getResources().getDimensionPixelSize(resourceId);
            contentView.setPadding(0, height, 0, 0);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * color must be a colour resource id, not an ARGB value, because it goes through
     * getResources().getColor.
     */
    public void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //获得状态栏高度
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = getResources().getDimensionPixelSize(resourceId);

            // A plain view of status-bar height in the given colour is appended to the decor view.
            // The first child of the content is then set to fit system windows, so it is padded
            // below the translucent bar.
            View statusView = new View(this);
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
            statusView.setLayoutParams(layoutParams);
            statusView.setBackgroundColor(this.getResources().getColor(color));
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            decorView.addView(statusView);
            ViewGroup rootView = (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
            rootView.setFitsSystemWindows(true);
            rootView.setClipToPadding(true);
        }
    }

    @Override
    protected void initListeners() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        vpEmailPhone = (ViewPager) findViewById(R.id.vp_email_phone);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBack.setOnClickListener(this);
        tabLayout = (TabLayout) findViewById(R.id.tl_tab_bar);
    }

    @Override
    protected void initViews() {

        tvTitle.setText(TITLE);

    // 手机邮箱的切换栏
        Bundle bundle = new Bundle();
        // One Bundle instance is shared as arguments by both fragments, so each reads the same
        // from value.
        bundle.putString("from", TITLE);
        phoneFragment = new PhoneNumberFragment();
        phoneFragment.setArguments(bundle);
        emailFragment = new EmailFragment();
        emailFragment.setArguments(bundle);
        fragments.add(phoneFragment);
        fragments.add(emailFragment);
        String[] tabTitles = new String[] {"Phone Number", "Email"};
        adapter = new EmailPhoneFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles);
        vpEmailPhone.setAdapter(adapter);
        // title 文字颜色
        tabLayout.setSelectedTabIndicatorColor(CommonUtil.getColor(R.color.colorTopicYellow));
        // The first colour is for unselected tab text and the second for the selected tab.
        tabLayout.setTabTextColors(CommonUtil.getColor(R.color.colorTextBlack), CommonUtil.getColor(R.color.colorTopicYellow));
        // setupWithViewPager builds the tabs from the adapter's page titles and keeps tab
        // selection and page in step.
        tabLayout.setupWithViewPager(vpEmailPhone);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, which ends delivery of close events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // 关闭该Activity
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(YiyaEvent.FinishActivityEvent finishActivityEvent) {
        // Ignores events that name other screens; the name must equal ResetPasswordActivity
        // exactly.
        if (TextUtils.equals(finishActivityEvent.activityName, this.getClass().getSimpleName())) {
            LogUtil.debugWithTag(TAG, "EventBus执行： 关闭 ResetPasswordActivity！");
            finish();
        }
    }
}
