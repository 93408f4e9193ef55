/*
 * Connects the fragment's annotated view fields to views found in an inflated layout, and releases
 * them again. The constructor looks up each of the thirteen ids in the source view and assigns it
 * to the matching field, which works because those fields are package-visible. unbind clears every
 * field and the stored target. Construction must happen after the layout exists and before the
 * fragment uses its views.
 */
package com.meldelin.ui.account.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;

public class PhoneNumberFragment_ViewBinding implements Unbinder {
  private PhoneNumberFragment target;

  @UiThread
  public PhoneNumberFragment_ViewBinding(PhoneNumberFragment target, View source) {
    this.target = target;

    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    target.btnSendCode = Utils.findRequiredViewAsType(source, R.id.btn_send_code, "field 'btnSendCode'", Button.class);
    target.tvCountryName = Utils.findRequiredViewAsType(source, R.id.tv_country_name, "field 'tvCountryName'", TextView.class);
    target.llCountrySelect = Utils.findRequiredViewAsType(source, R.id.ll_country_select, "field 'llCountrySelect'", LinearLayout.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
    target.llTermsAndPolicy = Utils.findRequiredViewAsType(source, R.id.ll_terms_and_policy, "field 'llTermsAndPolicy'", LinearLayout.class);
    target.etVerification = Utils.findRequiredViewAsType(source, R.id.et_verification, "field 'etVerification'", EditText.class);
    target.rlCountrySelect = Utils.findRequiredViewAsType(source, R.id.rl_country_select, "field 'rlCountrySelect'", RelativeLayout.class);
    target.tvVerificationHint = Utils.findRequiredViewAsType(source, R.id.tv_verification_hint, "field 'tvVerificationHint'", TextView.class);
    target.ibEditCleanPn = Utils.findRequiredViewAsType(source, R.id.ib_edit_clean_pn, "field 'ibEditCleanPn'", ImageButton.class);
    target.tvPolicy = Utils.findRequiredViewAsType(source, R.id.tv_policy, "field 'tvPolicy'", TextView.class);
    target.tvTerms = Utils.findRequiredViewAsType(source, R.id.tv_terms, "field 'tvTerms'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneNumberFragment target = this.target;
    // Clearing target first means a second unbind throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the fragment outlive its layout without holding on to the
    // views.
    target.btnNext = null;
    target.btnSendCode = null;
    target.tvCountryName = null;
    target.llCountrySelect = null;
    target.etPhoneNumber = null;
    target.tvCountryCode = null;
    target.llTermsAndPolicy = null;
    target.etVerification = null;
    target.rlCountrySelect = null;
    target.tvVerificationHint = null;
    target.ibEditCleanPn = null;
    target.tvPolicy = null;
    target.tvTerms = null;
  }
}
