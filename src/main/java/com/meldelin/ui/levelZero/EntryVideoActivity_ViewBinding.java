/*
 * Looks up each view that EntryVideoActivity needs under a root view and stores it in the
 * activity's fields, then sets those fields back to null on unbind. The one-argument constructor
 * uses the window's decor view as the root, so the lookups search everything the activity has set
 * as content. Binding before the layout is inflated makes the first lookup throw. One instance
 * serves one activity and can be unbound only once.
 */
package com.meldelin.ui.levelZero;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;

public class EntryVideoActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are assigned; unbind sets this to null, which also marks the binding
   * as used up.
   */
  private EntryVideoActivity target;

  @UiThread
  public EntryVideoActivity_ViewBinding(EntryVideoActivity target) {
    // The decor view is the top of the window's view tree, so every id in the activity's layout
    // can be reached from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EntryVideoActivity_ViewBinding(EntryVideoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the given class,
    // and its message names the quoted field. A layout missing any of these views therefore fails
    // here instead of leaving a null field.
    target.btnSubtitle = Utils.findRequiredViewAsType(source, R.id.btn_subtitle, "field 'btnSubtitle'", Button.class);
    target.btnVideoContinue = Utils.findRequiredViewAsType(source, R.id.btn_video_continue, "field 'btnVideoContinue'", Button.class);
    target.tvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tvVideoTitle'", TextView.class);
    target.rlErrorPage = Utils.findRequiredViewAsType(source, R.id.rl_error_page, "field 'rlErrorPage'", RelativeLayout.class);
    target.tvHere = Utils.findRequiredViewAsType(source, R.id.tv_here, "field 'tvHere'", TextView.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
    target.ibBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    target.textureView = Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'textureView'", TextureView.class);
    target.ivPlayCenter = Utils.findRequiredViewAsType(source, R.id.iv_play_center, "field 'ivPlayCenter'", ImageView.class);
    target.rlVideoControl = Utils.findRequiredViewAsType(source, R.id.rl_video_control, "field 'rlVideoControl'", RelativeLayout.class);
    target.llTextSecondLine = Utils.findRequiredViewAsType(source, R.id.ll_text_second_line, "field 'llTextSecondLine'", LinearLayout.class);
    target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
    target.tvTextFirstLine = Utils.findRequiredViewAsType(source, R.id.tv_text_first_line, "field 'tvTextFirstLine'", TextView.class);
    target.pbPreparing = Utils.findRequiredViewAsType(source, R.id.pb_preparing, "field 'pbPreparing'", ProgressBar.class);
    target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvCurrentTime'", TextView.class);
    target.pbVideo = Utils.findRequiredViewAsType(source, R.id.pb_video, "field 'pbVideo'", SeekBar.class);
    target.ibPlay = Utils.findRequiredViewAsType(source, R.id.ib_play, "field 'ibPlay'", ImageButton.class);
    target.rlPreparing = Utils.findRequiredViewAsType(source, R.id.rl_preparing, "field 'rlPreparing'", RelativeLayout.class);
    target.ibFullScreen = Utils.findRequiredViewAsType(source, R.id.ib_full_screen, "field 'ibFullScreen'", ImageButton.class);
    target.rlPlay = Utils.findRequiredViewAsType(source, R.id.rl_play, "field 'rlPlay'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying into a local lets the guard and the reset happen before the fields are cleared; a
    // second call sees null and throws.
    EntryVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the activity's view fields are null, so any later code in the activity that
    // uses them would fail.
    target.btnSubtitle = null;
    target.btnVideoContinue = null;
    target.tvVideoTitle = null;
    target.rlErrorPage = null;
    target.tvHere = null;
    target.tvTotalTime = null;
    target.ibBack = null;
    target.textureView = null;
    target.ivPlayCenter = null;
    target.rlVideoControl = null;
    target.llTextSecondLine = null;
    target.rlVideo = null;
    target.tvTextFirstLine = null;
    target.pbPreparing = null;
    target.tvCurrentTime = null;
    target.pbVideo = null;
    target.ibPlay = null;
    target.rlPreparing = null;
    target.ibFullScreen = null;
    target.rlPlay = null;
  }
}
