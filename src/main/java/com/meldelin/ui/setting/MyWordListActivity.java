/*
 * Shows the user's collected words in letter sections, plays a word's audio when its row is
 * tapped, and lets the user remove a word from the collection. initData sets up the audio player
 * and both reply handlers, then requests the list only when App.isLogin() is true. A successful
 * list reply goes to showLogoutDialog, which groups the words by the first letter of their pinyin,
 * sorts the sections and installs a new BasicWordsAdapter. A remove tap stores the word id in a
 * field and sends a cancel request. On success, that word is deleted from the shared words list
 * and the whole adapter is rebuilt.
 */
package com.meldelin.ui.setting;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.meldelin.R;
import com.meldelin.adapter.BasicWordsAdapter;
import com.meldelin.adapter.SupplWordsAdapter;
import com.meldelin.engine.AudioPlayer;
import com.meldelin.global.App;
import com.meldelin.protocol.CancelCollectWordsProtocol;
import com.meldelin.protocol.RequestBean.CancelCollectWordsRequest;
import com.meldelin.protocol.RequestBean.WordsRequest;
import com.meldelin.protocol.ResponseBean.CommitResponse;
import com.meldelin.protocol.ResponseBean.WordsResponse;
import com.meldelin.protocol.WordsListProtocol;
import com.meldelin.protocol.callback.StringDialogCallback;
import com.meldelin.ui.BaseActivity;
import com.meldelin.ui.widget.PinnedHeaderListView;
import com.meldelin.util.CheckUtil;
import com.meldelin.util.LogUtil;
import com.meldelin.util.PinyinUtil;
import com.meldelin.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/** 我的生词本 */

public class MyWordListActivity extends BaseActivity implements View.OnClickListener, AudioPlayer.Callback {

    private static final String LOG_TAG = "AllVocabularyActivity";

    /**
     * Created in initData and stopped in onDestroy. Row taps give it a URI to prepare, and
     * playback begins in onPrepared2.
     */
    private AudioPlayer audioPlayer;
    private BasicWordsAdapter basicAdapter;
    private SupplWordsAdapter supplAdapter;

    /**
     * Words from the last successful list reply. Grouping reads this list, and removal deletes
     * from it in place before the list is rebuilt.
     */
    private List<WordsResponse.DataBean> words;
    /**
     * Section titles, kept in first-seen order while grouping and sorted afterwards. Each key has
     * a matching list in wordsBySection.
     */
    private List<String> sectionKeys;
    private HashMap<String, List<WordsResponse.DataBean>> wordGroups;
    private HashMap<String, List<WordsResponse.DataBean>> wordsBySection;
    private StringDialogCallback wordsCallback;
    private StringDialogCallback removeCallback;
    /**
     * Id of the word whose removal was last requested. The collect click listener sets it before
     * sending, and removeCallback reads it on success.
     */
    String wordId;
    /**
     * Tested against the one-character section key. Keys outside this bracket class fall back to
     * "#".
     */
    private static final String WORD_INITIAL_PATTERN = "^[a-z,A-Z].*$";
    private List<String> pinnedHeaders;

