/*
 * Looks up AllGrammarActivity's seven view fields under the window's decor view or a given root
 * and fails at once if any id is missing or has another type. unbind sets the fields back to null
 * and can be called only once.
 */
package com.meldelin.ui.resource;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;
import com.meldelin.ui.widget.PinnedHeaderListView;

public class AllGrammarActivity_ViewBinding implements Unbinder {
  private AllGrammarActivity target;

  @UiThread
  public AllGrammarActivity_ViewBinding(AllGrammarActivity target) {
    // The decor view is the root, so this constructor works only after the activity has set its
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllGrammarActivity_ViewBinding(AllGrammarActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.rlNormalTitle = Utils.findRequiredViewAsType(source, R.id.rl_normal_title, "field 'rlNormalTitle'", RelativeLayout.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    // The lv_grammar view is cast to PinnedHeaderListView, so the layout must declare that class
    // or a subclass for this id.
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_grammar, "field 'listView'", PinnedHeaderListView.class);
    target.llNoInfo = Utils.findRequiredViewAsType(source, R.id.ll_no_info, "field 'llNoInfo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllGrammarActivity target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.rlNormalTitle = null;
    target.llTitle = null;
    target.tvTitle = null;
    target.ivArrow = null;
    target.listView = null;
    target.llNoInfo = null;
  }
}
