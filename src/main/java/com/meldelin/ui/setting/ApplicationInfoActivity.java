/*
 * Shows a read-only screen of build and device facts: device model, Android version, app version,
 * the server, store and cheat settings currently held in DeveloperConfig, and the current user id.
 * Every value is read once in initView, so a change made elsewhere while this screen is open shows
 * only after it is reopened. The back arrow is the only registered listener and closes the
 * activity.
 */
package com.meldelin.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.meldelin.R;
import com.meldelin.global.App;
import com.meldelin.ui.BaseActivity;
import com.meldelin.ui.DeveloperConfig;
import com.meldelin.http.Util;

public class ApplicationInfoActivity extends BaseActivity implements
        View.OnClickListener {


    @BindView(R.id.tv_model_number)
    TextView tvModelNumber;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_cheat)
    TextView tvCheat;
    @BindView(R.id.tv_user_id)
    TextView tvUserId;
    @BindView(R.id.tv_android_version)
    TextView tvAndroidVersion;
    @BindView(R.id.tv_target_app_store)
    TextView tvTargetAppStore;
    @BindView(R.id.tv_service_environment)
    TextView tvServiceEnvironment;
    @BindView(R.id.tv_app_version)
    TextView tvAppVersion;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_application_info;
    }

    @Override
    protected void initView() {
        super.initView();

        tvTitle.setText(R.string.developer_options_application_info);

        tvModelNumber.setText(Util.INSTANCE.getDeviceModel());
        tvAndroidVersion.setText(Util.INSTANCE.getAndroidVersion());
        tvAppVersion.setText(Util.INSTANCE.getAppVersion());

        // publishApi true is shown as the Publish server environment and false as Test; the flags
        // are static fields, so this reflects DeveloperConfig as it stood when the screen was
        // built.
        if (DeveloperConfig.publishApi) {
            tvServiceEnvironment.setText("Publish");
        } else {
            tvServiceEnvironment.setText("Test");
        }

        if (DeveloperConfig.googlePlayEnabled) {
            tvTargetAppStore.setText("Google Play");
        } else {
            tvTargetAppStore.setText("Application of treasure & Official website");
        }

        if (DeveloperConfig.cheatEnabled) {
            tvCheat.setText("Yes (Please repeat switch cheat several times)");
        } else {
            tvCheat.setText("No (Please repeat switch cheat several times)");
        }

        tvUserId.setText(String.valueOf(App.userId));
    }


    @Override
    protected void initListener() {
        super.initListener();

        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered in initListener, so every other id falls through to
        // the default branch.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
