/*
 * Wraps one Android MediaPlayer for audio and tracks its lifecycle in an integer state field. That
 * field gates every query and control call. Transitions, progress, buffering and errors go to a
 * single Callback, each tagged with the caller's streamType. A caller sets a URI with setUri,
 * which may swap in a locally copied file, then calls prepare. The asynchronous onPrepared moves
 * the state to STATE_PREPARED, after which start, pause, seekTo and resume take effect, and while
 * playing progressHandler polls the position every 15 ms.
 */
package com.meldelin.engine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.meldelin.global.FilePath;
import com.meldelin.protocol.Api;
import com.meldelin.util.LogUtil;
import com.meldelin.util.extension.LogUtilKt;
import com.meldelin.util.kotlin.ResourcesPrepareUtil;
import com.meldelin.util.kotlin.StorageUtil;

import java.io.IOException;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class AudioPlayer
        implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
                   MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {

    public final static String TAG = "AudioPlayer";
    //state of the player
    public final static int STATE_PREPARING = -203;
    /**
     * Non-negative values are the states in which the player holds a prepared source. getDuration,
     * getCurrentPosition, seekTo, resume and stopSafely test for 100, 101, 102 and 104 by literal
     * value, so renumbering these constants changes those checks.
     */
    public final static int STATE_PREPARED = 100;
    /**
     * MODE_ONE and MODE_TWO are only passed around as streamType; the player never branches on
     * them.
     */
    public final static int MODE_ONE = 1;
    public final static int MODE_TWO = 2;
    private final static int STATE_IDLE = -200;         // mediaplayer初始化完成
    private final static int STATE_RELEASED = -201;
    private final static int STATE_SOURCE_SET = -202;
    private final static int STATE_STARTED = 101;
    private final static int STATE_PAUSED = 102;
    private final static int STATE_STOPPED = 103;
    private final static int STATE_COMPLETED = 104;
    /**
     * Entered only from onCompletion when the previous state was STATE_ERROR; setState fires no
     * callback for it, so a completion after an error never reaches onCompleted.
     */
    private final static int STATE_COMPLETED_AFTER_ERROR = -205;
    private final static int STATE_ERROR = -204;
    private Context context;
    //Audio callbacks
    private Callback callback;
    //media player
    private MediaPlayer mediaPlayer;
    private Uri uri;
    /**
     * -10000 matches no state constant, so before the first prepare every state-gated method
     * returns 0 or false and getState reports this value.
     */
    private int state = -10000;
    private int streamType = MODE_ONE;
    @SuppressWarnings("FieldCanBeLocal")
    private boolean seekPending = false;
    /**
     * Gates only onProgress; state-change, buffering and error callbacks are delivered regardless
     * of this flag.
     */
    private boolean callbacksEnabled = true;
    @SuppressLint("HandlerLeak")
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if ((mediaPlayer != null) && (isPlaying())) {
                        int currentPosition = getCurrentPosition();
                        int duration = getDuration();
                        notifyProgress(currentPosition, duration);
                    }
                    break;
            }
        }
    };

    /**
     * 音频播放器
     *
     * @param paramContext context
     */
    public AudioPlayer(Context paramContext) {
        this.context = paramContext;
        initialize();
    }

    private void initialize() {
    }

    /**
     * prepare calls this only right after creating a new MediaPlayer, not after reset.
     */
    private void setListeners() {
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
    }

    /**
     * Reschedules even when callbacks are disabled, so disableCallbacks silences reports without
     * stopping the polling.
     */
    private void notifyProgress(int currentPosition, int duration) {
        if ((callback != null) && (callbacksEnabled)) {
            callback.onProgress(this, currentPosition, duration, streamType);
        }
        if (progressHandler != null) {
            progressHandler.sendEmptyMessageDelayed(0, 15);
        }
    }

    public void enableCallbacks() {
        callbacksEnabled = true;
    }

    public void disableCallbacks() {
        callbacksEnabled = false;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri paramUri) {
        // Without external storage the given URI is stored unchanged and no copy is attempted; an
        // empty URL below leaves the previous uri in place.
        if (!StorageUtil.INSTANCE.isExternalStorageMounted()) {
            LogUtilKt.logError(this, "AudioPlayer", "There is no available SD card");
            uri = paramUri;
            return;
        }

        String url = paramUri.toString();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The URL must begin with Api.RESOURCE_BASE_URL, whose length is cut off to get the
        // relative path; a URL shorter than that prefix makes substring throw. The relative path
        // maps to a cache file that is copied to a temp path, and uri points at the temp copy only
        // if the copy succeeds.
        String relativePath = url.substring(Api.RESOURCE_BASE_URL.length());
        String cachePath = FilePath.instance.getHtmlUrlPath(relativePath);
        String tempPath = FilePath.instance.getTempResourcePath(cachePath);
        if (ResourcesPrepareUtil.INSTANCE.copyResource(cachePath, tempPath)) {
            uri = Uri.parse(tempPath);
        } else {
            uri = paramUri;
        }
    }

    public void setStreamType(int paramInt) {
        streamType = paramInt;
    }

    /**
     * Silently drops the error when no callback is set.
     */
    private void notifyError(Exception paramException) {
        if (callback != null) {
            callback.onError2(this, paramException, streamType);
        }
    }


    public boolean isPlaying() {
        return (mediaPlayer != null) && (mediaPlayer.isPlaying());
    }

    public int getState() {
        return state;
    }

    /**
     * Creates the MediaPlayer on first use and resets an existing one, so each call starts from
     * STATE_IDLE. uri must already be set, since getScheme is called on it directly. http and
     * https go to the string form of setDataSource, everything else to the Context form;
     * prepareAsync returns at once and onPrepared later moves the state to STATE_PREPARED.
     */
    public void prepare() {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                setState(STATE_IDLE);
                setListeners();
            } else {
                reset();
            }
            if ((uri.getScheme() != null) && ((uri.getScheme().equals("http")) || (uri.getScheme().equals("https")))) {
                LogUtil.infoWithTag(TAG, "Loading web URI: " + uri.toString());
                mediaPlayer.setDataSource(uri.toString());
                setState(STATE_SOURCE_SET);
            } else {
                LogUtil.infoWithTag(TAG, "Loading local URI: " + uri.toString());
                mediaPlayer.setDataSource(context, uri);
                setState(STATE_SOURCE_SET);
            }
            mediaPlayer.prepareAsync();
            setState(STATE_PREPARING);
        } catch (IOException e) {
            // An IOException from setDataSource leaves the state at STATE_IDLE, skips prepareAsync
            // and is reported through onError2.
            notifyError(e);
        }
    }

    public void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            setState(STATE_IDLE);
        }
    }

    /**
     * Returns 0 unless the player holds a prepared source (PREPARED, STARTED, PAUSED or
     * COMPLETED); getCurrentPosition applies the same rule.
     */
    public int getDuration() {
        if ((mediaPlayer != null) && ((state == 100) || (state == 101) || (state == 102) || (state == 104))) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    public int getCurrentPosition() {
        if ((mediaPlayer != null) && ((state == 100) || (state == 101) || (state == 102) || (state == 104))) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Allowed from PREPARED, PAUSED or COMPLETED; a player that is already STARTED, or STOPPED,
     * returns false. Removing pending message 0 before posting one keeps a single progress loop
     * running when start is called repeatedly.
     */
    public boolean start() {
        if ((mediaPlayer != null) && ((state == 102) || (state == 100) || (state == 104))) {
            mediaPlayer.start();
            setState(STATE_STARTED);
            if (progressHandler != null) {
                progressHandler.removeMessages(0);
                progressHandler.sendEmptyMessage(0);
            }
            return true;
        }
        return false;
    }

    /**
     * Only a STARTED player can pause; any other state returns false without touching the player.
     */
    public boolean pause() {
        if ((mediaPlayer != null) && (state == 101)) {
            mediaPlayer.pause();
            setState(STATE_PAUSED);
            return true;
        }
        return false;
    }

    /**
     * With a prepared source it restarts from position 0: seekTo(0) is followed by setting
     * seekPending, and onSeekComplete then calls start. Otherwise, if a URI is known, it only
     * prepares again, and playback waits for a start call after onPrepared.
     */
    public void resume() {
        if ((mediaPlayer != null) && ((state == 100) || (state == 101) || (state == 102) || (state == 104))) {
            seekTo(0);
            seekPending = true;
        } else if (uri != null) {
            prepare();
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            setState(STATE_STOPPED);
        }
    }

    /**
     * In the four playable states it calls pause, which acts only when STARTED; in any other state
     * it frees the player through releasePlayer. Exceptions from either path are printed and
     * swallowed.
     */
    public void stopSafely() {
        try {
            if (mediaPlayer != null) {
                if ((state == 100) || (state == 101) || (state == 102) || (state == 104)) {
                    pause();
                    LogUtil.infoWithTag(TAG, "audio : stop +" + getCurrentPosition());
                } else {
                    releasePlayer();
                    return;
                }
            }
        } catch (Exception localIllegalStateException) {
            localIllegalStateException.printStackTrace();
        }

    }

    /**
     * Also removes the progress handler for good: a later prepare builds a new MediaPlayer, but
     * progress reports no longer run. Does nothing at all when no player exists.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            setState(STATE_RELEASED);
            if (progressHandler != null) {
                progressHandler.removeCallbacksAndMessages(null);
                progressHandler = null;
                Log.i(TAG, "Released player and Handler");
            }
        }
    }

    /**
     * Unlike release, leaves state and progressHandler untouched; the null player alone makes the
     * state-gated getters return 0 afterwards.
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        Log.d(TAG, "Released player ");
    }

    public boolean seekTo(int paramInt) {
        // Negative positions and unprepared states return false. MediaPlayer seeks asynchronously,
        // so the position logged right after can still be the old one.
        if ((mediaPlayer != null) && (paramInt >= 0) && ((state == 100) || (state == 101) || (state == 102) || (state == 104))) {
            mediaPlayer.seekTo(paramInt);
            LogUtil.infoWithTag(TAG, "audio : seekTo " + paramInt);
            LogUtil.infoWithTag(TAG, "audio : cur position " + getCurrentPosition());
            return true;
        }
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer paramMediaPlayer) {
        // MediaPlayer calls onCompletion after onError returns false, so an error followed by
        // completion lands in STATE_COMPLETED_AFTER_ERROR instead of firing onCompleted. Once in
        // that state, later completions leave it unchanged.
        if (state == -204) {
            setState(STATE_COMPLETED_AFTER_ERROR);
        } else if (state != -205) {
            setState(STATE_COMPLETED);
        }
    }

    @Override
    public boolean onError(MediaPlayer paramMediaPlayer, int paramInt1, int paramInt2) {
        // STATE_ERROR is set before the -38 check, so that code changes state without any error
        // callback.
        setState(STATE_ERROR);
        if (-38 == paramInt1) {
            return false;
        }
        String str = "Preparation/playback error (" + paramInt1 + "): ";
        switch (paramInt1) {
            case 200: /* 200 */
                str = str + "Not valid for progressive playback";
                break;
            case /*100*/MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                str = str + "Server died";
                break;
            case /*-1007*/MediaPlayer.MEDIA_ERROR_MALFORMED:
                str = str + "Malformed";
                break;
            case /*-1004*/MediaPlayer.MEDIA_ERROR_IO:
                str = str + "I/O error";
                break;
            case /*-1010*/MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                str = str + "Unsupported";
                break;
            case /*-110*/MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                str = str + "Timed out";
                break;
            default:
                str = str + "Unknown error";
                break;
        }
        // The message carries the what code and a label, and extra is ignored. Returning false
        // lets MediaPlayer go on to call onCompletion.
        notifyError(new Exception(str));
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer paramMediaPlayer) {
        setState(STATE_PREPARED);
        LogUtil.infoWithTag(TAG, "audio: prepared");
    }

    @Override
    public void onBufferingUpdate(MediaPlayer paramMediaPlayer, int paramInt) {
        if (callback != null) {
            callback.onBuffering(paramInt, streamType);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer paramMediaPlayer) {
        if (seekPending) {
            seekPending = false;
            LogUtil.infoWithTag(TAG, "audio ---- . seek completed" + getCurrentPosition());
            this.start();
            LogUtil.infoWithTag(TAG, "start ---- . seek completed" + getDuration() + " : " + getCurrentPosition());
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Only PREPARING, PREPARED, STARTED, PAUSED and COMPLETED notify the callback; the other
     * states are just stored and logged. A value matching no case leaves state unchanged.
     */
    private void setState(int paramInt) {
        switch (paramInt) {
            case -200:
                state = -200;
                LogUtil.infoWithTag(TAG, "audio : 不可用Idle");
                break;
            case -201:
                state = -201;
                LogUtil.infoWithTag(TAG, "audio : 音频播放器被释放");
                break;
            case -202:
                state = -202;
                LogUtil.infoWithTag(TAG, "audio : 设置音频资源完成");
                break;
            case -203:
                state = -203;
                if (callback != null) {
                    callback.onPreparing(this, streamType);
                }
                LogUtil.infoWithTag(TAG, "audio : 准备中...");
                break;
            case -204:
                state = -204;
                LogUtil.infoWithTag(TAG, "audio : 播放出错 error");
                break;
            case -205:
                state = -205;
                LogUtil.infoWithTag(TAG, "audio : 发生错误后的完成");
                break;
            case 100:
                state = 100;
                if (callback != null) {
                    callback.onPrepared2(this, streamType);
                }
                LogUtil.infoWithTag(TAG, "audio : 已经准备好");
                break;
            case 101:
                state = 101;
                if (callback != null) {
                    callback.onStarted(this, streamType);
                }
                LogUtil.infoWithTag(TAG, "audio : 开始播放");
                break;
            case 102:
                state = 102;
                if (callback != null) {
                    callback.onPaused(this, streamType);
                }
                LogUtil.infoWithTag(TAG, "audio : 暂停");
                break;
            case 103:
                state = 103;
                LogUtil.infoWithTag(TAG, "audio : 已经停止 stop");
                break;
            case 104:
                state = 104;
                if (callback != null) {
                    callback.onCompleted(this, streamType);
                }
                LogUtil.infoWithTag(TAG, "audio : 已经完成");
                break;
        }
    }

    /**
     * The final int in each method is the streamType set by setStreamType. onProgress gets the
     * position and then the duration in milliseconds, and onBuffering gets the buffered percent.
     */
    public interface Callback {

        void onStarted(AudioPlayer paramAudioPlayer, int paramInt);

        void onProgress(AudioPlayer paramAudioPlayer, int paramInt1, int paramInt2, int paramInt3);

        void onError2(AudioPlayer paramAudioPlayer, Exception paramException, int paramInt);

        void onBuffering(int paramInt1, int paramInt2);

        void onPaused(AudioPlayer paramAudioPlayer, int paramInt);

        void onPreparing(AudioPlayer paramAudioPlayer, int paramInt);

        void onPrepared2(AudioPlayer paramAudioPlayer, int paramInt);

        void onCompleted(AudioPlayer paramAudioPlayer, int paramInt);
    }
}
