/*
 * Shows two alphabetically indexed word lists for the logged-in user, a basic one and a
 * supplementary one, and lets the user play a word's audio or add it to or remove it from their
 * own word list. initData creates the audio player and the response callbacks and, when logged in,
 * sends two WordsProtocol requests of type 1 and 2. Each successful response stores its words and
 * starts an Rx flow that groups them by pinyin initial, sorts the initials, then binds an adapter
 * and a QuickIndexBar listener. The two tab labels switch which list and index bar are visible. Rx
 * subscriptions are kept in disposables and disposed, together with the audio player, in
 * onDestroy.
 */
package com.meldelin.ui.resource;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;
import com.meldelin.R;
import com.meldelin.adapter.BasicWordsAdapter;
import com.meldelin.adapter.SupplWordsAdapter;
import com.meldelin.engine.AudioPlayer;
import com.meldelin.global.App;
import com.meldelin.http.RxUtil;
import com.meldelin.protocol.AddWordsProtocol;
import com.meldelin.protocol.CancelCollectWordsProtocol;
import com.meldelin.protocol.RequestBean.AddWordsRequest;
import com.meldelin.protocol.RequestBean.CancelCollectWordsRequest;
import com.meldelin.protocol.RequestBean.WordsRequest;
import com.meldelin.protocol.ResponseBean.CommitResponse;
import com.meldelin.protocol.ResponseBean.WordsResponse;
import com.meldelin.protocol.WordsProtocol;
import com.meldelin.protocol.callback.StringDialogCallback;
import com.meldelin.ui.BaseActivity;
import com.meldelin.ui.widget.PinnedHeaderListView;
import com.meldelin.ui.widget.QuickIndexBar;
import com.meldelin.util.CommonUtil;
import com.meldelin.util.LogUtil;
import com.meldelin.util.PinyinUtil;
import com.meldelin.util.ToastUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 *
 * 从“资源库”跳转到的页面，“总词汇表”
 *
 */

