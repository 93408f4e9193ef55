/*
 * Shows download units grouped under section titles, one row per unit with its title, size and a
 * download button whose state is worked out from the shared DownloadManager's tasks for the unit's
 * URLs. getItemView builds each row and hands the unit to ItemViewHolder.bind, which counts tasks
 * and finished tasks to choose between "Download", a progress bar, "Continue" and "Finished". A
 * click on the button, on network type 1 only, adds a GET task for every URL that has not
 * finished. MyDownloadListener redraws the whole list when a task finishes and adds a fresh task
 * when one fails. Every key in sectionKeys must map to a list in itemsBySection.
 */
package com.meldelin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.TextRoundCornerProgressBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.lzy.okserver.listener.DownloadListener;
import com.meldelin.R;
import com.meldelin.protocol.Api;
import com.meldelin.protocol.ResponseBean.GetMediaResponse;
import com.meldelin.ui.widget.YiyaNormalDialog;
import com.meldelin.util.CheckUtil;
import com.meldelin.util.LogUtil;
import com.meldelin.util.NetworkUtil;

import java.util.List;
import java.util.Map;

public class OfflineCacheListAdapter extends SectionedBaseAdapter {

    /**
     * Used only as the log tag in MyDownloadListener.
     */
    private String className = getClass().getSimpleName();
    private LayoutInflater inflater;
    /**
     * Rows for each section, keyed by the same strings held in sectionKeys; the adapter keeps the
     * caller's map rather than a copy of it.
     */
    private Map<String, List<GetMediaResponse.DataBean>> itemsBySection;
    /**
     * Gives section order and section titles; section index i reads the list stored under
     * sectionKeys.get(i).
     */
    private List<String> sectionKeys;
    private Context context;
    /**
     * Tasks here are keyed by the resolved URL string, so lookups in bind and in the click handler
     * find tasks added by either one.
     */
    private DownloadManager downloadManager = DownloadService.getDownloadManager();
    /**
     * Both colours stay 0 until the constructor reads them from resources.
     */
    int whiteColor = 0;
    int grayColor = 0;

    @Override
    public Object getRowItem(int index, int position) {
        return getDataBean(index, position);
    }

    public OfflineCacheListAdapter(Context context,
                                   List<String> sectionKeys,
                                   Map<String, List<GetMediaResponse.DataBean>> itemsBySection) {
        this.inflater = LayoutInflater.from(context);
        this.sectionKeys = sectionKeys;
        this.itemsBySection = itemsBySection;
        this.context = context;
        whiteColor = context.getResources().getColor(R.color.white);
        grayColor = context.getResources().getColor(R.color.new_font_gray);
    }

    /**
     * Throws if index is out of range, and throws a NullPointerException if the key has no list in
     * the map.
     */
    public GetMediaResponse.DataBean getDataBean(int index, int position) {
        return itemsBySection.get(sectionKeys.get(index)).get(position);
    }

    @Override
    public long getRowItemId(int section, int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int computeSectionCount() {
        return sectionKeys.size();
    }

    @Override
    public int computeSectionSize(int section) {
        // A section's size is the size of the list mapped to its key, so the map must hold a list
        // for each key.
        return itemsBySection.get(sectionKeys.get(section)).size();
    }

    @Override
    public View getItemView(int index, final int position, View convertView, ViewGroup parent) {
        // convertView is ignored; every call inflates a new row with a new holder, so bind always
        // starts from untouched views.
        View item = inflater.inflate(R.layout.item_list_offline_cache, parent, false);
        ItemViewHolder itemHolder = new ItemViewHolder(item);
        item.setTag(itemHolder);
        final GetMediaResponse.DataBean dataBean = itemsBySection.get(sectionKeys.get(index)).get(position);
        itemHolder.titleView.setText(dataBean.getUnit_title());
        // The raw size value is shown with an "M" suffix appended and no conversion.
        itemHolder.fileSizeText.setText(dataBean.getFile_size() + "M");
        itemHolder.bind(dataBean);

        return item;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        SectionViewHolder sectionHolder;
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.section_list_offline_cache, parent, false);
            sectionHolder = new SectionViewHolder(convertView);
            convertView.setTag(sectionHolder);

        } else {
            sectionHolder = (SectionViewHolder) convertView.getTag();
        }

