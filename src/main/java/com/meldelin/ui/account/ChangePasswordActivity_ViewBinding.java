/*
 * Connects ChangePasswordActivity's annotated view fields to the layout: the constructor looks up
 * each required view by id under a root view and assigns it with its expected type, and unbind
 * sets every field back to null. The binding holds the activity only until unbind, and a second
 * unbind throws.
 */
package com.meldelin.ui.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
    private ChangePasswordActivity target;

    @UiThread
    public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
        // Uses the window's decor view as the search root, so the activity's layout must already
        // be set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
        this.target = target;

        // The quoted field description names the field in the error raised when the id is missing
        // or the view has another type.
        target.ibEditCleanNew = Utils.findRequiredViewAsType(source, R.id.ib_edit_clean_new, "field 'ibEditCleanNew'", ImageButton.class);
        target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.etOldPassword = Utils.findRequiredViewAsType(source, R.id.et_old_password, "field 'etOldPassword'", EditText.class);
        target.ibEditCleanOld = Utils.findRequiredViewAsType(source, R.id.ib_edit_clean_old, "field 'ibEditCleanOld'", ImageButton.class);
        target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangePasswordActivity target = this.target;
        // Clearing target first makes unbind one-shot: a second call finds null and throws instead
        // of touching the activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ibEditCleanNew = null;
        target.etNewPassword = null;
        target.tvTitle = null;
        target.etOldPassword = null;
        target.ibEditCleanOld = null;
        target.btnConfirm = null;
        target.ivBack = null;
    }
}
