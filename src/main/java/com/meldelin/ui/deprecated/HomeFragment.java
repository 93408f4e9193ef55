/*
 * Home page fragment that shows one random word from the basic word list, with its translation
 * hidden until the word is tapped. After a registration it also shows a share dialog with an
 * invite code and credit. initData builds one callback shared by both requests, and the callback
 * branches on the request id it is given. EventBus is registered in onCreate and unregistered in
 * onDestroy. It delivers UpdateWords, which picks a new word, and UpdateWordsWithType, which
 * re-applies the simplified or traditional choice. Both events are ignored until the word list has
 * loaded. The learn row opens ContentActivity.
 */
package com.meldelin.ui.deprecated;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;
import com.meldelin.R;
import com.meldelin.event.YiyaEvent;
import com.meldelin.global.App;
import com.meldelin.protocol.Api;
import com.meldelin.protocol.CreditInviteCodeProtocol;
import com.meldelin.protocol.RequestBean.CreditInviteCodeRequest;
import com.meldelin.protocol.RequestBean.WordsRequest;
import com.meldelin.protocol.ResponseBean.CreditInviteCodeResponse;
import com.meldelin.protocol.ResponseBean.WordsResponse;
import com.meldelin.protocol.WordsProtocol;
import com.meldelin.protocol.callback.StringDialogCallback;
import com.meldelin.ui.BaseFragment;
import com.meldelin.ui.widget.PinyinTextView;
import com.meldelin.ui.widget.ShareDialog;
import com.meldelin.util.JsonUtil;
import com.meldelin.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 弃用的
 */
