// Stand-in for the app's fork of OkGo 2.x, written for this project. Streams the body into
// destFileDir/destFileName and reports progress on the main thread.
package com.lzy.okgo.callback;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

public abstract class FileCallback extends AbsCallback<File> {

    /** Least time between two progress calls, in ms. */
    private static final long REFRESH_TIME = 100;

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        String dir = destFileDir;
        if (dir == null || dir.isEmpty()) {
            dir = new File(Environment.getExternalStorageDirectory(), "download").getAbsolutePath();
        }
        // The name comes only from the URL's last path segment, where OkGo 2.x first reads it from
        // a Content-Disposition header.
        String name = destFileName;
        if (name == null || name.isEmpty()) {
            name = response.request().url().pathSegments().get(response.request().url().pathSize() - 1);
            if (name.isEmpty()) {
                name = "download";
            }
        }
        File folder = new File(dir);
        // Several downloads may make the folder at once: only a folder still missing afterwards fails.
        if (!folder.mkdirs() && !folder.isDirectory()) {
            throw new IOException("cannot create " + folder);
        }
        File file = new File(folder, name);
        if (file.exists()) {
            file.delete();
        }

        Handler handler = new Handler(Looper.getMainLooper());
        final long total = response.body().contentLength();
        long current = 0;
        long lastRefresh = 0;
        long lastSize = 0;
        long start = SystemClock.elapsedRealtime();
        InputStream in = response.body().byteStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                long now = SystemClock.elapsedRealtime();
                if (now - lastRefresh >= REFRESH_TIME || current == total) {
                    long interval = Math.max(now - (lastRefresh == 0 ? start : lastRefresh), 1);
                    postProgress(handler, current, total, (current - lastSize) * 1000 / interval);
                    lastRefresh = now;
                    lastSize = current;
                }
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
        if (current != lastSize || current == 0) {
            postProgress(handler, current, total, 0);
        }
        return file;
    }

    private void postProgress(Handler handler, final long current, long total, final long speed) {
        final long totalSize = total > 0 ? total : current;
        final float progress = totalSize > 0 ? current * 1.0f / totalSize : 1f;
        handler.post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(current, totalSize, progress, speed);
            }
        });
    }
}
