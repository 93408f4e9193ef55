package com.meldelin.ui.learn.components

import com.meldelin.global.App
import com.meldelin.protocol.ResponseBean.ListeningResponse
import com.meldelin.ui.learn.listening.ListeningPracticeFrameActivity

/**
 * Sends the traditional text to the activity for userType 2 and the simplified text for all other
 * values.
 */
class SupplWordAndTranscript(
    val listeningData: ListeningResponse.DataBean,
    val activity: ListeningPracticeFrameActivity
) {

    fun showSupplementaryContent() {
        showAdditionalWords()
        showTranscript()
    }

    fun showAdditionalWords() {
        // Get the appropriate data based on user type and pass it to the activity
        val data = when (App.userType) {
            2 -> listeningData.traditional_additional_word
            else -> listeningData.additional_word
        }
        activity.showSupplWords(data)
    }

    fun showTranscript() {
        // The transcript button is disabled on every call, before the text is set.
        activity.disableTranscriptButton()

        // Update the transcript UI with the appropriate data based on user type
        val data = when (App.userType) {
            2 -> listeningData.traditional_transcript
            else -> listeningData.transcript
        }
        // Pass the transcript to the activity's UI
        activity.setTranscriptText(data)
    }
}