        sectionHolder.titleView.setText(sectionKeys.get(section));
        // Only the first section's header shows the divider; recycled headers get visibility set
        // both ways so none keeps a stale state.
        if (section == 0) {
            sectionHolder.divider.setVisibility(View.VISIBLE);
        } else {
            sectionHolder.divider.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class SectionViewHolder {
        TextView titleView;
        View divider;
        SectionViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.tv_level_name);
            divider = view.findViewById(R.id.view_divider);
        }
    }

    /**
     * 显示仅WI-FI可用对话框
     */
    private void showWifiOnlyDialog() {
        YiyaNormalDialog notWifiDialog = new YiyaNormalDialog(context);
        notWifiDialog.setTitleText("Hint");
        notWifiDialog.setMessageText("Sorry, it only works over Wi-Fi.");
        notWifiDialog.show();
    }

    private class ItemViewHolder {

        TextView titleView;
        TextView statusView;
        TextRoundCornerProgressBar progressBar;
        TextView progressText;
        TextView fileSizeText;

        ItemViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.tv_unit_name);
            statusView = (TextView) view.findViewById(R.id.tv_status);
            progressBar = (TextRoundCornerProgressBar) view.findViewById(R.id.pb_download);
            progressText = (TextView) view.findViewById(R.id.tv_progress_text);
            fileSizeText = (TextView) view.findViewById(R.id.tv_filesize_text);
        }

        /**
         * Derives the row state from the tasks found for each URL. Status is 4 when all URLs have
         * a task with getState() equal to 4, 2 when any task exists, and 0 when none exists.
         * Example: with 3 URLs, one finished and one other task, status is 2 and progress is
         * 1*100/3 = 33.
         */
        public void bind(final GetMediaResponse.DataBean dataBean) {
            // Placeholder text; the status branches below set the final text.
            statusView.setText("Finished");
            int status;
            List<String> urls = dataBean.getUrl();
            int progressPercent;

            if (CheckUtil.isEmpty(urls)) {
                progressPercent = 100;      // 如果链接为空, 认为已经完成下载
                status = 4;
            } else {
                int hasDownInfoCount = 0;   // 已经创建下载任务数
                int finishCount = 0;        // 下载完成项数
                for (String url : urls) {
                    // The resolved string, not the raw URL, is the key passed to getDownloadInfo
                    // and to addTask, so both must use the same resolution.
                    String message = Api.resolveResourceUrl(url);
                    DownloadInfo downloadInfo = downloadManager.getDownloadInfo(message);
                    // A URL with no task adds to neither counter, so it counts as not started.
                    if (CheckUtil.isEmpty(downloadInfo)) {
                        continue;
                    }
                    hasDownInfoCount++;
                    if (downloadInfo.getState() == 4) {
                        finishCount++;
                    } else {
                        // 1：等待下载，2：下载，4：完成
                        // 0. 如果有文件下载未完成, 下载按钮状态就应该是“继续下载”
                        // 1. 如果有文件下载中, 下载按钮状态就应该是“下载中...”
                        // 2. 如果有文件等待下载, 下载按钮状态就应该是“下载中...”
                        if (downloadInfo.getState() == 1 || downloadInfo.getState() == 2) {
                            // Marks the bean as downloading. Other getState() values leave the flag
                            // unchanged, so for status 2 the row shows "Continue" only while the
                            // flag is still false.
                            dataBean.setDownload(true);
                        }
                        // 任务没有监听器时重新设置
                        if (CheckUtil.isEmpty(downloadInfo.getListener()))
                                downloadInfo.setListener(new MyDownloadListener());
                    }
                }

                // finishCount only counts URLs that have a task, so equality means every URL has a
                // finished task; for example 2 URLs with 2 finished tasks gives status 4.
                if (finishCount == urls.size()) {                   // 2. 如果所有文件下载已经完成
                    status = 4;
                } else if (finishCount != 0 || hasDownInfoCount != 0){
                    status = 2;                                     // 1. 有文件等待下载或正在下载
                } else {
                    status = 0;                                     // 0. 没有文件下载完成, 并且没有文件等待下载或正在下载
                }

                // Integer division rounds down, and urls is non-empty here; for example 2 finished
                // out of 3 gives 200/3 = 66.
                progressPercent = finishCount * 100 / urls.size();
            }

            if (status == 0) {  // NOT_STARTED
                statusView.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                statusView.setText("Download");
                statusView.setEnabled(true);
                statusView.setBackgroundResource(R.drawable.bg_download_bt);
                statusView.setTextColor(whiteColor);

            } else if (status == 2) { // DOWNLOADING
                // Shows the progress bar when the unit's download flag is true; otherwise it shows
                // the "Continue" button.
                updateButtonState(dataBean.isDownload(), progressPercent);

            } else if (status == 4) {   // FINISHED
                // 下载进度条隐藏
                progressText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                // 设置下载按钮状态
                statusView.setVisibility(View.VISIBLE);
                statusView.setText("Finished");
                statusView.setEnabled(false);
                statusView.setBackgroundDrawable(null);
                statusView.setTextColor(grayColor);
            }

            // A new listener is set on each bind, replacing the old one, and it reads the unit
            // that was passed to this bind.
            statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any network type other than 1 only shows the dialog, and no task is added.
                    if (NetworkUtil.getNetworkType(context) != 1) {
                        showWifiOnlyDialog();
                    } else {
                        List<String> urls = dataBean.getUrl();
                        int finishCount = 0;
                        if (!CheckUtil.isEmpty(urls)) {
                            for (String url : urls) {
                                String message = Api.resolveResourceUrl(url);
                                DownloadInfo downloadInfo = downloadManager.getDownloadInfo(message);
                                // 如果下载信息之前已经完成, 则不需要在重新添加到下载栈中
                                if (!CheckUtil.isEmpty(downloadInfo) && downloadInfo.getState() == 4) {
                                    // Finished tasks are kept and counted toward the starting
                                    // percent.
                                    finishCount ++;
                                    continue;
                                }
                                // 已有未完成的任务时先移除
                                if (!CheckUtil.isEmpty(downloadInfo)) {
                                    // Any other existing task for this URL goes through
                                    // downloadManager.removeTask(..., true) before a new GetRequest
                                    // and listener are registered under the same URL.
                                    downloadManager.removeTask(downloadInfo.getUrl(), true);
                                }
                                // Each URL that has not finished gets a new GET request and its
                                // own listener, keyed by the resolved URL.
                                GetRequest get = OkGo.get(message);
                                MyDownloadListener downloadListener = new MyDownloadListener();
                                downloadManager.addTask(message, get, downloadListener);
                            }
                        }
                        // Only URLs that had already finished count toward the starting percent;
                        // for example 1 finished out of 4 gives 25.
                        int progressPercent = finishCount * 100 / urls.size();
                        // With the flag set, later binds that reach status 2 show the progress bar
                        // instead of "Continue".
                        dataBean.setDownload(true);
                        updateButtonState(dataBean.isDownload(), progressPercent);
                    }
                }
            });
        }

        /**
         * Switches the row between the progress bar with its percent label and the "Continue"
         * button; both branches leave statusView enabled.
         */
        private void updateButtonState(boolean isDownloading, int progressPercent) {
            if (isDownloading) {                // DOWNLOADING
                statusView.setVisibility(View.GONE);
                progressText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                // The bar and the label show the same integer percent.
                progressBar.setProgress(progressPercent);
                progressText.setText(progressPercent + "%");
                statusView.setEnabled(true);
                statusView.setBackgroundDrawable(null);
                statusView.setTextColor(whiteColor);

            } else {                            // 有文件暂停下载
                statusView.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                statusView.setText("Continue");
                statusView.setEnabled(true);
                statusView.setBackgroundResource(R.drawable.bg_continue_bt);
                statusView.setTextColor(whiteColor);
            }
        }
    }

    /**
     * Progress callbacks do nothing, so the percent shown changes only when rows are bound again.
     */
    private class MyDownloadListener extends DownloadListener {
        @Override
        public void onProgress(DownloadInfo downloadInfo) {
        }
        @Override
        public void onFinish(DownloadInfo downloadInfo) {
            LogUtil.debugWithTag(className, "onFinish" + downloadInfo.getUrl());
            // Redrawing the list rebinds the visible rows, and bind then works out status and
            // percent again from the task states.
            OfflineCacheListAdapter.this.notifyDataSetChanged();
        }
        @Override
        public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
            LogUtil.debugWithTag(className, "onError" + downloadInfo.getUrl() + ";errorMsg" + errorMsg);
            // On an error the task is removed and a new GET task with a new listener is added for
            // the same URL, so each failure starts another attempt.
            downloadManager.removeTask(downloadInfo.getUrl(), true);
            GetRequest get = OkGo.get(downloadInfo.getUrl());
            MyDownloadListener downloadListener = new MyDownloadListener();
            downloadManager.addTask(downloadInfo.getUrl(), get, downloadListener);
        }
    }
}
