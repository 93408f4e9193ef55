/*
 * Shows the result screen after a purchase. It puts the goods name from the launching Intent into
 * a label and fetches the user's invite code and reward figures from the server. The user can then
 * copy the code or share a link built from it. initData builds the response callback, fills the
 * name and sends the request; the callback stores the code in inviteCode, and shareToPlatform
 * refuses to share until that field holds a code. Share outcomes come back through shareListener,
 * where only Twitter drives the loading dialog. Leaving by Done or Back first posts finish events
 * for four earlier screens.
 */
package com.meldelin.ui.subscription;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.DeviceConfig;
import com.meldelin.R;
import com.meldelin.event.YiyaEvent;
import com.meldelin.global.App;
import com.meldelin.protocol.CreditInviteCodeProtocol;
import com.meldelin.protocol.RequestBean.CreditInviteCodeRequest;
import com.meldelin.protocol.ResponseBean.CreditInviteCodeResponse;
import com.meldelin.protocol.callback.StringDialogCallback;
import com.meldelin.ui.BaseActivity;
import com.meldelin.ui.widget.LoadingDialog;
import com.meldelin.util.ClipboardUtil;
import com.meldelin.util.ImageUtil;
import com.meldelin.util.JsonUtil;
import com.meldelin.util.LogUtil;
import com.meldelin.util.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付成功界面
 */

public class PaymentCompletedActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {

    private static final String logTag = "PaymentCompletedActivity";

    @BindView(R.id.tv_amount)
    TextView tvAmount;

    @BindView(R.id.tv_invite_code)
    TextView tvInviteCode;

    @BindView(R.id.tv_desc)
    TextView tvDesc;

    @BindView(R.id.tv_level)
    TextView tvLesson;

    @BindView(R.id.tv_expiry_data)
    TextView tvExpiryData;

    @BindView(R.id.tv_detail)
    TextView tvDetail;

    @BindView(R.id.ib_wechat)
    ImageButton ibWechat;

    @BindView(R.id.ib_moments)
    ImageButton ibMoments;

    @BindView(R.id.ib_facebook)
    ImageButton ibFacebook;

    @BindView(R.id.ib_twitter)
    ImageButton ibTwitter;

    @BindView(R.id.ib_gplus)
    ImageButton ibGPlus;

    @BindView(R.id.tv_done)
    TextView tvDone;

    /**
     * Built in initData before the invite code request runs; the request is given this callback
     * directly.
     */
    private StringDialogCallback inviteCodeCallback;

    /**
     * Spinner shown only while a Twitter share runs; created in initViews and dismissed in
     * onDestroy if it exists.
     */
    private LoadingDialog loadingDialog;

    /**
     * Holds the code from the last successful 20200 response; it stays empty until one arrives and
     * can become null if the response carries no code.
     */
    private String inviteCode = "";

    /**
     * Created in initListeners and passed to every ShareAction; its dialog handling and its
     * success, failure and cancel toasts apply only to Twitter.
     */
    private UMShareListener shareListener;

    /**
     * Parses the invite code response. Empty bodies, JSON errors and a null data block are logged
     * and dropped without touching the UI. Codes that handleLogoutCode reports as handled stop
     * here. Of the rest, only 20200 shows invite info.
     */
    private void initInviteCodeCallback() {
        inviteCodeCallback = new StringDialogCallback(this) {
            @Override
            public void onSuccess(String response, Call call, Response response2, int id) {
                // A null or empty body ends here after logging, so the labels keep whatever they
                // showed before.
                if (TextUtils.isEmpty(response)) {
                    LogUtil.debugWithTag(logTag, "邀请码信息返回 结果 为 null");
                    return;
                } else {
                    LogUtil.debugWithTag(logTag, "邀请码信息返回 结果 为 : " + response);
                }

                CreditInviteCodeResponse inviteCodeResponse;
                try {
                    // Any parse exception is caught and logged; the user sees nothing.
                    inviteCodeResponse = JsonUtil.fromJson(response, CreditInviteCodeResponse.class);
                } catch (Exception e) {
                    LogUtil.debugWithTag(logTag, "邀请码信息返回 结果 Json 解析异常");
                    e.printStackTrace();
                    return;
                }


                if (inviteCodeResponse != null && !PaymentCompletedActivity.this.handleLogoutCode(inviteCodeResponse.getCode())) {
                    // Codes other than 20200 that get past handleLogoutCode fall through with no
                    // feedback and no UI change.
                    if (inviteCodeResponse.getCode() == 20200) {
                        CreditInviteCodeResponse.DataBean inviteCodeResp = inviteCodeResponse.getData();
                        if (inviteCodeResp == null) {
                            LogUtil.debugWithTag(logTag, "邀请码信息返回 data 为 null");
                            return;
                        }

                        // 记录邀请码
                        inviteCode = inviteCodeResp.getInvite_code();

                        showInviteInfo(
                                inviteCodeResp.getInvite_code(),
                                inviteCodeResp.getInvite_credit(),
                                inviteCodeResp.getInvite_credit_discount());
                    }
                }
            }

            @Override
            public void onCacheSuccess(String response, Call call, int id) {
                super.onCacheSuccess(response, call, id);

                // Replays the cached body through the same parsing path; onSuccess never reads its
                // Response argument, so the null passed here is never dereferenced.
                onSuccess(response, call, null, id);
            }
        };
    }

