// Stand-in for ijkplayer (tv.danmaku.ijk.media), written for this project; not the library's code.
package tv.danmaku.ijk.media.widget.media;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A plain view that plays a URI through AndroidMediaPlayer. No picture is drawn here; the sound
 * plays and the listeners hear of preparing, completion and errors. start() before the player is
 * prepared starts it once it is.
 */
public class IjkVideoView extends View {
    private IMediaPlayer player;
    private boolean prepared;
    private boolean startWhenPrepared;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setVideoURI(Uri uri) {
        stopPlayback();
        player = new AndroidMediaPlayer();
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
                if (startWhenPrepared) {
                    start();
                }
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                prepared = false;
                // An error that no listener handles is dropped in this stub, unlike ijkplayer's
                // IjkVideoView, which then shows an error dialog when the view is attached to a
                // window.
                return onErrorListener != null && onErrorListener.onError(mp, what, extra);
            }
        });
        try {
            player.setDataSource(getContext(), uri);
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            if (onErrorListener != null) {
                onErrorListener.onError(player, IMediaPlayer.MEDIA_ERROR_IO, 0);
            }
        }
    }

    public void start() {
        if (player != null && prepared) {
            startWhenPrepared = false;
            player.start();
        } else {
            startWhenPrepared = true;
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void stopPlayback() {
        startWhenPrepared = false;
        if (player != null) {
            if (prepared) {
                player.stop();
            }
            player.release();
            player = null;
        }
        prepared = false;
    }
}
