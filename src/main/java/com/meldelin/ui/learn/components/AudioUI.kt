/*
 * Drives a lesson's two-speed listening controls: two buttons toggle a normal-speed and a
 * slow-speed AudioPlayer, a SeekBar seeks and shows progress, and a TextView shows the active
 * track's duration. startPlayback must run first to give each player its URI, stream type and this
 * object as callback, while setupListeners wires the views to toggleNormal, toggleSlow and
 * seeking. activePlayer, firstPlay and the two button states are shared by the click handlers and
 * the player callbacks. Each toggle stops the other player if its button shows pause, so at most
 * one button is left on the pause icon. Callbacks are routed by their state argument, 1 for the
 * normal player and 2 for the slow one, matching the values given to setStreamType.
 */
package com.meldelin.ui.learn.components

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView
import com.meldelin.R
import com.meldelin.engine.AudioPlayer
import com.meldelin.protocol.Api
import com.meldelin.protocol.ResponseBean.ListeningResponse
import com.meldelin.util.TimeUtil

// 音频UI处理类
class AudioUI(
    val context: Context,
    val listeningData: ListeningResponse.DataBean,
    val ibAudioNormal: ImageButton,
    val ibAudioSlow: ImageButton,
    val sbAudio: SeekBar,
    val tvTime: TextView,
    val playerNormal: AudioPlayer,
    val playerSlow: AudioPlayer
) : AudioPlayer.Callback {

    // 当前使用的播放器：1 常速，2 慢速
    private var activePlayer = 1

    /**
     * Stays true from startPlayback until the first slow-button press, and while true onPrepared2
     * does not auto-start the slow player.
     */
    private var firstPlay = true  // 私有变量

    fun setupListeners() {
        ibAudioNormal.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                toggleNormal()
            }
        })

        ibAudioSlow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                toggleSlow()
            }
        })

        sbAudio.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Holds the last reported position so the seek happens once, when the drag ends,
            // rather than on every change.
            private var progress = 0
            
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                this.progress = progress
            }
            
            // Callbacks of both players are disabled for the length of the drag and enabled again
            // just before seeking.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                playerNormal.disableCallbacks()
                playerSlow.disableCallbacks()
            }
            
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                playerNormal.enableCallbacks()
                playerSlow.enableCallbacks()
                // Thumb position maps to the track by ratio, so progress 50 of max 100 on a
                // duration of 120000 seeks to 60000; only the active player is moved.
                if (activePlayer == 1) {
                    playerNormal.seekTo((progress / seekBar.max.toFloat() * playerNormal.duration).toInt())
                } else {
                    playerSlow.seekTo((progress / seekBar.max.toFloat() * playerSlow.duration).toInt())
                }
            }
        })
    }

    fun startPlayback() {
        // Stops both players and clears the seek bar so a repeated call starts clean, and re-arms
        // firstPlay so the slow track again waits for a press.
        stopAll()
        firstPlay = true
        sbAudio.progress = 0

        // 初始化播放器
        val normalUrl = Api.RESOURCE_BASE_URL + listeningData.normal_audio_url
        playerNormal.setUri(Uri.parse(normalUrl))
        playerNormal.setStreamType(1)
        playerNormal.setCallback(this)
        playerNormal.prepare()
        // The normal button shows pause at once because onPrepared2 with state 1 starts the normal
        // player as soon as it is prepared.
        setNormalState(4352)

        // A null or empty slow URL hides the slow button and leaves playerSlow unprepared.
        if (listeningData.slow_audio_url?.isNotEmpty() == true) {
            val slowUrl = Api.RESOURCE_BASE_URL + listeningData.slow_audio_url
            playerSlow.setUri(Uri.parse(slowUrl))
            playerSlow.setStreamType(2)
            playerSlow.setCallback(this)
            playerSlow.prepare()
            setSlowState(4096)
        } else {
            ibAudioSlow.visibility = View.GONE
        }
    }

    fun toggleNormal() {
        // The icon is flipped first, so the normalState test below reads the new state: a play
        // icon means this press stops playback.
        toggleNormalState()
        if (slowState == 4352) {
            toggleSlowState()
            playerSlow.stopSafely()
        }

        if (normalState == 4096) {
            playerNormal.stopSafely()
        } else {
            // Coming from the slow track the normal player is resumed instead of started.
            if (activePlayer == 2) {
                playerNormal.resume()
            } else {
                playerNormal.start()
            }
        }
        activePlayer = 1
        // The duration shown follows whichever button was pressed last.
        tvTime.text = TimeUtil.formatDuration(playerNormal.duration)
    }

    fun toggleSlow() {
        if (normalState == 4352) {
            toggleNormalState()
            playerNormal.stopSafely()
        }

        toggleSlowState()

        // The first slow press starts the track that startPlayback only prepared.
        if (firstPlay) {
            firstPlay = false
            playerSlow.start()
        }

        if (slowState == 4096) {
            playerSlow.stopSafely()
        } else {
            if (activePlayer == 1) {
                playerSlow.resume()
            } else {
                playerSlow.start()
            }
        }
        activePlayer = 2
        tvTime.text = TimeUtil.formatDuration(playerSlow.duration)
    }

    // 按钮状态：4096 显示播放图标，4352 显示暂停图标
    private var normalState = 4096
    private var slowState = 4096

    /**
     * The set functions assign a given state and its icon, while the toggle functions flip between
     * the two; both keep the stored value and the icon in step.
     */
    private fun setNormalState(state: Int) {
        normalState = state
        if (state == 4096) {
            ibAudioNormal.setBackgroundResource(R.drawable.selector_audio_normal_play)
        } else {
            ibAudioNormal.setBackgroundResource(R.drawable.selector_audio_pause)
        }
    }

    private fun toggleNormalState() {
        if (normalState == 4096) {
            ibAudioNormal.setBackgroundResource(R.drawable.selector_audio_pause)
            normalState = 4352
        } else {
            ibAudioNormal.setBackgroundResource(R.drawable.selector_audio_normal_play)
            normalState = 4096
        }
    }

    private fun setSlowState(state: Int) {
        slowState = state
        if (state == 4096) {
            ibAudioSlow.setBackgroundResource(R.drawable.selector_audio_slow_play)
        } else {
            ibAudioSlow.setBackgroundResource(R.drawable.selector_audio_pause)
        }
    }

    private fun toggleSlowState() {
        if (slowState == 4096) {
            ibAudioSlow.setBackgroundResource(R.drawable.selector_audio_pause)
            slowState = 4352
        } else {
            ibAudioSlow.setBackgroundResource(R.drawable.selector_audio_slow_play)
            slowState = 4096
        }
    }

    fun pauseAll() {
        playerNormal.release()
        playerSlow.release()
    }

    fun stopAll() {
        playerNormal.stopSafely()
        playerSlow.stopSafely()
    }

    override fun onStarted(player: AudioPlayer, state: Int) {}
    override fun onPaused(player: AudioPlayer, state: Int) {}
    override fun onPreparing(player: AudioPlayer, state: Int) {}

    /**
     * The slow player shows its duration only when active and starts only after the first slow
     * press; the normal player always starts once prepared.
     */
    override fun onPrepared2(player: AudioPlayer, state: Int) {
        if (state == 2) {
            if (activePlayer == 2) {
                tvTime.text = TimeUtil.formatDuration(player.duration)
            }
            if (!firstPlay) {
                player.start()
            }
        }
        if (state == 1) {
            if (activePlayer == 1) {
                tvTime.text = TimeUtil.formatDuration(player.duration)
            }
            player.start()
        }
    }

    override fun onBuffering(first: Int, second: Int) {}
    override fun onError2(player: AudioPlayer, e: Exception, state: Int) {}

    override fun onProgress(player: AudioPlayer, position: Int, total: Int, extra: Int) {
        // A zero total is skipped; otherwise position 30000 of total 120000 on a max of 100 sets
        // progress 25, whichever player reports it.
        if (total != 0) {
            try {
                val progress = (position / total.toFloat() * sbAudio.max).toInt()
                sbAudio.progress = progress
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Finishing a track puts its button back on the play icon and leaves activePlayer unchanged.
     */
    override fun onCompleted(player: AudioPlayer, state: Int) {
        if (state == 1) {
            setNormalState(4096)
        } else if (state == 2) {
            setSlowState(4096)
        }
    }
}