    @BindView(R.id.ll_title) LinearLayout llTitle;
    @BindView(R.id.rl_normal_title) RelativeLayout rlNormalTitle;
    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.tv_title) TextView tvTitle;

    @BindView(R.id.ll_no_info) LinearLayout llNoInfo;
    @BindView(R.id.lv_basic) PinnedHeaderListView lvBasic;

    /**
     * Must run before any request is sent, because the requests pass these fields as their
     * callbacks.
     */
    private void initCallbacks() {
        wordsCallback = new StringDialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response, int requestCode) {
                // A null body only shows a toast, and the list is left as it was.
                if (s == null) {
                    ToastUtil.showLong(
                            "The server is extremely busy at the moment, please try again.");
                } else {
                    LogUtil.debugWithTag(LOG_TAG, "生词本：  " + s);
                    WordsResponse wordsResponse =
                            parseResponse(WordsResponse.class, s);
                    if (wordsResponse == null) {
                        return;
                    }
                    // When handleLogoutCode reports true, the reply is not processed further.
                    if (handleLogoutCode(wordsResponse.getCode())) {
                        return;
                    }
                    switch (wordsResponse.getCode()) {

                        // Only 20200 is handled, so any other code leaves the screen unchanged. A
                        // null data field also skips rendering.
                        case 20200:
                            words = wordsResponse.getData();
                            if (words != null) showLogoutDialog();
                            break;
                    }
                }
            }

            @Override
            public void onCacheSuccess(String s, Call call, int requestCode) {
                // A cached body goes through the same onSuccess path, with no Response object.
                super.onCacheSuccess(s, call, requestCode);
                onSuccess(s, call, null, requestCode);
            }
        };
        removeCallback = new StringDialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response, int requestCode) {
                if (s == null) {
                    ToastUtil.showLong(
                            "The server is extremely busy at the moment, please try again.");
                } else {
                    LogUtil.debugWithTag(LOG_TAG, "取消生词收藏：  " + s);
                    CommitResponse commitResponse =
                            parseResponse(CommitResponse.class, s);
                    if (commitResponse == null) {
                        return;
                    }
                    if (handleLogoutCode(commitResponse.getCode())) {
                        return;
                    }
                    switch (commitResponse.getCode()) {

                        // The word is dropped locally using the stored wordId, not anything in the
                        // reply, so the list is not requested again.
                        case 20200:
                            ToastUtil.showLong("The word was removed form my word list");
                            removeWordById(wordId);
                            break;
                    }
                }
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_wordlist;
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        ivBack.setOnClickListener(this);
        // A row tap takes the audio URL for that section and position from the adapter and
        // prepares it. Playback starts later in onPrepared2.
        lvBasic.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int section,
                    int position, long id) {
                LogUtil.debugWithTag(LOG_TAG, "您点击的位置是BaselWordList: section: " + section + "    position: " + position);
                String audioUrl = basicAdapter.getAudioUrl(section, position);
                audioPlayer.setUri(Uri.parse(audioUrl));
                audioPlayer.prepare();
            }

            @Override
            public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {
            }
        });
        // Passed to each new BasicWordsAdapter in showLogoutDialog, so it has to be assigned
        // before the first list reply arrives. Every tap sends a cancel request for that word
        // through removeCallback.
        collectClickListener = new BasicWordsAdapter.OnCollectClickListener() {
            @Override
            public void onClick(View view, String wordId, boolean isCollect) {
                // Stored so removeCallback knows which word to delete. A later tap replaces it.
                MyWordListActivity.this.wordId = wordId;
                CancelCollectWordsRequest cancelCollectWordsRequest = new CancelCollectWordsRequest(
                        App.userId,
                        wordId);
                CancelCollectWordsProtocol cancelCollectWordsProtocol = new CancelCollectWordsProtocol(
                        cancelCollectWordsRequest);
                cancelCollectWordsProtocol.send(removeCallback, this);
            }
        };
    }

    private BasicWordsAdapter.OnCollectClickListener collectClickListener;

    @Override
    protected void initData() {
        super.initData();
        tvTitle.setText(R.string.my_word_list);
        // The activity itself receives the player callbacks. Only onPrepared2 does anything.
        audioPlayer = new AudioPlayer(this);
        audioPlayer.setCallback(this);
        // Creates wordsCallback before wordsProtocol.send below passes it.
        initCallbacks();
        // Without a login no request is sent, and the empty view replaces the list.
        if (App.isLogin()) {
            llNoInfo.setVisibility(View.GONE);
            WordsRequest wordsRequest = new WordsRequest(App.userId, 1);
            WordsListProtocol wordsProtocol = new WordsListProtocol(wordsRequest);
            wordsProtocol.send(wordsCallback, this);
        } else {
            llNoInfo.setVisibility(View.VISIBLE);
            lvBasic.setVisibility(View.GONE);
        }
    }

    /**
     * Re-renders from scratch: it picks the empty view or the list from words, rebuilds the
     * section keys and map, sorts the keys and replaces the adapter. It runs after the list loads
     * and after every removal.
     */
    protected void showLogoutDialog() {
        super.initData();
        // An empty list still goes through grouping. No sections are added, so the adapter gets
        // empty data.
        if (CheckUtil.isEmpty(words)) {
            llNoInfo.setVisibility(View.VISIBLE);
            lvBasic.setVisibility(View.GONE);
        } else {
            llNoInfo.setVisibility(View.GONE);
            lvBasic.setVisibility(View.VISIBLE);
        }
        // New collections on each call, so sections left empty by a removal do not linger from the
        // previous render.
        sectionKeys = new ArrayList<>();
        wordsBySection = new HashMap<>();
        groupWordsBySection();
        // Uses natural String order: "#" comes before letters, and upper-case keys come before
        // lower-case ones. For example, [b, #, A] becomes [#, A, b].
        Collections.sort(sectionKeys);
        basicAdapter = new BasicWordsAdapter(this,
                wordsBySection, sectionKeys, collectClickListener);
        lvBasic.setAdapter(basicAdapter);
    }

    /**
     * Removes only the first word whose id matches wordId ignoring case, then re-renders. If
     * nothing matches, the list is rebuilt unchanged.
     */
    private void removeWordById(String wordId) {
        for (int i = 0; i < words.size(); i++) {
            if (words.get(i).getId().equalsIgnoreCase(wordId)) {
                words.remove(i);
                break;
            }
        }
        showLogoutDialog();
    }

    private void groupWordsBySection() {
        for (int i = 0; i < words.size(); i++) {
            // Every word on this screen is marked collected (1) before it reaches the adapter.
            words.get(i).setIs_collect(1);
            // Keeps only characters in the U+4E00 to U+9FA5 range, so Latin letters, digits and
            // punctuation are dropped before pinyin conversion.
            String name = words.get(i).getName().replaceAll("[^\\u4e00-\\u9fa5]", "");
            String py = PinyinUtil.toPinyin(name, true);
            // The section key is the first character of the pinyin, or "#" when the pinyin is
            // empty. For example, pinyin "nihao" gives the key "n".
            String sectionString = py.isEmpty() ? "#" : py.charAt(0) + "";
            // Words whose pinyin doesn't start with a letter are grouped under "#"
            if (!sectionString.matches(WORD_INITIAL_PATTERN)) {
                sectionString = "#";
            }
            // A new key is appended with a one-word list. An existing key gets the word appended,
            // so words keep their reply order within a section.
            if (sectionKeys.contains(sectionString)) {
                wordsBySection.get(sectionString).add(words.get(i));
            } else {
                sectionKeys.add(sectionString);
                List<WordsResponse.DataBean> temp = new ArrayList<>();
                temp.add(words.get(i));
                wordsBySection.put(sectionString, temp);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onStarted(AudioPlayer audioPlayer, int requestCode) {

    }

    @Override
    public void onPaused(AudioPlayer audioPlayer, int requestCode) {

    }

    @Override
    public void onPreparing(AudioPlayer audioPlayer, int requestCode) {

    }

    /**
     * Starts playback once preparation finishes, completing the tap, setUri, prepare, start
     * sequence.
     */
    @Override
    public void onPrepared2(AudioPlayer audioPlayer, int requestCode) {
        if (audioPlayer != null) {
            audioPlayer.start();
        }
    }

    @Override
    public void onBuffering(int requestCode, int bytes) {

    }

    @Override
    public void onError2(AudioPlayer audioPlayer, Exception e, int requestCode) {

    }

    @Override
    public void onProgress(AudioPlayer audioPlayer, int position, int bytes, int duration) {

    }

    @Override
    public void onCompleted(AudioPlayer audioPlayer, int requestCode) {

    }

    /**
     * Stops and drops the player before the base teardown, so audio does not keep playing after
     * the screen closes.
     */
    @Override
    protected void onDestroy() {
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer = null;
        }
        super.onDestroy();
    }

}
