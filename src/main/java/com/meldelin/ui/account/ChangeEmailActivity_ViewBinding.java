/*
 * Finds each view of ChangeEmailActivity by id under a root view and assigns it to the matching
 * field, and unbind clears those same fields. The two-argument constructor does the lookup; the
 * one-argument form supplies the window's decor view as the root.
 */
package com.meldelin.ui.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;

public class ChangeEmailActivity_ViewBinding implements Unbinder {
  private ChangeEmailActivity target;

  @UiThread
  public ChangeEmailActivity_ViewBinding(ChangeEmailActivity target) {
    // The decor view must already hold the inflated layout, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeEmailActivity_ViewBinding(ChangeEmailActivity target, View source) {
    this.target = target;

    // A missing id or wrong view type makes findRequiredViewAsType throw, with the quoted field
    // name in its message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etVerification = Utils.findRequiredViewAsType(source, R.id.et_verification, "field 'etVerification'", EditText.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.llTermsAndPolicy = Utils.findRequiredViewAsType(source, R.id.ll_terms_and_policy, "field 'llTermsAndPolicy'", LinearLayout.class);
    target.btnSendCode = Utils.findRequiredViewAsType(source, R.id.btn_send_code, "field 'btnSendCode'", Button.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    target.ibEditCleanEmail = Utils.findRequiredViewAsType(source, R.id.ib_edit_clean_email, "field 'ibEditCleanEmail'", ImageButton.class);
    target.tvVerificationHint = Utils.findRequiredViewAsType(source, R.id.tv_verification_hint, "field 'tvVerificationHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeEmailActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Once these fields are null, the countdown's null check on btnSendCode skips its UI update.
    target.tvTitle = null;
    target.etVerification = null;
    target.ivBack = null;
    target.etEmail = null;
    target.llTermsAndPolicy = null;
    target.btnSendCode = null;
    target.btnNext = null;
    target.ibEditCleanEmail = null;
    target.tvVerificationHint = null;
  }
}
