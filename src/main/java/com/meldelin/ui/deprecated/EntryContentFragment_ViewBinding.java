/*
 * Looks up the fragment's ListView in the inflated view and assigns it, and clears it again on
 * unbind, which may run only once.
 */
package com.meldelin.ui.deprecated;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;

public class EntryContentFragment_ViewBinding implements Unbinder {
    private EntryContentFragment target;

    @UiThread
    public EntryContentFragment_ViewBinding(EntryContentFragment target, View source) {
        this.target = target;

        // Fails when lv_basic_content is missing or is not a ListView.
        target.lvBasicContent = Utils.findRequiredViewAsType(source, R.id.lv_basic_content, "field 'lvBasicContent'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EntryContentFragment target = this.target;
        // A second unbind throws here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvBasicContent = null;
    }
}
