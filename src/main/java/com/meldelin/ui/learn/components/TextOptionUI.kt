/*
 * Fills up to four text answer options from the first choice list in optionData and records which
 * ones are correct in the caller-owned answerList. refreshOptions re-enables every layout and
 * resets its background, shows one layout per choice, and writes one Boolean per shown choice, so
 * answerList lines up by index with the visible options. The three language flags are read through
 * Preference with a default of true and only affect type 15 questions. disableOptions,
 * enableOptions and resetBackgrounds act on every layout.
 */
package com.meldelin.ui.learn.components

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.meldelin.R
import com.meldelin.global.App
import com.meldelin.protocol.ResponseBean.StemResponse
import com.meldelin.ui.widget.PinyinTextView
import com.meldelin.util.extension.Preference
import com.meldelin.util.extension.setTextOrHide

class TextOptionUI(
    val questionType: Int,
    private val llTextList: List<LinearLayout>,
    private val tvPinyinList: List<PinyinTextView>,
    private val tvChineseList: List<TextView>,
    private val tvEnglishList: List<TextView>,
    val answerList: MutableList<Boolean>,
    val optionData: List<List<StemResponse.DataBean>>?
) {

    private val pinyinStatus by Preference("LISTENING_PINYIN", true)
    private val chineseStatus by Preference("LISTENING_CHINESE", true)
    private val englishStatus by Preference("LISTENING_ENGLISH", true)

    fun refreshOptions() {
        // With no data the method returns before changing anything, so the views and answerList
        // keep the previous question's state.
        if (optionData == null || optionData!!.isEmpty()) {
            return
        }
        resetOptions()
        answerList.clear()
        val choiceList = optionData!![0]
        var choiceCount = choiceList.size
        // Choices past the fourth are dropped: for example, 6 choices fill layouts 0 to 3 only.
        // The three text view lists need at least choiceCount entries.
        if (choiceCount > 4) {
            choiceCount = 4
        }
        // Show one layout per choice and hide the remaining ones
        for (i in llTextList.indices) {
            llTextList[i].visibility = if (i < choiceCount) View.VISIBLE else View.GONE
        }
        // Update option content
        for (position in 0 until choiceCount) {
            // Any is_true other than 1 counts as wrong, so exactly choiceCount flags are added.
            if (choiceList[position].is_true == 1) {
                answerList.add(true)
            } else {
                answerList.add(false)
            }
            val choice = choiceList[position]
            var pinyin = choice.pinyin_answer
            var chinese = if (App.userType == 2) choice.traditional_answer else choice.chinese_answer
            var english = choice.english_answer
            // Blank out switched-off languages only if a switched-on text is left to show
            if (questionType == 15 && (pinyin.isNotEmpty() && pinyinStatus || chinese.isNotEmpty() && chineseStatus || english.isNotEmpty() && englishStatus)) {
                if (!pinyinStatus) {
                    pinyin = ""
                }
                if (!chineseStatus) {
                    chinese = ""
                }
                if (!englishStatus) {
                    english = ""
                }
            }
            tvPinyinList[position].setTextOrHide(pinyin)
            tvChineseList[position].setTextOrHide(chinese)
            tvEnglishList[position].setTextOrHide(english)
        }
    }

    /**
     * resetOptions() resets the option backgrounds and enables the options again
     * disableOptions() disable the choice
     * enableOptions() enable the choice
     */
    private fun resetOptions() {
        // Clears any highlight and disabled state left from the previous question on all layouts,
        // including those about to be hidden.
        resetBackgrounds()
        enableOptions()
    }

    fun disableOptions() {
        for (layout in llTextList) {
            layout.isEnabled = false
        }
    }

    fun enableOptions() {
        for (layout in llTextList) {
            layout.isEnabled = true
        }
    }

    /**
     * Resets all option backgrounds to the normal state.
     */
    fun resetBackgrounds() {
        for (layout in llTextList) {
            layout.setBackgroundResource(R.drawable.bg_option_text_nor)
        }
    }
}
