/*
 * Connects ReadingFragment8's view fields to the views of an inflated layout and later disconnects
 * them, as a ButterKnife Unbinder. The constructor looks up every id in source with
 * Utils.findRequiredViewAsType and assigns each result straight to the fragment's package-private
 * field of the same name. unbind sets those same fields back to null and drops the fragment
 * reference, so the binding can be cleared only once.
 */
package com.meldelin.ui.learn.reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;
import com.meldelin.ui.widget.DragLayoutHelperForText;
import com.meldelin.ui.widget.PinyinTextView;

public class ReadingFragment8_ViewBinding implements Unbinder {
  /**
   * The bound fragment; it becomes null once unbind has run, which is how a repeated unbind is
   * detected.
   */
  private ReadingFragment8 target;

  /**
   * Must be called on the UI thread. Each assignment is independent, so the order of the lookups
   * has no effect on the result.
   */
  @UiThread
  public ReadingFragment8_ViewBinding(ReadingFragment8 target, View source) {
    this.target = target;

    // The string argument names the field in the failure message, so a layout that lacks one of
    // these ids, or holds it with another view type, is reported by field name.
    target.question_bottom_3TV = Utils.findRequiredViewAsType(source, R.id.question_bottom_3TV, "field 'question_bottom_3TV'", TextView.class);
    target.answerState_3IV = Utils.findRequiredViewAsType(source, R.id.answerState_3IV, "field 'answerState_3IV'", ImageView.class);
    target.answerMove_2Normal = Utils.findRequiredViewAsType(source, R.id.answerMove_2Normal, "field 'answerMove_2Normal'", TextView.class);
    target.question_2TV = Utils.findRequiredViewAsType(source, R.id.question_2TV, "field 'question_2TV'", TextView.class);
    target.answerState_1IV = Utils.findRequiredViewAsType(source, R.id.answerState_1IV, "field 'answerState_1IV'", ImageView.class);
    target.answerMove_3RL = Utils.findRequiredViewAsType(source, R.id.answerMove_3RL, "field 'answerMove_3RL'", RelativeLayout.class);
    target.question_right_2TV = Utils.findRequiredViewAsType(source, R.id.question_right_2TV, "field 'question_right_2TV'", TextView.class);
    target.answerMove_3TV = Utils.findRequiredViewAsType(source, R.id.answerMove_3TV, "field 'answerMove_3TV'", PinyinTextView.class);
    // The drag helper is looked up like any other view, so the inflated layout must declare it
    // with the DragLayoutHelperForText type.
    target.dragHelper = Utils.findRequiredViewAsType(source, R.id.drag_helper, "field 'dragHelper'", DragLayoutHelperForText.class);
    target.question_3TV = Utils.findRequiredViewAsType(source, R.id.question_3TV, "field 'question_3TV'", TextView.class);
    target.question_bottom_1TV = Utils.findRequiredViewAsType(source, R.id.question_bottom_1TV, "field 'question_bottom_1TV'", TextView.class);
    target.answerMove_1RL = Utils.findRequiredViewAsType(source, R.id.answerMove_1RL, "field 'answerMove_1RL'", RelativeLayout.class);
    target.question_right_1TV = Utils.findRequiredViewAsType(source, R.id.question_right_1TV, "field 'question_right_1TV'", TextView.class);
    target.answerMove_1TV = Utils.findRequiredViewAsType(source, R.id.answerMove_1TV, "field 'answerMove_1TV'", PinyinTextView.class);
    target.question_bottom_2TV = Utils.findRequiredViewAsType(source, R.id.question_bottom_2TV, "field 'question_bottom_2TV'", TextView.class);
    target.questionRL = Utils.findRequiredViewAsType(source, R.id.questionRL, "field 'questionRL'", RelativeLayout.class);
    target.answerState_2IV = Utils.findRequiredViewAsType(source, R.id.answerState_2IV, "field 'answerState_2IV'", ImageView.class);
    target.tvQuestionDescribe = Utils.findRequiredViewAsType(source, R.id.tvQuestionDescribe, "field 'tvQuestionDescribe'", TextView.class);
    target.question_right_3TV = Utils.findRequiredViewAsType(source, R.id.question_right_3TV, "field 'question_right_3TV'", TextView.class);
    target.answerMove_1Normal = Utils.findRequiredViewAsType(source, R.id.answerMove_1Normal, "field 'answerMove_1Normal'", TextView.class);
    target.answerMove_2TV = Utils.findRequiredViewAsType(source, R.id.answerMove_2TV, "field 'answerMove_2TV'", PinyinTextView.class);
    target.answerMove_3Normal = Utils.findRequiredViewAsType(source, R.id.answerMove_3Normal, "field 'answerMove_3Normal'", TextView.class);
    target.question_1TV = Utils.findRequiredViewAsType(source, R.id.question_1TV, "field 'question_1TV'", TextView.class);
    target.answerMove_2RL = Utils.findRequiredViewAsType(source, R.id.answerMove_2RL, "field 'answerMove_2RL'", RelativeLayout.class);
  }

  /**
   * The CallSuper annotation requires any override to call this method, so the fields are still
   * cleared when it is extended.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reads target and clears it before touching the fields; a second call then finds null and
    // throws IllegalStateException.
    ReadingFragment8 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all 24 fields the constructor assigned, so after unbind the fragment no longer holds
    // references to those views.
    target.question_bottom_3TV = null;
    target.answerState_3IV = null;
    target.answerMove_2Normal = null;
    target.question_2TV = null;
    target.answerState_1IV = null;
    target.answerMove_3RL = null;
    target.question_right_2TV = null;
    target.answerMove_3TV = null;
    target.dragHelper = null;
    target.question_3TV = null;
    target.question_bottom_1TV = null;
    target.answerMove_1RL = null;
    target.question_right_1TV = null;
    target.answerMove_1TV = null;
    target.question_bottom_2TV = null;
    target.questionRL = null;
    target.answerState_2IV = null;
    target.tvQuestionDescribe = null;
    target.question_right_3TV = null;
    target.answerMove_1Normal = null;
    target.answerMove_2TV = null;
    target.answerMove_3Normal = null;
    target.question_1TV = null;
    target.answerMove_2RL = null;
  }
}
