/*
 * Wires sixteen views of PayDetailActivity's layout to the activity's fields and releases them
 * again. The two-argument constructor does every lookup against the given root; the one-argument
 * form passes the window's decor view as that root. Fifteen lookups are checked against a widget
 * class, while the divider is taken as a plain View. unbind() works once: it forgets the activity,
 * then nulls the same sixteen fields the constructor assigned.
 */
package com.meldelin.ui.subscription;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;

public class PayDetailActivity_ViewBinding
  implements Unbinder
{
  private PayDetailActivity target;

  @UiThread
  public PayDetailActivity_ViewBinding(PayDetailActivity paramPayDetailActivity)
  {
    // The decor view spans the entire window, so this form only succeeds after the layout has been
    // inflated into it.
    this(paramPayDetailActivity, paramPayDetailActivity.getWindow().getDecorView());
  }

  @UiThread
  public PayDetailActivity_ViewBinding(PayDetailActivity paramPayDetailActivity, View paramView)
  {
    // target is set first so unbind() can reach the activity later. If a lookup below throws, the
    // fields assigned before it stay set.
    this.target = paramPayDetailActivity;
    // Every lookup throws when its id is absent, and the quoted text names the field in that
    // error. The class argument is used to check the found view and cast it to the field's type.
    paramPayDetailActivity.tvLevel = Utils.findRequiredViewAsType(paramView, R.id.tv_level, "field 'tvLevel'", TextView.class);
    paramPayDetailActivity.rlCoupon = Utils.findRequiredViewAsType(paramView, R.id.rl_coupon, "field 'rlCoupon'", RelativeLayout.class);
    paramPayDetailActivity.btnConfirm = Utils.findRequiredViewAsType(paramView, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    paramPayDetailActivity.tvCourseDetail = Utils.findRequiredViewAsType(paramView, R.id.tv_course_detail, "field 'tvCourseDetail'", TextView.class);
    paramPayDetailActivity.tvCoupon = Utils.findRequiredViewAsType(paramView, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
    paramPayDetailActivity.pingRL = Utils.findRequiredViewAsType(paramView, R.id.pingRL, "field 'pingRL'", RelativeLayout.class);
    paramPayDetailActivity.tvRight = Utils.findRequiredViewAsType(paramView, R.id.tv_right, "field 'tvRight'", TextView.class);
    paramPayDetailActivity.ivBack = Utils.findRequiredViewAsType(paramView, R.id.iv_back, "field 'ivBack'", ImageView.class);
    paramPayDetailActivity.tvCoinsPrice = Utils.findRequiredViewAsType(paramView, R.id.tv_coins_price, "field 'tvCoinsPrice'", TextView.class);
    paramPayDetailActivity.llTitle = Utils.findRequiredViewAsType(paramView, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    paramPayDetailActivity.wechatRL = Utils.findRequiredViewAsType(paramView, R.id.wechatRL, "field 'wechatRL'", RelativeLayout.class);
    paramPayDetailActivity.ivArrow = Utils.findRequiredViewAsType(paramView, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    paramPayDetailActivity.tvTitle = Utils.findRequiredViewAsType(paramView, R.id.tv_title, "field 'tvTitle'", TextView.class);
    paramPayDetailActivity.ivArrowRight = Utils.findRequiredViewAsType(paramView, R.id.iv_arrow_right, "field 'ivArrowRight'", ImageView.class);
    // vDivider is looked up without a type, so any View at v_divider is accepted.
    paramPayDetailActivity.vDivider = Utils.findRequiredView(paramView, R.id.v_divider, "field 'vDivider'");
    paramPayDetailActivity.ivCourse = Utils.findRequiredViewAsType(paramView, R.id.iv_course, "field 'ivCourse'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    PayDetailActivity localPayDetailActivity = this.target;
    // Thrown on a second unbind(), since the first one sets target to null just below.
    if (localPayDetailActivity == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // The nulled fields mirror the sixteen assigned in the constructor. A field left out here
    // would keep its view after unbind.
    localPayDetailActivity.tvLevel = null;
    localPayDetailActivity.rlCoupon = null;
    localPayDetailActivity.btnConfirm = null;
    localPayDetailActivity.tvCourseDetail = null;
    localPayDetailActivity.tvCoupon = null;
    localPayDetailActivity.pingRL = null;
    localPayDetailActivity.tvRight = null;
    localPayDetailActivity.ivBack = null;
    localPayDetailActivity.tvCoinsPrice = null;
    localPayDetailActivity.llTitle = null;
    localPayDetailActivity.wechatRL = null;
    localPayDetailActivity.ivArrow = null;
    localPayDetailActivity.tvTitle = null;
    localPayDetailActivity.ivArrowRight = null;
    localPayDetailActivity.vDivider = null;
    localPayDetailActivity.ivCourse = null;
  }
}
