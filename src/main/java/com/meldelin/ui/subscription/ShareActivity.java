/*
 * Lets the user see and share a personal invite code. initData sends one invite-code request for
 * App.userId through a StringDialogCallback. A successful reply stores the code in inviteCode and
 * shows it, and the share buttons refuse to act while that field is still empty. Each share builds
 * a link from the url_share string, the code and the current time, then hands it to a ShareAction
 * for the chosen platform. shareListener shows a loading dialog when sharing starts and dismisses
 * it with a result toast. initViews creates that dialog and sets texts and visibilities by user
 * type, and onDestroy releases the share API and drops the dialog.
 */
package com.meldelin.ui.subscription;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.meldelin.global.App;
import com.meldelin.protocol.CreditInviteCodeProtocol;
import com.meldelin.protocol.RequestBean.CreditInviteCodeRequest;
import com.meldelin.protocol.ResponseBean.CreditInviteCodeResponse;
import com.meldelin.protocol.callback.StringDialogCallback;
import com.meldelin.ui.BaseActivity;
import com.meldelin.ui.widget.LoadingDialog;
import com.meldelin.util.ClipboardUtil;
import com.meldelin.util.CommonUtil;
import com.meldelin.util.ImageUtil;
import com.meldelin.util.JsonUtil;
import com.meldelin.util.LogUtil;
import com.meldelin.util.ToastUtil;
import com.meldelin.util.extension.ToastsKt;

import okhttp3.Call;
import okhttp3.Response;

