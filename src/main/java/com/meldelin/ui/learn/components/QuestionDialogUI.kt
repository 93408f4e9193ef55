/*
 * Shows a listening question's title and splits its four dialog lines between two speaker boxes,
 * taking simplified or traditional lines according to App.userType.
 */
package com.meldelin.ui.learn.components

import android.widget.TextView
import com.meldelin.global.App
import com.meldelin.protocol.ResponseBean.ListeningResponse
import com.meldelin.ui.widget.PinyinTextView

class QuestionDialogUI(
    val tvQuestionDescribe: TextView,
    val tvDialogA: PinyinTextView,
    val tvDialogB: PinyinTextView,
    val listeningData: ListeningResponse.DataBean
) {

    fun updateDialogText() {
        val titleTxt = listeningData.title
        tvQuestionDescribe.text = titleTxt

        var dialogA: String? = null
        var dialogB: String? = null

        // Any exception here, such as a stem list shorter than four, is printed and leaves both
        // dialog views with their previous text, because both strings are built before either view
        // is set; the title has already been set.
        try {
            if (App.userType == 1) {
                // Entries 0 and 1 go to speaker A and entries 2 and 3 to speaker B; trim drops the
                // joining newline when one of the pair is empty.
                dialogA = (listeningData.dialog_stem[0] + "\n" + listeningData.dialog_stem[1]).trim()
                dialogB = (listeningData.dialog_stem[2] + "\n" + listeningData.dialog_stem[3]).trim()
            } else if (App.userType == 2) {
                dialogA = (listeningData.traditional_dialog_stem[0] + "\n" + listeningData.traditional_dialog_stem[1]).trim()
                dialogB = (listeningData.traditional_dialog_stem[2] + "\n" + listeningData.traditional_dialog_stem[3]).trim()
            }
            // Set text for dialogue A
            if (dialogA != null) {
                tvDialogA.text = dialogA
            } else {
                tvDialogA.text = ""
            }
            // Set text for dialogue B
            if (dialogB != null) {
                tvDialogB.text = dialogB
            } else {
                tvDialogB.text = ""
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
