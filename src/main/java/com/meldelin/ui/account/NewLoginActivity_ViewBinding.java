/*
 * Binds NewLoginActivity's annotated view fields: the constructor finds each view by id under a
 * source view and assigns it, and unbind() clears them again, at most once per instance.
 */
package com.meldelin.ui.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;

public class NewLoginActivity_ViewBinding implements Unbinder {
  private NewLoginActivity target;

  @UiThread
  public NewLoginActivity_ViewBinding(NewLoginActivity target) {
    // With only the activity given, lookups search its window's decor view, which holds the whole
    // content hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewLoginActivity_ViewBinding(NewLoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or has another type, and the quoted field
    // name goes into that error.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tlTabBar = Utils.findRequiredViewAsType(source, R.id.tl_tab_bar, "field 'tlTabBar'", TabLayout.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.rlNormalTitle = Utils.findRequiredViewAsType(source, R.id.rl_normal_title, "field 'rlNormalTitle'", RelativeLayout.class);
    target.vpEmailPhone = Utils.findRequiredViewAsType(source, R.id.vp_email_phone, "field 'vpEmailPhone'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewLoginActivity target = this.target;
    // Nulling target before clearing makes a second unbind() throw instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
    target.ivBack = null;
    target.tlTabBar = null;
    target.ivArrow = null;
    target.tvTitle = null;
    target.llTitle = null;
    target.rlNormalTitle = null;
    target.vpEmailPhone = null;
  }
}
