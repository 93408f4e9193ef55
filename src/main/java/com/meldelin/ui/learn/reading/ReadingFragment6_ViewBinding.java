/*
 * Connects the fragment's annotated fields to views in an inflated layout and disconnects them
 * again. The constructor looks up every bound view in the source view by its id and stores it in
 * the matching field of the fragment. Views bound as plain View skip the type check, and the rest
 * are checked as TextView, ImageView, RelativeLayout, LinearLayout or DragLayoutHelper. unbind
 * then sets each of those fields to null and drops the reference to the fragment. The fields are
 * assigned in no dependent order, so lines can be reordered freely.
 */
package com.meldelin.ui.learn.reading;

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
import com.meldelin.ui.widget.DragLayoutHelper;

/**
 * Holds the fragment only between construction and unbind, so a second unbind can be detected.
 */
public class ReadingFragment6_ViewBinding implements Unbinder {
    private ReadingFragment6 target;

    @UiThread
    public ReadingFragment6_ViewBinding(ReadingFragment6 target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the source or the view has
        // another type. The quoted field name appears in that error message.
        target.tvDrag4 = Utils.findRequiredViewAsType(source, R.id.tv_drag4, "field 'tvDrag4'", TextView.class);
        target.home1TV = Utils.findRequiredViewAsType(source, R.id.home1TV, "field 'home1TV'", TextView.class);
        target.answerText1TV = Utils.findRequiredViewAsType(source, R.id.answerText1TV, "field 'answerText1TV'", TextView.class);
        target.tvQuestionDescribe = Utils.findRequiredViewAsType(source, R.id.tv_question_describe, "field 'tvQuestionDescribe'", TextView.class);
        // The white drop boxes are bound as plain View, so any view type with that id is accepted.
        target.option2White = Utils.findRequiredView(source, R.id.option2White, "field 'option2White'");
        target.ivOption2 = Utils.findRequiredViewAsType(source, R.id.iv_option2, "field 'ivOption2'", ImageView.class);
        target.tvDrag1 = Utils.findRequiredViewAsType(source, R.id.tv_drag1, "field 'tvDrag1'", TextView.class);
        target.ivOption4 = Utils.findRequiredViewAsType(source, R.id.iv_option4, "field 'ivOption4'", ImageView.class);
        target.range1RL = Utils.findRequiredViewAsType(source, R.id.range1RL, "field 'range1RL'", RelativeLayout.class);
        target.answerText3TV = Utils.findRequiredViewAsType(source, R.id.answerText3TV, "field 'answerText3TV'", TextView.class);
        target.home4TV = Utils.findRequiredViewAsType(source, R.id.home4TV, "field 'home4TV'", TextView.class);
        target.ivOption1 = Utils.findRequiredViewAsType(source, R.id.iv_option1, "field 'ivOption1'", ImageView.class);
        target.answerText4TV = Utils.findRequiredViewAsType(source, R.id.answerText4TV, "field 'answerText4TV'", TextView.class);
        target.range3RL = Utils.findRequiredViewAsType(source, R.id.range3RL, "field 'range3RL'", RelativeLayout.class);
        // The drag helper must be present as a DragLayoutHelper. The fragment calls it from
        // initView, onViewCreated and event handling.
        target.dragHelper = Utils.findRequiredViewAsType(source, R.id.drag_helper, "field 'dragHelper'", DragLayoutHelper.class);
        target.range2RL = Utils.findRequiredViewAsType(source, R.id.range2RL, "field 'range2RL'", RelativeLayout.class);
        target.home3TV = Utils.findRequiredViewAsType(source, R.id.home3TV, "field 'home3TV'", TextView.class);
        target.option1White = Utils.findRequiredView(source, R.id.option1White, "field 'option1White'");
        target.home2TV = Utils.findRequiredViewAsType(source, R.id.home2TV, "field 'home2TV'", TextView.class);
        target.option3White = Utils.findRequiredView(source, R.id.option3White, "field 'option3White'");
        target.tvDrag3 = Utils.findRequiredViewAsType(source, R.id.tv_drag3, "field 'tvDrag3'", TextView.class);
        target.ivOption3 = Utils.findRequiredViewAsType(source, R.id.iv_option3, "field 'ivOption3'", ImageView.class);
        target.tvDrag2 = Utils.findRequiredViewAsType(source, R.id.tv_drag2, "field 'tvDrag2'", TextView.class);
        target.answerText2TV = Utils.findRequiredViewAsType(source, R.id.answerText2TV, "field 'answerText2TV'", TextView.class);
        target.llImageOptions = Utils.findRequiredViewAsType(source, R.id.ll_image_options, "field 'llImageOptions'", LinearLayout.class);
        target.option4White = Utils.findRequiredView(source, R.id.option4White, "field 'option4White'");
        target.range4RL = Utils.findRequiredViewAsType(source, R.id.range4RL, "field 'range4RL'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReadingFragment6 target = this.target;
        // Calling unbind a second time fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is cleared before the fields, so the fragment is no longer held by
        // this binding.
        this.target = null;

        // Every view field set in the constructor is nulled, so the fragment keeps no views after
        // unbinding.
        target.tvDrag4 = null;
        target.home1TV = null;
        target.answerText1TV = null;
        target.tvQuestionDescribe = null;
        target.option2White = null;
        target.ivOption2 = null;
        target.tvDrag1 = null;
        target.ivOption4 = null;
        target.range1RL = null;
        target.answerText3TV = null;
        target.home4TV = null;
        target.ivOption1 = null;
        target.answerText4TV = null;
        target.range3RL = null;
        target.dragHelper = null;
        target.range2RL = null;
        target.home3TV = null;
        target.option1White = null;
        target.home2TV = null;
        target.option3White = null;
        target.tvDrag3 = null;
        target.ivOption3 = null;
        target.tvDrag2 = null;
        target.answerText2TV = null;
        target.llImageOptions = null;
        target.option4White = null;
        target.range4RL = null;
    }
}