public class ShareActivity extends BaseActivity
  implements View.OnClickListener, View.OnLongClickListener
{
  private final String TAG = "ShareActivity";
  private StringDialogCallback inviteCodeCallback;
  /**
   * Empty until a valid server reply arrives. share() and showInviteCode() treat empty as "no
   * code", so a pending or failed request leaves sharing blocked.
   */
  private String inviteCode = "";
  private LoadingDialog loadingDialog;
  /**
   * Every callback goes through showLoading or dismissLoading. Those do nothing once loadingDialog
   * is null, so callbacks that arrive after onDestroy don't touch a dialog.
   */
  private UMShareListener shareListener = new UMShareListener()
  {
    @Override
    public void onCancel(SHARE_MEDIA paramAnonymousSHARE_MEDIA)
    {
      ShareActivity.this.dismissLoading();
      ToastsKt.showToastRes(this, R.string.share_cancel);
    }

    @Override
    public void onError(SHARE_MEDIA paramAnonymousSHARE_MEDIA, Throwable paramAnonymousThrowable)
    {
      ShareActivity.this.dismissLoading();
      if (paramAnonymousThrowable != null)
        paramAnonymousThrowable.printStackTrace();
      // Only an error whose message contains this exact text gets the app_not_installed toast. A
      // null throwable, a null message or any other text gets share_failed.
      if ((paramAnonymousThrowable != null) && (paramAnonymousThrowable.getMessage() != null) && (paramAnonymousThrowable.getMessage().contains("错误码：2008 错误信息：没有安装应用")))
      {
        ToastsKt.showToastRes(this, R.string.app_not_installed);
        return;
      }
      ToastsKt.showToastRes(this, R.string.share_failed);
    }

    @Override
    public void onResult(SHARE_MEDIA paramAnonymousSHARE_MEDIA)
    {
      ShareActivity.this.dismissLoading();
      ToastsKt.showToastRes(this, R.string.share_success);
    }

    @Override
    public void onStart(SHARE_MEDIA paramAnonymousSHARE_MEDIA)
    {
      ShareActivity.this.showLoading();
    }
  };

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

  @BindView(R.id.iv_back)
  ImageView ivBack;

  @BindView(R.id.tv_amount)
  TextView tvAmount;

  @BindView(R.id.tv_desc)
  TextView tvDesc;

  @BindView(R.id.tv_desc_teacher)
  TextView tvDescTeacher;

  @BindView(R.id.tv_detail)
  TextView tvDetail;

  @BindView(R.id.tv_invite_code)
  TextView tvInviteCode;

  @BindView(R.id.tv_share_with_someone)
  TextView tvShareWithSomeone;

  @BindView(R.id.tv_title)
  TextView tvTitle;

  /**
   * Must run before the request in initData is sent, because send() receives the callback stored
   * here.
   */
  private void initInviteCodeCallback()
  {
    this.inviteCodeCallback = new StringDialogCallback(this)
    {
      @Override
      public void onCacheSuccess(String paramAnonymousString, Call paramAnonymousCall, int paramAnonymousInt)
      {
        super.onCacheSuccess(paramAnonymousString, paramAnonymousCall, paramAnonymousInt);
        // A cached reply is passed to onSuccess with a null Response, so cached and network
        // results take the same parsing path. That path never reads the Response.
        onSuccess(paramAnonymousString, paramAnonymousCall, null, paramAnonymousInt);
      }

      @Override
      public void onSuccess(String paramAnonymousString, Call paramAnonymousCall, Response paramAnonymousResponse, int paramAnonymousInt)
      {
        LogUtil.debugWithTag("ShareActivity", "邀请码信息返回 结果 为 : " + paramAnonymousString);
        // An empty body is ignored silently. JSON that fails to parse is logged and also ignored,
        // and in both cases inviteCode keeps its previous value.
        if (!TextUtils.isEmpty(paramAnonymousString))
        {
          CreditInviteCodeResponse localCreditInviteCodeResponse;
          try
          {
            localCreditInviteCodeResponse = JsonUtil.fromJson(paramAnonymousString, CreditInviteCodeResponse.class);
          }
          catch (Exception localException)
          {
            LogUtil.debugWithTag("ShareActivity", "邀请码信息返回 结果 Json 解析异常");
            localException.printStackTrace();
            return;
          }
          // The code is stored only when handleLogoutCode reports nothing to handle and the code is
          // 20200; a missing data object is only logged.
          if ((localCreditInviteCodeResponse != null) && (!ShareActivity.this.handleLogoutCode(localCreditInviteCodeResponse.getCode())) && (localCreditInviteCodeResponse.getCode() == 20200))
          {
            CreditInviteCodeResponse.DataBean localDataBean = localCreditInviteCodeResponse.getData();
            if (localDataBean == null)
            {
              LogUtil.debugWithTag("ShareActivity", "邀请码信息返回 data 为 null");
            }
            else
            {
              // The stored value may itself be empty or null. In that case showInviteCode leaves
              // the text view as it was, and share() keeps refusing.
              ShareActivity.this.inviteCode = localDataBean.getInvite_code();
              ShareActivity.this.showInviteCode();
            }
          }
        }
      }
    };
  }

  private void showInviteCode()
  {
    if (!TextUtils.isEmpty(this.inviteCode))
      this.tvInviteCode.setText(this.inviteCode);
  }

  private void share(SHARE_MEDIA paramSHARE_MEDIA)
  {
    // Checked before the platform switch, so when no code is loaded the no-code toast appears even
    // for a platform the switch doesn't handle.
    if (TextUtils.isEmpty(this.inviteCode))
    {
      ToastUtil.showLongRes(R.string.no_invitation_code_available);
      return;
    }
    // With code K3P9, the link is url_share's text, then K3P9, then & and the current millisecond
    // count. The link therefore differs on every share.
    String str = getString(R.string.url_share) + this.inviteCode + "&" + System.currentTimeMillis();
    UMWeb localUMWeb = new UMWeb(str);
    // Only five platforms are handled; any other value returns without sharing and without
    // touching the loading dialog.
    switch (paramSHARE_MEDIA)
    {
    default:
      return;
    // WeChat moments differs from WeChat chat only in using share_text_moments as the description.
    // Both use the domestic title and a thumbnail decoded from the bundled logo drawable.
    case WEIXIN_CIRCLE:
      localUMWeb.setTitle(getString(R.string.share_title_domestic));
      localUMWeb.setThumb(new UMImage(this, ImageUtil.decodeResource(getResources(), R.drawable.logo_share)));
      localUMWeb.setDescription(getString(R.string.share_text_moments));
      new ShareAction(this).setPlatform(paramSHARE_MEDIA).withMedia(localUMWeb).setCallback(this.shareListener).share();
      return;
    case WEIXIN:
      localUMWeb.setTitle(getString(R.string.share_title_domestic));
      localUMWeb.setThumb(new UMImage(this, ImageUtil.decodeResource(getResources(), R.drawable.logo_share)));
      localUMWeb.setDescription(getString(R.string.share_text));
      new ShareAction(this).setPlatform(paramSHARE_MEDIA).withMedia(localUMWeb).setCallback(this.shareListener).share();
      return;
    case GOOGLEPLUS:
      localUMWeb.setTitle(getString(R.string.share_title_foreign));
      localUMWeb.setThumb(new UMImage(this, ImageUtil.decodeResource(getResources(), R.drawable.logo_share)));
      localUMWeb.setDescription(getString(R.string.share_text));
      new ShareAction(this).setPlatform(paramSHARE_MEDIA).withMedia(localUMWeb).setCallback(this.shareListener).share();
      return;
    // Facebook takes its thumbnail from the share_logo_url string rather than from the bundled
    // drawable.
    case FACEBOOK:
      localUMWeb.setTitle(getString(R.string.share_title_foreign));
      localUMWeb.setThumb(new UMImage(this, getString(R.string.share_logo_url)));
      localUMWeb.setDescription(getString(R.string.share_text));
      new ShareAction(this).setPlatform(paramSHARE_MEDIA).withMedia(localUMWeb).setCallback(this.shareListener).share();
      return;
    // Twitter receives plain text instead of a web card: share_text, a space and the link. No
    // title or thumbnail is sent.
    case TWITTER:
      new ShareAction(this).setPlatform(paramSHARE_MEDIA).withText(getString(R.string.share_text) + " " + str).setCallback(this.shareListener).share();
      return;
    }
  }

  private void initUserTypeViews()
  {
    // Only user types 1 and 2 change the views; any other type keeps what the layout and initViews
    // set. The visibility numbers are View constants: 0 is VISIBLE, 4 is INVISIBLE (keeps its
    // space) and 8 is GONE.
    if (App.companion.getUserType() == 1)
    {
      this.tvTitle.setText(getString(R.string.invite_friends));
      this.tvShareWithSomeone.setText(R.string.share_with_friends);
      this.tvDescTeacher.setVisibility(8);
      // For type 1, the dollar-price check chooses between two setups. One shows the amount and
      // enables the detail link. The other hides both and reuses the share_desc_teacher
      // description.
      if (App.isDollarPrice())
      {
        this.tvAmount.setVisibility(0);
        this.tvDesc.setText(R.string.share_desc_default);
        this.tvDetail.setVisibility(0);
        this.tvDetail.setEnabled(true);
      }
      else
      {
        this.tvDetail.setVisibility(4);
        this.tvDetail.setEnabled(false);
        this.tvAmount.setVisibility(8);
        this.tvDesc.setText(R.string.share_desc_teacher);
      }
    }
    else if (App.companion.getUserType() == 2)
    {
      this.tvTitle.setText(getString(R.string.invite_students));
      this.tvDetail.setVisibility(4);
      this.tvDetail.setEnabled(false);
      this.tvAmount.setVisibility(8);
      this.tvDescTeacher.setVisibility(0);
      this.tvDesc.setText(R.string.share_desc_teacher);
      this.tvShareWithSomeone.setText(R.string.share_with_students);
    }
  }

  private void showLoading()
  {
    // Both loading helpers tolerate a null dialog, which is the case before initViews runs and
    // after onDestroy.
    if (this.loadingDialog == null)
      return;
    // Shows the dialog only when it is hidden, so a second onStart does not call show() again.
    if (!this.loadingDialog.isShowing())
    {
      this.loadingDialog.show();
      return;
    }
  }

  private void dismissLoading()
  {
    if (this.loadingDialog == null)
      return;
    if (this.loadingDialog.isShowing())
    {
      this.loadingDialog.dismiss();
      return;
    }
  }

  @Override
  protected int getLayoutId()
  {
    return R.layout.activity_share;
  }

  @Override
  protected void initData()
  {
    super.initData();
    initInviteCodeCallback();
    // This is the only request for the code in this class and nothing here retries it, so a failed
    // request leaves inviteCode empty.
    new CreditInviteCodeProtocol(new CreditInviteCodeRequest(App.userId)).send(this.inviteCodeCallback, this);
  }

  @Override
  protected void initListeners()
  {
    super.initListeners();
    this.tvInviteCode.setOnLongClickListener(this);
    this.tvDetail.setOnClickListener(this);
    this.ivBack.setOnClickListener(this);
    this.ibFacebook.setOnClickListener(this);
    this.ibGPlus.setOnClickListener(this);
    this.ibTwitter.setOnClickListener(this);
    this.ibWechat.setOnClickListener(this);
    this.ibMoments.setOnClickListener(this);
  }

  @Override
  protected void initViews()
  {
    super.initViews();
    // tvDetail is made visible before initUserTypeViews, which may hide and disable it again.
    // loadingDialog is created here, so the share listener can only show or dismiss it after this
    // runs.
    this.tvDetail.setVisibility(0);
    this.loadingDialog = new LoadingDialog(this);
    initUserTypeViews();
  }

  @Override
  public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    UMShareAPI.get(this).onActivityResult(paramInt1, paramInt2, paramIntent);
  }

  @Override
  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    default:
      return;
    case R.id.iv_back:
      finish();
      return;
    case R.id.ib_facebook:
      share(SHARE_MEDIA.FACEBOOK);
      return;
    case R.id.ib_gplus:
      // The flag is reset to false before the install check, so it is true only after a failed
      // check has sent the user to the store.
      Config.isJumptoAppStore = false;
      // Google+ is checked by package name before sharing. When it is missing, the user gets a
      // toast and the store page instead of a share attempt.
      if (!DeviceConfig.isAppInstalled("com.google.android.apps.plus", this))
      {
        ToastsKt.showToastRes(this, R.string.app_not_installed);
        openAppStore();
        Config.isJumptoAppStore = true;
        return;
      }
      share(SHARE_MEDIA.GOOGLEPLUS);
      return;
    case R.id.ib_twitter:
      share(SHARE_MEDIA.TWITTER);
      return;
    case R.id.ib_wechat:
      share(SHARE_MEDIA.WEIXIN);
      return;
    case R.id.ib_moments:
      share(SHARE_MEDIA.WEIXIN_CIRCLE);
      return;
    case R.id.tv_detail:
      // A disabled view receives no clicks, so this case is skipped for type 2 and for type 1
      // without dollar prices, where initUserTypeViews disables tvDetail.
      CommonUtil.startActivity(this, CouponsRulesActivity.class);
      return;
    }
  }

  @Override
  public boolean onLongClick(View paramView)
  {
    // Copies whatever the text view shows, which is the layout's own text if no code has loaded
    // yet. Returning true consumes the long press for every view.
    if (paramView.getId() == R.id.tv_invite_code)
    {
      ClipboardUtil.INSTANCE.copyText(this.tvInviteCode.getText().toString());
      ToastUtil.showLongRes(R.string.copy_successful);
    }
    return true;
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Releases the share API, then hides the dialog and drops the reference, so later listener
    // callbacks fall into the null checks.
    UMShareAPI.get(this).release();
    dismissLoading();
    if (this.loadingDialog != null)
      this.loadingDialog = null;
  }

  private void openAppStore()
  {
    // If no app handles the market: link, startActivity throws, and the catch shows a toast
    // instead of letting the exception escape.
    Intent localIntent = new Intent("android.intent.action.VIEW");
    localIntent.setData(Uri.parse("market://details?id=com.google.android.apps.plus"));
    try
    {
      startActivity(localIntent);
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      ToastsKt.showToast(this, "Unable to open app store");
    }
  }
}
