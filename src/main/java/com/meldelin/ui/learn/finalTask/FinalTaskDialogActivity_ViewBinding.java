/*
 * Binds the six title-bar and list views of FinalTaskDialogActivity to its fields and clears them
 * on unbind. The one-argument constructor searches the activity's whole window, and the
 * two-argument one searches a root view the caller passes. unbind may run only once, and after it
 * the activity must not use those fields.
 */
package com.meldelin.ui.learn.finalTask;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;

public class FinalTaskDialogActivity_ViewBinding implements Unbinder {
  private FinalTaskDialogActivity target;

  @UiThread
  public FinalTaskDialogActivity_ViewBinding(FinalTaskDialogActivity target) {
    // The layout must already be set on the activity, because every id is looked up under the
    // window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FinalTaskDialogActivity_ViewBinding(FinalTaskDialogActivity target, View source) {
    this.target = target;

    // Each id must exist under source with the named class, or the lookup throws an exception that
    // names the field.
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back_title_common, "field 'ivBack'", ImageView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_tile_common, "field 'tvTitle'", TextView.class);
    target.rlNormalTitle = Utils.findRequiredViewAsType(source, R.id.rl_normal_title, "field 'rlNormalTitle'", RelativeLayout.class);
    target.rvFinalTaskDialog = Utils.findRequiredViewAsType(source, R.id.rv_final_task_dialog, "field 'rvFinalTaskDialog'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinalTaskDialogActivity target = this.target;
    // Guards against a second unbind by failing instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the views so they can be collected even if the activity object
    // lives on.
    target.llTitle = null;
    target.ivBack = null;
    target.ivArrow = null;
    target.tvTitle = null;
    target.rlNormalTitle = null;
    target.rvFinalTaskDialog = null;
  }
}
