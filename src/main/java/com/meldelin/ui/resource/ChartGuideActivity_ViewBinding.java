/*
 * Looks up the close button and pinyin text view of a ChartGuideActivity and stores them in its
 * fields, then clears those fields in unbind. Both constructors are marked for the UI thread, and
 * unbind may run only once.
 */
package com.meldelin.ui.resource;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;
import com.meldelin.ui.widget.PinyinTextView;

public class ChartGuideActivity_ViewBinding implements Unbinder {
  private ChartGuideActivity target;

  @UiThread
  public ChartGuideActivity_ViewBinding(ChartGuideActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChartGuideActivity_ViewBinding(ChartGuideActivity target, View source) {
    this.target = target;

    target.ibClose = Utils.findRequiredViewAsType(source, R.id.ib_close, "field 'ibClose'", ImageButton.class);
    target.tvPinyin = Utils.findRequiredViewAsType(source, R.id.tv_pinyin, "field 'tvPinyin'", PinyinTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChartGuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibClose = null;
    target.tvPinyin = null;
  }
}
