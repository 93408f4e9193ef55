// Stand-in for the app's fork of OkServer (OkGo 2.x), written for this project. Only the access
// to the download manager; no Android service runs.
package com.lzy.okserver.download;

public class DownloadService {

    public static DownloadManager getDownloadManager() {
        return DownloadManager.getInstance();
    }
}
