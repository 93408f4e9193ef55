/*
 * Binds the title, back arrow and chart view of a PinyinFinalActivity from the given root view and
 * sets them back to null in unbind. The chart is looked up under view_chart, the same id
 * PinyinInitialActivity binds to its initialView field.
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

public class PinyinFinalActivity_ViewBinding implements Unbinder {
  private PinyinFinalActivity target;

  @UiThread
  public PinyinFinalActivity_ViewBinding(PinyinFinalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PinyinFinalActivity_ViewBinding(PinyinFinalActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, 2131689658, "field 'tvTitle'", TextView.class);
    // Bound as PinyinChartView, so the view_chart element in this layout must be that widget or a
    // subclass of it.
    target.finalView = Utils.findRequiredViewAsType(source, R.id.view_chart, "field 'finalView'", PinyinChartView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, 2131689657, "field 'ivBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PinyinFinalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.finalView = null;
    target.ivBack = null;
  }
}
