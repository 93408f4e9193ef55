/*
 * Shows an invite code and a count-based welcome text, copies the code on a long press, and turns
 * a platform button press into a share link built from the code. That link is handed to the Umeng
 * ShareAction with a single shared callback. onCreate sets up the window, binds the annotated view
 * fields, fills the texts and then wires the listeners, in that order because each later step uses
 * the bound views. The context is cast to Activity for the loading dialog and for every
 * ShareAction, so it must be an Activity. Only TWITTER shares drive the loading dialog and the
 * result toasts.
 */
package com.meldelin.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.DeviceConfig;
import com.meldelin.R;
import com.meldelin.util.ClipboardUtil;
import com.meldelin.util.CommonUtil;
import com.meldelin.util.ImageUtil;
import com.meldelin.util.LogUtil;
import com.meldelin.util.ToastUtil;

public class ShareDialog extends Dialog implements View.OnClickListener, View.OnLongClickListener {
    private static final String TAG = "ShareDialog";

    private Context context;
    private String inviteCode;
    /**
     * Formatted into the description text in initViews.
     */
    private int count;
    @BindView(R.id.ib_facebook)
    ImageButton ibFacebook;
    @BindView(R.id.ib_gplus)
    ImageButton ibGPlus;
    @BindView(R.id.ib_moments)
    ImageButton ibMoments;
    @BindView(R.id.ib_twitter)
    ImageButton ibTwitter;
    @BindView(R.id.ib_wechat)
    ImageButton ibWechat;
    @BindView(R.id.ll_close)
    LinearLayout llClose;
    @BindView(R.id.tv_invite_code)
    TextView tvInviteCode;
    @BindView(R.id.tv_desc)
    TextView tvDesc;

    private UMShareListener shareListener;
    /**
     * Shown only while a TWITTER share is pending.
     */
    private LoadingDialog loadingDialog;


    public ShareDialog(Context context, String inviteCode, int count) {
        super(context);
        this.context = context;
        this.inviteCode = inviteCode;
        this.count = count;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if(window != null){
            // A transparent window background leaves only the layout's own shapes visible.
            window.setBackgroundDrawableResource(R.color.transparent);
        }
        setContentView(R.layout.dialog_share);

        // Fills the @BindView fields. initViews and setListeners dereference them, so binding must
        // come first.
        ButterKnife.bind(this);

        initViews();

        setListeners();
    }

    private void initViews() {
        // An empty or null code leaves the layout's own text in place, and share refuses to run in
        // that case.
        if(!TextUtils.isEmpty(inviteCode)){
            tvInviteCode.setText(inviteCode);
        }
        tvDesc.setText(String.format(CommonUtil.getString(R.string.share_desc_welcome), count));

        // The cast throws ClassCastException if the dialog was built with a context that is not an
        // Activity.
        loadingDialog = new LoadingDialog((Activity) context);
    }

