/*
 * Developer settings screen where three switches mirror DeveloperConfig's environment, store and
 * cheat flags. Other rows open the application info or device info screens or clear image caches.
 * Every click goes to one onClick that dispatches on view id. Tapping a row or its switch toggles
 * the switch and passes the new state to a handler, which persists it through DeveloperConfig.
 */
package com.meldelin.developer;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.meldelin.R;
import com.meldelin.ui.BaseActivity;
import com.meldelin.ui.account.NewLoginActivity;
import com.meldelin.ui.widget.SwitchButton;
import com.meldelin.util.CommonUtil;
import com.meldelin.util.ToastUtil;

public class DeveloperOptionActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "DeveloperOptionActivity";

    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.switch_publish_api) SwitchButton switchPublishApi;
    @BindView(R.id.switch_google_play) SwitchButton switchGooglePlay;
    @BindView(R.id.switch_cheat) SwitchButton switchCheat;
    @BindView(R.id.rl_publish_api) RelativeLayout rlPublishApi;
    @BindView(R.id.rlModifyDeviceInfo) RelativeLayout rlModifyDeviceInfo;
    @BindView(R.id.rl_google_play) RelativeLayout rlGooglePlay;
    @BindView(R.id.rl_application_info) RelativeLayout rlApplicationInfo;
    @BindView(R.id.rl_cheat) RelativeLayout rlCheat;
    @BindView(R.id.rl_clean_cache) RelativeLayout rlCleanCache;

    @Override protected int getLayoutId() {
        return R.layout.activity_developer_option;
    }

    @Override protected void initViews() {
        super.initViews();
        tvTitle.setText(R.string.developer_option);
        // Initial states come from the in-memory flags, which hold stored values only after
        // DeveloperConfig.init ran in a debug build.
        switchPublishApi.setSwitchStatus(DeveloperConfig.publishApi);
        switchGooglePlay.setSwitchStatus(DeveloperConfig.googlePlay);
        switchCheat.setSwitchStatus(DeveloperConfig.cheat);
    }

    @Override protected void initListeners() {
        super.initListeners();
        ivBack.setOnClickListener(this);
        rlPublishApi.setOnClickListener(this);
        // Both the row and the switch itself are registered, so a tap on either one reaches the
        // same case in onClick.
        switchPublishApi.setOnClickListener(this);
        rlGooglePlay.setOnClickListener(this);
        switchGooglePlay.setOnClickListener(this);
        rlCheat.setOnClickListener(this);
        switchCheat.setOnClickListener(this);
        rlApplicationInfo.setOnClickListener(this);
        rlModifyDeviceInfo.setOnClickListener(this);
        rlCleanCache.setOnClickListener(this);
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
            case R.id.rl_publish_api:
            case R.id.switch_publish_api: {
                // Toggle first, then read: the status passed on is the state after this tap, so a
                // switch that was off sends true.
                switchPublishApi.toggle();
                onPublishApiChanged(switchPublishApi.getSwitchStatus());
                break;
            }
            case R.id.rl_google_play:
            case R.id.switch_google_play: {
                switchGooglePlay.toggle();
                onGooglePlayChanged(switchGooglePlay.getSwitchStatus());
                break;
            }
            case R.id.rl_cheat:
            case R.id.switch_cheat: {
                switchCheat.toggle();
                onCheatChanged(switchCheat.getSwitchStatus());
                break;
            }
            case R.id.rl_application_info: {
                CommonUtil.startActivity(this, ApplicationInfoActivity.class);
                break;
            }
            case R.id.rl_clean_cache: {
                cleanCache();
                break;
            }
            case R.id.rlModifyDeviceInfo: {
                CommonUtil.startActivity(this, ModifyDeviceInfoActivity.class);
                break;
            }
            default:
                break;
        }
    }

    private void onPublishApiChanged(boolean checked) {
        // The environment change, including the rebuilt Api base URLs, is complete before the
        // login screen is started.
        DeveloperConfig.setPublishApi(checked);
        CommonUtil.startActivity(this, NewLoginActivity.class);
    }

    private void onGooglePlayChanged(boolean checked) {
        // The toast says a restart is needed, yet setGooglePlay still updates App's value at once.
        ToastUtil.showShort("You need to restart to take effect.");
        DeveloperConfig.setGooglePlay(checked);
    }

    private void onCheatChanged(boolean checked) {
        ToastUtil.showShort("You need to refresh the course list page to take effect.");
        DeveloperConfig.setCheat(checked);
    }

    private void cleanCache() {
        // Clears both image loader caches, on disk and in memory, so images are loaded again from
        // their source when next shown.
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
    }
}
