/*
 * Connects ReadingPracticeFrameActivity's progress list, continue button, close button and pager
 * fields to the views with the matching ids, and nulls them on unbind. Binding writes the
 * activity's non-private fields directly, and unbind is allowed only once.
 */
package com.meldelin.ui.learn.reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;
import com.meldelin.ui.widget.NoScrollViewPager;

public class ReadingPracticeFrameActivity_ViewBinding implements Unbinder {
  private ReadingPracticeFrameActivity target;

  @UiThread
  public ReadingPracticeFrameActivity_ViewBinding(ReadingPracticeFrameActivity target) {
    // Searches the window's decor view, so the activity's content must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadingPracticeFrameActivity_ViewBinding(ReadingPracticeFrameActivity target, View source) {
    this.target = target;

    target.rvProgress = Utils.findRequiredViewAsType(source, R.id.rv_progress, "field 'rvProgress'", RecyclerView.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btn_continue, "field 'btnContinue'", Button.class);
    target.ibClose = Utils.findRequiredViewAsType(source, R.id.ib_close, "field 'ibClose'", ImageButton.class);
    // The pager must be the app's NoScrollViewPager rather than any ViewPager; a view of another
    // class under this id fails the lookup.
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadingPracticeFrameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvProgress = null;
    target.btnContinue = null;
    target.ibClose = null;
    target.vpContainer = null;
  }
}
