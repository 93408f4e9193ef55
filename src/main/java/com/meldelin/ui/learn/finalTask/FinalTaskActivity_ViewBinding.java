/*
 * Binds the views of FinalTaskActivity's layout to its fields and later clears them. One
 * constructor uses the activity's window decor view as the root, and the other lets the caller
 * pass any root view. Both look up eighteen ids and cast each view to the type of its field.
 * unbind nulls the same fields and drops the activity reference, so each binding can be unbound
 * only once.
 */
package com.meldelin.ui.learn.finalTask;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;
import com.meldelin.ui.widget.RecorderLinearLayout;

public class FinalTaskActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared in unbind; null means the bindings are already gone.
   */
  private FinalTaskActivity target;

  @UiThread
  public FinalTaskActivity_ViewBinding(FinalTaskActivity target) {
    // The decor view is the root of the whole window, so the layout must already be set on the
    // activity before this runs or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FinalTaskActivity_ViewBinding(FinalTaskActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class, and the
    // quoted field name appears in that error message.
    target.lvOptions = Utils.findRequiredViewAsType(source, R.id.lv_options, "field 'lvOptions'", ListView.class);
    target.pbVideo = Utils.findRequiredViewAsType(source, R.id.pb_video, "field 'pbVideo'", ProgressBar.class);
    target.tvHere = Utils.findRequiredViewAsType(source, R.id.tv_here, "field 'tvHere'", TextView.class);
    target.tvIncrrect = Utils.findRequiredViewAsType(source, R.id.tv_incrrect, "field 'tvIncrrect'", TextView.class);
    target.tvTextFirstLine = Utils.findRequiredViewAsType(source, R.id.tv_text_first_line, "field 'tvTextFirstLine'", TextView.class);
    target.rlPlay = Utils.findRequiredViewAsType(source, R.id.rl_play, "field 'rlPlay'", RelativeLayout.class);
    target.llTextSecondLine = Utils.findRequiredViewAsType(source, R.id.ll_text_second_line, "field 'llTextSecondLine'", LinearLayout.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.ibBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    target.pbPreparing = Utils.findRequiredViewAsType(source, R.id.pb_preparing, "field 'pbPreparing'", ProgressBar.class);
    target.ivPlayCenter = Utils.findRequiredViewAsType(source, R.id.iv_play_center, "field 'ivPlayCenter'", ImageView.class);
    target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
    target.llAnswer = Utils.findRequiredViewAsType(source, R.id.ll_answer, "field 'llAnswer'", LinearLayout.class);
    // RecorderLinearLayout is a custom widget, so rll_record must be declared with that class in
    // the layout for the cast to pass.
    target.rllRecord = Utils.findRequiredViewAsType(source, R.id.rll_record, "field 'rllRecord'", RecorderLinearLayout.class);
    target.llHint = Utils.findRequiredViewAsType(source, R.id.ll_hint, "field 'llHint'", LinearLayout.class);
    target.rlPreparing = Utils.findRequiredViewAsType(source, R.id.rl_preparing, "field 'rlPreparing'", RelativeLayout.class);
    target.textureView = Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'textureView'", TextureView.class);
    target.rlErrorPage = Utils.findRequiredViewAsType(source, R.id.rl_error_page, "field 'rlErrorPage'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the views are.
    FinalTaskActivity target = this.target;
    // A second call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected even if the activity object outlives its
    // layout, so the activity must not touch these fields after unbinding.
    target.lvOptions = null;
    target.pbVideo = null;
    target.tvHere = null;
    target.tvIncrrect = null;
    target.tvTextFirstLine = null;
    target.rlPlay = null;
    target.llTextSecondLine = null;
    target.ivAvatar = null;
    target.ibBack = null;
    target.pbPreparing = null;
    target.ivPlayCenter = null;
    target.rlVideo = null;
    target.llAnswer = null;
    target.rllRecord = null;
    target.llHint = null;
    target.rlPreparing = null;
    target.textureView = null;
    target.rlErrorPage = null;
  }
}
