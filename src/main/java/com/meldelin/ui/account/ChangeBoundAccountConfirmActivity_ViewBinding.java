/*
 * Holds the ButterKnife view binding for ChangeBoundAccountConfirmActivity. The constructor looks
 * up the five annotated views by id under a root view and writes them into the activity's fields.
 * unbind nulls those fields and can run only once.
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

public class ChangeBoundAccountConfirmActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings are already
   * gone.
   */
  private ChangeBoundAccountConfirmActivity target;

  @UiThread
  public ChangeBoundAccountConfirmActivity_ViewBinding(ChangeBoundAccountConfirmActivity target) {
    // Uses the window's decor view as the search root when the caller passes no source view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeBoundAccountConfirmActivity_ViewBinding(ChangeBoundAccountConfirmActivity target,
      View source) {
    this.target = target;

    // Throws if the view is missing or has a different class; the field name is quoted in the
    // message.
    target.tvBoundAccount = Utils.findRequiredViewAsType(source, R.id.tv_bound_acount, "field 'tvBoundAccount'", TextView.class);
    target.tvAccountType = Utils.findRequiredViewAsType(source, R.id.tv_account_type, "field 'tvAccountType'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.btnChangeBoundAccount = Utils.findRequiredViewAsType(source, R.id.btn_change_bound_account, "field 'btnChangeBoundAccount'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeBoundAccountConfirmActivity target = this.target;
    // Guards against unbinding twice, since this.target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view lets the activity's layout be released while the activity object may still
    // be held elsewhere.
    target.tvBoundAccount = null;
    target.tvAccountType = null;
    target.tvTitle = null;
    target.ivBack = null;
    target.btnChangeBoundAccount = null;
  }
}
