/*
 * Plays audio stored in the app's assets with one MediaPlayer at a time. prepare builds a fresh
 * player over an asset file descriptor, and play prepares and then starts it. resume, pause and
 * the position and duration getters act on whatever player is current, returning -1 or 00:00:00
 * when there is none. When a track ends, onCompletion reloads the same path, leaves it paused at
 * its start and then calls the OnCompletedListener, so resume replays the track from the
 * beginning.
 */
package com.meldelin.temp;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import com.meldelin.global.App;
import com.meldelin.util.LogUtil;
import com.meldelin.util.TimeUtil;

/**
 * 临时音频播放器，待修改
 */

public class TempAudioPlayer implements MediaPlayer.OnCompletionListener {

    private static final String TAG = "TempAudioPlayer";

    private MediaPlayer mediaPlayer;
    /**
     * Last path given to setAudioPath or prepare; onCompletion reloads from it, while setAudioPath
     * alone loads nothing.
     */
    private String audioPath;
    /**
     * Assets are read once, when the player is constructed, from what
     * App.companion.getAppContext() returns at that time.
     */
    private AssetManager assets = App.companion.getAppContext().getAssets();
    /**
     * Stays open while its player reads from it, and is closed only when the next prepare replaces
     * it.
     */
    private AssetFileDescriptor assetFd;

    /**
     * Package-private, set through setOnCompletedListener and called only after onCompletion has
     * reset the track.
     */
    OnCompletedListener listener;

    /**
     * 设置音频地址
     *
     * @param audioPath 音频地址
     */
    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    /**
     * 准备音频
     *
     * @param audioPath 音频地址
     */
    public void prepare(String audioPath) {
        // Releasing the old player first keeps at most one player alive; the old player's position
        // is lost.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = new MediaPlayer();
        try {
            // 对assets目录下的资源的操作要使用AssetsFileDesciptor，不然会出现找不到文件的问题
            if (assetFd != null) {
                assetFd.close();
                assetFd = null;
            }
            this.audioPath = audioPath;
            assetFd = assets.openFd(audioPath);
            // An asset descriptor can point into a larger file, so the start offset and length
            // limit the player to this asset's bytes.
            mediaPlayer.setDataSource(assetFd.getFileDescriptor(), assetFd.getStartOffset(), assetFd.getLength());
            mediaPlayer.setOnCompletionListener(this);
            // Blocks until ready. On any exception the trace is printed and the fresh player is
            // released, leaving no player in place.
            mediaPlayer.prepare();    // 准备同步
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // Logged whether or not preparation succeeded.
        LogUtil.debugWithTag(TAG, "准备音频");
    }

    /**
     * 播放
     *
     * @param audioPath 音频地址
     */
    public void play(String audioPath) {
        // If prepare failed, mediaPlayer is null here and nothing starts, with no error reaching
        // the caller.
        prepare(audioPath);
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    /**
     * 继续
     */
    public void resume() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        LogUtil.debugWithTag(TAG, "暂停音频");
    }

    /**
     * 获取当前播放时间
     *
     * @return 当前播放时间
     */
    public int getCurrentPosition() {
        // -1 means there is no prepared player; callers must check for it before treating the
        // value as milliseconds.
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : -1;
    }

    /**
     * 获取音频整个时间
     *
     * @return 音频总时间
     */
    public int getDuration() {
        int ret = -1;
        if (mediaPlayer != null) {
            LogUtil.debugWithTag(TAG, "音频总时间" + mediaPlayer.getDuration());
            ret = mediaPlayer.getDuration();
        }
        return ret;
    }

    /**
     * 获取当前时间，用于显示
     *
     * @return 音频当前时间
     */
    public String getCurrentTime() {
        // The position passed to TimeUtil.formatDuration is in milliseconds, as MediaPlayer
        // reports it.
        return mediaPlayer != null ?
                TimeUtil.formatDuration(mediaPlayer.getCurrentPosition()) : "00:00:00";
    }

    /**
     * 获取音频整个时间，用于显示
     *
     * @return 音频总时间
     */
    public String getDurationTime() {
        return mediaPlayer != null ?
                TimeUtil.formatDuration(mediaPlayer.getDuration()) : "00:00:00";
    }

    /**
     * 获取 MediaPlayer 实例
     *
     * @return MediaPlayer 实例
     */
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer != null ? mediaPlayer : null;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer1) {
        LogUtil.debug("播放结束");
        // play followed by pause swaps the finished player for a fresh one on the same file,
        // stopped near its start; prepare also registers this listener again on the new player.
        play(audioPath);
        pause();
        if (listener != null) {
            listener.onCompleted();
        }
    }

    public void setOnCompletedListener(OnCompletedListener listener) {
        this.listener = listener;
    }

    /**
     * Called after a track has ended and the player has been reset to that track's start.
     */
    public interface OnCompletedListener {
        void onCompleted();
    }
}
