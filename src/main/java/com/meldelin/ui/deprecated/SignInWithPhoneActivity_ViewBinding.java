/*
 * Assigns SignInWithPhoneActivity's view fields from its layout and clears them again. The
 * one-argument constructor uses the window's decor view as the search root, and the two-argument
 * one looks up each id and assigns the typed view. unbind nulls every bound field and may be
 * called only once.
 */
package com.meldelin.ui.deprecated;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;

public class SignInWithPhoneActivity_ViewBinding implements Unbinder {
    private SignInWithPhoneActivity target;

    @UiThread
    public SignInWithPhoneActivity_ViewBinding(SignInWithPhoneActivity target) {
        // The decor view is the root of the whole window, so every view in the content layout can
        // be found under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SignInWithPhoneActivity_ViewBinding(SignInWithPhoneActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when an id is missing or has another type, and the quoted
        // field name appears in that failure message.
        target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
        target.tvCountryName = Utils.findRequiredViewAsType(source, R.id.tv_country_name, "field 'tvCountryName'", TextView.class);
        target.rlCountrySelect = Utils.findRequiredViewAsType(source, R.id.rl_country_select, "field 'rlCountrySelect'", RelativeLayout.class);
        target.ibEditCleanPn = Utils.findRequiredViewAsType(source, R.id.ib_edit_clean_pn, "field 'ibEditCleanPn'", ImageButton.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPassword'", EditText.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
        target.ibEditCleanPwd = Utils.findRequiredViewAsType(source, R.id.ib_edit_clean_pwd, "field 'ibEditCleanPwd'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SignInWithPhoneActivity target = this.target;
        // A second call throws here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views, so they are not reached
        // after unbind.
        target.etPhoneNumber = null;
        target.tvCountryName = null;
        target.rlCountrySelect = null;
        target.ibEditCleanPn = null;
        target.ivBack = null;
        target.btnLogin = null;
        target.etPassword = null;
        target.tvTitle = null;
        target.tvCountryCode = null;
        target.ibEditCleanPwd = null;
    }
}
