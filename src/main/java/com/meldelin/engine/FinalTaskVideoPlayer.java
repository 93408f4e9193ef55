/*
 * Plays one video onto a TextureView's surface through an IMediaPlayer and halts playback at a
 * sorted list of pause positions. Preparation needs both a surface and a URI, so setUri and
 * onSurfaceTextureAvailable each call prepare, and whichever arrives second actually starts it.
 * onPrepared marks the player prepared but does not start playback. After start or startPlayback,
 * one Handler posts progress every 500 ms and polls every 80 ms for a pause point, sharing
 * pauseIndex, pauseMode and lastPosition with rewindToPreviousPause. Video and surface size
 * changes rescale the TextureView transform so the picture keeps its aspect ratio.
 */
package com.meldelin.engine;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IntRange;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.lzy.okserver.util.DownloadUtil;
import com.meldelin.global.FilePath;
import com.meldelin.http.RxUtil;
import com.meldelin.protocol.Api;
import com.meldelin.util.CheckUtil;
import com.meldelin.util.LogUtil;
import com.meldelin.util.extension.LogUtilKt;
import com.meldelin.util.kotlin.ResourcesPrepareUtil;
import com.meldelin.util.kotlin.StorageUtil;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 专用于任务播放视频的播放器
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class FinalTaskVideoPlayer implements TextureView.SurfaceTextureListener,
        IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnVideoSizeChangedListener {

    private static final String TAG = "FinalTaskVideoPlayer";
    private static final int MSG_UPDATE_PROGRESS = 0;
    private static final int MSG_CHECK_PAUSE = 1;
    public IMediaPlayer mediaPlayer;
    private Context context;
    private TextureView textureView;
    private Uri uri;
    private Surface surface;
    private Callback callback;
    /**
     * Kept in ascending order by setPausePositions. It must be set before a normal-mode poll runs,
     * because checkPausePosition reads its size.
     */
    private ArrayList<Integer> pausePositions;
    /**
     * In normal mode this is both the count of pause points already reached and the index of the
     * next one; pause mode reads the point at pauseIndex - 1 instead.
     */
    private int pauseIndex = 0;
    //download settings
    private DownloadManager downloadManager = DownloadService.getDownloadManager();
    /**
     * Set only by onPrepared and cleared by reset. While it is true, prepare returns at once and a
     * newly available surface is attached directly.
     */
    private boolean prepared;
    private boolean hasSource;
    private boolean surfaceAvailable;
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * MSG_UPDATE_PROGRESS reports and reschedules itself every 500 ms whatever the play state,
     * until pausePlayback or release removes it. MSG_CHECK_PAUSE polls only while playing;
     * checkPausePosition posts the next check itself, so the poll stops on the first message that
     * finds playback halted.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_PROGRESS:
                    long currentPosition = getCurrentPosition();
                    long duration = getDuration();
                    notifyProgress(currentPosition, duration);
                    break;
                case MSG_CHECK_PAUSE:
                    if (isPlaying()) {
                        checkPausePosition();
                    }
                    break;
            }
        }
    };
    /**
     * Chosen by start(mode) and left alone by startPlayback. When true, checkPausePosition stops
     * at the point most recently reached rather than the next one.
     */
    private boolean pauseMode = false;
    long lastPosition = 0;
    /**
     * Set true whenever the poll pauses at a point. Nothing else in this class reads or clears it;
     * callers use isWaitingAtPause and setWaitingAtPause.
     */
    private boolean waitingAtPause = true;

    public FinalTaskVideoPlayer(Context context, TextureView textureView) {
        this.context = context;
        this.textureView = textureView;

        // createMediaPlayer is a public factory, so a subclass can supply another IMediaPlayer.
        // The player listeners are registered before the surface listener.
        mediaPlayer = createMediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        // 宽高
        mediaPlayer.setOnVideoSizeChangedListener(this);
        // 缓冲
        mediaPlayer.setOnBufferingUpdateListener(this);
        // 完成
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);

        this.textureView.setSurfaceTextureListener(this);
    }

    private void notifyProgress(long currentPosition, long duration) {
        if (callback != null) {
            callback.onProgress(currentPosition, duration);
        }
        if (handler != null) {
            handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 500);
        }
    }

    /**
     * Sorts the caller's list in place and keeps a reference to it, so later changes the caller
     * makes are seen by the poll. Ascending order lets pauseIndex step through the points one by
     * one.
     */
    public void setPausePositions(ArrayList<Integer> pausePositions) {
        this.pausePositions = pausePositions;
        Collections.sort(pausePositions);
        Log.i(TAG, "setPausePositions: " + pausePositions.toString());
    }

    // 300毫秒的信任窗口
    private void checkPausePosition() {
        // Reschedules before any early return, so polling continues every 80 ms while playing even
        // when this check finds nothing.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(MSG_CHECK_PAUSE, 80);
        }
        long currentPosition = getCurrentPosition();
        LogUtil.debugWithTag("---player--", lastPosition + ";currentPosition:" + currentPosition + "");
        // An unchanged, nonzero position since the last poll skips the check; a position of 0 is
        // always evaluated.
        if (lastPosition == currentPosition && currentPosition > 0) {
            return;
        }
        lastPosition = currentPosition;
        // In pause mode with no applicable point, pausePosition stays 0, and positions 0–300 then
        // trigger a pause. Pause mode with pauseIndex 0 is one such case.
        int pausePosition = 0;
        if (pauseMode) {
            if (pauseIndex != 0 && pauseIndex <= pausePositions.size()) {
                pausePosition = pausePositions.get(pauseIndex - 1);
            }
        } else {
            // Normal mode targets the next unreached point and stops checking once every point has
            // been passed.
            if (pauseIndex < pausePositions.size()) {
                pausePosition = pausePositions.get(pauseIndex);
            } else {
                return;
            }
        }
        // The logged 100–130 test is only diagnostic; the window actually used below is 0–300 ms
        // after the point.
        LogUtil.debugWithTag("---player--", "currentPosition:" + currentPosition + ";pausePosition:" + pausePosition + ";" +
                (currentPosition >= pausePosition + 100 && currentPosition <= pausePosition + 130));
        // Example: with points [5000, 12000] and pauseIndex 0, a poll reading 5040 pauses and
        // advances pauseIndex to 1, so the next target is 12000. A poll that first reads 5310
        // returns here without advancing, and the target stays 5000.
        if (currentPosition < pausePosition || currentPosition > pausePosition + 300) {
            return;
        }
        waitingAtPause = true;
        // In pause mode the index stays put, so a rewind can stop at the same point again.
        if (!pauseMode) {
            pauseIndex++;
        }
        pausePlayback();
    }

    public boolean isWaitingAtPause() {
        return waitingAtPause;
    }

    public void setWaitingAtPause(boolean waitingAtPause) {
        this.waitingAtPause = waitingAtPause;
    }

    /**
     * Example: with points [5000, 12000, 20000], pausing at 12000 leaves pauseIndex 2. This seeks
     * to 5000 and resumes in pause mode, which stops again at pausePositions[1] = 12000 without
     * advancing the index. With pauseIndex 1 it seeks to 0 and stops again at 5000; with 0 it only
     * starts playback.
     */
    public void rewindToPreviousPause() {
        if (pauseIndex == 1) {
            seekTo(0);
        } else if (pauseIndex > 1) {
            seekTo(pausePositions.get(pauseIndex - 2));
        }
        start(true);
    }

    /**
     * 工厂模式：创建MediaPlayer
     *
     * @return AndroidMediaPlayer
     */
    public IMediaPlayer createMediaPlayer() {
        return new AndroidMediaPlayer();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.d(TAG, "onSurfaceTextureAvailable: ");
        surfaceAvailable = true;
        surfaceWidth = width;
        surfaceHeight = height;
        this.surface = new Surface(surface);
        if (prepared) {
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(this.surface);
            }
        } else {
            prepare();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.d(TAG, "onSurfaceTextureSizeChanged() called with: mSurface = [" + surface + "], width = [" + width + "], height = [" + height + "]");
        // Stores the new view size and refits the current video size into it.
        surfaceWidth = width;
        surfaceHeight = height;
        if (mediaPlayer != null && mediaPlayer.getVideoWidth() > 0 && mediaPlayer.getVideoHeight() > 0) {
            updateVideoTransform(width, height, mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.d(TAG, "onSurfaceTextureDestroyed: ");
        // The player is detached before the Surface it was given is released; surfaceAvailable
        // false makes later prepare calls wait for a new surface.
        surfaceAvailable = false;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        if (this.surface != null) {
            this.surface.release();
        }
        this.surface = null;
        // true tells TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        return;
    }

    public void setUri(Uri paramUri) {
        // Without external storage the given URI is kept and prepared directly.
        // prepare() still waits for a surface.
        if (!StorageUtil.INSTANCE.isExternalStorageMounted()) {
            LogUtilKt.logError(this, "FinalTaskVideoPlayer", "There is no available SD card");
            uri = paramUri;
            prepare();
            return;
        }
        String url = paramUri.toString();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The URL must start with Api.RESOURCE_BASE_URL, whose length is cut off to form the
        // relative path; a shorter URL makes substring throw. An empty URL above returns without
        // preparing.
        String relativePath = url.substring(Api.RESOURCE_BASE_URL.length());
        String cachePath = FilePath.instance.getHtmlUrlPath(relativePath);
        String tempPath = FilePath.instance.getTempResourcePath(cachePath);
        // The success handler parses tempPath rather than the emitted value, and the error handler
        // falls back to the original URI; both then call prepare.
        ResourcesPrepareUtil.INSTANCE.prepareAsync(cachePath, tempPath)
                .compose(RxUtil.INSTANCE.applySchedulers())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        usePath((String) o);
                    }

                    public void usePath(@NonNull String path) throws Exception {
                        uri = Uri.parse(tempPath);
                        prepare();
                    }
                }, new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        useOriginal((Throwable) o);
                    }

                    public void useOriginal(@NonNull Throwable e) throws Exception {
                        uri = paramUri;
                        prepare();
                    }
                });
    }

    /**
     * 复制缓存中已下载完成的文件到缓存目录 并且进行解密
     *
     * @param url 从网络中下载下来的资源的对应下载地址
     * @return 复制并且解密完成后的本地路径
     */
    private String copyFileWithDecrypt(String url) {
        // Every failure returns an empty string, never null. The cases are: no DownloadInfo,
        // getState() not 4, an empty getTargetPath(), a missing file (which also calls
        // downloadManager.removeTask(url)), or any Throwable during the copy.
        DownloadInfo downloadInfo = downloadManager.getDownloadInfo(url);
        if (CheckUtil.isEmpty(downloadInfo)) {
            return "";
        }
        if (downloadInfo.getState() != 4 || CheckUtil.isEmpty(downloadInfo.getTargetPath())) {
            return "";
        }
        File file = new File(downloadInfo.getTargetPath());
        if (file.exists()) {
            String fromPath = downloadInfo.getTargetPath();
            // A successful copy lands under the app cache directory in sampleapp/media, using the
            // download's file name, and that path is returned after logging the copy time.
            String toPath = context.getCacheDir() + "/sampleapp/media/" + downloadInfo.getFileName();
            try {
                long currentTime = System.currentTimeMillis();
                DownloadUtil.getInstance().copyFile(fromPath, toPath);
                LogUtil.debugWithTag(TAG, "doCopyFileWithDecrypt time:" + (System.currentTimeMillis() - currentTime));
                return toPath;
            } catch (Exception e) {
                return "";
            } catch (Throwable e) {
                return "";
            }
        } else {
            downloadManager.removeTask(url);
            return "";
        }
    }

    /**
     * Returns early unless a surface exists, a URI is set, the player is alive and it is not yet
     * prepared. prepared becomes true only in onPrepared, so it is still false while prepareAsync
     * is in flight. http and https URIs use the string data source, everything else the Context
     * form.
     */
    private void prepare() {
        if (!surfaceAvailable || uri == null || mediaPlayer == null || prepared) {
            return;
        }
        try {
            if (callback != null) {
                callback.onPreparing(this);
            }
            mediaPlayer.setSurface(surface);
            mediaPlayer.setScreenOnWhilePlaying(true);
            if ((uri.getScheme() != null) && ((uri.getScheme().equals("http")) || (uri.getScheme().equals("https")))) {
                Log.i(TAG, "Loading web URI: " + uri.toString());
                mediaPlayer.setDataSource(uri.toString());
            } else {
                Log.i(TAG, "Loading local URI: " + uri.toString());
                mediaPlayer.setDataSource(context, uri);
            }
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // An IOException from setDataSource goes to onError3, or is rethrown as a
            // RuntimeException when no callback is set.
            notifyError(e);
        }
    }

    /**
     * Keeps the current pauseMode. onStarted fires and both loops are posted even when the player
     * was already playing, and no pending messages are removed first.
     */
    public void startPlayback() {
        if (mediaPlayer != null && !isPlaying()) {
            mediaPlayer.start();
            LogUtil.debugWithTag(TAG, "视频开始了");
        }
        if (callback != null) {
            callback.onStarted(this);
        }
        if (handler != null) {
            handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
            handler.sendEmptyMessageDelayed(MSG_CHECK_PAUSE, 80);
        }
    }

    /**
     * Same steps as startPlayback, but first sets pauseMode; start(false) returns to stepping
     * forward through the points.
     */
    public void start(boolean mode) {
        this.pauseMode = mode;
        if (mediaPlayer != null && !isPlaying()) {
            mediaPlayer.start();
            LogUtil.debugWithTag(TAG, "视频开始了");
        }
        if (callback != null) {
            callback.onStarted(this);
        }
        if (handler != null) {
            handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
            handler.sendEmptyMessageDelayed(MSG_CHECK_PAUSE, 80);
        }
    }

    public boolean isPauseMode() {
        return pauseMode;
    }

    /**
     * Handler messages are cleared only when the player was actually playing, which stops both
     * loops; onPaused is sent either way.
     */
    public void pausePlayback() {
        if (mediaPlayer != null && isPlaying()) {
            mediaPlayer.pause();
            handler.removeMessages(MSG_CHECK_PAUSE);
            handler.removeMessages(MSG_UPDATE_PROGRESS);
        }
        if (callback != null) {
            callback.onPaused(this);
        }
    }

    /**
     * Afterwards handler is null, so progress and pause polling cannot run again on this object;
     * start and pausePlayback still invoke their callbacks but skip the player.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (handler != null) {
            handler.removeMessages(MSG_CHECK_PAUSE);
            handler.removeMessages(MSG_UPDATE_PROGRESS);
            handler = null;
        }
        LogUtil.debugWithTag(TAG, "Released player and Handler");
    }

    /**
     * Clearing prepared lets a later prepare run again with the current uri and surface.
     */
    public void reset() {
        if (mediaPlayer != null) {
            prepared = false;
            mediaPlayer.reset();
        }
    }

    public boolean isPlaying() {
        if (mediaPlayer == null) {
            LogUtil.debugWithTag(TAG, "mPlayer == null");
            return false;
        }
        return mediaPlayer.isPlaying();
    }

    /**
     * Both getters return -1 once release has nulled the player.
     */
    public long getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : -1L;
    }

    public long getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : -1L;
    }

    public void seekTo(@IntRange(from = 0L) long time) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(time);
        }
    }

    /**
     * With no callback the error escapes as a RuntimeException thrown out of onError or prepare.
     */
    private void notifyError(Exception e) {
        if (callback == null) {
            throw new RuntimeException(e);
        }
        callback.onError3(this, e);
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // onPrepared3 runs before prepared is set, so inside it the flag still reads false.
        // Nothing here starts playback; a start call is needed.
        if (callback != null) {
            callback.onPrepared3(this);
        }
        prepared = true;
        int width = mediaPlayer.getVideoWidth();
        int height = mediaPlayer.getVideoHeight();
        LogUtil.debugWithTag(TAG, width + "-------" + height);
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        Log.d(TAG, "onBufferingUpdate() called with: mp = [" + mp + "], percent = [" + percent + "]");
        if (callback != null) {
            callback.onBuffering(percent);
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        Log.i(TAG, "onError: ");
        // What code -38 returns without notifying the callback.
        if (-38 == what) {
            return false;
        }
        String str = "Preparation/playback error (" + what + "): ";
        switch (what) {
            case /*-110*/IMediaPlayer.MEDIA_ERROR_TIMED_OUT:
                str = str + "Timed out";
                break;
            case /*-1004*/IMediaPlayer.MEDIA_ERROR_IO:
                str = str + "I/O error";
                break;
            case /*-1007*/IMediaPlayer.MEDIA_ERROR_MALFORMED:
                str = str + "Malformed";
                break;
            case /*-1010*/IMediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                str = str + "Unsupported";
                break;
            case /*100*/IMediaPlayer.MEDIA_ERROR_SERVER_DIED:
                str = str + "Server died";
                break;
            case /*200*/IMediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                str = str + "Not valid for progressive playback";
                break;
            default:
                str = str + "Unknown error";

        }
        // extra is not part of the message.
        notifyError(new Exception(str));
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        Log.d(TAG, "onInfo: ");
        if (callback != null) {
            callback.onInfo2(mp, what, extra);
        }
        // Every info event is forwarded unfiltered and reported as handled.
        return true;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        Log.d(TAG, "onCompletion: ");
        // onCompleted is sent only when the position or the duration is positive and neither
        // equals 127; other completions are logged and dropped.
        if (callback != null && ((getCurrentPosition() > 0 || getDuration() > 0) && getDuration() != 127 && getCurrentPosition() != 127)) {
            callback.onCompleted(this);
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        // Fits the video into the last surface size the TextureView reported.
        updateVideoTransform(surfaceWidth, surfaceHeight, width, height);
    }

    private void updateVideoTransform(int screenWidth, int screenHeight, int assetWidth, int assetHeight) {

        // Height over width. The surface-size handler calls this only when both video dimensions
        // are positive.
        double assetRatio = (double) assetHeight / assetWidth;

        int viewWidth;
        int viewHeight;
        // Example: a 1080x1920 view and a 1920x1080 video give ratio 0.5625, and 1080*0.5625 = 607
        // < 1920. The picture is therefore 1080x607, centred with transX 0 and transY (1920-607)/2
        // = 656.
        if ((screenHeight > (int) (screenWidth * assetRatio))) {
            // scale according to width
            viewHeight = (int) (assetRatio * screenWidth);
            viewWidth = screenWidth;
        } else {
            // scale according to height
            viewWidth = (int) (screenHeight / assetRatio);
            viewHeight = screenHeight;
        }
        int transX = (screenWidth - viewWidth) / 2;
        int transY = (screenHeight - viewHeight) / 2;

        Matrix matrix = new Matrix();
        textureView.getTransform(matrix);
        // setScale replaces whatever getTransform copied into the matrix, so the result is only
        // this scale and offset. The scale is relative to the full view because TextureView
        // stretches its content to the view size.
        matrix.setScale((float) viewWidth / screenWidth, (float) viewHeight / screenHeight);
        matrix.postTranslate(transX, transY);
        textureView.setTransform(matrix);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }


    /**
     * onProgress receives the values of getCurrentPosition and getDuration, -1 after release, and
     * onBuffering receives the buffered percent.
     */
    public interface Callback {
        void onStarted(FinalTaskVideoPlayer player);

        void onProgress(long currentPosition, long duration);

        void onError3(FinalTaskVideoPlayer player, Exception e);

        void onInfo2(IMediaPlayer mp, int what, int extra);

        void onBuffering(int percent);

        void onPaused(FinalTaskVideoPlayer player);

        void onPreparing(FinalTaskVideoPlayer player);

        void onPrepared3(FinalTaskVideoPlayer player);

        void onCompleted(FinalTaskVideoPlayer player);
    }

}
