/*
 * A dialog that shows a transcript in pinyin, Chinese and English text views, with a close button
 * and an optional play/pause button. The constructors only store the sentence list. onCreate
 * inflates the layout, binds the views, hides the play button if asked, wires the clicks and
 * splits the list across the three views. The play button's icon follows the playing flag. A tap
 * flips that flag before the listener is told, and outside code can set it with setPlayState to
 * match real playback.
 */
package com.meldelin.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldelin.R;
import com.meldelin.util.LogUtil;

import java.util.List;

public class TranscriptDialog extends Dialog implements View.OnClickListener {

    /**
     * Used to inflate the layout in onCreate.
     */
    private Context context;

    private OnClickDialogListening listener;

    /**
     * Changed only by togglePlay and setPlayState. Each change also sets the play button's
     * background to match.
     */
    private boolean playing = false;
    /**
     * Set only by the three-argument constructor and read in onCreate after binding.
     */
    private boolean hidePlayButton = false;

    @BindView(R.id.tv_pinyin)
    PinyinTextView tvPinyin;
    @BindView(R.id.tv_english)
    TextView tvEnglish;
    @BindView(R.id.ib_play)
    ImageButton ibPlay;
    @BindView(R.id.tv_chinese)
    TextView tvChinese;
    @BindView(R.id.ib_close)
    ImageButton ibClose;

    private String pinyinText = "";
    private String chineseText = "";
    private String englishText = "";
    /**
     * The two values setPlayState accepts. Any other value leaves both the flag and the icon
     * unchanged.
     */
    public static final int STATE_STOPPED = 1;
    public static final int STATE_PLAYING = 2;

    /**
     * Split into the text views only when onCreate runs, so the list must be complete before the
     * dialog is first shown.
     */
    private List<String> sentences;

    public TranscriptDialog(Context context, List<String> sentences){
        super(context);
        this.context = context;
        this.sentences = sentences;
    }

    public TranscriptDialog(Context context, List<String> sentences, boolean hidePlayButton){
        super(context);
        this.context = context;
        this.sentences = sentences;
        this.hidePlayButton = hidePlayButton;
    }

    public void setOnClickDialogListening(OnClickDialogListening listening){
        this.listener = listening;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        // The content must be set before ButterKnife.bind, because binding looks the views up in
        // the window and fails on missing required views.
        setupContentView();
        ButterKnife.bind(this);
        // Must come after binding, since ibPlay is null until then.
        if (hidePlayButton) {
            ibPlay.setVisibility(View.GONE);
        }
        setupListeners();
        populateTexts();
    }

    private void setupContentView(){
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_transcript, null));
    }

    private void setupListeners(){
        ibClose.setOnClickListener(this);
        ibPlay.setOnClickListener(this);
    }

    // The list holds pinyin, Chinese and English lines in three equal consecutive parts.
    private void populateTexts() {
        // Integer division drops extra entries. With 7 entries the count is 2: pinyin gets indices
        // 0–1, Chinese 2–3, English 4–5, and index 6 is never shown. With fewer than 3 entries,
        // all three views are cleared.
        int sentenceCount = sentences.size() / 3;
        if (sentenceCount == 0) {
            tvPinyin.setText("");
            tvChinese.setText("");
            tvEnglish.setText("");
        } else {
            pinyinText = sentences.get(0);
            chineseText = sentences.get(0 + sentenceCount);
            englishText = sentences.get(0 + 2 * sentenceCount);

            // Each loop appends the rest of its third, one line per entry, after the first entry
            // taken above.
            for (int i = 0 + 1; i < sentenceCount; i++) {
                pinyinText += ("\n" + sentences.get(i));
            }
            for (int i = 0 + sentenceCount + 1; i < 0 + 2 * sentenceCount; i++) {
                chineseText += ("\n" + sentences.get(i));
            }
            for (int i = 0 + 2 * sentenceCount + 1; i < 0 + 3 * sentenceCount; i++) {
                englishText += ("\n" + sentences.get(i));
            }
            tvPinyin.setText(pinyinText);
            tvChinese.setText(chineseText);
            tvEnglish.setText(englishText);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_close:
                dismiss();
                break;
            case R.id.ib_play:
                // Flipping before the callback lets the listener read the new state through
                // isPlaying.
                togglePlay();
                if (listener != null) {
                    listener.onPlayClick();
                }
                break;
        }
    }

    /**
     * Only flips the flag and swaps the button background to pause or start.
     */
    public void togglePlay(){
        playing = !playing;
        if (playing) {
            LogUtil.debug("--->");
            ibPlay.setBackgroundResource(R.drawable.sl_audio_yellow_pause);
        } else {
            ibPlay.setBackgroundResource(R.drawable.sl_audio_yellow_start);
        }
    }

    /**
     * Sets the state directly, unlike togglePlay. Calling it twice with the same state changes
     * nothing more.
     */
    public void setPlayState(int state) {
        if (state == STATE_STOPPED) {
            playing = false;
            ibPlay.setBackgroundResource(R.drawable.sl_audio_yellow_start);
        } else if (state == STATE_PLAYING) {
            playing = true;
            ibPlay.setBackgroundResource(R.drawable.sl_audio_yellow_pause);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Called after each play tap, once the flag and icon have already flipped.
     */
    public interface OnClickDialogListening {
        void onPlayClick();
    }

}
