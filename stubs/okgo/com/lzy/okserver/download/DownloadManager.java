// Stand-in for the app's fork of OkServer (OkGo 2.x), written for this project. Tasks are kept in
// memory by task key and downloaded over OkGo requests, three at a time, into
// <external storage>/download/.
package com.lzy.okserver.download;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lzy.okgo.request.BaseRequest;
import com.lzy.okserver.listener.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Response;

public class DownloadManager {

    static final int NONE = 0;
    static final int WAITING = 1;
    static final int DOWNLOADING = 2;
    static final int PAUSE = 3;
    static final int FINISH = 4;
    static final int ERROR = 5;

    /** Least time between two progress calls, in ms. */
    private static final long REFRESH_TIME = 200;

    private static DownloadManager instance;

    /**
     * Tasks live only in this map, so they are gone when the process ends, whereas OkServer stores
     * them in its database and reloads them when the manager is created.
     */
    private final Map<String, DownloadInfo> infos = new LinkedHashMap<>();
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "OkServer download");
                    thread.setDaemon(true);
                    return thread;
                }
            });

    private DownloadManager() {
        executor.allowCoreThreadTimeOut(true);
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /** The task under this key, or null. */
    public synchronized DownloadInfo getDownloadInfo(String taskKey) {
        return infos.get(taskKey);
    }

    /** A new, paused or failed task starts; one waiting, running or finished is left as it is. */
    public synchronized void addTask(String taskKey, BaseRequest request, DownloadListener listener) {
        DownloadInfo info = infos.get(taskKey);
        if (info == null) {
            info = new DownloadInfo();
            info.taskKey = taskKey;
            info.state = NONE;
            infos.put(taskKey, info);
        }
        if (listener != null) {
            info.listener = listener;
        }
        if (info.state == NONE || info.state == PAUSE || info.state == ERROR) {
            info.request = request;
            info.url = request.getUrl();
            info.progress = 0;
            info.downloadLength = 0;
            info.networkSpeed = 0;
            info.state = WAITING;
            Task task = new Task(info);
            info.task = task;
            post(task, WAITING, null, null);
            executor.execute(task);
        }
    }

    /** Stops a waiting or running task; addTask starts it again from the beginning. */
    public synchronized void pauseTask(String taskKey) {
        DownloadInfo info = infos.get(taskKey);
        if (info != null && info.task != null && (info.state == WAITING || info.state == DOWNLOADING)) {
            Task task = info.task;
            task.cancel();
            info.state = PAUSE;
            info.networkSpeed = 0;
            post(task, PAUSE, null, null);
        }
    }

    /** Keeps the file. */
    public void removeTask(String taskKey) {
        removeTask(taskKey, false);
    }

    /** Stops the task and forgets it; deletes its file when asked. */
    public synchronized void removeTask(String taskKey, boolean isDeleteFile) {
        DownloadInfo info = infos.remove(taskKey);
        if (info == null) {
            return;
        }
        if (info.task != null) {
            info.task.cancel();
            info.task = null;
        }
        if (isDeleteFile && info.targetPath != null) {
            new File(info.targetPath).delete();
        }
    }

    /** Fork-only (not in OkServer 1.1.3): removes every task; deletes their files when asked. */
    public synchronized void removeAllTask(boolean isDeleteFile) {
        for (String taskKey : new ArrayList<>(infos.keySet())) {
            removeTask(taskKey, isDeleteFile);
        }
    }

    /** Delivers the state on the main thread, unless the task has been replaced or removed since. */
    private void post(final Task task, final int state, final String errorMsg, final Exception e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DownloadInfo info = task.info;
                DownloadListener listener = info.listener;
                if (info.task != task || listener == null) {
                    return;
                }
                listener.onProgress(info);
                if (state == FINISH) {
                    listener.onFinish(info);
                } else if (state == ERROR) {
                    listener.onError(info, errorMsg, e);
                }
            }
        });
    }

    private static String fileName(Response response) {
        String disposition = response.header("Content-Disposition");
        if (disposition != null) {
            int index = disposition.indexOf("filename=");
            if (index >= 0) {
                String name = disposition.substring(index + 9).replace("\"", "").trim();
                if (!name.isEmpty()) {
                    return name;
                }
            }
        }
        HttpUrl url = response.request().url();
        List<String> segments = url.pathSegments();
        String name = segments.get(segments.size() - 1);
        return name.isEmpty() ? "download" : name;
    }

    class Task implements Runnable {

        final DownloadInfo info;
        private volatile boolean canceled;
        private volatile Call call;

        Task(DownloadInfo info) {
            this.info = info;
        }

        void cancel() {
            canceled = true;
            Call current = call;
            if (current != null) {
                current.cancel();
            }
        }

        @Override
        public void run() {
            synchronized (DownloadManager.this) {
                if (canceled) {
                    return;
                }
                info.state = DOWNLOADING;
                call = info.request.getCall();
            }
            post(this, DOWNLOADING, null, null);
            Response response = null;
            try {
                response = call.execute();
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                // The folder is fixed here, whereas OkServer's DownloadManager takes it from
                // setTargetFolder and only defaults to this download folder.
                File folder = new File(Environment.getExternalStorageDirectory(), "download");
                if (!folder.exists() && !folder.mkdirs()) {
                    throw new IOException("cannot create " + folder);
                }
                if (info.fileName == null) {
                    info.fileName = fileName(response);
                }
                File file = new File(folder, info.fileName);
                info.targetPath = file.getAbsolutePath();
                long total = response.body().contentLength();
                info.totalLength = total;
                writeFile(response.body().byteStream(), file, total);
                synchronized (DownloadManager.this) {
                    if (canceled) {
                        return;
                    }
                    info.progress = 1;
                    info.networkSpeed = 0;
                    info.state = FINISH;
                }
                post(this, FINISH, null, null);
            } catch (Exception e) {
                synchronized (DownloadManager.this) {
                    if (canceled) {
                        return;
                    }
                    info.networkSpeed = 0;
                    info.state = ERROR;
                }
                post(this, ERROR, e.getMessage(), e);
            } finally {
                if (response != null) {
                    response.close();
                }
            }
        }

        private void writeFile(InputStream in, File file, long total) throws IOException {
            // This stub always truncates the file and writes from byte zero, whereas OkServer
            // resumes a paused task by sending a Range header and writing on at the end of the
            // partial file.
            FileOutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long current = 0;
                long lastRefresh = SystemClock.elapsedRealtime();
                long lastSize = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (canceled) {
                        throw new IOException("Canceled");
                    }
                    out.write(buffer, 0, read);
                    current += read;
                    info.downloadLength = current;
                    if (total > 0) {
                        info.progress = current * 1.0f / total;
                    }
                    long now = SystemClock.elapsedRealtime();
                    if (now - lastRefresh >= REFRESH_TIME) {
                        info.networkSpeed = (current - lastSize) * 1000 / (now - lastRefresh);
                        lastRefresh = now;
                        lastSize = current;
                        post(this, DOWNLOADING, null, null);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        }
    }
}
