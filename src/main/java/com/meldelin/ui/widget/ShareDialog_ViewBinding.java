/*
 * Fills and clears the eight ShareDialog view fields marked with @BindView. The lookup constructor
 * assigns each field from the view tree, and unbind sets them all back to null and can succeed
 * only once.
 */
package com.meldelin.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;

public class ShareDialog_ViewBinding implements Unbinder {
  private ShareDialog target;

  @UiThread
  public ShareDialog_ViewBinding(ShareDialog target) {
    // Uses the dialog window's decor view as the root, so the content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareDialog_ViewBinding(ShareDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name goes into that error message.
    target.ibFacebook = Utils.findRequiredViewAsType(source, R.id.ib_facebook, "field 'ibFacebook'", ImageButton.class);
    target.ibTwitter = Utils.findRequiredViewAsType(source, R.id.ib_twitter, "field 'ibTwitter'", ImageButton.class);
    target.ibGPlus = Utils.findRequiredViewAsType(source, R.id.ib_gplus, "field 'ibGPlus'", ImageButton.class);
    target.tvInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'tvInviteCode'", TextView.class);
    target.llClose = Utils.findRequiredViewAsType(source, R.id.ll_close, "field 'llClose'", LinearLayout.class);
    target.ibWechat = Utils.findRequiredViewAsType(source, R.id.ib_wechat, "field 'ibWechat'", ImageButton.class);
    target.ibMoments = Utils.findRequiredViewAsType(source, R.id.ib_moments, "field 'ibMoments'", ImageButton.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareDialog target = this.target;
    // Clearing target before nulling the fields makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibFacebook = null;
    target.ibTwitter = null;
    target.ibGPlus = null;
    target.tvInviteCode = null;
    target.llClose = null;
    target.ibWechat = null;
    target.ibMoments = null;
    target.tvDesc = null;
  }
}
