/*
 * Binds the eight title and list views of EachLessonGrammarActivity by id and clears them on
 * unbind. The one-argument constructor searches the whole window through its decor view, while the
 * two-argument constructor searches the given view. Each lookup fails if its id is absent or its
 * view has another type. unbind throws once the bindings have already been cleared.
 */
package com.meldelin.ui.learn;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;

public class EachLessonGrammarActivity_ViewBinding implements Unbinder {
    private EachLessonGrammarActivity target;

    @UiThread
    public EachLessonGrammarActivity_ViewBinding(EachLessonGrammarActivity target) {
        // Delegates to the two-argument form with the window's decor view as the search root, so
        // views anywhere in the activity's layout are found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EachLessonGrammarActivity_ViewBinding(EachLessonGrammarActivity target, View view) {
        this.target = target;

        target.lvGrammar = Utils.findRequiredViewAsType(view, R.id.lv_grammar, "field 'lvGrammar'", ListView.class);
        target.ivArrow = Utils.findRequiredViewAsType(view, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
        target.rlNormalTitle = Utils.findRequiredViewAsType(view, R.id.rl_normal_title, "field 'rlNormalTitle'", RelativeLayout.class);
        target.llTitle = Utils.findRequiredViewAsType(view, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(view, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvLessonTitle = Utils.findRequiredViewAsType(view, R.id.tv_lesson_title, "field 'tvLessonTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EachLessonGrammarActivity target = this.target;
        // target is read and then nulled before any field is cleared, so a repeated unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every bound field, so the activity no longer refers to its views after unbinding.
        target.lvGrammar = null;
        target.ivArrow = null;
        target.rlNormalTitle = null;
        target.llTitle = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.ivBack = null;
        target.tvLessonTitle = null;
    }
}
