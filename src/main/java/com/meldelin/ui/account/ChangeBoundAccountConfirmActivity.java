/*
 * Shows the account currently bound to the user, masking a phone number, and opens the matching
 * edit screen when asked. The type extra selects the texts: 2 is email, 1 is phone number. The
 * activity stays registered on EventBus from initData until onDestroy. It finishes itself when a
 * FinishActivityEvent names its class, which the completed screen posts at the end of the flow.
 */
package com.meldelin.ui.account;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.meldelin.R;
import com.meldelin.event.YiyaEvent;
import com.meldelin.ui.BaseActivity;
import com.meldelin.util.HideUtil;
import com.meldelin.util.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangeBoundAccountConfirmActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_bound_acount)
    TextView tvBoundAccount;
    @BindView(R.id.tv_account_type)
    TextView tvAccountType;
    @BindView(R.id.btn_change_bound_account)


    Button btnChangeBoundAccount;
    /**
     * Raw value from the intent; it may be null when the extra is absent.
     */
    private String boundAccount;
    private int boundAccountType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_bound_account;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Fills the two fields below from the intent, so it has to run before the type checks that
        // follow.
        showLogoutDialog();

        if(boundAccountType == 2){
            tvTitle.setText("Change Email");
            tvAccountType.setText("Email");
            // An email is shown in full, with no masking.
            tvBoundAccount.setText(boundAccount);
            btnChangeBoundAccount.setText("Change Email");
        }else if(boundAccountType == 1){
            tvTitle.setText("Change Phone Number");
            tvAccountType.setText("Phone number");

            // Only values of at least 6 characters are masked by HideUtil.hideAccount; shorter
            // values and null show an empty text.
            if(boundAccount != null && boundAccount.length() >= 6){
                tvBoundAccount.setText(HideUtil.hideAccount(boundAccount));
            }else{
                tvBoundAccount.setText("");
            }

            btnChangeBoundAccount.setText("Change Phone number");
        }

    }

    @Override
    protected void initData() {
        super.initData();

        // Registration is required for onEvent to receive the finish event posted by
        // ChangeBoundAccountCompletedActivity.
        EventBus.getDefault().register(this);
    }

    private void showLogoutDialog(){
        Intent intent = getIntent();
        boundAccountType = intent.getIntExtra("BOUND_ACCOUNT_TYPE", -1);
        boundAccount = intent.getStringExtra("BOUND_ACCOUNT");
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        ivBack.setOnClickListener(this);
        btnChangeBoundAccount.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_change_bound_account:
                // The next screen gets the type as the string "email" or "phone_number", not the
                // int this screen received; with any other type the tap does nothing.
                if(boundAccountType == 2){
                    Intent intent = new Intent(this, ChangeEmailActivity.class);
                    intent.putExtra("BOUND_ACCOUNT_TYPE", "email");
                    startActivity(intent);
                }else if(boundAccountType == 1){
                    Intent intent = new Intent(this, ChangePhoneNumberActivity.class);
                    intent.putExtra("BOUND_ACCOUNT_TYPE", "phone_number");
                    startActivity(intent);
                }

                break;
        }
    }
    @Override
    protected void onDestroy() {

        // Pairs with the registration in initData, so the bus keeps no reference to the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(YiyaEvent.FinishActivityEvent event) {
        // Matches on the simple class name, so only events naming
        // "ChangeBoundAccountConfirmActivity" close this screen; TextUtils.equals also accepts a
        // null name without throwing.
        if(TextUtils.equals(event.activityName, getClass().getSimpleName())){
            LogUtil.debugWithTag("ContentValues", "EventBus执行： 关闭 ChangeBoundAccountConfirmActivity！");
            finish();
        }
    }
}
