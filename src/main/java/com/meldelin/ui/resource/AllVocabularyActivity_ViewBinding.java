/*
 * ButterKnife view binding for AllVocabularyActivity. The constructor looks up each required view
 * by id under a root view and writes it into the activity's field of the same name. unbind nulls
 * every one of those fields, and it can succeed only once per binding.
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
import com.meldelin.ui.widget.QuickIndexBar;

public class AllVocabularyActivity_ViewBinding implements Unbinder {
  private AllVocabularyActivity target;

  @UiThread
  public AllVocabularyActivity_ViewBinding(AllVocabularyActivity target) {
    // With no root given, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllVocabularyActivity_ViewBinding(AllVocabularyActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing or has the wrong type; the quoted field
    // name identifies the field in that failure.
    target.indexBarSupp = Utils.findRequiredViewAsType(source, R.id.index_bar_supp, "field 'indexBarSupp'", QuickIndexBar.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.lvBasic = Utils.findRequiredViewAsType(source, R.id.lv_basic, "field 'lvBasic'", PinnedHeaderListView.class);
    target.indexBarBase = Utils.findRequiredViewAsType(source, R.id.index_bar_base, "field 'indexBarBase'", QuickIndexBar.class);
    target.tvSuppl = Utils.findRequiredViewAsType(source, R.id.tv_suppl, "field 'tvSuppl'", TextView.class);
    target.tvBasic = Utils.findRequiredViewAsType(source, R.id.tv_basic, "field 'tvBasic'", TextView.class);
    target.rlNormalTitle = Utils.findRequiredViewAsType(source, R.id.rl_normal_title, "field 'rlNormalTitle'", RelativeLayout.class);
    target.llNoInfo = Utils.findRequiredViewAsType(source, R.id.ll_no_info, "field 'llNoInfo'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.lvSuppl = Utils.findRequiredViewAsType(source, R.id.lv_suppl, "field 'lvSuppl'", PinnedHeaderListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllVocabularyActivity target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indexBarSupp = null;
    target.llTitle = null;
    target.lvBasic = null;
    target.indexBarBase = null;
    target.tvSuppl = null;
    target.tvBasic = null;
    target.rlNormalTitle = null;
    target.llNoInfo = null;
    target.ivBack = null;
    target.lvSuppl = null;
  }
}
