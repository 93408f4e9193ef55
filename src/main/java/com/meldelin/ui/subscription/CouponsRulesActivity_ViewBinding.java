/*
 * Binds the coupon-rules screen's header views to fields of a CouponsRulesActivity and clears them
 * later. A constructor looks up each view by id under a root view and assigns it to the activity.
 * unbind() drops the activity reference and nulls the same six fields. Each binding can be unbound
 * only once.
 */
package com.meldelin.ui.subscription;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;

public class CouponsRulesActivity_ViewBinding implements Unbinder
{
  private CouponsRulesActivity target;

  @UiThread
  public CouponsRulesActivity_ViewBinding(CouponsRulesActivity paramCouponsRulesActivity)
  {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // window. The layout must already be set, or the required lookups below fail.
    this(paramCouponsRulesActivity, paramCouponsRulesActivity.getWindow().getDecorView());
  }

  @UiThread
  public CouponsRulesActivity_ViewBinding(CouponsRulesActivity paramCouponsRulesActivity, View paramView)
  {
    this.target = paramCouponsRulesActivity;
    // Each lookup throws when its id is missing or the view found is not of the given class. The
    // quoted text names the field in that error, so a layout that drops one of these ids breaks
    // binding right away.
    paramCouponsRulesActivity.llTitle = Utils.findRequiredViewAsType(paramView, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    paramCouponsRulesActivity.ivBack = Utils.findRequiredViewAsType(paramView, R.id.iv_back, "field 'ivBack'", ImageView.class);
    paramCouponsRulesActivity.tvTitle = Utils.findRequiredViewAsType(paramView, R.id.tv_title, "field 'tvTitle'", TextView.class);
    paramCouponsRulesActivity.tvRight = Utils.findRequiredViewAsType(paramView, R.id.tv_right, "field 'tvRight'", TextView.class);
    paramCouponsRulesActivity.rlNormalTitle = Utils.findRequiredViewAsType(paramView, R.id.rl_normal_title, "field 'rlNormalTitle'", RelativeLayout.class);
    paramCouponsRulesActivity.ivArrow = Utils.findRequiredViewAsType(paramView, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    CouponsRulesActivity localCouponsRulesActivity = this.target;
    // A second unbind() lands here, because the first one set target to null.
    if (localCouponsRulesActivity == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    localCouponsRulesActivity.llTitle = null;
    localCouponsRulesActivity.ivBack = null;
    localCouponsRulesActivity.tvTitle = null;
    localCouponsRulesActivity.tvRight = null;
    localCouponsRulesActivity.rlNormalTitle = null;
    localCouponsRulesActivity.ivArrow = null;
  }
}
