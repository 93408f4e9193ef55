/*
 * Copies nine views from the inflated root view into EmailFragment's fields by resource id, and
 * unbind later sets those same fields back to null. The constructor must run on the UI thread once
 * the layout holding every listed id is in place. unbind can run only once: it drops target first,
 * so a second call finds it null and throws.
 */
package com.meldelin.ui.account.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;

public class EmailFragment_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the fragment's fields. Null after unbind, which marks the
   * bindings as released.
   */
  private EmailFragment target;

  @UiThread
  public EmailFragment_ViewBinding(EmailFragment target, View source) {
    this.target = target;

    // Each lookup requires a view of the stated type under that id. The quoted field text is what
    // ButterKnife names in its error when the view is absent or of another type.
    target.tvPolicy = Utils.findRequiredViewAsType(source, R.id.tv_policy, "field 'tvPolicy'", TextView.class);
    target.tvVerificationHint = Utils.findRequiredViewAsType(source, R.id.tv_verification_hint, "field 'tvVerificationHint'", TextView.class);
    target.btnSendCode = Utils.findRequiredViewAsType(source, R.id.btn_send_code, "field 'btnSendCode'", Button.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.etVerification = Utils.findRequiredViewAsType(source, R.id.et_verification, "field 'etVerification'", EditText.class);
    target.tvTerms = Utils.findRequiredViewAsType(source, R.id.tv_terms, "field 'tvTerms'", TextView.class);
    target.ibEditCleanEmail = Utils.findRequiredViewAsType(source, R.id.ib_edit_clean_email, "field 'ibEditCleanEmail'", ImageButton.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    target.llTermsAndPolicy = Utils.findRequiredViewAsType(source, R.id.ll_terms_and_policy, "field 'llTermsAndPolicy'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so any later unbind call stops at the exception
    // above.
    this.target = null;

    target.tvPolicy = null;
    target.tvVerificationHint = null;
    target.btnSendCode = null;
    target.etEmail = null;
    target.etVerification = null;
    target.tvTerms = null;
    target.ibEditCleanEmail = null;
    target.btnNext = null;
    target.llTermsAndPolicy = null;
  }
}
