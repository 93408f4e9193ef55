/*
 * Binds the back arrow, chart view and title of a PinyinInitialActivity to its fields and clears
 * them in unbind, which throws if called a second time.
 */
package com.meldelin.ui.resource;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;
import com.meldelin.ui.widget.PinyinChartView;

public class PinyinInitialActivity_ViewBinding implements Unbinder {
  private PinyinInitialActivity target;

  @UiThread
  public PinyinInitialActivity_ViewBinding(PinyinInitialActivity target) {
    // Delegates with the window decor view as root, so all three views must already be in the
    // activity's layout when this runs, or the lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PinyinInitialActivity_ViewBinding(PinyinInitialActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, 2131689657, "field 'ivBack'", ImageView.class);
    target.initialView = Utils.findRequiredViewAsType(source, R.id.view_chart, "field 'initialView'", PinyinChartView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, 2131689658, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PinyinInitialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is nulled first so a repeated unbind fails.
    this.target = null;

    target.ivBack = null;
    target.initialView = null;
    target.tvTitle = null;
  }
}
