/*
 * Shows the membership-introduction screen. It has a stem text, a list built from two string
 * arrays of feature titles and descriptions, a close button that finishes the activity and a
 * button that opens the plan screen. While it exists, the activity listens on the default
 * EventBus, so other code can close it by posting a FinishActivityEvent that names it.
 */
package com.meldelin.ui.subscription;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;
import com.meldelin.R;
import com.meldelin.adapter.MemberIntroAdapter;
import com.meldelin.event.YiyaEvent;
import com.meldelin.ui.BaseActivity;
import com.meldelin.ui.widget.YiyaNormalDialog;
import com.meldelin.util.CommonUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MemberIntroActivity extends BaseActivity
  implements View.OnClickListener
{
  private MemberIntroAdapter adapter;
  private YiyaNormalDialog dialog;

  @BindView(R.id.btn_view_plans)
  Button btnViewPlans;

  @BindView(R.id.ib_close)
  ImageButton ibClose;

  @BindView(R.id.lv_member_intro)
  ListView lvMemberIntro;

  @BindView(R.id.tv_stem)
  TextView tvStem;

  @Override
  protected int getLayoutId()
  {
    return R.layout.activity_member_intro;
  }

  @Override
  protected void initData()
  {
    super.initData();
    this.dialog = new YiyaNormalDialog(this);
    this.dialog.setMessageText("Sorry, we are now optimizing our overseas server performance. The rest of the course will be available in just a few days. Please look forward to it!");
    String[] arrayOfString1 = CommonUtil.getStringArray(R.array.course_features_title);
    String[] arrayOfString2 = CommonUtil.getStringArray(R.array.course_features_desc);
    this.tvStem.setText(CommonUtil.getString(R.string.course_features_stem));
    this.adapter = new MemberIntroAdapter(this, arrayOfString1, arrayOfString2);
    this.lvMemberIntro.setAdapter(this.adapter);
  }

  @Override
  protected void initListeners()
  {
    super.initListeners();
    this.ibClose.setOnClickListener(this);
    this.btnViewPlans.setOnClickListener(this);
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Registration follows super.onCreate and is undone in onDestroy. Without the unregister, the
    // default bus would keep a reference to the destroyed activity and keep delivering events to
    // it.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Runs on the main thread for every FinishActivityEvent posted to the bus. Only an event whose
   * activityName is exactly "MemberIntroActivity" closes this screen. TextUtils.equals returns
   * false for a null name instead of throwing.
   */
  @Subscribe(threadMode=ThreadMode.MAIN)
  public void onEvent(YiyaEvent.FinishActivityEvent paramFinishActivityEvent)
  {
    if (TextUtils.equals("MemberIntroActivity", paramFinishActivityEvent.activityName))
      finish();
  }

  @Override
  public void onClick(View paramView)
  {
    // Ids without a case fall to default and do nothing.
    switch (paramView.getId())
    {
    default:
      return;
    case R.id.ib_close:
      finish();
      return;
    // Opens PlanActivity without finishing this screen, then records the analytics event under
    // that exact key.
    case R.id.btn_view_plans:
      startActivity(new Intent(this, PlanActivity.class));
      MobclickAgent.onEvent(this, "LeftView_Subscription_ViewAllThePlans");
    }
  }
}
