/*
 * Fills up to four image options of a single-answer question from the first option group: it shows
 * or hides the option containers, records which options are correct in answerList, loads each
 * image and binds its pinyin and script text. updateOptions clears answerList and resets
 * enablement and frames before filling, so it can be called again for each new question.
 * disableOptions, enableOptions and resetFrames also work on their own. All view lists are indexed
 * in step and need at least as many entries as shown options.
 */
package com.meldelin.ui.learn.components

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.meldelin.R
import com.meldelin.global.App
import com.meldelin.imageloader.loadImage
import com.meldelin.protocol.ResponseBean.StemResponse
import com.meldelin.ui.widget.PinyinTextView

/**
 * 选择题图片选项组件
 */
class ImageOptionComponent(
    val rlImageOption: List<RelativeLayout>,
    val ivImageFrame: List<ImageView>,
    val llLookHereList: List<LinearLayout>,
    val tvLookPinyinList: List<PinyinTextView>,
    val tvLookChineseList: List<TextView>,
    val imageList: List<ImageView>,
    val answerList: MutableList<Boolean>,
    val optionData: List<List<StemResponse.DataBean>>
) {
    fun updateOptions() {
        answerList.clear()
        enableOptions()
        resetFrames()

        val list = optionData[0]

        // Caps the shown options at four, so with six entries indices 0 to 3 are visible and every
        // further container is hidden.
        val count = if (list.size > 4) 4 else list.size
        for (index in rlImageOption.indices) {
            rlImageOption[index].visibility = if (index < count) View.VISIBLE else View.GONE
        }

        val size = if (list.size > 4) 4 else list.size
        // answerList gets an entry only when is_true is 1 or 0, in option order.
        for (index in 0 until size) {
            if (list[index].is_true == 1) {
                answerList.add(true)
            } else if (list[index].is_true == 0) {
                answerList.add(false)
            }

            imageList[index].loadImage(list[index].image_answer, 300, 200)
        }

        bindTexts(list)
    }

    private fun bindTexts(list: List<StemResponse.DataBean>) {
        // Uses the same four-item cap as updateOptions so text rows line up with the shown
        // options.
        val length = if (list.size > 4) 4 else list.size

        for (index in 0 until length) {
            val pinyin = list[index].pinyin_answer
            // userType 2 gets traditional text; every other value falls back to simplified.
            val text = if (App.userType == 2) {
                list[index].traditional_answer
            } else {
                list[index].chinese_answer
            }


            // The text block is hidden only when both pinyin and text are empty; each line is then
            // shown or hidden on its own.
            llLookHereList[index].visibility = if (!pinyin.isEmpty() || !text.isEmpty()) View.VISIBLE else View.GONE


            if (pinyin.isEmpty()) {
                tvLookPinyinList[index].visibility = View.GONE
            } else {
                tvLookPinyinList[index].text = pinyin
                tvLookPinyinList[index].visibility = View.VISIBLE
            }

            if (text.isEmpty()) {
                tvLookChineseList[index].visibility = View.GONE
            } else {
                tvLookChineseList[index].text = text
                tvLookChineseList[index].visibility = View.VISIBLE
            }
        }
    }

    fun disableOptions() {
        for (option in rlImageOption) {
            option.isEnabled = false
        }
    }

    fun enableOptions() {
        for (option in rlImageOption) {
            option.isEnabled = true
        }
    }

    fun resetFrames() {
        for (frame in ivImageFrame) {
            frame.setBackgroundResource(R.drawable.bg_option_image_normal_frame)
        }
    }

}
