/*
 * Lists the user's offline media grouped by level and lets the user delete the cached downloads of
 * one entry. initData builds the response callback and then sends a media request for App.userId.
 * A response with code 20200 and data is grouped into level titles and per-level lists, which feed
 * a new OfflineCacheListAdapter on the pinned-header list. Tapping an item counts how many of its
 * URLs have a download record and, if any do, offers a bottom dialog that removes them; onResume
 * refreshes the adapter too.
 */
package com.meldelin.ui.setting;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.meldelin.R;
import com.meldelin.adapter.OfflineCacheListAdapter;
import com.meldelin.global.App;
import com.meldelin.protocol.Api;
import com.meldelin.protocol.GetMediaProtocol;
import com.meldelin.protocol.RequestBean.GetMediaRequest;
import com.meldelin.protocol.ResponseBean.GetMediaResponse;
import com.meldelin.protocol.callback.StringDialogCallback;
import com.meldelin.ui.BaseActivity;
import com.meldelin.ui.widget.BottomDialog;
import com.meldelin.ui.widget.PinnedHeaderListView;
import com.meldelin.util.CheckUtil;
import com.meldelin.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class OfflineCacheActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "OfflineCacheActivity";
    private StringDialogCallback dialogCallback;

    /**
     * Keys are level titles; ArrayMap does not keep insertion order, so levelTitles carries the
     * display order.
     */
    private Map<String, List<GetMediaResponse.DataBean>> groupedData; // 按level分的组
    private List<String> levelTitles; // 按level分的组名称
    private OfflineCacheListAdapter adapter;

    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.lv_offline_cache) PinnedHeaderListView lvOfflineCache;

    /**
     * Fetched once when the activity is created; showClearDialog uses it both to check for cached
     * files and to remove them.
     */
    private DownloadManager downloadManager = DownloadService.getDownloadManager();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_offline_cache;
    }

    @Override
    protected void initViews() {
        super.initViews();
        tvTitle.setText(getString(R.string.offline_cache));
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        ivBack.setOnClickListener(this);
        lvOfflineCache.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onSectionClick(AdapterView<?> parent, View view, int position,
                                    long id) {

            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int section, int position,
                                    long id) {
                // section and position index into the grouped list, and the adapter maps them back
                // to the tapped entry.
                GetMediaResponse.DataBean dataBean = adapter.getDataBean(section, position);
                showClearDialog(dataBean);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        // The callback must exist before the request is sent; reversing these calls would pass
        // null to protocol.send.
        initCallback();
        requestData();
    }

    private void initCallback() {
        dialogCallback = new StringDialogCallback(this) {
            @Override
            public void onSuccess(String s, Call call, Response response, int id) {
                if (!TextUtils.isEmpty(s)) {
                    LogUtil.debugWithTag(TAG, s);
                    GetMediaResponse getMediaResponse = OfflineCacheActivity.this.parseResponse(GetMediaResponse.class, s);
                    // Anything other than a non-null response with code 20200 and non-empty data
                    // leaves the current list and adapter unchanged, with no message shown.
                    if (null != getMediaResponse && getMediaResponse.getCode() == 20200) {
                        List<List<GetMediaResponse.DataBean>> data = getMediaResponse.getData();
                        if (null != data && 0 != data.size()) {
                            parseData(data);
                            setupAdapter();
                        }
                    }

                }
            }

            @Override
            public void onCacheSuccess(String s, Call call, int id) {
                // Cached responses take the same parsing path; response is passed as null, which
                // onSuccess never reads.
                onSuccess(s, call, null, id);

            }

            @Override
            public void onError(Call call, Response response, Exception e, int id) {
                super.onError(call, response, e, id);
            }
        };
    }

    /**
     * 解析数据
     *
     * @param data 源数据
     */
    private void parseData(List<List<GetMediaResponse.DataBean>> data) {
        groupedData = new ArrayMap<>();
        levelTitles = new ArrayList<>();

        for (List<GetMediaResponse.DataBean> listEach : data) {
            if (null == listEach || listEach.isEmpty()) {
                continue;
            }

            // 如果该level没有课程就不需要创建data和level标题
            String levelTitle = "";
            List<GetMediaResponse.DataBean> listNew = new ArrayList<>();
            for (GetMediaResponse.DataBean bean : listEach) {
                if (null == bean) {
                    continue;
                }

                // The group takes its title from the first non-null bean whose level title is
                // non-empty. Example: beans titled null, A, B give the title A, and all three
                // beans join the group.
                if (TextUtils.isEmpty(levelTitle)) {
                    levelTitle = bean.getLevel_title();
                }

                listNew.add(bean);
            }

            if (listNew.isEmpty()) {
                continue;
            }

            // Title and list are added together, so each entry in levelTitles has a list in
            // groupedData.
            levelTitles.add(levelTitle);
            groupedData.put(levelTitle, listNew);
        }
    }

    private void setupAdapter() {
        adapter = new OfflineCacheListAdapter(this, levelTitles, groupedData);
        lvOfflineCache.setAdapter(adapter);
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
    protected void onResume() {
        // adapter stays null until the first response is handled, so the refresh is skipped before
        // that; later it lets the rows redraw after returning to this screen.
        if (!CheckUtil.isEmpty(adapter)) {
            adapter.notifyDataSetChanged();
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 请求离线缓存数据
     */
    private void requestData() {
        GetMediaRequest request = new GetMediaRequest(App.userId);
        GetMediaProtocol protocol = new GetMediaProtocol(request);

        protocol.send(dialogCallback, this);
    }

    /**
     * 显示删除缓存的对话框
     */
    private void showClearDialog(GetMediaResponse.DataBean bean) {
        int cachedCount = 0;
        if (CheckUtil.isEmpty(bean.getUrl())) {
            return;
        }
        // Each URL is mapped to its download key through Api.resolveResourceUrl and counts as
        // cached when the DownloadManager holds a record for that key. Example: three URLs with
        // records for two give cachedCount 2, so the dialog appears; with zero, no dialog is
        // shown.
        for (String url : bean.getUrl()) {
            String fileName = Api.resolveResourceUrl(url);

            if (!CheckUtil.isEmpty(downloadManager.getDownloadInfo(fileName))) {
                cachedCount++;
            }
        }

        if (0 < cachedCount) {
            final BottomDialog dialog = new BottomDialog(this);
            dialog.tvFirst.setVisibility(View.GONE);
            dialog.tvLast.setText(getString(R.string.reset_keyboard_dictionary));
            dialog.tvLast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The URL list is read again when the button is pressed, and a remove call is
                    // made for every URL, not only those counted as cached.
                    List<String> urls = bean.getUrl();
                    if (!CheckUtil.isEmpty(urls))  {
                        for (String url : urls) {
                            String fileName = Api.resolveResourceUrl(url);
                            downloadManager.removeTask(fileName, true);
                        }

                        // The refresh runs after all removals so the list shows them together.
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            dialog.show();
        }
    }

}
