/*
 * Plays one lesson video at a time on a TextureView through an AndroidMediaPlayer and relays each
 * player event to a single Callback. setVideoUri resets the player and prepares asynchronously;
 * onPrepared then lets start and seekTo act. start begins two main-thread message loops that
 * reschedule themselves: progress every 500 ms and a tick every 20 ms. Pause, completion, error, a
 * new source or release removes both loops. The Surface is created and dropped with the view's
 * SurfaceTexture and is handed to the player whenever both exist. Every change in view or video
 * size recomputes the transform that fits the picture.
 */
package com.meldelin.engine;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.meldelin.global.FilePath;
import com.meldelin.protocol.Api;

import java.io.File;
import java.util.ArrayList;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 课程视频播放器：在 TextureView 上播放视频，通过 Callback 报告状态、进度和播放节拍
 */
public class YiyaVideoPlayer implements TextureView.SurfaceTextureListener,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnVideoSizeChangedListener {

    private static final String TAG = "YiyaVideoPlayer";
    /**
     * stopUpdates removes both message kinds together, so neither loop can be left running alone
     * or run twice.
     */
    private static final int MSG_PROGRESS = 0;
    private static final int MSG_TICK = 1;
    private static final int PROGRESS_INTERVAL = 500;
    /**
     * Short enough for onPlayTick to see every position window of a few tens of milliseconds.
     */
    private static final int TICK_INTERVAL = 20;

    /**
     * release sets this to null. After that, the public methods return early, isPlaying gives
     * false and the position getters give -1.
     */
    private IMediaPlayer mediaPlayer;
    private Context context;
    private TextureView textureView;
    /**
     * Null while the view has no texture. setVideoUri then prepares without a surface, and
     * onSurfaceTextureAvailable attaches one later.
     */
    private Surface surface;
    private Callback callback;
    private ArrayList<Integer> tickTimes = new ArrayList<>();
    /**
     * Only onPrepared sets this; setVideoUri and release clear it. Between a reset and onPrepared,
     * start and seekTo are ignored.
     */
    private boolean prepared;
    /**
     * Both stay 0 until onVideoSizeChanged reports a size, and updateVideoTransform does nothing
     * while either is 0.
     */
    private int videoWidth;
    private int videoHeight;

    /**
     * While playing, reports progress every 500 ms and a tick every 20 ms.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // If the callback is missing or the player is released, the message is not posted
            // again, so that loop ends here and only start restarts it.
            if (callback == null || mediaPlayer == null) {
                return;
            }
            switch (msg.what) {
                case MSG_PROGRESS:
                    callback.onProgressChanged2(getCurrentPosition(), getDuration());
                    // Each report schedules the next one, so the loop runs until stopUpdates
                    // removes the pending message.
                    sendEmptyMessageDelayed(MSG_PROGRESS, PROGRESS_INTERVAL);
                    break;
                case MSG_TICK:
                    // Passes the list given to setTickTimes, or the initial empty list if none was
                    // set.
                    callback.onPlayTick(tickTimes);
                    sendEmptyMessageDelayed(MSG_TICK, TICK_INTERVAL);
                    break;
            }
        }
    };

    public YiyaVideoPlayer(Context context, TextureView textureView) {
        this.context = context;
        this.textureView = textureView;
        // The listeners are registered before any source is set, so the first prepare already
        // reports through them.
        mediaPlayer = new AndroidMediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        textureView.setSurfaceTextureListener(this);
        // A texture that already exists raises no further availability event, so the surface is
        // set up here directly.
        if (textureView.isAvailable()) {
            onSurfaceTextureAvailable(textureView.getSurfaceTexture(), textureView.getWidth(), textureView.getHeight());
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Handed back unchanged with every onPlayTick.
     */
    public void setTickTimes(ArrayList<Integer> tickTimes) {
        this.tickTimes = tickTimes;
    }

    /**
     * Starts preparing the video; the callback gets onPlayerPreparing, then onPlayerPrepared or
     * onPlayerError. Playback waits for start(). A video under the resource base URL that the
     * lesson download already unpacked is played from the local file.
     */
    public void setVideoUri(Uri uri) {
        if (mediaPlayer == null || uri == null) {
            return;
        }
        // Stops reporting for the previous source before the reset, so no position of the old
        // video reaches the callback.
        stopUpdates();
        mediaPlayer.reset();
        prepared = false;
        // The local path is worked out before the callback hears onPlayerPreparing; the callback
        // only learns of it through later events.
        Uri source = localCopyOf(uri);
        if (callback != null) {
            callback.onPlayerPreparing(this);
        }
        try {
            // With no surface yet, preparation still goes ahead; onSurfaceTextureAvailable sets
            // the surface on the player once the texture appears.
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.setScreenOnWhilePlaying(true);
            String scheme = source.getScheme();
            // Network URLs are passed as strings. File and content Uris, such as the file Uri from
            // localCopyOf, go through the context overload.
            if ("http".equals(scheme) || "https".equals(scheme)) {
                mediaPlayer.setDataSource(source.toString());
            } else {
                mediaPlayer.setDataSource(context, source);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Exceptions from setSurface, setDataSource or prepareAsync reach the callback as
            // onPlayerError. prepared stays false, so start does nothing.
            notifyError(e);
        }
    }

    /**
     * Takes the part of the URL after Api.RESOURCE_BASE_URL, such as "/v/a.mp4", and passes it to
     * getHtmlUrlPath, which gives resources/<category>/<version>/v/a.mp4 under the app root. The
     * original Uri is returned if the base is null, the URL does not start with it, or no regular
     * file exists at that path.
     */
    private Uri localCopyOf(Uri uri) {
        String url = uri.toString();
        if (Api.RESOURCE_BASE_URL != null && url.startsWith(Api.RESOURCE_BASE_URL)) {
            File file = new File(FilePath.instance.getHtmlUrlPath(url.substring(Api.RESOURCE_BASE_URL.length())));
            if (file.isFile()) {
                return Uri.fromFile(file);
            }
        }
        return uri;
    }

    /**
     * Does nothing until the video is prepared.
     */
    public void start() {
        if (mediaPlayer == null || !prepared) {
            return;
        }
        // If the video is already playing, mediaPlayer.start is skipped, but onPlayerStarted is
        // still reported and both loops are restarted.
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
        if (callback != null) {
            callback.onPlayerStarted(this);
        }
        // Pending messages are cleared first, so repeated start calls never run two copies of a
        // loop.
        stopUpdates();
        // Both messages are posted without delay, so the first progress report and the first tick
        // arrive on the next pass of the main looper.
        handler.sendEmptyMessage(MSG_PROGRESS);
        handler.sendEmptyMessage(MSG_TICK);
    }

    /**
     * Only a playing video is paused and reported.
     */
    public void pause() {
        if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
            return;
        }
        mediaPlayer.pause();
        stopUpdates();
        if (callback != null) {
            callback.onPlayerPaused(this);
        }
    }

