// Stand-in for the app's fork of OkServer (OkGo 2.x), written for this project. The state of one
// download task.
package com.lzy.okserver.download;

import com.lzy.okgo.request.BaseRequest;
import com.lzy.okserver.listener.DownloadListener;

public class DownloadInfo {

    volatile String taskKey;
    volatile String url;
    volatile String targetPath;
    volatile String fileName;
    volatile float progress;
    volatile long totalLength;
    volatile long downloadLength;
    volatile long networkSpeed;
    /** 0 none, 1 waiting, 2 downloading, 3 paused, 4 finished, 5 error */
    volatile int state;
    volatile DownloadListener listener;
    volatile BaseRequest request;
    volatile DownloadManager.Task task;

    public String getTaskKey() {
        return taskKey;
    }

    public String getUrl() {
        return url;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public String getFileName() {
        return fileName;
    }

    /** 0..1 */
    public float getProgress() {
        return progress;
    }

    public int getState() {
        return state;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }
}
