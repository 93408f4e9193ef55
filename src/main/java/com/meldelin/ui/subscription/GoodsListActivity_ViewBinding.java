/*
 * Binds the views that `GoodsListActivity` marks with `@BindView`, looking each one up by id under
 * a root view and writing it into the matching field. `unbind` nulls those fields again. The
 * one-argument constructor uses the window's decor view as the root, so it must be called after
 * the layout is set.
 */
package com.meldelin.ui.subscription;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;

public class GoodsListActivity_ViewBinding implements Unbinder {
    private GoodsListActivity target;

    @UiThread
    public GoodsListActivity_ViewBinding(GoodsListActivity target) {
        // The decor view is the root of the whole window, so every id in the activity's layout can
        // be found under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GoodsListActivity_ViewBinding(GoodsListActivity target, View source) {
        this.target = target;

        // `findRequiredViewAsType` throws if the id is missing or the view is not of the given
        // class. The quoted field name is what appears in that error.
        target.lvSub = Utils.findRequiredViewAsType(source, R.id.lv_sub, "field 'lvSub'", ListView.class);
        target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
        target.rlNormalTitle = Utils.findRequiredViewAsType(source, R.id.rl_normal_title, "field 'rlNormalTitle'", RelativeLayout.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoodsListActivity target = this.target;
        // A second `unbind` fails here because `target` was already nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields, so the object no longer holds the activity even
        // while the fields are being reset.
        this.target = null;

        target.lvSub = null;
        target.ivArrow = null;
        target.rlNormalTitle = null;
        target.tvRight = null;
        target.llTitle = null;
        target.ivBack = null;
        target.tvTitle = null;
    }
}
