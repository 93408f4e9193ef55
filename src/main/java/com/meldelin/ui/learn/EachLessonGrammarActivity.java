/*
 * Screen that lists the grammar points of one lesson. initData takes the lesson id and title from
 * the intent, builds the callback, sends the grammar request and sets the header texts. The
 * callback fills the list with an EachLessonGrammarsAdapter when the reply parses, passes the
 * logout check and carries code 20200. The back arrow finishes the screen. buildExampleSentences
 * reshapes the loaded grammars into parallel lists of header texts and tagged example rows, and
 * grammars must already be set when it runs.
 */
package com.meldelin.ui.learn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldelin.R;
import com.meldelin.adapter.EachLessonGrammarsAdapter;
import com.meldelin.global.App;
import com.meldelin.protocol.GrammarProtocol;
import com.meldelin.protocol.RequestBean.EachGrammarRequest;
import com.meldelin.protocol.ResponseBean.GrammarResponse;
import com.meldelin.protocol.callback.StringDialogCallback;
import com.meldelin.ui.BaseActivity;
import com.meldelin.util.LogUtil;
import com.meldelin.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

@Deprecated
public class EachLessonGrammarActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_arrow)ImageView ivArrow;
    @BindView(R.id.ll_title) LinearLayout llTitle;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_right) TextView tvRight;
    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.rl_normal_title) RelativeLayout rlNormalTitle;
    @BindView(R.id.lv_grammar) ListView lvGrammar;
    @BindView(R.id.tv_lesson_title) TextView tvLessonTitle;
    private int lessonId;
    private List<GrammarResponse.DataEntity> grammars;
    private StringDialogCallback grammarCallback;
    private EachLessonGrammarsAdapter grammarsAdapter;
    private Context context;;
    private String lessonTitle;
    private static final String TAG = "EachLessonGrammarActivity";

    /**
     * One entry per grammar, holding its name and then its translation.
     */
    private List<List<String>> grammarTexts;

    /**
     * One entry per grammar, in the same order as grammarTexts. Each pair is tagged 1 for a title
     * row of two strings or 2 for a sentence row of three.
     */
    private List<List<Pair<Integer, List<String>>>> exampleSentences;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_each_lesson_grammar;
    }

    @Override
    protected void initData() {
        super.initData();
        // Captured before the callback is built, because the adapter created inside the callback
        // needs a Context.
        context = this;
        // The lesson id must be read before the request is built from it.
        readIntent();
        initCallback();
        EachGrammarRequest grammarRequest = new EachGrammarRequest(App.userId, lessonId);
        new GrammarProtocol(grammarRequest).send(grammarCallback, this);
        tvTitle.setText("Grammar");
        tvLessonTitle.setText(lessonTitle);
    }

    private void initCallback() {
        grammarCallback = new StringDialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response, int i) {
                // An empty body shows a retry toast. An unparsable or non-20200 reply leaves the
                // list empty and shows no message.
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.showShort("The server is extremely busy at the moment, please try again.");
                } else {
                    GrammarResponse grammarResponse = (GrammarResponse) parseResponse(GrammarResponse.class, s);
                    if (grammarResponse != null) {
                        // Only when handleLogoutCode returns false can code 20200 fill the list.
                        if (!handleLogoutCode(grammarResponse.getCode())) {
                            if (grammarResponse.getCode() == 20200) {
                                grammars = grammarResponse.getData();
                                if (grammars != null) {
                                    grammarsAdapter = new EachLessonGrammarsAdapter(context, grammars);
                                    lvGrammar.setAdapter(grammarsAdapter);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onCacheSuccess(String s, Call call, int i) {
                onSuccess(s, call, null, i);
            }
        };
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        ivBack.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }
    @Override
    public void onClick(View view) {
        // Only the back arrow is given this listener.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    private void readIntent() {
        Intent intent = getIntent();
        // Falls back to lesson 1 when no LESSON_ID extra is present. lessonTitle is null when its
        // extra is absent, and the title view then shows nothing.
        lessonId = intent.getIntExtra("LESSON_ID", 1);
        lessonTitle = intent.getStringExtra("lessonTitle");
        LogUtil.debugWithTag(TAG, "unit_id" + lessonId + "--------" + lessonTitle);
    }

    /**
     * Splits each grammar's examples into a title pair and rows of three-part sentences.
     */
    private void buildExampleSentences() {
        grammarTexts = new ArrayList<>();
        exampleSentences = new ArrayList<>();
        // Example for one grammar whose example entry is ["T", "U", "a1", "b1", "c1", "a2", "b2",
        // "c2"]. The pair (1, [T, U]) is added first. Then indices 2 and 5 go to A, 3 and 6 go to
        // B, and 4 and 7 go to C. This gives the pairs (2, [a1, b1, c1]) and (2, [a2, b2, c2]).
        for (int h = 0; h < grammars.size(); h++) {

            List<Pair<Integer, List<String>>> exampleSentence = new ArrayList<>();
            GrammarResponse.DataEntity dataEntity = grammars.get(h);

            List<String> grammarText = new ArrayList<>();
            grammarText.add(dataEntity.getName());
            grammarText.add(dataEntity.getTranslation());
            grammarTexts.add(grammarText);

            List<List<String>> example = dataEntity.getExample();
            for (int i = 0; i < example.size(); i++) {
                List<String> exampleFrom3Rd = example.get(i);
                List<String> exampleTitle = new ArrayList<>();
                exampleTitle.add(exampleFrom3Rd.get(0));
                // A one-item example adds no title row. A two-item example adds only the title row
                // and skips the sentence split.
                if (exampleFrom3Rd.size() == 1) {
                    exampleSentences.add(exampleSentence);
                    continue;
                } else {
                    exampleTitle.add(exampleFrom3Rd.get(1));
                    exampleSentence.add(new Pair<>(1, exampleTitle));
                    if (exampleFrom3Rd.size() == 2) {
                        exampleSentences.add(exampleSentence);
                        continue;
                    }
                }

                List<String> examplesA = new ArrayList<>();
                List<String> examplesB = new ArrayList<>();
                List<String> examplesC = new ArrayList<>();

                // Items from index 2 on are dealt in turn by j % 3. The count of items past the
                // title must be a multiple of three, or the B and C lookups below run past the end
                // of their lists.
                for (int j = 2; j < exampleFrom3Rd.size(); j++) {
                    String exampleItem = exampleFrom3Rd.get(j);
                    if (j % 3 == 2) {
                        examplesA.add(exampleItem);
                    }
                    if (j % 3 == 0) {
                        examplesB.add(exampleItem);
                    }
                    if (j % 3 == 1) {
                        examplesC.add(exampleItem);
                    }
                }
                for (int j = 0; j < examplesA.size(); j++) {
                    List<String> sentenceDetail = new ArrayList<>();
                    sentenceDetail.add(examplesA.get(j));
                    sentenceDetail.add(examplesB.get(j));
                    sentenceDetail.add(examplesC.get(j));
                    exampleSentence.add(new Pair<>(2, sentenceDetail));
                }
            }
            exampleSentences.add(exampleSentence);
        }
    }
}
