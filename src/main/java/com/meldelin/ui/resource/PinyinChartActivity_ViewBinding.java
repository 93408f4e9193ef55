/*
 * Fills the back-arrow and title fields of a PinyinChartActivity from its view tree and nulls them
 * in unbind, which may run only once.
 */
package com.meldelin.ui.resource;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PinyinChartActivity_ViewBinding implements Unbinder {
  private PinyinChartActivity target;

  @UiThread
  public PinyinChartActivity_ViewBinding(PinyinChartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PinyinChartActivity_ViewBinding(PinyinChartActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field when no view with this id
    // exists or the view has another type.
    target.ivBack = Utils.findRequiredViewAsType(source, 2131689657, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, 2131689658, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PinyinChartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind call hits the null check above.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
  }
}
