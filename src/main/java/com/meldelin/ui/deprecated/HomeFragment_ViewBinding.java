/*
 * Connects HomeFragment's seven annotated view fields to the views with matching ids under the
 * given root view, and clears them again. Unlike the activity binding, only the constructor that
 * takes an explicit root exists. Every lookup is required, so a missing id or wrong type makes
 * construction fail. unbind nulls the same fields and may be called only once.
 */
package com.meldelin.ui.deprecated;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;
import com.meldelin.ui.widget.PinyinTextView;

/**
 * 弃用的
 */
public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    /**
     * source is the root that all seven ids are looked up under.
     */
    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        target.tvWordChineseSimplified = Utils.findRequiredViewAsType(source, R.id.tv_word_chinese_simplified, "field 'tvWordChineseSimplified'", TextView.class);
        target.flChinese = Utils.findRequiredViewAsType(source, R.id.fl_chinese, "field 'flChinese'", FrameLayout.class);
        target.tvWordChineseTraditional = Utils.findRequiredViewAsType(source, R.id.tv_word_chinese_traditional, "field 'tvWordChineseTraditional'", TextView.class);
        // The pinyin view must be a PinyinTextView, not a plain TextView, or the typed lookup
        // fails.
        target.tvWordPinyin = Utils.findRequiredViewAsType(source, R.id.tv_word_pinyin, "field 'tvWordPinyin'", PinyinTextView.class);
        target.tvHomeLearn = Utils.findRequiredViewAsType(source, R.id.tv_home_learn, "field 'tvHomeLearn'", TextView.class);
        target.rlLearn = Utils.findRequiredViewAsType(source, R.id.rl_learn, "field 'rlLearn'", RelativeLayout.class);
        target.tvWordTranslate = Utils.findRequiredViewAsType(source, R.id.tv_word_translate, "field 'tvWordTranslate'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvWordChineseSimplified = null;
        target.flChinese = null;
        target.tvWordChineseTraditional = null;
        target.tvWordPinyin = null;
        target.tvHomeLearn = null;
        target.rlLearn = null;
        target.tvWordTranslate = null;
    }
}
