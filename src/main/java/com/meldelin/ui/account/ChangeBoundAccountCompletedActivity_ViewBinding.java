/*
 * Holds the ButterKnife view binding for ChangeBoundAccountCompletedActivity. It finds each view
 * by id in a root view and stores it in the activity's package-visible fields. unbind later clears
 * them all.
 */
package com.meldelin.ui.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;

public class ChangeBoundAccountCompletedActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the bindings as released.
   */
  private ChangeBoundAccountCompletedActivity target;

  @UiThread
  public ChangeBoundAccountCompletedActivity_ViewBinding(ChangeBoundAccountCompletedActivity target) {
    // With no root given, the window's decor view is used, so every view in the activity's layout
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeBoundAccountCompletedActivity_ViewBinding(ChangeBoundAccountCompletedActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the stated class;
    // the quoted field name appears in that error.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvSuccessInfo = Utils.findRequiredViewAsType(source, R.id.tv_success_info, "field 'tvSuccessInfo'", TextView.class);
    target.btnRedirectProfile = Utils.findRequiredViewAsType(source, R.id.btn_redirect_profile, "field 'btnRedirectProfile'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeBoundAccountCompletedActivity target = this.target;
    // A second unbind call fails here instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvSuccessInfo = null;
    target.btnRedirectProfile = null;
    target.tvTitle = null;
  }
}
