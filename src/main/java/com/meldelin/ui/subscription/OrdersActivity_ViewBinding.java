/*
 * Looks up the four views that `OrdersActivity` marks with `@BindView` under a root view and
 * assigns them to its fields, and `unbind` nulls them. The one-argument constructor roots the
 * lookup at the window's decor view.
 */
package com.meldelin.ui.subscription;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;

public class OrdersActivity_ViewBinding implements Unbinder {
    private OrdersActivity target;

    @UiThread
    public OrdersActivity_ViewBinding(OrdersActivity target) {
        // The decor view is the window's root, so the lookups cover the whole layout set by the
        // activity.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrdersActivity_ViewBinding(OrdersActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view has a different class, naming the
        // field in the message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.lvOrders = Utils.findRequiredViewAsType(source, R.id.lv_orders, "field 'lvOrders'", ListView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.rlNoBilling = Utils.findRequiredViewAsType(source, R.id.rl_no_billing_history, "field 'rlNoBilling'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrdersActivity target = this.target;
        // Unbinding twice throws, because the first call cleared `target`.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.lvOrders = null;
        target.ivBack = null;
        target.rlNoBilling = null;
    }
}