public class AllVocabularyActivity extends BaseActivity
                                    implements View.OnClickListener,
                                                AudioPlayer.Callback {
    private static final String logTag = "AllVocabularyActivity";
    /**
     * Tested against a one-character initial to decide whether it is a letter; anything that fails
     * the test is filed under "#".
     */
    private static final String letterPattern = "^[a-z,A-Z].*$";

    /**
     * Kept so the anonymous Rx consumers can pass the activity as the adapter's Context.
     */
    private Context context;

    @BindView(R.id.ll_title) LinearLayout llTitle;
    @BindView(R.id.rl_normal_title) RelativeLayout rlNormalTitle;
    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.tv_basic) TextView tvBasic;
    @BindView(R.id.tv_suppl) TextView tvSuppl;

    @BindView(R.id.index_bar_base) QuickIndexBar indexBarBase;
    @BindView(R.id.index_bar_supp) QuickIndexBar indexBarSupp;
    @BindView(R.id.ll_no_info) LinearLayout llNoInfo;
    @BindView(R.id.lv_basic) PinnedHeaderListView lvBasic;
    @BindView(R.id.lv_suppl) PinnedHeaderListView lvSuppl;

    private BasicWordsAdapter basicAdapter;
    private SupplWordsAdapter supplAdapter;

    /**
     * basicLetters holds each key of basicGroups once, and is sorted after grouping; the adapter
     * and the index-bar listener both address sections by position in this list.
     */
    private List<String> basicLetters;                                  // 基础总词汇 索引表
    private HashMap<String, List<WordsResponse.DataBean>> basicGroups;; // 存放数据的Map集合
    private List<WordsResponse.DataBean> basicWords;                    // 基础 总词汇 单词

    /**
     * Same arrangement as the basic fields above, filled from the supplementary response.
     */
    private List<String> supplLetters;                                  // 扩展总词汇 索引表
    private HashMap<String, List<WordsResponse.DataBean>> supplGroups;; // 存放数据的Map集合
    private List<WordsResponse.DataBean> supplWords;                    // 扩展 总词汇 单词

    /**
     * Built by initCallbacks, which initData calls before sending requests; sending with an
     * unassigned callback would pass null.
     */
    private StringDialogCallback basicCallback;
    private StringDialogCallback supplCallback;
    private StringDialogCallback addWordCallback;                       // 添加生词回调
    private StringDialogCallback cancelCollectCallback;                 // 取消收藏回调

    /**
     * Created in initViews; every grouping flow adds one entry, so a repeated response adds a new
     * subscription rather than replacing the old one.
     */
    private List<io.reactivex.disposables.Disposable> disposables;

    private AudioPlayer audioPlayer;
    /**
     * Assigned in initListeners and handed to both adapters when they are built, so it must exist
     * before either word list arrives.
     */
    private BasicWordsAdapter.OnCollectClickListener collectListener;

    /**
     * All four callbacks follow the same chain: a null body shows a busy toast, otherwise the body
     * is logged and parsed. Processing stops if parsing gives null or handleLogoutCode returns
     * true, and only code 20200 goes on to the success action.
     */
    private void initCallbacks() {
        basicCallback = new StringDialogCallback(this) {

            @Override
            public void onSuccess(String s, Call call, Response response, int id) {
                if (s == null) {
                    ToastUtil.showLong("The server is extremely busy at the moment, please try again.");
                } else {
                    LogUtil.debugWithTag(logTag, "基础词汇表：  " + s);
                    WordsResponse response2 = parseResponse(WordsResponse.class, s);
                    if (response2 != null) {
                        if (!handleLogoutCode(response2.getCode())) {
                            if (response2.getCode() == 20200) {
                                basicWords = response2.getData();
                                if (basicWords != null) {
                                    // showLogoutDialog is the method below that groups basicWords
                                    // and binds the basic list; a null data list leaves the list
                                    // empty.
                                    showLogoutDialog();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onCacheSuccess(String s, Call call, int id) {
                // A cached body goes through the same parse-and-display path; the Response
                // argument is null because there is none, and onSuccess does not read it.
                super.onCacheSuccess(s, call, id);
                onSuccess(s, call, null, id);
            }
        };

        supplCallback = new StringDialogCallback(this) {

            @Override
            public void onSuccess(String s, Call call, Response response, int id) {
                if (s == null) {
                    ToastUtil.showLong("The server is extremely busy at the moment, please try again.");
                } else {
                    LogUtil.debugWithTag(logTag, "扩展词汇表：  " + s);
                    WordsResponse response2 = parseResponse(WordsResponse.class, s);
                    if (response2 != null) {
                        if (!handleLogoutCode(response2.getCode())) {
                            if (response2.getCode() == 20200) {
                                supplWords = response2.getData();
                                if (supplWords != null) {
                                    // Runs the supplementary grouping and binding; it rebuilds
                                    // supplLetters and supplGroups from supplWords.
                                    showSupplWords();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onCacheSuccess(String s, Call call, int id) {
                super.onCacheSuccess(s, call, id);
                onSuccess(s, call, null, id);
            }
        };

        // Only a toast follows a successful add; no list data in this activity is changed here.
        addWordCallback = new StringDialogCallback(this) {

            @Override
            public void onSuccess(String s, Call call, Response response, int id) {
                if (s == null) {
                    ToastUtil.showLong("The server is extremely busy at the moment, please try again.");
                } else {
                    LogUtil.debugWithTag(logTag, "添加生词：  " + s);
                    CommitResponse response2 = parseResponse(CommitResponse.class, s);
                    if (response2 != null) {
                        if (!handleLogoutCode(response2.getCode())) {
                            if (response2.getCode() == 20200) {
                                //“添加单词到我的单词表成功！”
                                ToastUtil.showLong("The word was added into my word list");
                            }
                        }
                    }
                }
            }
        };

        // Mirror of addWordCallback for removals, again ending in a toast only.
        cancelCollectCallback = new StringDialogCallback(this) {

            @Override
            public void onSuccess(String s, Call call, Response response, int id) {
                if (s == null) {
                    ToastUtil.showLong("The server is extremely busy at the moment, please try again.");
                } else {
                    LogUtil.debugWithTag(logTag, "取消生词收藏：  " + s);
                    CommitResponse response2 = parseResponse(CommitResponse.class, s);
                    if (response2 != null) {
                        if (!handleLogoutCode(response2.getCode())) {
                            if (response2.getCode() == 20200) {
                                //“将单词从我的单词表里删除成功！”
                                ToastUtil.showLong("The word was removed form my word list");
                            }
                        }
                    }
                }
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_vocabulary;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The Rx consumers are anonymous classes, where this is not the activity, so they read
        // this field instead.
        context = this;

        // Must be created before any response triggers a grouping flow, since each flow's
        // subscription is added here.
        disposables = new ArrayList<>();
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        ivBack.setOnClickListener(this);
        tvBasic.setOnClickListener(this);
        tvSuppl.setOnClickListener(this);

        // Section header clicks do nothing; item clicks play that word's audio.
        lvBasic.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
                LogUtil.debugWithTag(logTag, "您点击的位置是BaselWordList: " + "section: " + section + "    position: " + position);
                // The adapter resolves the URL from the section index and the position within that
                // section. Preparing only loads the audio; playback starts later in onPrepared2.
                String audioUrl = basicAdapter.getAudioUrl(section, position);
                audioPlayer.setUri(Uri.parse(audioUrl));
                audioPlayer.prepare();
            }
        });

        lvSuppl.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
                LogUtil.debugWithTag(logTag, "您点击的位置是SupplWordList: " + "section: " + section + "    position: " + position);
                String audioUrl = supplAdapter.getAudioUrl(section, position);
                audioPlayer.setUri(Uri.parse(audioUrl));
                audioPlayer.prepare();
            }
        });


        // 生词收藏的监听
        collectListener = new BasicWordsAdapter.OnCollectClickListener() {
            @Override
            public void onClick(View view, String id, boolean isCollect) {
                if (isCollect) {
                    AddWordsRequest addWordsRequest = new AddWordsRequest(App.userId, id, 1);
                    new AddWordsProtocol(addWordsRequest).send(addWordCallback, this);
                } else {
                    CancelCollectWordsRequest cancelWordsRequest = new CancelCollectWordsRequest(App.userId, id);
                    new CancelCollectWordsProtocol(cancelWordsRequest).send(cancelCollectCallback, this);
                }
            }
        };
    }

    @Override
    protected void initData() {
        super.initData();

        // The activity is registered as the player's callback so that onPrepared2 can start
        // playback.
        audioPlayer = new AudioPlayer(this);
        audioPlayer.setCallback(this);

        initCallbacks();

        // Without a login no request is sent; the no-info layout is shown and the basic list is
        // hidden.
        if (App.isLogin()) {
            // 已经登录过了，设置属性
            llNoInfo.setVisibility(View.GONE);

            // 请求基础词汇表数据
            WordsRequest request = new WordsRequest(App.userId, 1);
            new WordsProtocol(request).send(basicCallback, this);

            // 请求扩展词汇表数据
            WordsRequest request2 = new WordsRequest(App.userId, 2);
            new WordsProtocol(request2).send(supplCallback, this);
        } else {
            // 没有登录，提示用户登录
            llNoInfo.setVisibility(View.VISIBLE);
            lvBasic.setVisibility(View.GONE);
        }
    }

    protected void showLogoutDialog() {
        super.initData();

        // Both collections are replaced before grouping, so a second response, such as a fresh one
        // after a cached one, rebuilds the index from scratch instead of appending to old groups.
        basicLetters = new ArrayList<>(); // 基础总词汇 索引表
        basicGroups = new HashMap<>();    // 基础总词汇 数据

        // Grouping and sorting run inside Flowable.create, which emits the single value
        // "Completed" and then completes. The value only signals that basicLetters and basicGroups
        // are ready.
        Flowable startFlow = Flowable.create(new FlowableOnSubscribe<String>() {

            @Override
            public void subscribe(@NonNull FlowableEmitter<String> e) throws Exception {
                // 把数据按照首字母进行分组
                groupBasicWords();

                // 让基础总词汇 索引表  排序
                Collections.sort(basicLetters);
                e.onNext("Completed");

                // 表示发送完，不会再发送了
                e.onComplete();
            }
        }, BackpressureStrategy.BUFFER);

        // The consumer that binds the adapter runs on the scheduler that RxUtil.applySchedulers()
        // sets; an error is only printed, leaving the list without an adapter.
        io.reactivex.disposables.Disposable disposable = startFlow.compose(RxUtil.INSTANCE.applySchedulers()).subscribe(new Consumer() {
            @Override
            public void accept(@NonNull Object message) throws Exception {
                handleResult((String) message);
            }


            public void handleResult(@NonNull String message) throws Exception {
                // 把处理好的数据，设置给adapter
                basicAdapter =  new BasicWordsAdapter(context, basicGroups, basicLetters, collectListener);

                // 为列表绑定适配器
                lvBasic.setAdapter(basicAdapter);

                // 为索引表添加监听
                indexBarBase.setOnLetterUpdateListener(new QuickIndexBar.OnLetterUpdateListener() {
                    @Override
                    public void onLetterSelected(String letter) {
                        // Scans the sorted letters for the selected one; a letter with no words
                        // matches nothing and the list does not move.
                        for (int i = 0; i < basicLetters.size(); i++) {
                            if (TextUtils.equals(letter, basicLetters.get(i))) {
                                LogUtil.debugWithTag(logTag, "基础 总词汇表 索引  " + basicLetters.get(i));
                                // 查找对应的section的位置
                                int bodyNum = 0;
                                // The row position is the sum of the sizes of all earlier sections
                                // plus one row per earlier section. For sizes 3 and 2 in sections
                                // 0 and 1, selecting the letter at i = 2 gives bodyNum 5 and row
                                // 7.
                                for (int j = 0; j < i; j++) {
                                    int count = basicAdapter.computeSectionSize(j);
                                    bodyNum += count;
                                }

                                LogUtil.debugWithTag(logTag, "bodyNum:" + bodyNum);
                                lvBasic.setSmoothScrollbarEnabled(true);
                                lvBasic.setSelection(bodyNum + i);
                            }
                        }
                    }
                });
            }
        }, new Consumer() {
            @Override
            public void accept(@NonNull Object message) throws Exception {
                handleError((Throwable) message);
            }


            public void handleError(@NonNull Throwable e) throws Exception {
                e.printStackTrace();
            }
        });

        // Stored so onDestroy can dispose it if grouping is still running.
        disposables.add(disposable);

    }

    /**
     * Same flow as showLogoutDialog, but for the supplementary fields, adapter, list and index
     * bar.
     */
    protected void showSupplWords() {
        super.initData();

        supplLetters = new ArrayList<>(); // 扩展总词汇 索引表
        supplGroups = new HashMap<>();    // 扩展总词汇 数据

        Flowable startFlow = Flowable.create(new FlowableOnSubscribe<String>() {

            @Override
            public void subscribe(@NonNull FlowableEmitter<String> e) throws Exception {
                // 把数据按照首字母进行分组
                groupSupplWords();

                // 让扩展总词汇 索引表  排序
                Collections.sort(supplLetters);
                e.onNext("Completed");

                // 表示发送完，不会再发送了
                e.onComplete();
            }
        }, BackpressureStrategy.BUFFER);

        io.reactivex.disposables.Disposable disposable = startFlow.compose(RxUtil.INSTANCE.applySchedulers()).subscribe(new Consumer() {
            @Override
            public void accept(@NonNull Object message) throws Exception {
                handleResult((String) message);
            }


            public void handleResult(@NonNull String message) throws Exception {
                // 把处理好的数据，设置给adapter
                supplAdapter =  new SupplWordsAdapter(context, supplGroups, supplLetters, collectListener);

                // 为列表绑定适配器
                lvSuppl.setAdapter(supplAdapter);

                // 为索引表添加监听
                indexBarSupp.setOnLetterUpdateListener(new QuickIndexBar.OnLetterUpdateListener() {
                    @Override
                    public void onLetterSelected(String letter) {
                        // Same position arithmetic as the basic index bar: earlier section sizes
                        // plus i, using supplAdapter's section sizes.
                        for (int i = 0; i < supplLetters.size(); i++) {
                            if (TextUtils.equals(letter, supplLetters.get(i))) {
                                LogUtil.debugWithTag(logTag, "扩展 总词汇表 索引 " + supplLetters.get(i));
                                // 查找对应的section的位置
                                int bodyNum = 0;
                                for (int j = 0; j < i; j++) {
                                    int count = supplAdapter.computeSectionSize(j);
                                    bodyNum += count;
                                }

                                LogUtil.debugWithTag(logTag, "bodyNum:" + bodyNum);
                                lvSuppl.setSmoothScrollbarEnabled(true);
                                lvSuppl.setSelection(bodyNum + i);
                            }
                        }
                    }
                });
            }
        }, new Consumer() {
            @Override
            public void accept(@NonNull Object message) throws Exception {
                handleError((Throwable) message);
            }


            public void handleError(@NonNull Throwable e) throws Exception {
                e.printStackTrace();
            }
        });

        // Stored alongside the basic subscription for disposal in onDestroy.
        disposables.add(disposable);

    }

    // 对基础单词 进行分组
    private void groupBasicWords() {
        // Keys each word by the first character of the pinyin of its name. Initials are appended
        // in first-seen order and sorted later by the caller. Each word lands in exactly one
        // group.
        for (int i = 0; i < basicWords.size(); i++) {
            // Characters outside the CJK ideograph range are removed first, so a name with none of
            // them, such as "Apple", gives empty pinyin.
            String pinyin = PinyinUtil.toPinyin(basicWords.get(i).getName().replaceAll("[^\\u4e00-\\u9fa5]", ""), true); //汉字转拼音
            // Empty pinyin becomes "#", otherwise the first pinyin character is the key.
            String word = TextUtils.isEmpty(pinyin) ? "#" : "" + pinyin.charAt(0); // 获取拼音首字母

            // After Collections.sort, "#" comes before any letter, and upper-case letters come
            // before lower-case ones, in natural String order.
            if (word.matches(letterPattern)) {
                // 判断word是否是字母
                if (basicLetters.contains(word)) {
                    // 已经包含了该字母的 索引
                    basicGroups.get(word).add(basicWords.get(i)); // 添加到word对应的list中
                } else {
                    // 还没包含该字母
                    basicLetters.add(word);
                    // The first word for a new initial creates its list, so every key in
                    // basicLetters has a non-null group.
                    List<WordsResponse.DataBean> set = new ArrayList<>();
                    set.add(basicWords.get(i));
                    basicGroups.put(word, set);
                }
            } else {
                // 其它
                if (basicLetters.contains("#")) {
                    // Words whose key is not a letter share the single "#" group.
                    basicGroups.get("#").add(basicWords.get(i)); // 添加到 “#” 对应的list中
                } else {
                    basicLetters.add("#");
                    List<WordsResponse.DataBean> set = new ArrayList<>();
                    set.add(basicWords.get(i));
                    basicGroups.put("#", set);
                }
            }
        }
    }

    // 对扩展单词 进行分组
    private void groupSupplWords() {
        // Same grouping rules as groupBasicWords, applied to supplWords, supplLetters and
        // supplGroups.
        for (int i = 0; i < supplWords.size(); i++) {
            String pinyin = PinyinUtil.toPinyin(supplWords.get(i).getName().replaceAll("[^\\u4e00-\\u9fa5]", ""), true); //汉字转拼音
            String word = TextUtils.isEmpty(pinyin) ? "#" : "" + pinyin.charAt(0); // 获取拼音首字母

            if (word.matches(letterPattern)) {
                // 判断word是否是字母
                if (supplLetters.contains(word)) {
                    // 已经包含了该字母的 索引
                    supplGroups.get(word).add(supplWords.get(i)); // 添加到word对应的list中
                } else {
                    // 还没包含该字母
                    supplLetters.add(word);
                    List<WordsResponse.DataBean> set = new ArrayList<>();
                    set.add(supplWords.get(i));
                    supplGroups.put(word, set);
                }
            } else {
                // 其它
                if (supplLetters.contains("#")) {
                    supplGroups.get("#").add(supplWords.get(i)); // 添加到 “#” 对应的list中
                } else {
                    supplLetters.add("#");
                    List<WordsResponse.DataBean> set = new ArrayList<>();
                    set.add(supplWords.get(i));
                    supplGroups.put("#", set);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each tab click restyles both labels and shows only one list and one index bar. The lists
        // are made INVISIBLE and the index bars GONE.
        switch (view.getId()) {
            case R.id.iv_back:
                // 返回键
                finish();
                break;
            case R.id.tv_basic:
                // 基础词汇表
                tvBasic.setTextColor(CommonUtil.getColor(R.color.colorWhite));
                tvSuppl.setTextColor(CommonUtil.getColor(R.color.colorTextGray));

                lvBasic.setVisibility(View.VISIBLE);
                lvSuppl.setVisibility(View.INVISIBLE);

                tvBasic.setBackgroundResource(R.drawable.bg_wordbook_yellow);
                tvSuppl.setBackgroundResource(0);

                indexBarBase.setVisibility(View.VISIBLE);
                indexBarSupp.setVisibility(View.GONE);

                // Analytics event recording that the basic tab was chosen.
                MobclickAgent.onEvent(this, "LeftView_Resource_Basic");
                break;
            case R.id.tv_suppl:
                // 扩展词汇表
                tvBasic.setTextColor(CommonUtil.getColor(R.color.colorTextGray));
                tvSuppl.setTextColor(CommonUtil.getColor(R.color.colorWhite));

                lvBasic.setVisibility(View.INVISIBLE);
                lvSuppl.setVisibility(View.VISIBLE);

                tvBasic.setBackgroundResource(0);
                tvSuppl.setBackgroundResource(R.drawable.bg_wordbook_yellow);

                indexBarBase.setVisibility(View.GONE);
                indexBarSupp.setVisibility(View.VISIBLE);

                // Analytics event recording that the supplementary tab was chosen.
                MobclickAgent.onEvent(this, "LeftView_Resource_Suppl");
                break;
            default:
                break;
        }
    }

    @Override
    public void onStarted(AudioPlayer player, int lastState) {

    }

    @Override
    public void onPaused(AudioPlayer player, int lastState) {

    }

    @Override
    public void onPreparing(AudioPlayer player, int lastState) {

    }

    /**
     * The only player callback with behaviour: once the audio set in an item click is prepared, it
     * starts playing.
     */
    @Override
    public void onPrepared2(AudioPlayer player, int lastState) {
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void onBuffering(int percent, int lastPercent) {

    }

    @Override
    public void onError2(AudioPlayer player, Exception e, int errorCode) {

    }

    @Override
    public void onProgress(AudioPlayer player, int position, int totalTime, int percent) {

    }

    @Override
    public void onCompleted(AudioPlayer player, int lastState) {

    }

    @Override
    protected void onDestroy() {
        // Disposing first keeps pending grouping results from reaching the consumers that bind
        // adapters.
        disposeAll();

        if (audioPlayer != null) {
            // Nulled after release, so a second onDestroy pass skips the release.
            audioPlayer.release();
            audioPlayer = null;
        }

        super.onDestroy();
    }

    /**
     * 取消所有异步订阅
     */
    private void disposeAll() {
        // Null entries are skipped; each stored subscription is disposed once per call.
        for (io.reactivex.disposables.Disposable disposable : disposables) {
            if (disposable != null) {
                disposable.dispose();
            }
        }
    }

}
