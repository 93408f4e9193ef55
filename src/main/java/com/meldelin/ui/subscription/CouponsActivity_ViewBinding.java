/*
 * Assigns the eight annotated view fields of CouponsActivity from a layout and nulls them on
 * unbind. The one-argument constructor searches the activity window's decor view, while the
 * two-argument form accepts any root view. Every lookup is required, so a missing id or a wrong
 * view class stops binding with an error that names the field.
 */
package com.meldelin.ui.subscription;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;

public class CouponsActivity_ViewBinding implements Unbinder {
    private CouponsActivity target;

    @UiThread
    public CouponsActivity_ViewBinding(CouponsActivity target) {
        // Uses the window's whole content as the root to search.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CouponsActivity_ViewBinding(CouponsActivity target, View source) {
        this.target = target;

        // Each field is filled only if a view with that id exists and is an instance of the given
        // class. Otherwise an exception is thrown.
        target.rvCoupons = Utils.findRequiredViewAsType(source, R.id.rv_coupons, "field 'rvCoupons'", RecyclerView.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
        target.btnCouponsRedeem = Utils.findRequiredViewAsType(source, R.id.btn_coupons_redeem, "field 'btnCouponsRedeem'", Button.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivCouponRules = Utils.findRequiredViewAsType(source, R.id.iv_coupon_rules, "field 'ivCouponRules'", ImageView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.rlNormalTitle = Utils.findRequiredViewAsType(source, R.id.rl_normal_title, "field 'rlNormalTitle'", RelativeLayout.class);
        target.etCouponsCode = Utils.findRequiredViewAsType(source, R.id.et_coupons_code, "field 'etCouponsCode'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CouponsActivity target = this.target;
        // Guards against a second unbind, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvCoupons = null;
        target.llEmpty = null;
        target.btnCouponsRedeem = null;
        target.tvTitle = null;
        target.ivCouponRules = null;
        target.ivBack = null;
        target.rlNormalTitle = null;
        target.etCouponsCode = null;
    }
}
