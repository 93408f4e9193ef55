/*
 * Binds the twelve view fields of the payment screen to their layout views and clears them again
 * when the binding is released. The one-argument constructor searches the window's decor view; the
 * two-argument one searches any given root. Fields are written directly on the activity, so they
 * must stay non-private and keep these names.
 */
package com.meldelin.ui.subscription;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;

public class PaymentCompletedActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; null marks the bindings as cleared.
     */
    private PaymentCompletedActivity target;

    @UiThread
    public PaymentCompletedActivity_ViewBinding(PaymentCompletedActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be set
        // when this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PaymentCompletedActivity_ViewBinding(PaymentCompletedActivity target, View source) {
        this.target = target;

        // Each lookup requires the ID to exist in source with the stated type and throws
        // otherwise, naming the quoted field in the error; removing or retyping one of these views
        // in the layout fails here when the binding is built.
        target.ibWechat = Utils.findRequiredViewAsType(source, R.id.ib_wechat, "field 'ibWechat'", ImageButton.class);
        target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
        target.tvInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'tvInviteCode'", TextView.class);
        target.ibMoments = Utils.findRequiredViewAsType(source, R.id.ib_moments, "field 'ibMoments'", ImageButton.class);
        target.ibFacebook = Utils.findRequiredViewAsType(source, R.id.ib_facebook, "field 'ibFacebook'", ImageButton.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        // The tv_level view is stored in tvLesson.
        target.tvLesson = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLesson'", TextView.class);
        target.ibTwitter = Utils.findRequiredViewAsType(source, R.id.ib_twitter, "field 'ibTwitter'", ImageButton.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
        target.ibGPlus = Utils.findRequiredViewAsType(source, R.id.ib_gplus, "field 'ibGPlus'", ImageButton.class);
        target.tvDone = Utils.findRequiredViewAsType(source, R.id.tv_done, "field 'tvDone'", TextView.class);
        target.tvExpiryData = Utils.findRequiredViewAsType(source, R.id.tv_expiry_data, "field 'tvExpiryData'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PaymentCompletedActivity target = this.target;
        // target is set to null right after this check, so a second unbind throws instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ibWechat = null;
        target.tvAmount = null;
        target.tvInviteCode = null;
        target.ibMoments = null;
        target.ibFacebook = null;
        target.tvDesc = null;
        target.tvLesson = null;
        target.ibTwitter = null;
        target.tvDetail = null;
        target.ibGPlus = null;
        target.tvDone = null;
        target.tvExpiryData = null;
    }
}
