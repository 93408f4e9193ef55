/*
 * Collects answer text in the user's script from the first option group and prepares answer audio
 * on a given AudioPlayer.
 */
package com.meldelin.ui.learn.components

import android.net.Uri
import com.meldelin.engine.AudioPlayer
import com.meldelin.global.App
import com.meldelin.protocol.ResponseBean.StemResponse

/**
 * 填充答案并播放答案音频的 UI 操作类
 */
class EditUI(
    val answerList: MutableList<String>,
    val optionData: List<List<StemResponse.DataBean>>?,
    val playerAnswer: AudioPlayer
) {

    private val playMode = 3

    /**
     * Appends one answer per entry of the first group, simplified text for userType 1 and
     * traditional for 2, nothing for other types; for those two types optionData must be non-null
     * with a first group.
     */
    fun fillAnswers() {
        if (App.userType == 1) {
            optionData!![0].indices.forEach {
                answerList.add(optionData[0][it].chinese_answer)
            }
        } else if (App.userType == 2) {
            optionData!![0].indices.forEach {
                answerList.add(optionData[0][it].traditional_answer)
            }
        }
    }

    /**
     * Sets the source and prepares the player without starting it; no callback is assigned here.
     */
    fun playAudio(audioUrl: String) {
        playerAnswer.setUri(Uri.parse(audioUrl))
        playerAnswer.setStreamType(playMode)
        playerAnswer.prepare()
    }
}
