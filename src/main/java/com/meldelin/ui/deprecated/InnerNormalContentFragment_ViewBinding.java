/*
 * Looks up the ListView for InnerNormalContentFragment inside a given view and clears the field
 * again on unbind.
 */
package com.meldelin.ui.deprecated;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;

public class InnerNormalContentFragment_ViewBinding implements Unbinder {
    private InnerNormalContentFragment target;

    @UiThread
    public InnerNormalContentFragment_ViewBinding(InnerNormalContentFragment target, View view) {
        this.target = target;

        // Fails if lv_content is missing from the view or is not a ListView.
        target.lvContent = Utils.findRequiredViewAsType(view, R.id.lv_content, "field 'lvContent'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InnerNormalContentFragment target = this.target;
        // Because target is cleared first, a second unbind call throws instead of clearing the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvContent = null;
    }
}
