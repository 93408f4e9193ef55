/*
 * Binds each view field of VideoClassActivity to its view in the inflated layout and clears those
 * fields again on unbind. The one-argument constructor uses the activity window's decor view as
 * the root, so ids are searched across the whole window. The two-argument constructor finds each
 * id under the given root with Utils.findRequiredViewAsType, which throws when a view is missing
 * or has another type; the description string names the field in that message. unbind nulls every
 * field and may run only once, and the activity's null checks keep its handler and progress
 * callback away from fields that have been cleared.
 */
package com.meldelin.ui.learn.grammar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;

public class VideoClassActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; unbind sets it to null, and a second unbind uses that to detect it was
     * already called.
     */
    private VideoClassActivity target;

    @UiThread
    public VideoClassActivity_ViewBinding(VideoClassActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every binding is required, so a layout without any one of these ids fails here, before the
     * activity code runs.
     */
    @UiThread
    public VideoClassActivity_ViewBinding(VideoClassActivity target, View source) {
        this.target = target;

        // The assignment order does not match the field order; it has no effect because each
        // lookup stands alone.
        target.llGrammar = Utils.findRequiredViewAsType(source, R.id.ll_grammar, "field 'llGrammar'", LinearLayout.class);
        target.llGrammarContainer = Utils.findRequiredViewAsType(source, R.id.ll_grammar_container, "field 'llGrammarContainer'", LinearLayout.class);
        target.tvHere = Utils.findRequiredViewAsType(source, R.id.tv_here, "field 'tvHere'", TextView.class);
        target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
        target.tvTextFirstLine = Utils.findRequiredViewAsType(source, R.id.tv_text_first_line, "field 'tvTextFirstLine'", TextView.class);
        target.llTextSecondLine = Utils.findRequiredViewAsType(source, R.id.ll_text_second_line, "field 'llTextSecondLine'", LinearLayout.class);
        target.tvSubtitleChinese = Utils.findRequiredViewAsType(source, R.id.tv_subtitle_chinese, "field 'tvSubtitleChinese'", TextView.class);
        target.ibFullScreen = Utils.findRequiredViewAsType(source, R.id.ib_full_screen, "field 'ibFullScreen'", ImageButton.class);
        target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvCurrentTime'", TextView.class);
        target.rlVideoControl = Utils.findRequiredViewAsType(source, R.id.rl_video_control, "field 'rlVideoControl'", RelativeLayout.class);
        target.ibBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'ibBack'", ImageButton.class);
        target.btnSubtitle = Utils.findRequiredViewAsType(source, R.id.btn_subtitle, "field 'btnSubtitle'", Button.class);
        target.pbPreparing = Utils.findRequiredViewAsType(source, R.id.pb_preparing, "field 'pbPreparing'", ProgressBar.class);
        target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
        target.tvSubtitlePinyin = Utils.findRequiredViewAsType(source, R.id.tv_subtitle_pinyin, "field 'tvSubtitlePinyin'", TextView.class);
        target.rlErrorPage = Utils.findRequiredViewAsType(source, R.id.rl_error_page, "field 'rlErrorPage'", RelativeLayout.class);
        target.ivPlayCenter = Utils.findRequiredViewAsType(source, R.id.iv_play_center, "field 'ivPlayCenter'", ImageView.class);
        target.ibPlay = Utils.findRequiredViewAsType(source, R.id.ib_play, "field 'ibPlay'", ImageButton.class);
        target.textureView = Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'textureView'", TextureView.class);
        target.tvSubtitleEnglish = Utils.findRequiredViewAsType(source, R.id.tv_subtitle_english, "field 'tvSubtitleEnglish'", TextView.class);
        target.llItemClickable = Utils.findRequiredViewAsType(source, R.id.ll_item_clickable, "field 'llItemClickable'", LinearLayout.class);
        target.rlPlay = Utils.findRequiredViewAsType(source, R.id.rl_play, "field 'rlPlay'", RelativeLayout.class);
        target.rlPreparing = Utils.findRequiredViewAsType(source, R.id.rl_preparing, "field 'rlPreparing'", RelativeLayout.class);
        target.tvChineseTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'tvChineseTitle'", TextView.class);
        target.pbVideo = Utils.findRequiredViewAsType(source, R.id.pb_video, "field 'pbVideo'", SeekBar.class);
        target.tvEnglishTitle = Utils.findRequiredViewAsType(source, R.id.tv_english_title, "field 'tvEnglishTitle'", TextView.class);
    }

    /**
     * Marked CallSuper so that any subclass binding also clears these fields.
     */
    @Override
    @CallSuper
    public void unbind() {
        VideoClassActivity target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that the binding itself no longer holds the activity.
        this.target = null;

        // After this, the activity no longer holds any bound view, which is why its delayed
        // callbacks test these fields for null.
        target.llGrammar = null;
        target.llGrammarContainer = null;
        target.tvHere = null;
        target.rlVideo = null;
        target.tvTextFirstLine = null;
        target.llTextSecondLine = null;
        target.tvSubtitleChinese = null;
        target.ibFullScreen = null;
        target.tvCurrentTime = null;
        target.rlVideoControl = null;
        target.ibBack = null;
        target.btnSubtitle = null;
        target.pbPreparing = null;
        target.tvTotalTime = null;
        target.tvSubtitlePinyin = null;
        target.rlErrorPage = null;
        target.ivPlayCenter = null;
        target.ibPlay = null;
        target.textureView = null;
        target.tvSubtitleEnglish = null;
        target.llItemClickable = null;
        target.rlPlay = null;
        target.rlPreparing = null;
        target.tvChineseTitle = null;
        target.pbVideo = null;
        target.tvEnglishTitle = null;
    }
}
