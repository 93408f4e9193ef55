/*
 * Binds the ten view fields of PracticeCompletedActivity to the views with matching ids under a
 * root view, and clears them again on unbind. The constructor writes straight into the activity's
 * fields, so those fields must stay non-private and keep these exact types. Binding needs the
 * layout to be in place already. Unbind may run only once per binding, and a second call throws.
 */
package com.meldelin.ui.learn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;

public class PracticeCompletedActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; unbind sets it to null, and that is
   * how a repeated unbind is detected.
   */
  private PracticeCompletedActivity target;

  @UiThread
  public PracticeCompletedActivity_ViewBinding(PracticeCompletedActivity target) {
    // Uses the window's decor view as the root, so the whole view tree is searched; the content
    // layout must already be set, or each required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PracticeCompletedActivity_ViewBinding(PracticeCompletedActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, if the id is absent or the view is not
    // of the given class, so a layout mismatch fails here rather than later.
    target.tvPracticeCompleteDesc = Utils.findRequiredViewAsType(source, R.id.tv_practice_complete_desc, "field 'tvPracticeCompleteDesc'", TextView.class);
    target.rlNormalTitle = Utils.findRequiredViewAsType(source, R.id.rl_normal_title, "field 'rlNormalTitle'", RelativeLayout.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.llPracticeCompleted = Utils.findRequiredViewAsType(source, R.id.ll_practice_completed, "field 'llPracticeCompleted'", LinearLayout.class);
    target.ivIcPractice = Utils.findRequiredViewAsType(source, R.id.iv_ic_practice, "field 'ivIcPractice'", ImageView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.tvPractice = Utils.findRequiredViewAsType(source, R.id.tv_practice, "field 'tvPractice'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.btnPracticeNext = Utils.findRequiredViewAsType(source, R.id.btn_practice_next, "field 'btnPracticeNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PracticeCompletedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields means a later unbind reaches the check above and
    // throws instead of running twice.
    this.target = null;

    // Dropping the view references lets the views be released while the activity object itself
    // lives on.
    target.tvPracticeCompleteDesc = null;
    target.rlNormalTitle = null;
    target.llTitle = null;
    target.ivBack = null;
    target.llPracticeCompleted = null;
    target.ivIcPractice = null;
    target.ivArrow = null;
    target.tvPractice = null;
    target.tvTitle = null;
    target.btnPracticeNext = null;
  }
}
