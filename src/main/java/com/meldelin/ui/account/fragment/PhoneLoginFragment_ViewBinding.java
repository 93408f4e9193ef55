/*
 * Connects PhoneLoginFragment's view fields to the inflated layout. The constructor looks up each
 * of the fourteen views by id in source and assigns it to the matching fragment field, throwing if
 * a view is missing or has the wrong type. unbind sets all those fields back to null and drops its
 * own reference to the fragment. Binding must happen before the fragment's initView and initData
 * run, because both use these fields.
 */
package com.meldelin.ui.account.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;

public class PhoneLoginFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the bindings as already cleared.
   */
  private PhoneLoginFragment target;

  @UiThread
  public PhoneLoginFragment_ViewBinding(PhoneLoginFragment target, View source) {
    this.target = target;

    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    target.ibWechat = Utils.findRequiredViewAsType(source, R.id.ib_wechat, "field 'ibWechat'", ImageButton.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.tvSignUp = Utils.findRequiredViewAsType(source, R.id.tv_sign_up, "field 'tvSignUp'", TextView.class);
    target.rlCountrySelect = Utils.findRequiredViewAsType(source, R.id.rl_country_select, "field 'rlCountrySelect'", RelativeLayout.class);
    target.tvForgetPassword = Utils.findRequiredViewAsType(source, R.id.tv_forget_password, "field 'tvForgetPassword'", TextView.class);
    target.ibFacebook = Utils.findRequiredViewAsType(source, R.id.ib_facebook, "field 'ibFacebook'", ImageButton.class);
    target.tvCountryName = Utils.findRequiredViewAsType(source, R.id.tv_country_name, "field 'tvCountryName'", TextView.class);
    target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
    target.ibTwitter = Utils.findRequiredViewAsType(source, R.id.ib_twitter, "field 'ibTwitter'", ImageButton.class);
    target.ibEditCleanPn = Utils.findRequiredViewAsType(source, R.id.ib_edit_clean_pn, "field 'ibEditCleanPn'", ImageButton.class);
    target.ibEditCleanPwd = Utils.findRequiredViewAsType(source, R.id.ib_edit_clean_pwd, "field 'ibEditCleanPwd'", ImageButton.class);
    target.ibGoogle = Utils.findRequiredViewAsType(source, R.id.ib_google, "field 'ibGoogle'", ImageButton.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneLoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated call fails at the check above.
    this.target = null;

    target.btnLogin = null;
    target.ibWechat = null;
    target.etPwd = null;
    target.tvSignUp = null;
    target.rlCountrySelect = null;
    target.tvForgetPassword = null;
    target.ibFacebook = null;
    target.tvCountryName = null;
    target.tvCountryCode = null;
    target.ibTwitter = null;
    target.ibEditCleanPn = null;
    target.ibEditCleanPwd = null;
    target.ibGoogle = null;
    target.etPhoneNumber = null;
  }
}
