/*
 * Wires the views of ChangePhoneNumberActivity and later releases them, matching the activity's
 * @BindView fields. The one-argument constructor uses the window's decor view as the root. The
 * two-argument one looks up each id under that root and assigns the typed view to the matching
 * activity field. unbind reverses this: it sets every bound field back to null and drops its own
 * reference to the activity. It can run only once.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;

public class ChangePhoneNumberActivity_ViewBinding implements Unbinder {
  private ChangePhoneNumberActivity target;

  @UiThread
  public ChangePhoneNumberActivity_ViewBinding(ChangePhoneNumberActivity target) {
    // Delegates to the two-argument constructor, with the whole window content as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePhoneNumberActivity_ViewBinding(ChangePhoneNumberActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType fails if the id is missing or the view is not of the stated
    // class. The quoted field name identifies which field in that case.
    target.tvCountryName = Utils.findRequiredViewAsType(source, R.id.tv_country_name, "field 'tvCountryName'", TextView.class);
    target.btnSendCode = Utils.findRequiredViewAsType(source, R.id.btn_send_code, "field 'btnSendCode'", Button.class);
    target.ibEditCleanPn = Utils.findRequiredViewAsType(source, R.id.ib_edit_clean_pn, "field 'ibEditCleanPn'", ImageButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.etVerification = Utils.findRequiredViewAsType(source, R.id.et_verification, "field 'etVerification'", EditText.class);
    target.rlCountrySelect = Utils.findRequiredViewAsType(source, R.id.rl_country_select, "field 'rlCountrySelect'", RelativeLayout.class);
    target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
    target.tvVerificationHint = Utils.findRequiredViewAsType(source, R.id.tv_verification_hint, "field 'tvVerificationHint'", TextView.class);
    target.llTermsAndPolicy = Utils.findRequiredViewAsType(source, R.id.ll_terms_and_policy, "field 'llTermsAndPolicy'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePhoneNumberActivity target = this.target;
    // A second unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Drops the activity reference before the fields are nulled, so the binding no longer holds
    // the activity.
    this.target = null;

    // Once these fields are null, code such as the countdown's null check on btnSendCode skips its
    // UI updates.
    target.tvCountryName = null;
    target.btnSendCode = null;
    target.ibEditCleanPn = null;
    target.tvTitle = null;
    target.btnNext = null;
    target.etPhoneNumber = null;
    target.ivBack = null;
    target.etVerification = null;
    target.rlCountrySelect = null;
    target.tvCountryCode = null;
    target.tvVerificationHint = null;
    target.llTermsAndPolicy = null;
  }
}