    /**
     * Writes take_credit into both the amount label and the description, e.g. 50 gives "50" and
     * "Get 50 Yi-coins once ..."; an empty or null code leaves the code label with its earlier
     * text.
     */
    private void showInviteInfo(String inviteCode, int take_credit, int offer_credit) {
        tvAmount.setText(String.valueOf(take_credit));
        if(!TextUtils.isEmpty(inviteCode)){
            tvInviteCode.setText(inviteCode);
        }
        tvDesc.setText("Get " + take_credit + " Yi-coins once a friend first purchases course by using your Referral Code.");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment_completed;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Must exist before any share starts, since the Twitter callbacks call show and dismiss on
        // it without a null check.
        this.loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void initData() {
        super.initData();

        // Has to run before send below, because send receives the inviteCodeCallback field, which
        // is null until this call.
        initInviteCodeCallback();

        showGoodsName();

        // The request is keyed by App.userId as it stands when this screen loads its data.
        CreditInviteCodeRequest request = new CreditInviteCodeRequest(App.userId);
        CreditInviteCodeProtocol inviteCodeProtocol = new CreditInviteCodeProtocol(request);
        inviteCodeProtocol.send(inviteCodeCallback, this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so that shares which come back through another
        // activity can finish and reach shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the share SDK resources tied to this activity.
        UMShareAPI.get(this).release();

        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
    }

    private void showGoodsName() {
        Intent intent = getIntent();
        // A missing GOODS_NAME extra yields null, which setText shows as empty text.
        String goodsName = intent.getStringExtra("GOODS_NAME");

        tvLesson.setText(goodsName);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        this.tvDone.setOnClickListener(this);
        // Only the code label gets a long-click listener, which is why onLongClick never needs to
        // check for other views.
        this.tvInviteCode.setOnLongClickListener(this);
        this.tvDetail.setOnClickListener(this);

        this.ibFacebook.setOnClickListener(this);
        this.ibGPlus.setOnClickListener(this);
        this.ibTwitter.setOnClickListener(this);
        this.ibWechat.setOnClickListener(this);
        this.ibMoments.setOnClickListener(this);


        this.shareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                // Only Twitter shows the loading dialog here, so the callbacks below dismiss it
                // only for Twitter as well.
                if (share_media == SHARE_MEDIA.TWITTER) {
                    PaymentCompletedActivity.this.loadingDialog.show();
                }
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                if (share_media == SHARE_MEDIA.TWITTER) {
                    PaymentCompletedActivity.this.loadingDialog.dismiss();
                    ToastUtil.showShortRes(R.string.share_success);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                // One exact error message gets the not-installed toast for any platform, without
                // touching the dialog; every other error shows a failure toast only for Twitter.
                if (throwable != null && "错误码：2008 错误信息：没有安装应用".equals(throwable.getMessage())) {
                    LogUtil.errorWithTag(logTag, throwable.getMessage());
                    ToastUtil.showShortRes(R.string.app_not_installed);
                } else {
                    if (share_media == SHARE_MEDIA.TWITTER) {
                        PaymentCompletedActivity.this.loadingDialog.dismiss();
                        ToastUtil.showShortRes(R.string.share_failed);
                    }
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                if (share_media == SHARE_MEDIA.TWITTER) {
                    PaymentCompletedActivity.this.loadingDialog.dismiss();
                    ToastUtil.showShortRes(R.string.share_cancel);

                }
            }
        };


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_done:
                // Finish events are posted before this screen finishes itself, the same order
                // onBackPressed uses.
                finishRelatedActivities();
                PaymentCompletedActivity.this.finish();
                break;
            case R.id.ib_facebook:
                shareToPlatform(SHARE_MEDIA.FACEBOOK);
                break;
            case R.id.ib_gplus:
                // The store-jump flag is cleared first and set true only after the market page
                // opens for a missing app, so the installed branch always shares with it false.
                Config.isJumptoAppStore = false;
                if (!DeviceConfig.isAppInstalled("com.google.android.apps.plus", this)) {
                    ToastUtil.showShortRes(R.string.app_not_installed);
                    openMarketPage();
                    Config.isJumptoAppStore = true;
                } else {
                    shareToPlatform(SHARE_MEDIA.GOOGLEPLUS);
                }
                break;
            case R.id.ib_twitter:
                shareToPlatform(SHARE_MEDIA.TWITTER);
                break;
            case R.id.ib_wechat:
                shareToPlatform(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.ib_moments:
                shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
        }
    }

    /**
     * Posts one FinishActivityEvent per name on the default EventBus, in this order; the names are
     * plain strings, so renaming one of those classes does not update them.
     */
    private void finishRelatedActivities() {
        EventBus.getDefault().post(new YiyaEvent.FinishActivityEvent("MemberIntroActivity"));
        EventBus.getDefault().post(new YiyaEvent.FinishActivityEvent("PayDetailActivity"));
        EventBus.getDefault().post(new YiyaEvent.FinishActivityEvent("GoodsListActivity"));
        EventBus.getDefault().post(new YiyaEvent.FinishActivityEvent("SubscriptionActivity"));
    }

    @Override
    public boolean onLongClick(View view) {
        if (view.getId() == R.id.tv_invite_code) {
            // Copies the label text, not the inviteCode field, so the copied value is whatever the
            // label shows, including its earlier text if no code arrived.
            String inviteCode = PaymentCompletedActivity.this.tvInviteCode.getText().toString();
            ClipboardUtil.INSTANCE.copyText(inviteCode);
            ToastUtil.showShortRes(R.string.copy_successful);
        }

        // Returning true consumes the long press so no click or context menu follows it.
        return true;
    }

    private void shareToPlatform(SHARE_MEDIA platform) {
        // TextUtils.isEmpty also catches a null code, so no share starts without a code.
        if (TextUtils.isEmpty(this.inviteCode)) {
            ToastUtil.showLongRes(R.string.no_available_invite_code);
        } else {
            String preURL = getString(R.string.url_share);
            // The link is the url_share string, the code, an ampersand and the current time in
            // milliseconds; for code ABC at clock 1000 it ends in ABC&1000, giving each share a
            // distinct URL.
            String shareUrl = preURL + inviteCode + "&" + System.currentTimeMillis();

            UMWeb web = new UMWeb(shareUrl);

            // Facebook takes its thumbnail from the share_logo_url string, while Google+, WeChat
            // and Moments decode the bundled logo_share drawable; Twitter skips the web card and
            // sends text plus the link.
            switch (platform) {
                case FACEBOOK:
                    web.setTitle(getString(R.string.share_title_foreign));
                    web.setThumb(new UMImage(this, getString(R.string.share_logo_url)));
                    web.setDescription(getString(R.string.share_text));

                    new ShareAction(this).setPlatform(platform).withMedia(web).setCallback(this.shareListener).share();
                    break;
                case GOOGLEPLUS:
                    web.setTitle(getString(R.string.share_title_foreign));
                    web.setThumb(new UMImage(this, ImageUtil.decodeResource(getResources(), R.drawable.logo_share)));
                    web.setDescription(getString(R.string.share_text));

                    new ShareAction(this).setPlatform(platform).withMedia(web).setCallback(this.shareListener).share();
                    break;
                case TWITTER:
                    new ShareAction(this).setPlatform(platform).withText(getString(R.string.share_text) + " " + shareUrl).setCallback(this.shareListener).share();
                    break;
                case WEIXIN:
                    web.setTitle(getString(R.string.share_title_domestic));
                    web.setThumb(new UMImage(this, ImageUtil.decodeResource(getResources(), R.drawable.logo_share)));
                    web.setDescription(getString(R.string.share_text));

                    new ShareAction(this).setPlatform(platform).withMedia(web).setCallback(this.shareListener).share();
                    break;
                // Moments alone uses share_text_moments as its description instead of share_text.
                case WEIXIN_CIRCLE:
                    web.setTitle(getString(R.string.share_title_domestic));
                    web.setThumb(new UMImage(this, ImageUtil.decodeResource(getResources(), R.drawable.logo_share)));
                    web.setDescription(getString(R.string.share_text_moments));

                    new ShareAction(this).setPlatform(platform).withMedia(web).setCallback(this.shareListener).share();
                    break;
            }
        }
    }

    private void openMarketPage() {
        Intent intent = new Intent("android.intent.action.VIEW");
        // Opens the store listing for the same Google+ package that onClick checks for.
        intent.setData(Uri.parse("market://details?id=com.google.android.apps.plus"));
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back closes the related screens the same way Done does, then lets the base class finish
        // this one.
        finishRelatedActivities();
        super.onBackPressed();
    }
}
