/*
 * Shows a dialog with up to five rows, one for each tone of a pinyin syllable, and plays the
 * recording for a row when it is tapped. The constructor stores the toneless syllable and a
 * tone-indexed list of labels. onCreate inflates the layout, binds the rows and fills their
 * labels, hiding rows whose label is empty. A tap disables every row, highlights the tapped one
 * and asks AudioPlayer to prepare a URL built from the syllable and tone number. The player
 * callbacks start playback once it is prepared, and restore the rows on completion or error.
 * onStop releases the player and notifies the close listener.
 */
package com.meldelin.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelin.R;
import com.meldelin.engine.AudioPlayer;
import com.meldelin.protocol.Api;
import com.meldelin.util.AESUtil;
import com.meldelin.util.CommonUtil;
import com.meldelin.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class PinyinCharDialog extends Dialog implements View.OnClickListener, AudioPlayer.Callback {

    private Context context;

    private ImageButton closeButton;

    private LinearLayout voice1Layout;
    private LinearLayout voice2Layout;
    private LinearLayout voice3Layout;
    private LinearLayout voice4Layout;
    private LinearLayout voice0Layout;

    private PinyinTextView voice1Text;
    private PinyinTextView voice2Text;
    private PinyinTextView voice3Text;
    private PinyinTextView voice4Text;
    private PinyinTextView voice0Text;

    private ImageView voice1Icon;
    private ImageView voice2Icon;
    private ImageView voice3Icon;
    private ImageView voice4Icon;
    private ImageView voice0Icon;

    private List<TextView> textViews;
    private List<LinearLayout> layouts;
    private List<ImageView> icons;

    private AudioPlayer audioPlayer;

    /**
     * Set to false from a tap until onCompleted or onError2; it tracks the enabled state of the
     * five rows.
     */
    private boolean clickable = true;

    /**
     * Entry i is the label for tone i, since fillTexts walks the tone-indexed view lists with the
     * same index; an empty string hides that row. More than five entries would make layouts.get
     * throw.
     */
    private List<String> syllables;

    private OnCloseClickListener closeListener;

    /**
     * Parallel arrays: row i of values holds one character per tone for the key keys[i], and
     * lookupChar indexes that row by tone.
     */
    private char keys[] = {};
    private char values[][] = {};

    /**
     * Toneless syllable used as the file-name prefix in playAudio.
     */
    private String code = "";

    /**
     * The syllable list is kept by reference, so later changes to it show up when fillTexts runs
     * in onCreate.
     */
    PinyinCharDialog(Context ctx, String pinyin, List<String> syllables){
        super(ctx);

        context = ctx;
        this.syllables = syllables;
        this.code = pinyin;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView in initView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.transparent);

        // The order matters: bindViews looks up views in the inflated content, and initData puts
        // those bound views into the tone-indexed lists.
        initView();

        bindViews();

        initData();
    }


    private void initView(){
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_pinyin_chart, null);

        setContentView(view);
    }

    private void bindViews(){
        closeButton = (ImageButton) findViewById(R.id.ib_close);
        closeButton.setOnClickListener(this);

        voice1Layout = (LinearLayout) findViewById(R.id.ll_voice1);
        voice1Text = (PinyinTextView) findViewById(R.id.tv_voice1);
        voice1Icon = (ImageView) findViewById(R.id.iv_voice1);
        voice1Layout.setOnClickListener(this);

        voice2Layout = (LinearLayout) findViewById(R.id.ll_voice2);
        voice2Text = (PinyinTextView) findViewById(R.id.tv_voice2);
        voice2Icon = (ImageView) findViewById(R.id.iv_voice2);
        voice2Layout.setOnClickListener(this);

        voice3Layout = (LinearLayout) findViewById(R.id.ll_voice3);
        voice3Text = (PinyinTextView) findViewById(R.id.tv_voice3);
        voice3Icon = (ImageView) findViewById(R.id.iv_voice3);
        voice3Layout.setOnClickListener(this);

        voice4Layout = (LinearLayout) findViewById(R.id.ll_voice4);
        voice4Text = (PinyinTextView) findViewById(R.id.tv_voice4);
        voice4Icon = (ImageView) findViewById(R.id.iv_voice4);
        voice4Layout.setOnClickListener(this);

        voice0Layout = (LinearLayout) findViewById(R.id.ll_voice0);
        voice0Text = (PinyinTextView) findViewById(R.id.tv_voice0);
        voice0Icon = (ImageView) findViewById(R.id.iv_voice0);
        voice0Layout.setOnClickListener(this);

    }

    private void initData(){
        audioPlayer = new AudioPlayer(context);
        audioPlayer.setCallback(this);

        // index in these lists is the tone number (0 = neutral tone)
        textViews = new ArrayList<>();
        textViews.add(voice0Text);
        textViews.add(voice1Text);
        textViews.add(voice2Text);
        textViews.add(voice3Text);
        textViews.add(voice4Text);

        layouts = new ArrayList<>();
        layouts.add(voice0Layout);
        layouts.add(voice1Layout);
        layouts.add(voice2Layout);
        layouts.add(voice3Layout);
        layouts.add(voice4Layout);

        icons = new ArrayList<>();
        icons.add(voice0Icon);
        icons.add(voice1Icon);
        icons.add(voice2Icon);
        icons.add(voice3Icon);
        icons.add(voice4Icon);

        fillTexts();
    }

    /**
     * Example: with five entries where entry 0 is "", the neutral-tone row is made invisible and
     * disabled, and rows 1 to 4 get their labels. INVISIBLE rather than GONE keeps the row's
     * space, so the other rows do not shift. Rows past the list's size keep their layout text.
     */
    private void fillTexts(){
        for (int i = 0; i < syllables.size(); i++){
            if (syllables.get(i).equals("")) {
                layouts.get(i).setVisibility(View.INVISIBLE);
                layouts.get(i).setEnabled(false);
            }else {
                textViews.get(i).setText(syllables.get(i));
            }
        }
    }

    /**
     * Linear scan that returns the first matching key's character for the tone, or "" when no key
     * matches. voice must be below the matched row's length, or the array access throws.
     */
    private String lookupChar(char code, int voice){
        for (int i = 0; i < keys.length; i++){
            if (code == keys[i]){
                return String.valueOf(values[i][voice]);
            }
        }
        return "";
    }

    /**
     * Each tone row runs the same steps with its own tone number, which is also its index in
     * textViews, layouts and icons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ib_close:
                // Stops the sound before dismiss; dismissing then leads to onStop, which releases
                // the player.
                audioPlayer.pause();
                dismiss();
                break;

            case R.id.ll_voice1:
                // Disabling every row ignores further taps until onCompleted or onError2
                // re-enables them.
                if (clickable) disableClicks();
                resetLayouts();
                highlight(1);
                playAudio(1);
                break;

            case R.id.ll_voice2:
                if (clickable) disableClicks();
                resetLayouts();
                highlight(2);
                playAudio(2);
                break;

            case R.id.ll_voice3:
                if (clickable) disableClicks();
                resetLayouts();
                highlight(3);
                playAudio(3);
                break;

            case R.id.ll_voice4:
                if (clickable) disableClicks();
                resetLayouts();
                highlight(4);
                playAudio(4);
                break;


            case R.id.ll_voice0:
                if (clickable) disableClicks();
                resetLayouts();
                highlight(0);
                playAudio(0);
                break;

            default:
                break;
        }
    }

    /**
     * Builds the URL as base + "/pinyin/" + code + tone. For example, code "ma" and voice 3 give
     * RESOURCE_BASE_URL + "/pinyin/ma3". Playback does not start here but in onPrepared2.
     */
    private void playAudio(int voice){
        code = code.replaceAll("", "");

        String resultString = code + voice + "";
        resultString = Api.RESOURCE_BASE_URL + "/pinyin/"  + resultString;
        audioPlayer.setUri(Uri.parse(resultString));
        audioPlayer.prepare();
    }

    /**
     * The id is pinyin + char1 + "___" + the current time in whole seconds, taken as the first 10
     * digits of the 13-digit millisecond value. It is then encrypted, URL-encoded and passed as
     * the query parameter s. If the encoding throws, final_id stays "" and the URL ends in "?s=".
     */
    private String buildResourceUrl(String pinyin, String char1){
        // timestamp in seconds (first 10 digits of the millisecond time)
        String id = "" + pinyin + char1 + "___"
                + String.valueOf(Long.parseLong(String.valueOf(System.currentTimeMillis()).substring(0, 10)));

        String final_id = "";
        try {
            final_id = URLEncoder.encode(
                    AESUtil.encrypt(id, ""),
                    "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = Api.RESOURCE_BASE_URL + "/index/resource/?s=" + final_id;
        LogUtil.errorWithTag("地址PinyinCharDialog::", "" + url);

        return url;
    }


    @Override
    public void onStarted(AudioPlayer player, int referer) {

    }

    @Override
    public void onPaused(AudioPlayer player, int referer) {

    }

    @Override
    public void onPreparing(AudioPlayer player, int referer) {

    }

    /**
     * Playback starts only after preparation finishes, which pairs with the prepare call in
     * playAudio.
     */
    @Override
    public void onPrepared2(AudioPlayer player, int referer) {
        player.start();
    }

    @Override
    public void onBuffering(int buffered, int referer) {

    }

    /**
     * Restores the normal look and re-enables the rows so the user can tap again after a failed
     * load.
     */
    @Override
    public void onError2(AudioPlayer player, Exception e, int referer) {
        resetLayouts();
        enableClicks();
    }

    @Override
    public void onProgress(AudioPlayer player, int position, int duration, int referer) {

    }

    /**
     * Playback has finished, so the highlight is cleared and the rows accept taps again.
     */
    @Override
    public void onCompleted(AudioPlayer player, int referer) {
        resetLayouts();
        enableClicks();
    }

    /**
     * Only visible rows are restyled, so rows hidden by fillTexts keep their state.
     */
    private void resetLayouts(){
        for (int i = 0; i < layouts.size(); i++){
            if (layouts.get(i).getVisibility() == View.VISIBLE) {
                layouts.get(i).setBackgroundResource(R.drawable.btn_pinyin_nor);
                icons.get(i).setImageResource(R.drawable.ic_audio_pinyin_chart);
                textViews.get(i).setTextColor(CommonUtil.getColor(R.color.colorTextBlack));
            }
        }
    }

    /**
     * pos is the tone index into the three lists. It is called after resetLayouts, so at most one
     * row appears highlighted.
     */
    private void highlight(int pos){
        layouts.get(pos).setBackgroundResource(R.drawable.btn_pinyin_press);
        icons.get(pos).setImageResource(R.drawable.ic_audio_current_pinyin_chart);
        textViews.get(pos).setTextColor(CommonUtil.getColor(R.color.colorWhite));
    }

    /**
     * Turns off every row, including ones fillTexts already disabled.
     */
    private void disableClicks(){
        clickable = false;
        voice0Layout.setEnabled(false);
        voice1Layout.setEnabled(false);
        voice2Layout.setEnabled(false);
        voice3Layout.setEnabled(false);
        voice4Layout.setEnabled(false);
    }

    /**
     * Turns on all five rows, including any that fillTexts disabled for an empty syllable.
     */
    private void enableClicks(){
        clickable = true;
        voice0Layout.setEnabled(true);
        voice1Layout.setEnabled(true);
        voice2Layout.setEnabled(true);
        voice3Layout.setEnabled(true);
        voice4Layout.setEnabled(true);
    }

    /**
     * The player is released and set to null once, so a second onStop skips the release. The close
     * listener must be set with setOnCloseClickListener before the dialog stops.
     */
    @Override
    protected void onStop() {
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        closeListener.onClose();
        super.onStop();
    }

    public void setOnCloseClickListener(OnCloseClickListener listener){
        this.closeListener = listener;
    }

    /**
     * onClose is called from onStop, so it runs whenever the dialog stops, not only when the close
     * button is tapped.
     */
    public interface OnCloseClickListener{
        void onClose();
    }
}
