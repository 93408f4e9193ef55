/*
 * Connects the six annotated view fields of MyWordListActivity to views in a layout, and clears
 * them again on unbind. The one-argument constructor searches the activity window's decor view,
 * while the two-argument form searches any root it is given. unbind nulls every field and works
 * only once.
 */
package com.meldelin.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;
import com.meldelin.ui.widget.PinnedHeaderListView;

public class MyWordListActivity_ViewBinding implements Unbinder {
    private MyWordListActivity target;

    @UiThread
    public MyWordListActivity_ViewBinding(MyWordListActivity target) {
        // Uses the window's whole content as the root to search.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyWordListActivity_ViewBinding(MyWordListActivity target, View source) {
        this.target = target;

        // Each lookup throws when the id is absent or the view is not of the given class. The
        // quoted field name is used in that error.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
        target.rlNormalTitle = Utils.findRequiredViewAsType(source, R.id.rl_normal_title, "field 'rlNormalTitle'", RelativeLayout.class);
        target.llNoInfo = Utils.findRequiredViewAsType(source, R.id.ll_no_info, "field 'llNoInfo'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.lvBasic = Utils.findRequiredViewAsType(source, R.id.lv_basic, "field 'lvBasic'", PinnedHeaderListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyWordListActivity target = this.target;
        // A second call throws, because the first call already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.llTitle = null;
        target.rlNormalTitle = null;
        target.llNoInfo = null;
        target.tvTitle = null;
        target.lvBasic = null;
    }
}
