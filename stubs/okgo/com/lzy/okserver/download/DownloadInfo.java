// Stand-in for the app's fork of OkServer (OkGo 2.x), written for this project. The state of one
// download task; the getters keep the names the app calls.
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

    /** getTaskKey */
    public String b() {
        return taskKey;
    }

    /** getUrl */
    public String c() {
        return url;
    }

    /** getTargetPath */
    public String d() {
        return targetPath;
    }

    /** getFileName */
    public String f() {
        return fileName;
    }

    /** getProgress, 0..1 */
    public float g() {
        return progress;
    }

    /** getState */
    public int k() {
        return state;
    }

    /** getListener */
    public DownloadListener o() {
        return listener;
    }

    /** setListener */
    public void a(DownloadListener listener) {
        this.listener = listener;
    }
}
