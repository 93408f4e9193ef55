/*
 * Shows the sign-up screen as two tabbed pages, phone number and email, in a ViewPager. Both pages
 * get a "from" argument of "Sign up", which they read to choose their sign-up behaviour. The
 * activity registers with EventBus in onCreate and unregisters in onDestroy, so finish events
 * reach it only while it exists.
 */
package com.meldelin.ui.account;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meldelin.R;
import com.meldelin.adapter.EmailPhoneFragmentAdapter;
import com.meldelin.event.YiyaEvent;
import com.meldelin.ui.BaseActivity;
import com.meldelin.ui.account.fragment.EmailFragment;
import com.meldelin.ui.account.fragment.PhoneNumberFragment;
import com.meldelin.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 注册界面：手机号 / 邮箱两页（PhoneNumberFragment、EmailFragment，来源 "Sign up"），
 * 验证码通过后由 PasswordSettingActivity 设置密码并关闭本界面
 */
public class SignUpActivity extends BaseActivity {

    private static final String TITLE = "Sign up";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        // Reuses the reset-password layout, so this screen depends on that layout keeping the
        // title, back button, tab bar and pager ids looked up below.
        return R.layout.activity_reset_password;
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(TITLE);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both fragments share this one Bundle instance, so a change made to it through either
        // fragment's arguments would be seen by the other.
        Bundle bundle = new Bundle();
        bundle.putString("from", TITLE);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new PhoneNumberFragment());
        fragments.add(new EmailFragment());
        for (Fragment fragment : fragments) {
            fragment.setArguments(bundle);
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_email_phone);
        // Tab titles pair with the fragment list by index, so both must keep the same order: phone
        // first, then email.
        viewPager.setAdapter(new EmailPhoneFragmentAdapter(getSupportFragmentManager(), fragments,
                new String[]{"Phone Number", "Email"}));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tl_tab_bar);
        tabLayout.setSelectedTabIndicatorColor(CommonUtil.getColor(R.color.colorTopicYellow));
        tabLayout.setTabTextColors(CommonUtil.getColor(R.color.colorTextBlack), CommonUtil.getColor(R.color.colorTopicYellow));
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // 关闭该Activity
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(YiyaEvent.FinishActivityEvent event) {
        // Compares the event's name with this class's simple name: an event naming
        // "SignUpActivity" closes this screen, and any other name is ignored.
        if (TextUtils.equals(event.activityName, getClass().getSimpleName())) {
            finish();
        }
    }
}
