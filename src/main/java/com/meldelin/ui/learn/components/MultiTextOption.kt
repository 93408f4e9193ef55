/*
 * Fills a set of text answer options from the first choice list in optionData and resets their
 * enabled state and backgrounds. setupOptions clears and refills the caller-owned answerList and
 * optionState. Afterwards optionState holds one zero per choice, and answerList holds one flag for
 * each choice whose is_true is 1 or 0. It returns how many choices are correct. The three language
 * flags are read through Preference with a default of true, and they only change what type 15
 * questions show; disableOptions, enableOptions and resetBackgrounds act on every layout, shown or
 * hidden.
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

class MultiTextOption(
    val questionType: Int,
    val llTextList: List<LinearLayout>,
    val tvPinyinList: List<PinyinTextView>,
    val tvChineseList: List<TextView>,
    val tvEnglishList: List<TextView>,
    val answerList: MutableList<Boolean>,
    val optionData: List<List<StemResponse.DataBean>>?,
    val optionState: MutableList<Int>
) {

    private val pinyinStatus by Preference("LISTENING_PINYIN", true)
    private val chineseStatus by Preference("LISTENING_CHINESE", true)
    private val englishStatus by Preference("LISTENING_ENGLISH", true)

    /**
     * Enabling the layouts and resetting their backgrounds first means options that were disabled
     * or highlighted for the previous question start clean. Returns the number of choices with
     * is_true 1: for example, 2 for a list marked 1, 0, 1, 0.
     */
    fun setupOptions(): Int {
        answerList.clear()
        optionState.clear()
        enableOptions()
        resetBackgrounds()
        val choiceList = optionData!![0]
        val choiceCount = choiceList.size
        // Show one layout per choice
        for (position in 0 until choiceCount) {
            llTextList[position].visibility = View.VISIBLE
        }
        // Hide the remaining layouts
        for (i in llTextList.size - 1 downTo choiceCount) {
            llTextList[i].visibility = View.GONE
        }
        var correctAnswerCount = 0
        for (position: Int in choiceList.indices) {
            // Each choice starts in state 0 at its own index.
            optionState.add(position, 0)
            // Update the choices information from the bean data
            if (choiceList[position].is_true == 1) {
                answerList.add(true)
                correctAnswerCount++
            } else if (choiceList[position].is_true == 0) {
                answerList.add(false)
            }
            val choice = choiceList[position]
            var pinyin = choice.pinyin_answer
            // userType 2 shows the traditional answer; any other value shows the simplified one.
            var chinese = if (App.userType == 2) choice.traditional_answer else choice.chinese_answer
            var english = choice.english_answer
            // Blank out switched-off languages only if a switched-on text is left to show
            if (questionType == 15 && (!pinyin.isNullOrEmpty() && pinyinStatus || !chinese.isNullOrEmpty() && chineseStatus || !english.isNullOrEmpty() && englishStatus)) {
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
            setTextOrHide(pinyin, tvPinyinList[position])
            setTextOrHide(chinese, tvChineseList[position])
            setTextOrHide(english, tvEnglishList[position])
        }
        return correctAnswerCount
    }

    /**
     * A row with no text is hidden so an empty language takes no space in the option.
     */
    private fun setTextOrHide(value: String?, view: TextView) {
        if (value.isNullOrEmpty()) {
            view.visibility = View.GONE
        } else {
            view.text = value
            view.visibility = View.VISIBLE
        }
    }

    /**
     * disableOptions() disable the choice
     */
    fun disableOptions() {
        for (layout in llTextList) {
            layout.isEnabled = false
        }
    }

    /**
     * enableOptions() enable the choice
     */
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
