/*
 * Looks up each of HintDialog's bound views in a source view and assigns it to the dialog's
 * matching field, and unbind clears them all again. The one-argument constructor uses the dialog
 * window's decor view as the source, so the dialog's content must already be set.
 */
package com.meldelin.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;

public class HintDialog_ViewBinding implements Unbinder {
  private HintDialog target;

  @UiThread
  public HintDialog_ViewBinding(HintDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HintDialog_ViewBinding(HintDialog target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType fails with an exception naming the field if the id is
    // missing or the view has another type.
    target.llAnswer = Utils.findRequiredViewAsType(source, R.id.ll_answer, "field 'llAnswer'", LinearLayout.class);
    target.tvTranscriptChinese = Utils.findRequiredViewAsType(source, R.id.tv_transcript_chinese, "field 'tvTranscriptChinese'", TextView.class);
    target.tvAnswerTag = Utils.findRequiredViewAsType(source, R.id.tv_answer_tag, "field 'tvAnswerTag'", TextView.class);
    target.tvAnswerChinese = Utils.findRequiredViewAsType(source, R.id.tv_answer_chinese, "field 'tvAnswerChinese'", TextView.class);
    target.ibClose = Utils.findRequiredViewAsType(source, R.id.ib_close, "field 'ibClose'", ImageButton.class);
    target.llHint = Utils.findRequiredViewAsType(source, R.id.ll_hint, "field 'llHint'", LinearLayout.class);
    // These two are cast to the project's PinyinTextView, so the layout must use that class for
    // these ids.
    target.tvTranscriptPinyin = Utils.findRequiredViewAsType(source, R.id.tv_transcript_pinyin, "field 'tvTranscriptPinyin'", PinyinTextView.class);
    target.tvTranscriptTag = Utils.findRequiredViewAsType(source, R.id.tv_transcript_tag, "field 'tvTranscriptTag'", TextView.class);
    target.tvAnswerPinyin = Utils.findRequiredViewAsType(source, R.id.tv_answer_pinyin, "field 'tvAnswerPinyin'", PinyinTextView.class);
    // Only checked for presence, not cast, because the field's type is plain View.
    target.viewLine = Utils.findRequiredView(source, R.id.line, "field 'viewLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HintDialog target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder drops its reference before clearing the fields, so it no longer holds the dialog.
    this.target = null;

    target.llAnswer = null;
    target.tvTranscriptChinese = null;
    target.tvAnswerTag = null;
    target.tvAnswerChinese = null;
    target.ibClose = null;
    target.llHint = null;
    target.tvTranscriptPinyin = null;
    target.tvTranscriptTag = null;
    target.tvAnswerPinyin = null;
    target.viewLine = null;
  }
}
