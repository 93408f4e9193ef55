/*
 * Fills WritingFragment3's eleven view fields from the fragment's inflated view, and nulls them on
 * unbind. The fields are the question text, the English text, four line labels, four drag labels
 * and the lines container. Only the constructor taking an explicit root exists; the fragment
 * passes the view returned by its base onCreateView. Assignment order differs from the field
 * declarations, which has no effect because each lookup is independent.
 */
package com.meldelin.ui.learn.writing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;

public class WritingFragment3_ViewBinding implements Unbinder {
  /**
   * Null after the first unbind, which makes a second unbind throw.
   */
  private WritingFragment3 target;

  @UiThread
  public WritingFragment3_ViewBinding(WritingFragment3 target, View source) {
    this.target = target;

    // Each id must exist under the root as a TextView, or as a LinearLayout for llLines; otherwise
    // construction throws with the field name in the message.
    target.tvQuestionDescribe = Utils.findRequiredViewAsType(source, R.id.tv_question_describe, "field 'tvQuestionDescribe'", TextView.class);
    target.tvDrag3 = Utils.findRequiredViewAsType(source, R.id.tv_drag3, "field 'tvDrag3'", TextView.class);
    target.tvDrag2 = Utils.findRequiredViewAsType(source, R.id.tv_drag2, "field 'tvDrag2'", TextView.class);
    target.tvLine4 = Utils.findRequiredViewAsType(source, R.id.tv_line4, "field 'tvLine4'", TextView.class);
    target.llLines = Utils.findRequiredViewAsType(source, R.id.ll_lines, "field 'llLines'", LinearLayout.class);
    target.tvEnglish = Utils.findRequiredViewAsType(source, R.id.tv_english, "field 'tvEnglish'", TextView.class);
    target.tvDrag1 = Utils.findRequiredViewAsType(source, R.id.tv_drag1, "field 'tvDrag1'", TextView.class);
    target.tvLine3 = Utils.findRequiredViewAsType(source, R.id.tv_line3, "field 'tvLine3'", TextView.class);
    target.tvLine1 = Utils.findRequiredViewAsType(source, R.id.tv_line1, "field 'tvLine1'", TextView.class);
    target.tvLine2 = Utils.findRequiredViewAsType(source, R.id.tv_line2, "field 'tvLine2'", TextView.class);
    target.tvDrag4 = Utils.findRequiredViewAsType(source, R.id.tv_drag4, "field 'tvDrag4'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WritingFragment3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same eleven fields set above; keep both lists in step when adding a view.
    target.tvQuestionDescribe = null;
    target.tvDrag3 = null;
    target.tvDrag2 = null;
    target.tvLine4 = null;
    target.llLines = null;
    target.tvEnglish = null;
    target.tvDrag1 = null;
    target.tvLine3 = null;
    target.tvLine1 = null;
    target.tvLine2 = null;
    target.tvDrag4 = null;
  }
}
