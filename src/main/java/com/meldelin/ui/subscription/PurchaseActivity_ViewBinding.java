/*
 * Finds ten views of the purchase screen by ID and stores them in fields of the given
 * PurchaseActivity, then nulls those fields on unbind. The fields are assigned directly, so they
 * must be visible to this package. Each binding can be unbound only once.
 */
package com.meldelin.ui.subscription;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;
import com.meldelin.ui.widget.DoubleWaveYiya;

// 购买界面

public class PurchaseActivity_ViewBinding implements Unbinder {
    private PurchaseActivity target;

    @UiThread
    public PurchaseActivity_ViewBinding(PurchaseActivity target) {
        // Searches the window's decor view, so the activity's content view must be set before this
        // runs or every required lookup below throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PurchaseActivity_ViewBinding(PurchaseActivity target, View source) {
        this.target = target;

        // Each lookup throws if its ID is absent from source or the view is not of the stated
        // type, e.g. a purchaseSV that is not a ScrollView.
        target.doubleWV = Utils.findRequiredViewAsType(source, R.id.doubleWV, "field 'doubleWV'", DoubleWaveYiya.class);
        target.pingRL = Utils.findRequiredViewAsType(source, R.id.pingRL, "field 'pingRL'", RelativeLayout.class);
        target.purchaseGV = Utils.findRequiredViewAsType(source, R.id.purchaseGV, "field 'purchaseGV'", GridView.class);
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.wechatRL = Utils.findRequiredViewAsType(source, R.id.wechatRL, "field 'wechatRL'", RelativeLayout.class);
        // Field and ID names such as correntCreditTV and iv_back are kept exactly; each must match
        // both the layout and the activity field.
        target.correntCreditTV = Utils.findRequiredViewAsType(source, R.id.correntCreditTV, "field 'correntCreditTV'", TextView.class);
        target.waveLL = Utils.findRequiredViewAsType(source, R.id.waveLL, "field 'waveLL'", LinearLayout.class);
        target.infoTV = Utils.findRequiredViewAsType(source, R.id.infoTV, "field 'infoTV'", TextView.class);
        target.purchaseSV = Utils.findRequiredViewAsType(source, R.id.purchaseSV, "field 'purchaseSV'", ScrollView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PurchaseActivity target = this.target;
        // Throws on a repeat call, because target is cleared right after this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.doubleWV = null;
        target.pingRL = null;
        target.purchaseGV = null;
        target.iv_back = null;
        target.tvTitle = null;
        target.wechatRL = null;
        target.correntCreditTV = null;
        target.waveLL = null;
        target.infoTV = null;
        target.purchaseSV = null;
    }
}
