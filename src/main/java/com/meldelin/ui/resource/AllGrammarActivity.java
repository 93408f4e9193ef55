/*
 * Shows the logged-in user's grammar entries, grouped under their titles, in a pinned-header list.
 * initData creates the empty grouping state and the reply callback, then sends a request for the
 * user id. If no one is logged in, it shows the empty-state layout instead. A good reply is
 * parsed, its entries are grouped by title in first-seen order, and the map and title list go to a
 * new adapter.
 */
package com.meldelin.ui.resource;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.meldelin.R;
import com.meldelin.adapter.AllGrammarAdapter;
import com.meldelin.global.App;
import com.meldelin.protocol.GrammarProtocol;
import com.meldelin.protocol.RequestBean.AllGrammarListRequest;
import com.meldelin.protocol.ResponseBean.GrammarResponse;
import com.meldelin.protocol.callback.StringDialogCallback;
import com.meldelin.ui.BaseActivity;
import com.meldelin.ui.widget.PinnedHeaderListView;
import com.meldelin.util.LogUtil;
import com.meldelin.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 总语法单
 */
public class AllGrammarActivity extends BaseActivity implements View.OnClickListener {


    public static final String TAG = "AllGrammarActivity";
    @BindView(R.id.ll_no_info)
    LinearLayout llNoInfo;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.rl_normal_title)
    RelativeLayout rlNormalTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_grammar)
    PinnedHeaderListView listView;
    /**
     * Created by showLogoutDialog and used for both cached and network replies, so it must exist
     * before the request is sent.
     */
    private StringDialogCallback callback;
    // key 为语法单标题，value 为该标题下的全部语法单
    private Map<String,List<GrammarResponse.DataEntity>> entriesByTitle;
    // 所有语法单的标题
    private List<String> titles;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_grammar;
    }

    @Override
    protected void initViews() {
        super.initViews();

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        ivBack.setOnClickListener(this);



    }

    @Override
    protected void initData() {
        super.initData();

        tvTitle.setText(R.string.grammar);

        // Both collections must exist before any reply arrives, because groupEntries writes into
        // them.
        entriesByTitle = new HashMap<>();
        titles = new ArrayList<>();
        // The callback is built before the send below; sending while the field is still null would
        // leave the reply unhandled.
        showLogoutDialog();
        // 判断 是否 可以 获取所有语法单

        if (App.isLogin()) {

            AllGrammarListRequest request = new AllGrammarListRequest(App.userId);
            new GrammarProtocol(request).send(callback, this);
        } else {

            // When no one is logged in, no request is sent and the empty-state layout replaces the
            // list.
            llNoInfo.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }


    private void showLogoutDialog() {
        callback = new StringDialogCallback(AllGrammarActivity.this) {

            @Override
            public void onSuccess(String body, Call call, Response response, int id) {

                if (body == null) {
                    LogUtil.debugWithTag(TAG, "总语法单的 返回结果 为 null");
                    ToastUtil.showLong("The server is extremely busy at the moment, please try again.");
                } else {
                    LogUtil.debugWithTag(TAG, "总语法单的返回结果： " + body);

                    // parseResponse is inherited. A null result, like a null body, leaves the list
                    // without an adapter.
                    GrammarResponse response1 = AllGrammarActivity.this.parseResponse(GrammarResponse.class, body);

                    if (response1 != null) {
                        // Entries are shown only when handleLogoutCode returns false and the code
                        // equals 20200; any other code is dropped without a message.
                        if (!handleLogoutCode(response1.getCode())) {
                            if (response1.getCode() == 20200) {
                                List<GrammarResponse.DataEntity> data = response1.getData();
                                if (data != null) {
                                    groupEntries(data);

                                    AllGrammarAdapter adapter = new AllGrammarAdapter(App.getAppContext(), entriesByTitle, titles);
                                    listView.setAdapter(adapter);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onCacheSuccess(String body, Call call, int id) {

                // Cached bodies take the same path with a null Response, which onSuccess never
                // reads.
                onSuccess(body, call,null, id);

            }
        };
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, and it closes the screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }


    // 把这些语法单按 标题分组
    private void groupEntries(List<GrammarResponse.DataEntity> entries) {
        // For example, titles A, B, A in that order give titles [A, B], with A mapped to the first
        // and third entries and B to the second.
        for (GrammarResponse.DataEntity entry : entries) {
            // 得到 title
            String title = entry.getTitle();

            // 判断 是否存在
            if (titles.contains(title)) { // 包含
                // 取出旧的list，然后添加进去
                List<GrammarResponse.DataEntity> oldEntries = entriesByTitle.get(title);
                // get cannot return null here, because the else branch always adds a title to
                // titles and to the map together.
                oldEntries.add(entry);
            } else {
                // 不包含
                // 添加新的
                titles.add(title);
                List<GrammarResponse.DataEntity> newList = new ArrayList<>();
                newList.add(entry);
                entriesByTitle.put(title, newList);
            }


        }

    }

}