@Deprecated
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "HomeFragment";

    @BindView(R.id.tv_word_chinese_simplified)
    TextView tvWordChineseSimplified;

    @BindView(R.id.fl_chinese)
    FrameLayout flChinese;

    @BindView(R.id.tv_word_chinese_traditional)
    TextView tvWordChineseTraditional;

    @BindView(R.id.tv_word_pinyin)
    PinyinTextView tvWordPinyin;

    @BindView(R.id.tv_home_learn)
    TextView tvHomeLearn;

    @BindView(R.id.rl_learn)
    RelativeLayout rlLearn;

    @BindView(R.id.tv_word_translate)
    TextView tvWordTranslate;

    /**
     * One callback serves both the word-list and the invite-code requests.
     */
    private StringDialogCallback wordsCallback;

    /**
     * Null until the word list is parsed; both event handlers check this before using it.
     */
    private List<WordsResponse.DataBean> words;

    private void initCallback() {
        wordsCallback = new StringDialogCallback(activity) {
            @Override
            public void onSuccess(String s, Call call, Response response, int i) {
                // The int argument is compared with the Api constants to tell which request
                // answered.
                if (i == Api.WORDS_LISTS_CODE) {
                    if (s == null) {
                        LogUtil.debugWithTag(TAG, "获取 basic 词汇 的 返回结果为 null");
                    } else {
                        LogUtil.debugWithTag(TAG, "BaseWords---->" + s);
                        try {
                            WordsResponse response1 = JsonUtil.fromJson(s, WordsResponse.class);
                            // Parsing and display share this try, so a failure inside
                            // showRandomWord (for example an empty list, where Random.nextInt(0)
                            // throws) is caught and only logged.
                            words = response1.getData();
                            showRandomWord();
                        } catch (Exception e) {
                            LogUtil.debugWithTag(TAG, "获取单词列表异常");
                            e.printStackTrace();
                        }
                    }
                } else if (i == Api.INVITE_CODE_CODE) {
                    if (s == null) {
                        LogUtil.debugWithTag(TAG, "获取邀请码和积分 的 返回结果为 null");
                    } else {
                        LogUtil.debugWithTag(TAG, "获取邀请码和积分 的 返回结果为 : " + s);
                        CreditInviteCodeResponse response1 = null;
                        try {
                            response1 = JsonUtil.fromJson(s, CreditInviteCodeResponse.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.debugWithTag(TAG, "获取邀请码和积分 的 返回 结果 Json解析异常");
                            // A body that cannot be parsed ends the callback without a dialog.
                            return;
                        }

                        if (response1 != null) {
                            // The dialog appears only for code 20200 with non-null data.
                            if (response1.getCode() == 20200) {
                                CreditInviteCodeResponse.DataBean data = response1.getData();
                                if (data != null) {
                                    String code = data.getInvite_code();
                                    int credit = data.getInvite_credit();
                                    showShareDialog(code, credit);
                                }
                            }
                        }

                    }
                }
            }

            @Override
            public void onCacheSuccess(String s, Call call, int i) {
                super.onCacheSuccess(s, call, i);
                // The cached body is re-run through onSuccess with a null Response, so it takes
                // the same branches.
                onSuccess(s, call, null, i);
            }
        };
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, null);
    }


    @Override
    protected void initData() {
        initCallback();

        SharedPreferences sp = App.sharedPreferences;

        // The flag is kept per user; for example, userId 42 reads the key "IS_REGISTER42".
        if (sp.getBoolean("IS_REGISTER" + App.userId, false)) {
            requestInviteCode();
            // Cleared as soon as the request is sent, not on its answer, so a failed request is
            // not retried later.
            App.sharedPreferences.edit().putBoolean("IS_REGISTER" + App.userId, false).apply();
        }

        requestWords();

    }

    private void requestWords() {
        // basic words
        WordsRequest request = new WordsRequest(App.userId, 1);
        new WordsProtocol(request).send(wordsCallback, this);
    }

    private void requestInviteCode() {
        CreditInviteCodeRequest request = new CreditInviteCodeRequest(App.userId);
        new CreditInviteCodeProtocol(request).send(wordsCallback, this);
    }

    @Override
    protected void initView() {
        rlLearn.setOnClickListener(this);
        tvWordPinyin.setOnClickListener(this);
        flChinese.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping either the characters or the pinyin reveals the translation.
            case R.id.fl_chinese:
                trackClick("HomePage_Word");
                tvWordTranslate.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_word_pinyin:
                trackClick("HomePage_Word");
                tvWordTranslate.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_learn:
                trackClick("HomePage_Learn");
                Intent intent = new Intent(activity, ContentActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Sends a Umeng event with the two-level path, a value of 1 and the key as label.
     */
    private void trackClick(String key) {
        List<String> list = new ArrayList<>();
        list.add("HomePageFunction");
        list.add(key);
        MobclickAgent.onEvent(activity, list, 1, key);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 显示随机词汇
     */
    private void showRandomWord() {
        int max = words.size();
        int min = 0;
        Random rand = new Random();
        // nextInt(max) gives 0..max-1, and "% (max + 1)" plus 0 leaves it unchanged. Example: with
        // max = 5, a draw of 3 gives 3 % 6 + 0 = 3, so the index is always valid for a non-empty
        // list.
        int randomNum = rand.nextInt(max) % (max - min + 1) + min;
        LogUtil.debugWithTag(TAG, "随机数  " + randomNum);
        try {
            tvWordPinyin.setText(words.get(randomNum).getPinyin());
            tvWordChineseSimplified.setText(words.get(randomNum).getName());
            tvWordChineseTraditional.setText(words.get(randomNum).getTraditional_name());
            tvWordTranslate.setText(words.get(randomNum).getTranslation());
        } catch (Exception e) {
            LogUtil.debug("随机单词出错啦");
            e.printStackTrace();
        }
        // Mode 0 hides the translation again for the new word.
        updateWordVisibility(0);
    }

    private void updateWordVisibility(int mode) {

        // A learning character of 1 shows simplified, and any other value shows traditional.
        // INVISIBLE keeps the hidden view's layout space.
        if (App.getLearningCharacter() == 1) {
            tvWordChineseSimplified.setVisibility(View.VISIBLE);
            tvWordChineseTraditional.setVisibility(View.INVISIBLE);
        } else {
            tvWordChineseTraditional.setVisibility(View.VISIBLE);
            tvWordChineseSimplified.setVisibility(View.INVISIBLE);
        }

        // Mode 1, used by UpdateWordsWithType, leaves the translation's visibility as it was.
        if (mode == 0) {
            tvWordTranslate.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示邀请码
     */
    private void showShareDialog(String inviteCode, int credit) {
        ShareDialog dialog = new ShareDialog(getContext(), inviteCode, credit);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.shareDialogAnim);
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.TOP | Gravity.CENTER);
            // The attributes are read and written back after setGravity, which places the dialog
            // at the top centre.
            window.setAttributes(params);
        }
        dialog.show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps the subscription for the
        // fragment's whole life, not just its view's.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(YiyaEvent.UpdateWords event) {
        LogUtil.debugWithTag(TAG, "update words");
        if (words != null) {
            showRandomWord();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(YiyaEvent.UpdateWordsWithType event) {
        LogUtil.debugWithTag(TAG, "update words with type");
        if (words != null) {
            updateWordVisibility(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking under the TAG name, ended in onPause.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
