/*
 * Connects PasswordSettingActivity's view fields to the views in its layout and releases them
 * again. The one-argument constructor searches the activity window's decor view, and the
 * two-argument one looks up each id in the given source view. unbind drops the target reference
 * and then nulls every field it set.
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

public class PasswordSettingActivity_ViewBinding implements Unbinder {
    private PasswordSettingActivity target;

    @UiThread
    public PasswordSettingActivity_ViewBinding(PasswordSettingActivity target) {
        // Searches the whole window, so the activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PasswordSettingActivity_ViewBinding(PasswordSettingActivity target, View source) {
        this.target = target;

        // Each lookup checks that the view exists and has the expected type, naming the field in
        // its error, so a layout missing one of these ids fails here rather than later.
        target.rlNormalTitle = Utils.findRequiredViewAsType(source, R.id.rl_normal_title, "field 'rlNormalTitle'", RelativeLayout.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'etConfirmPassword'", EditText.class);
        target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
        target.ibEditCleanRe = Utils.findRequiredViewAsType(source, R.id.ib_edit_clean_re, "field 'ibEditCleanRe'", ImageButton.class);
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
        target.ibEditCleanSet = Utils.findRequiredViewAsType(source, R.id.ib_edit_clean_set, "field 'ibEditCleanSet'", ImageButton.class);
        target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
        target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PasswordSettingActivity target = this.target;
        // Checked before clearing, so a second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlNormalTitle = null;
        target.ivBack = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.etConfirmPassword = null;
        target.etNewPassword = null;
        target.ibEditCleanRe = null;
        target.llTitle = null;
        target.ibEditCleanSet = null;
        target.ivArrow = null;
        target.btnNext = null;
    }
}
