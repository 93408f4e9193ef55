/*
 * Developer settings screen with three toggles (server environment, store flag and cheat) plus a
 * link to the application info screen and an image-cache clear. initView copies the current
 * DeveloperConfig flags into the switches; each click on a row or its switch flips the switch and
 * then writes the switch's new state back into DeveloperConfig, keeping switch and config in step.
 * Changing the server environment also opens the login screen, while the other two only show a
 * toast about when the change takes effect.
 */
package com.meldelin.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.meldelin.R;
import com.meldelin.ui.BaseActivity;
import com.meldelin.ui.DeveloperConfig;
import com.meldelin.ui.account.NewLoginActivity;
import com.meldelin.ui.widget.SwitchButton;
import com.meldelin.util.CommonUtil;
import com.meldelin.util.ToastUtil;

public class DeveloperOptionActivity extends BaseActivity implements
        View.OnClickListener {

    private static final String TAG = "DeveloperOptionActivity";

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_publish_api)
    RelativeLayout rlPublishApi;
    @BindView(R.id.switch_publish_api)
    SwitchButton switchPublishApi;
    @BindView(R.id.rl_google_play)
    RelativeLayout rlGooglePlay;
    @BindView(R.id.switch_google_play)
    SwitchButton switchGooglePlay;
    @BindView(R.id.rl_cheat)
    RelativeLayout rlCheat;
    @BindView(R.id.switch_cheat)
    SwitchButton switchCheat;
    @BindView(R.id.rl_application_info)
    RelativeLayout rlApplicationInfo;
    @BindView(R.id.rl_clean_cache)
    RelativeLayout rlCleanCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_developer_option;
    }

    @Override
    protected void initView() {
        super.initView();

        tvTitle.setText(R.string.developer_option);

        // Seeding the switches from the stored flags makes the later toggle-then-read steps
        // correct; otherwise the first click would write the inverse of the switch's default
        // rather than of the stored flag.
        switchPublishApi.setSwitchStatus(DeveloperConfig.publishApi);
        switchGooglePlay.setSwitchStatus(DeveloperConfig.googlePlayEnabled);
        switchCheat.setSwitchStatus(DeveloperConfig.cheatEnabled);
    }


    @Override
    protected void initListener() {
        super.initListener();

        ivBack.setOnClickListener(this);
        rlPublishApi.setOnClickListener(this);
        switchPublishApi.setOnClickListener(this);
        rlGooglePlay.setOnClickListener(this);
        switchGooglePlay.setOnClickListener(this);
        rlCheat.setOnClickListener(this);
        switchCheat.setOnClickListener(this);
        rlApplicationInfo.setOnClickListener(this);
        rlCleanCache.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Row and switch share one branch, so tapping either flips the setting once.
            // toggleSwitch runs before getSwitchStatus, so the handler receives the state after
            // the click, not before it.
            case R.id.rl_publish_api:
            case R.id.switch_publish_api:
                switchPublishApi.toggleSwitch();
                handlePublishApiChanged(switchPublishApi.getSwitchStatus());
                break;
            case R.id.rl_google_play:
            case R.id.switch_google_play:
                switchGooglePlay.toggleSwitch();
                handleGooglePlayChanged(switchGooglePlay.getSwitchStatus());
                break;
            case R.id.rl_cheat:
            case R.id.switch_cheat:
                switchCheat.toggleSwitch();
                handleCheatChanged(switchCheat.getSwitchStatus());
                break;
            case R.id.rl_application_info:
                CommonUtil.startActivity(this, ApplicationInfoActivity.class);
                break;
            case R.id.rl_clean_cache:
                clearImageCache();
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 处理是否是线上api变化，并回到登录界面
     */
    private void handlePublishApiChanged(boolean status) {
        DeveloperConfig.setPublishApi(status);

        // This activity is not finished here; only the login screen is started after the flag is
        // stored.
        CommonUtil.startActivity(this, NewLoginActivity.class);
    }

    /**
     * 处理google play开关变化
     */
    private void handleGooglePlayChanged(boolean switchStatus) {
        // The toast is shown first and the flag is stored at once, though per the message it only
        // takes effect after a restart.
        ToastUtil.showShort("You need to restart to take effect.");
        DeveloperConfig.setGooglePlay(switchStatus);
    }

    /**
     * 处理cheat开关变化
     */
    private void handleCheatChanged(boolean switchStatus) {
        ToastUtil.showShort("You need to refresh the course list page to take effect.");
        DeveloperConfig.setCheat(switchStatus);
    }

    /**
     * Des:清除图片缓存
     */
    private void clearImageCache() {
        // Both the disk and the memory cache of the shared ImageLoader instance are cleared, so
        // images are loaded again the next time they are shown.
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
    }

}
