/*
 * Shows a read-only screen of device, build and developer-setting details. It fills every label
 * once in initViews from Util and the static DeveloperConfig flags. The back icon is its only
 * listener and closes the screen. Because values are read only once, changes made elsewhere appear
 * only when the screen is opened again.
 */
package com.meldelin.developer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.meldelin.R;
import com.meldelin.global.App;
import com.meldelin.ui.BaseActivity;
import com.meldelin.http.Util;

public class ApplicationInfoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_user_id) TextView tvUserId;
    @BindView(R.id.tvDeviceUID) TextView tvDeviceUID;
    @BindView(R.id.tv_model_number) TextView tvModelNumber;
    @BindView(R.id.tv_android_version) TextView tvAndroidVersion;
    @BindView(R.id.tvDeviceType) TextView tvDeviceType;
    @BindView(R.id.tv_app_version) TextView tvAppVersion;
    @BindView(R.id.tv_service_environment) TextView tvServiceEnvironment;
    @BindView(R.id.tv_target_app_store) TextView tvTargetAppStore;
    @BindView(R.id.tv_cheat) TextView tvCheat;

    @Override protected int getLayoutId() {
        return R.layout.activity_application_info;
    }

    @Override protected void initViews() {
        super.initViews();
        tvTitle.setText(R.string.developer_options_application_info);
        tvModelNumber.setText(Util.INSTANCE.getDeviceModel());
        tvAndroidVersion.setText(Util.INSTANCE.getAndroidVersion());
        tvAppVersion.setText(Util.INSTANCE.getAppVersion());
        // Labels show the flags as held in memory; in a non-debuggable build DeveloperConfig.init
        // never loads stored values, so the static defaults appear: Publish, Google Play and No.
        if (DeveloperConfig.publishApi) {
            tvServiceEnvironment.setText("Publish");
        } else {
            tvServiceEnvironment.setText("Test");
        }
        if (DeveloperConfig.googlePlay) {
            tvTargetAppStore.setText("Google Play");
        } else {
            tvTargetAppStore.setText("Application of treasure & Official website");
        }
        if (DeveloperConfig.cheat) {
            tvCheat.setText("Yes (Please repeat switch cheat several times)");
        } else {
            tvCheat.setText("No (Please repeat switch cheat several times)");
        }
        tvUserId.setText(String.valueOf(App.userId));
        // With developer device info on, both values come from DeveloperConfig, which returns its
        // fixed admin pair instead of the stored pair when admin info is also on; otherwise the
        // device's own UUID is shown and the device model also fills the type label.
        if (DeveloperConfig.useDevDeviceInfo) {
            tvDeviceUID.setText(DeveloperConfig.getDeviceUid());
            tvDeviceType.setText(DeveloperConfig.getDeviceType());
        } else {
            tvDeviceUID.setText(Util.INSTANCE.getDeviceUuid());
            tvDeviceType.setText(Util.INSTANCE.getDeviceModel());
        }
    }

    @Override protected void initListeners() {
        super.initListeners();
        ivBack.setOnClickListener(this);
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
