/*
 * Connects ReadingFragment7's view fields to the views in its inflated layout, and later
 * disconnects them. The constructor looks up each id under source and stores the view in the
 * matching field of target; unbind releases the same fields. Fragment methods such as initView and
 * setupDragHelper rely on these fields being set, and after unbind the fields are null again.
 */
package com.meldelin.ui.learn.reading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;
import com.meldelin.ui.widget.DragLayoutHelperForImage;

public class ReadingFragment7_ViewBinding implements Unbinder {
  /**
   * Not null from construction until unbind, and unbind uses null to detect a second call.
   */
  private ReadingFragment7 target;

  /**
   * Each lookup finds the id under source and checks its type. The quoted field name is used only
   * in the error text when a view is missing or of the wrong type. In that case binding throws,
   * and later fields in this list stay unset.
   */
  @UiThread
  public ReadingFragment7_ViewBinding(ReadingFragment7 target, View source) {
    this.target = target;

    target.answer_2FL = Utils.findRequiredViewAsType(source, R.id.answer_2FL, "field 'answer_2FL'", FrameLayout.class);
    target.answer_4FL = Utils.findRequiredViewAsType(source, R.id.answer_4FL, "field 'answer_4FL'", FrameLayout.class);
    target.ivOption2 = Utils.findRequiredViewAsType(source, R.id.iv_option2, "field 'ivOption2'", ImageView.class);
    // The four goal slots use the untyped lookup because the fragment declares them as plain View.
    target.option3White = Utils.findRequiredView(source, R.id.option3White, "field 'option3White'");
    target.tvDescribe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'tvDescribe'", TextView.class);
    target.answer_2IV = Utils.findRequiredViewAsType(source, R.id.answer_2IV, "field 'answer_2IV'", ImageView.class);
    target.ivOption1 = Utils.findRequiredViewAsType(source, R.id.iv_option1, "field 'ivOption1'", ImageView.class);
    target.ivOption3 = Utils.findRequiredViewAsType(source, R.id.iv_option3, "field 'ivOption3'", ImageView.class);
    target.home2TV = Utils.findRequiredViewAsType(source, R.id.home2TV, "field 'home2TV'", TextView.class);
    target.option2White = Utils.findRequiredView(source, R.id.option2White, "field 'option2White'");
    target.option1White = Utils.findRequiredView(source, R.id.option1White, "field 'option1White'");
    target.ivOption4 = Utils.findRequiredViewAsType(source, R.id.iv_option4, "field 'ivOption4'", ImageView.class);
    target.llImageOptions = Utils.findRequiredViewAsType(source, R.id.ll_image_options, "field 'llImageOptions'", LinearLayout.class);
    target.answer_1IV = Utils.findRequiredViewAsType(source, R.id.answer_1IV, "field 'answer_1IV'", ImageView.class);
    // dragHelper must be a DragLayoutHelperForImage, since the fragment calls its setup and
    // grading methods.
    target.dragHelper = Utils.findRequiredViewAsType(source, R.id.drag_helper, "field 'dragHelper'", DragLayoutHelperForImage.class);
    target.option4White = Utils.findRequiredView(source, R.id.option4White, "field 'option4White'");
    target.answer_1FL = Utils.findRequiredViewAsType(source, R.id.answer_1FL, "field 'answer_1FL'", FrameLayout.class);
    target.answerState_1IV = Utils.findRequiredViewAsType(source, R.id.answerState_1IV, "field 'answerState_1IV'", ImageView.class);
    target.answer_3FL = Utils.findRequiredViewAsType(source, R.id.answer_3FL, "field 'answer_3FL'", FrameLayout.class);
    target.answerState_2IV = Utils.findRequiredViewAsType(source, R.id.answerState_2IV, "field 'answerState_2IV'", ImageView.class);
    target.answer_4IV = Utils.findRequiredViewAsType(source, R.id.answer_4IV, "field 'answer_4IV'", ImageView.class);
    target.answer_3IV = Utils.findRequiredViewAsType(source, R.id.answer_3IV, "field 'answer_3IV'", ImageView.class);
    target.home4TV = Utils.findRequiredViewAsType(source, R.id.home4TV, "field 'home4TV'", TextView.class);
    target.answerState_3IV = Utils.findRequiredViewAsType(source, R.id.answerState_3IV, "field 'answerState_3IV'", ImageView.class);
    target.home3TV = Utils.findRequiredViewAsType(source, R.id.home3TV, "field 'home3TV'", TextView.class);
    target.home1TV = Utils.findRequiredViewAsType(source, R.id.home1TV, "field 'home1TV'", TextView.class);
    target.answerState_4IV = Utils.findRequiredViewAsType(source, R.id.answerState_4IV, "field 'answerState_4IV'", ImageView.class);
  }

  /**
   * CallSuper requires any overriding unbind to call this one. Target is cleared before the
   * fields, so a second call throws IllegalStateException instead of running again.
   */
  @Override
  @CallSuper
  public void unbind() {
    ReadingFragment7 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor set is nulled here, so the fragment keeps no view references.
    // Any fragment method that reads them afterwards gets null.
    target.answer_2FL = null;
    target.answer_4FL = null;
    target.ivOption2 = null;
    target.option3White = null;
    target.tvDescribe = null;
    target.answer_2IV = null;
    target.ivOption1 = null;
    target.ivOption3 = null;
    target.home2TV = null;
    target.option2White = null;
    target.option1White = null;
    target.ivOption4 = null;
    target.llImageOptions = null;
    target.answer_1IV = null;
    target.dragHelper = null;
    target.option4White = null;
    target.answer_1FL = null;
    target.answerState_1IV = null;
    target.answer_3FL = null;
    target.answerState_2IV = null;
    target.answer_4IV = null;
    target.answer_3IV = null;
    target.home4TV = null;
    target.answerState_3IV = null;
    target.home3TV = null;
    target.home1TV = null;
    target.answerState_4IV = null;
  }
}