    private void setListeners() {
        llClose.setOnClickListener(this);
        tvInviteCode.setOnLongClickListener(this);
        ibFacebook.setOnClickListener(this);
        ibGPlus.setOnClickListener(this);
        ibTwitter.setOnClickListener(this);
        ibWechat.setOnClickListener(this);
        ibMoments.setOnClickListener(this);

        shareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                // Only TWITTER shows progress; the other platforms get no feedback when a share
                // starts.
                if(share_media == SHARE_MEDIA.TWITTER){
                    loadingDialog.show();
                }
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                if (share_media == SHARE_MEDIA.TWITTER){
                    loadingDialog.dismiss();
                    ToastUtil.showShortRes(R.string.share_success);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                // Matched against the exact message text and checked before the platform, so this
                // toast applies to any platform whose error carries that message.
                if (throwable != null && "错误码：2008 错误信息：没有安装应用".equals(throwable.getMessage()))
                {
                    LogUtil.errorWithTag(TAG,throwable.getMessage());
                    ToastUtil.showShortRes(R.string.app_not_installed);
                }
                else if (share_media == SHARE_MEDIA.TWITTER){
                    loadingDialog.dismiss();
                    ToastUtil.showShortRes(R.string.share_failed);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                if(share_media == SHARE_MEDIA.TWITTER){
                    loadingDialog.dismiss();
                    ToastUtil.showShortRes(R.string.share_cancel);
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_close:
                dismiss();
                break;
            case R.id.ib_facebook:
                share(SHARE_MEDIA.FACEBOOK);
                break;
            case R.id.ib_gplus:
                // The library flag is reset to false before each check and left true only when the
                // package is missing and its store page has been opened.
                Config.isJumptoAppStore = false;
                // If the app is missing, the handler shows a toast and opens its store listing
                // instead of sharing.
                if(!DeviceConfig.isAppInstalled("com.google.android.apps.plus",context)){
                    ToastUtil.showShortRes(R.string.app_not_installed);
                    openGooglePlay();
                    Config.isJumptoAppStore = true;
                }else{
                    share(SHARE_MEDIA.GOOGLEPLUS);
                }
                break;
            case R.id.ib_twitter:
                share(SHARE_MEDIA.TWITTER);
                break;
            case R.id.ib_wechat:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.ib_moments:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
        }
    }

    private void share(SHARE_MEDIA type) {
        // With no code, the user gets a long toast and no share is attempted.
        if (TextUtils.isEmpty(inviteCode)) {
            ToastUtil.showLongRes(R.string.no_invitation_code_available);
        } else {
            // Appending "&" and the current millisecond count makes each link different. For
            // example, code AB12 gives the url_share prefix, then "AB12&", then the millis.
            String shareUrl = CommonUtil.getString(R.string.url_share) + inviteCode + "&" + System.currentTimeMillis();
            UMWeb web = new UMWeb(shareUrl);
            switch (type){
                case FACEBOOK:
                    web.setTitle(CommonUtil.getString(R.string.share_title_foreign));
                    // FACEBOOK loads its thumbnail from a URL string, while the other media shares
                    // decode the local logo drawable.
                    web.setThumb(new UMImage(context, CommonUtil.getString(R.string.share_logo_url)));
                    web.setDescription(CommonUtil.getString(R.string.share_text));
                    new ShareAction((Activity)context).setPlatform(type).withMedia(web).setCallback(shareListener).share();
                    break;
                case GOOGLEPLUS:
                    web.setTitle(CommonUtil.getString(R.string.share_title_foreign));
                    web.setThumb(new UMImage(context, ImageUtil.decodeResource(context.getResources(), R.drawable.logo_share)));
                    web.setDescription(CommonUtil.getString(R.string.share_text));
                    new ShareAction((Activity)context).setPlatform(type).withMedia(web).setCallback(shareListener).share();
                    break;
                case TWITTER:
                    // TWITTER posts plain text with the link appended, not the web object built
                    // above.
                    new ShareAction((Activity)context).setPlatform(type).withText(CommonUtil.getString(R.string.share_text) + " " + shareUrl).setCallback(shareListener).share();
                    break;
                case WEIXIN:
                    web.setTitle(CommonUtil.getString(R.string.share_title_domestic));
                    web.setThumb(new UMImage(context, ImageUtil.decodeResource(context.getResources(), R.drawable.logo_share)));
                    web.setDescription(CommonUtil.getString(R.string.share_text));
                    new ShareAction((Activity)context).setPlatform(type).withMedia(web).setCallback(shareListener).share();
                    break;
                case WEIXIN_CIRCLE:
                    web.setTitle(CommonUtil.getString(R.string.share_title_domestic));
                    web.setThumb(new UMImage(context, ImageUtil.decodeResource(context.getResources(), R.drawable.logo_share)));
                    // Moments uses its own description string. A type not listed in this switch
                    // shares nothing.
                    web.setDescription(CommonUtil.getString(R.string.share_text_moments));
                    new ShareAction((Activity)context).setPlatform(type).withMedia(web).setCallback(shareListener).share();
                    break;
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if(v.getId() == R.id.tv_invite_code){
            String code = tvInviteCode.getText().toString();
            // Copies the text as it is displayed, which is the layout's own text when no code was
            // set.
            ClipboardUtil.INSTANCE.copyText(code);
            ToastUtil.showShortRes(R.string.copy_successful);
        }
        // Returning true consumes the long press, so no click fires after it.
        return true;
    }

    private void openGooglePlay(){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The market: URI opens the store listing for the checked package. startActivity throws
        // ActivityNotFoundException if no activity handles it.
        intent.setData(Uri.parse("market://details?id=com.google.android.apps.plus"));
        context.startActivity(intent);
    }
}
