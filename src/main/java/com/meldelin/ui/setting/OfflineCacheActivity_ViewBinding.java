/*
 * Finds the pinned-header list, back arrow and title of an OfflineCacheActivity, stores them in
 * its fields, and drops them again in unbind. The list must be a PinnedHeaderListView, since the
 * activity sets that widget's section-aware item click listener on it.
 */
package com.meldelin.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;
import com.meldelin.ui.widget.PinnedHeaderListView;

public class OfflineCacheActivity_ViewBinding implements Unbinder {
  private OfflineCacheActivity target;

  @UiThread
  public OfflineCacheActivity_ViewBinding(OfflineCacheActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfflineCacheActivity_ViewBinding(OfflineCacheActivity target, View source) {
    this.target = target;

    target.lvOfflineCache = Utils.findRequiredViewAsType(source, R.id.lv_offline_cache, "field 'lvOfflineCache'", PinnedHeaderListView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, 2131689657, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, 2131689658, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineCacheActivity target = this.target;
    // A second unbind throws here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvOfflineCache = null;
    target.ivBack = null;
    target.tvTitle = null;
  }
}
