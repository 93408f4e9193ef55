/*
 * Binds and clears the dialog's five view fields. The constructors look up each id in the given
 * root view, check its type and assign it to the matching dialog field. unbind nulls them all
 * again.
 */
package com.meldelin.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;

public class TranscriptDialog_ViewBinding implements Unbinder {
  private TranscriptDialog target;

  @UiThread
  public TranscriptDialog_ViewBinding(TranscriptDialog target) {
    // Uses the window's decor view as the root, so the dialog's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TranscriptDialog_ViewBinding(TranscriptDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.tvPinyin = Utils.findRequiredViewAsType(source, R.id.tv_pinyin, "field 'tvPinyin'", PinyinTextView.class);
    target.tvEnglish = Utils.findRequiredViewAsType(source, R.id.tv_english, "field 'tvEnglish'", TextView.class);
    target.ibPlay = Utils.findRequiredViewAsType(source, R.id.ib_play, "field 'ibPlay'", ImageButton.class);
    target.tvChinese = Utils.findRequiredViewAsType(source, R.id.tv_chinese, "field 'tvChinese'", TextView.class);
    target.ibClose = Utils.findRequiredViewAsType(source, R.id.ib_close, "field 'ibClose'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TranscriptDialog target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPinyin = null;
    target.tvEnglish = null;
    target.ibPlay = null;
    target.tvChinese = null;
    target.ibClose = null;
  }
}
