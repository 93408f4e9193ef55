/*
 * Fills the image options of a multiple-choice question from the first option group, with no cap
 * on their number: one container per option is shown and the rest hidden, each option's selection
 * state is reset to 0, correct flags go into answerList, and images and texts are bound.
 * updateOptions returns how many options are correct, which a caller can compare with the user's
 * picks. The view lists must hold at least as many entries as there are options, and optionData
 * must be non-null.
 */
package com.meldelin.ui.learn.components

import android.text.TextUtils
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
 * 多选题图片选项组件
 */
class MultiImageOptionComponent(
    val rlImageOption: List<RelativeLayout>,
    val ivImageFrame: List<ImageView>,
    val llLookHereList: List<LinearLayout>,
    val tvLookPinyinList: List<PinyinTextView>,
    val tvLookChineseList: List<TextView>,
    val imageList: List<ImageView>,
    val answerList: MutableList<Boolean>,
    val optionData: List<List<StemResponse.DataBean>>?,
    val optionState: MutableList<Int>
) {

    fun updateOptions(): Int {
        answerList.clear()
        optionState.clear()
        enableOptions()
        resetFrames()

        // Counts options with is_true 1, so flags 1, 0, 1 return 2.
        var count = 0

        val list = optionData!![0]

        for (i in list.indices) {
            rlImageOption[i].visibility = View.VISIBLE
        }

        // Walks back from the last container down to list.size, so with four containers and three
        // options only index 3 is hidden.
        var i = rlImageOption.size - 1
        val size = list.size
        while (i >= size) {
            rlImageOption[i].visibility = View.GONE
            i--
        }

        for (i in list.indices) {
            // optionState gets one 0 per option, while answerList gets an entry only when is_true
            // is 1 or 0.
            optionState.add(i, 0)
            if (list[i].is_true == 1) {
                answerList.add(true)
                count++
            } else if (list[i].is_true == 0) {
                answerList.add(false)
            }

            imageList[i].loadImage(list[i].image_answer, 300, 200)
        }

        bindTexts(list)

        return count
    }

    private fun bindTexts(list: List<StemResponse.DataBean>) {
        for (i in list.indices) {
            val pinyin: String = list[i].pinyin_answer
            // Stays empty unless userType is 1 or 2, in which case only the pinyin line can show.
            var chinese: String = ""
            if (App.userType == 1) {
                chinese = list[i].chinese_answer
            } else if (App.userType == 2) {
                chinese = list[i].traditional_answer
            }

            // The text block is hidden only when both strings are empty; TextUtils.isEmpty also
            // treats null as empty.
            if (TextUtils.isEmpty(chinese) && TextUtils.isEmpty(pinyin)) {
                llLookHereList[i].visibility = View.GONE
            } else {
                llLookHereList[i].visibility = View.VISIBLE
            }

            if (!TextUtils.isEmpty(chinese)) {
                tvLookChineseList[i].text = chinese
                tvLookChineseList[i].visibility = View.VISIBLE
            } else {
                tvLookChineseList[i].visibility = View.GONE
            }

            if (!TextUtils.isEmpty(pinyin)) {
                tvLookPinyinList[i].text = pinyin
                tvLookPinyinList[i].visibility = View.VISIBLE
            } else {
                tvLookPinyinList[i].visibility = View.GONE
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
