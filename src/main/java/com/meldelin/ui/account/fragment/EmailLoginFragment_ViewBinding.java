/*
 * Copies twelve views from the inflated root view into EmailLoginFragment's fields by resource id,
 * and unbind sets the same twelve fields back to null. Construct it on the UI thread once the
 * layout holding every listed id is inflated, because each lookup is required. unbind works only
 * once: it clears target first and throws on any repeat call. Once unbind has run these fields are
 * null, which is why the fragment's focus listeners null-check the clear buttons.
 */
package com.meldelin.ui.account.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;

public class EmailLoginFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind, and null afterwards, which is the released state.
   */
  private EmailLoginFragment target;

  @UiThread
  public EmailLoginFragment_ViewBinding(EmailLoginFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type makes ButterKnife fail here, naming the field from
    // the quoted text.
    target.tvForgetPassword = Utils.findRequiredViewAsType(source, R.id.tv_forget_password, "field 'tvForgetPassword'", TextView.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.ibEditCleanPwd = Utils.findRequiredViewAsType(source, R.id.ib_edit_clean_pwd, "field 'ibEditCleanPwd'", ImageButton.class);
    target.ibWechat = Utils.findRequiredViewAsType(source, R.id.ib_wechat, "field 'ibWechat'", ImageButton.class);
    target.ibEditCleanEmail = Utils.findRequiredViewAsType(source, R.id.ib_edit_clean_email, "field 'ibEditCleanEmail'", ImageButton.class);
    target.ibGoogle = Utils.findRequiredViewAsType(source, R.id.ib_google, "field 'ibGoogle'", ImageButton.class);
    target.ibFacebook = Utils.findRequiredViewAsType(source, R.id.ib_facebook, "field 'ibFacebook'", ImageButton.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    target.tvSignInWith = Utils.findRequiredViewAsType(source, R.id.tv_sign_in_with, "field 'tvSignInWith'", TextView.class);
    target.tvSignUp = Utils.findRequiredViewAsType(source, R.id.tv_sign_up, "field 'tvSignUp'", TextView.class);
    target.ibTwitter = Utils.findRequiredViewAsType(source, R.id.ib_twitter, "field 'ibTwitter'", ImageButton.class);
    target.etEmailAddress = Utils.findRequiredViewAsType(source, R.id.et_email_address, "field 'etEmailAddress'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmailLoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any further unbind call stops at the check above.
    this.target = null;

    // Nulling each field drops the fragment's references to the view tree once its view is gone.
    target.tvForgetPassword = null;
    target.etPwd = null;
    target.ibEditCleanPwd = null;
    target.ibWechat = null;
    target.ibEditCleanEmail = null;
    target.ibGoogle = null;
    target.ibFacebook = null;
    target.btnLogin = null;
    target.tvSignInWith = null;
    target.tvSignUp = null;
    target.ibTwitter = null;
    target.etEmailAddress = null;
  }
}