    /**
     * A seek made before preparation is dropped, not kept for later.
     */
    public void seekTo(long millis) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(millis);
        }
    }

    /**
     * The player cannot be used afterwards.
     */
    public void release() {
        stopUpdates();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        // The surface is released as well; a new one appears only when the view raises a new
        // availability event.
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * -1 without a player.
     */
    public long getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : -1L;
    }

    public long getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : -1L;
    }

    private void stopUpdates() {
        handler.removeMessages(MSG_PROGRESS);
        handler.removeMessages(MSG_TICK);
    }

    private void notifyError(Exception e) {
        Log.e(TAG, "notifyError: " + e.getMessage());
        if (callback != null) {
            callback.onPlayerError(this, e);
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Playback does not begin here. The single progress report lets the UI show the position
        // and duration before start is called.
        prepared = true;
        if (callback != null) {
            callback.onPlayerPrepared(this);
            callback.onProgressChanged2(getCurrentPosition(), getDuration());
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        stopUpdates();
        if (callback != null) {
            // The duration is sent as the position, so the last report shows the end rather than
            // the last sampled position.
            callback.onProgressChanged2(getDuration(), getDuration());
            callback.onPlayerCompleted(this);
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so the underlying player does not also raise
        // onCompletion.
        stopUpdates();
        notifyError(new Exception("Video playback error (" + what + ", " + extra + ")"));
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        if (callback != null) {
            callback.onPlayerInfo(mp, what, extra);
        }
        return true;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        if (callback != null) {
            callback.onSecondaryProgress(percent);
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        videoWidth = width;
        videoHeight = height;
        updateVideoTransform();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
        updateVideoTransform();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        updateVideoTransform();
    }

    /**
     * The player is detached before the surface is released. Returning true lets the TextureView
     * release its SurfaceTexture.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /**
     * Fits the video into the view with its aspect ratio kept, centred.
     */
    private void updateVideoTransform() {
        int viewWidth = textureView.getWidth();
        int viewHeight = textureView.getHeight();
        if (viewWidth == 0 || viewHeight == 0 || videoWidth == 0 || videoHeight == 0) {
            return;
        }
        // For a 1080x1920 view and a 1280x720 video, scale is min(0.84375, 2.667) = 0.84375,
        // giving 1080x607.5. The matrix then scales y by 607.5/1920 and shifts it down by 656.25.
        float scale = Math.min((float) viewWidth / videoWidth, (float) viewHeight / videoHeight);
        float scaledWidth = videoWidth * scale;
        float scaledHeight = videoHeight * scale;
        Matrix matrix = new Matrix();
        // The TextureView stretches the video to its own size; this scales it back to the ratio.
        matrix.setScale(scaledWidth / viewWidth, scaledHeight / viewHeight);
        // The leftover space is split evenly, so the picture sits centred with equal bars on both
        // sides.
        matrix.postTranslate((viewWidth - scaledWidth) / 2, (viewHeight - scaledHeight) / 2);
        textureView.setTransform(matrix);
    }

    /**
     * There are no default methods, so an implementer must provide all ten, even those it ignores.
     */
    public interface Callback {
        void onPlayerPreparing(YiyaVideoPlayer player);

        void onPlayerPrepared(YiyaVideoPlayer player);

        void onPlayerStarted(YiyaVideoPlayer player);

        void onPlayerPaused(YiyaVideoPlayer player);

        void onPlayerCompleted(YiyaVideoPlayer player);

        void onPlayerError(YiyaVideoPlayer player, Exception e);

        /**
         * Receives the underlying IMediaPlayer and the raw what and extra values unchanged.
         */
        void onPlayerInfo(IMediaPlayer mp, int what, int extra);

        /**
         * Buffered percentage of the video.
         */
        void onSecondaryProgress(int percent);

        /**
         * Times are in milliseconds; during playback this is called every 500 ms, and once more
         * from onCompletion with both arguments equal to the duration.
         */
        void onProgressChanged2(long currentPosition, long duration);

        void onPlayTick(ArrayList<Integer> tickTimes);
    }
}
