// Stand-in for ijkplayer (tv.danmaku.ijk.media), written for this project; not the library's code.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A plain player: it draws and sounds nothing, but follows the lifecycle of a real one on the file
 * it is given. prepareAsync reads the file (a local path, a content URI or an http URL) on a
 * background thread and takes its length from it (an MP4's movie header, a WAV's data size, else
 * the size at 128 kbit/s); then the position runs with SystemClock from start() until pause(),
 * and completion comes at the end. Listeners are called on the main thread.
 */
public class AndroidMediaPlayer implements IMediaPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private Uri source;
    /** Counts sources; a preparation finishing for an older one is dropped. */
    private int sourceNumber;
    private boolean prepared;
    private long duration;
    /** The position when playback last started or stopped. */
    private long position;
    /** Uptime when playback started; -1 while not playing. */
    private long startedAt = -1;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnErrorListener onErrorListener;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = duration;
            startedAt = -1;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(AndroidMediaPlayer.this);
            }
        }
    };

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    /** A missing local file is refused here, as a real player refuses it. */
    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        this.context = context;
        String scheme = uri.getScheme();
        if ((TextUtils.isEmpty(scheme) || "file".equalsIgnoreCase(scheme)) && !new File(uri.getPath()).isFile()) {
            throw new FileNotFoundException(uri.getPath());
        }
        source = uri;
    }

    /** A path without a scheme is a local file. */
    @Override
    public void setDataSource(String path) throws IOException {
        Uri uri = Uri.parse(path);
        setDataSource(context, TextUtils.isEmpty(uri.getScheme()) ? Uri.fromFile(new File(path)) : uri);
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (source == null) {
            throw new IllegalStateException("no data source");
        }
        final Uri uri = source;
        final int number = ++sourceNumber;
        new Thread(new Runnable() {
            @Override
            public void run() {
                long length;
                try {
                    length = lengthOf(read(uri));
                } catch (IOException | RuntimeException e) {
                    length = -1;
                }
                final long result = length;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (number != sourceNumber) {
                            return;
                        }
                        if (result < 0) {
                            if (onErrorListener != null) {
                                onErrorListener.onError(AndroidMediaPlayer.this, MEDIA_ERROR_IO, 0);
                            }
                            return;
                        }
                        prepared = true;
                        duration = result;
                        position = 0;
                        if (onBufferingUpdateListener != null) {
                            onBufferingUpdateListener.onBufferingUpdate(AndroidMediaPlayer.this, 100);
                        }
                        if (onPreparedListener != null) {
                            onPreparedListener.onPrepared(AndroidMediaPlayer.this);
                        }
                    }
                });
            }
        }, "AndroidMediaPlayer").start();
    }

    private byte[] read(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        InputStream in;
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            in = new URL(uri.toString()).openStream();
        } else if (TextUtils.isEmpty(scheme) || "file".equalsIgnoreCase(scheme)) {
            in = new FileInputStream(uri.getPath());
        } else {
            in = context.getContentResolver().openInputStream(uri);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Length in ms: an MP4's mvhd, a WAV's data chunk, else the size at 128 kbit/s (at least 1 s). */
    static long lengthOf(byte[] file) {
        ByteBuffer bytes = ByteBuffer.wrap(file);
        int moov = findBox(bytes, 0, file.length, "moov");
        int mvhd = moov < 0 ? -1 : findBox(bytes, moov + 8, moov + bytes.getInt(moov), "mvhd");
        if (mvhd >= 0) {
            int version = file[mvhd + 8];
            int at = mvhd + 12 + (version == 1 ? 16 : 8);
            long timescale = bytes.getInt(at) & 0xffffffffL;
            long units = version == 1 ? bytes.getLong(at + 4) : bytes.getInt(at + 4) & 0xffffffffL;
            return timescale > 0 ? units * 1000 / timescale : 0;
        }
        if (file.length > 12 && new String(file, 0, 4).equals("RIFF") && new String(file, 8, 4).equals("WAVE")) {
            bytes.order(ByteOrder.LITTLE_ENDIAN);
            long byteRate = 0;
            for (int at = 12; at + 8 <= file.length; at += 8 + bytes.getInt(at + 4)) {
                String id = new String(file, at, 4);
                if (id.equals("fmt ")) {
                    byteRate = bytes.getInt(at + 16);
                } else if (id.equals("data") && byteRate > 0) {
                    return (bytes.getInt(at + 4) & 0xffffffffL) * 1000 / byteRate;
                }
            }
        }
        return Math.max(1000, file.length / 16);
    }

    /** Offset of the first box of that type between from and to, -1 if none. */
    private static int findBox(ByteBuffer bytes, int from, int to, String type) {
        for (int at = from; at + 8 <= to; ) {
            int size = bytes.getInt(at);
            if (new String(bytes.array(), at + 4, 4).equals(type)) {
                return at;
            }
            if (size < 8 || size > to - at) {
                return -1;
            }
            at += size;
        }
        return -1;
    }

    /** Does nothing before the player is prepared or while it plays. */
    @Override
    public void start() throws IllegalStateException {
        if (!prepared || startedAt >= 0) {
            return;
        }
        if (position >= duration) {
            position = 0;
        }
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(completion, duration - position);
    }

    @Override
    public void pause() throws IllegalStateException {
        position = getCurrentPosition();
        startedAt = -1;
        handler.removeCallbacks(completion);
    }

    @Override
    public void stop() throws IllegalStateException {
        pause();
        prepared = false;
    }

    @Override
    public void release() {
        reset();
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onErrorListener = null;
    }

    @Override
    public void reset() {
        stop();
        sourceNumber++;
        source = null;
        duration = 0;
        position = 0;
    }

    @Override
    public boolean isPlaying() {
        return startedAt >= 0;
    }

    @Override
    public long getCurrentPosition() {
        if (startedAt < 0) {
            return position;
        }
        return Math.min(duration, position + SystemClock.uptimeMillis() - startedAt);
    }

    @Override
    public long getDuration() {
        return prepared ? duration : 0;
    }

    /** A position past the end is the end. */
    @Override
    public void seekTo(long msec) throws IllegalStateException {
        boolean playing = isPlaying();
        pause();
        position = Math.max(0, Math.min(msec, duration));
        if (playing) {
            start();
        }
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    /** No picture, so no size is reported. */
    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    /** Nothing buffers, so no info is reported. */
    @Override
    public void setOnInfoListener(OnInfoListener listener) {
    }
}
