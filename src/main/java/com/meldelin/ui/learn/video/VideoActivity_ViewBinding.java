/*
 * Binds the views of a VideoActivity to its fields and clears them again. Each field is found by
 * id under a source view and cast to the widget class the field expects. The one-argument
 * constructor uses the activity window's decor view as that source. unbind() nulls the stored
 * target before clearing the fields, so a second call throws instead of running twice.
 */
package com.meldelin.ui.learn.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.R;
import com.meldelin.ui.widget.StrokeTextView;

public class VideoActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind(); null afterwards, which unbind() uses to detect a
     * repeated call.
     */
    private VideoActivity target;

    @UiThread
    public VideoActivity_ViewBinding(VideoActivity target) {
        // The decor view is the root of the whole window, so every id in the activity's content
        // layout can be found beneath it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoActivity_ViewBinding(VideoActivity target, View source) {
        // Stored first so unbind() can later reach the same activity.
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the quoted field if the id is
        // absent under source or the view is not of the given class, so the layout must contain
        // every id listed here.
        target.llTextSecondLine = Utils.findRequiredViewAsType(source, R.id.ll_text_second_line, "field 'llTextSecondLine'", LinearLayout.class);
        target.ibBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'ibBack'", ImageButton.class);
        target.btnVideoContinue = Utils.findRequiredViewAsType(source, R.id.btn_video_continue, "field 'btnVideoContinue'", Button.class);
        target.ivPlayCenter = Utils.findRequiredViewAsType(source, R.id.iv_play_center, "field 'ivPlayCenter'", ImageView.class);
        target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
        target.rlPlay = Utils.findRequiredViewAsType(source, R.id.rl_play, "field 'rlPlay'", RelativeLayout.class);
        // The subtitle views are cast to StrokeTextView, so the layout must declare that custom
        // class for these ids and not a plain TextView.
        target.tvSubtitleChinese = Utils.findRequiredViewAsType(source, R.id.tv_subtitle_chinese, "field 'tvSubtitleChinese'", StrokeTextView.class);
        target.tvHere = Utils.findRequiredViewAsType(source, R.id.tv_here, "field 'tvHere'", TextView.class);
        target.ibPlay = Utils.findRequiredViewAsType(source, R.id.ib_play, "field 'ibPlay'", ImageButton.class);
        target.ibFullScreen = Utils.findRequiredViewAsType(source, R.id.ib_full_screen, "field 'ibFullScreen'", ImageButton.class);
        target.lvVideoWord = Utils.findRequiredViewAsType(source, R.id.lv_video_word, "field 'lvVideoWord'", ListView.class);
        target.pbPreparing = Utils.findRequiredViewAsType(source, R.id.pb_preparing, "field 'pbPreparing'", ProgressBar.class);
        target.btnSubtitle = Utils.findRequiredViewAsType(source, R.id.btn_subtitle, "field 'btnSubtitle'", Button.class);
        target.rlVideoControl = Utils.findRequiredViewAsType(source, R.id.rl_video_control, "field 'rlVideoControl'", RelativeLayout.class);
        target.rlErrorPage = Utils.findRequiredViewAsType(source, R.id.rl_error_page, "field 'rlErrorPage'", RelativeLayout.class);
        target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
        target.rlPreparing = Utils.findRequiredViewAsType(source, R.id.rl_preparing, "field 'rlPreparing'", RelativeLayout.class);
        target.tvSubtitleEnglish = Utils.findRequiredViewAsType(source, R.id.tv_subtitle_english, "field 'tvSubtitleEnglish'", StrokeTextView.class);
        target.tvTextFirstLine = Utils.findRequiredViewAsType(source, R.id.tv_text_first_line, "field 'tvTextFirstLine'", TextView.class);
        target.pbVideo = Utils.findRequiredViewAsType(source, R.id.pb_video, "field 'pbVideo'", SeekBar.class);
        target.textureView = Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'textureView'", TextureView.class);
        target.tvSubtitlePinyin = Utils.findRequiredViewAsType(source, R.id.tv_subtitle_pinyin, "field 'tvSubtitlePinyin'", StrokeTextView.class);
        target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvCurrentTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoActivity target = this.target;
        // A second unbind() reaches this check because the target was nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the binding itself no longer references the activity.
        this.target = null;

        // Nulling every field drops the activity's references to these views, so it no longer
        // holds them after unbinding.
        target.llTextSecondLine = null;
        target.ibBack = null;
        target.btnVideoContinue = null;
        target.ivPlayCenter = null;
        target.rlVideo = null;
        target.rlPlay = null;
        target.tvSubtitleChinese = null;
        target.tvHere = null;
        target.ibPlay = null;
        target.ibFullScreen = null;
        target.lvVideoWord = null;
        target.pbPreparing = null;
        target.btnSubtitle = null;
        target.rlVideoControl = null;
        target.rlErrorPage = null;
        target.tvTotalTime = null;
        target.rlPreparing = null;
        target.tvSubtitleEnglish = null;
        target.tvTextFirstLine = null;
        target.pbVideo = null;
        target.textureView = null;
        target.tvSubtitlePinyin = null;
        target.tvCurrentTime = null;
    }
}
