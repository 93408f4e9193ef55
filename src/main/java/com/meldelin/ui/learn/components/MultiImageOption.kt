/*
 * Shows every answer of a stem's first data group as an image option, with no cap on the count.
 * renderAndCountCorrect re-enables and resets every option, then shows one layout per answer and
 * hides the rest. It rebuilds the caller's answerList and optionState, loads each image, fills the
 * pinyin and Chinese labels, and returns how many answers are marked correct. The view lists and
 * optionState are parallel by index with the answers.
 */
package com.meldelin.ui.learn.components

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.nostra13.universalimageloader.core.ImageLoader
import com.meldelin.R
import com.meldelin.global.App
import com.meldelin.protocol.ResponseBean.StemResponse
import com.meldelin.ui.widget.PinyinTextView
import com.meldelin.util.ImageUtil

/**
 * optionState holds one state value per option, and each render starts every option at 0.
 */
class MultiImageOption constructor(
        val rlImageOption: List<RelativeLayout>,
        val ivImageFrame: List<ImageView>,
        val llLookHereList: List<LinearLayout>,
        val tvLookPinyinList: List<PinyinTextView>,
        val tvLookChineseList: List<TextView>,
        val imageList: List<ImageView>,
        val answerList: MutableList<Boolean>,
        val dataGroups: List<List<StemResponse.DataBean>>?,
        val optionState: MutableList<Int>
) {
    // 答案图片的宽高
    private val IMAGE_ANSWER_WIDTH = 300
    private val IMAGE_ANSWER_HEIGHT = 200

    fun renderAndCountCorrect(): Int {
        answerList.clear()
        optionState.clear()

        enableOptions()
        resetFrames()

        // Only the first group is used. A null dataGroups or an empty list of groups throws here.
        val dataList = dataGroups!![0]

        var numCorrect = 0 // 正确方框的计数

        // 根据答案列表长度显示选项
        for (showIndex in 0..(dataList.size - 1)) {
            // There is no cap here. Every view list needs at least dataList.size entries, or an
            // IndexOutOfBoundsException is thrown.
            rlImageOption[showIndex].visibility = View.VISIBLE
        }
        // 移除多余的
        for (showIndex in (rlImageOption.size -1).downTo(dataList.size)) {
            // With 6 layouts and 3 answers, indexes 5, 4 and 3 are hidden. When the answers fill
            // or exceed the layouts, this range is empty.
            rlImageOption[showIndex].visibility = View.GONE
        }

        for (optionNum in 0..(dataList.size - 1)) {

            // The list was cleared and indexes ascend, so inserting at optionNum is the same as
            // appending.
            optionState.add(optionNum, 0)  // 外层选项都没点

            // 保存正确答案
            if (dataList[optionNum].is_true == 1) {
                answerList.add(true)

                // Only answers with is_true of 1 are counted. An is_true of 0 adds false, and
                // other values add neither an entry nor a count.
                ++numCorrect
            } else if (dataList[optionNum].is_true == 0) {
                answerList.add(false)
            }

            // 参考答案中的图片和数据
            val imgAnswerUrl = dataList[optionNum].image_answer
            // When the answer has no image URL, the ImageView keeps whatever it last displayed.
            if (imgAnswerUrl != null && imgAnswerUrl != "") {
                // 图片答案
                val imgResultUrl = ImageUtil.convertImageUrl(
                        imgAnswerUrl,
                        IMAGE_ANSWER_WIDTH, IMAGE_ANSWER_HEIGHT
                )
                if (imgResultUrl != null && imgResultUrl != "") {
                    try {
                        // A load failure is only printed, so the remaining options and labels
                        // still render.
                        ImageLoader.getInstance().displayImage(imgResultUrl, imageList[optionNum])
                    }catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        fillTexts(dataList)

        // The total matches the number of true entries added to answerList in this render.
        return numCorrect
    }

    /**
     * 选项中填充双语选项的文字内容
     */
    private fun fillTexts(dataList: List<StemResponse.DataBean>) {
        for (showIndex in 0..(dataList.size - 1)) {

            val pinyinText = dataList[showIndex].pinyin_answer
            var chineseText = ""
            // A setting of 1 reads chinese_answer and 2 reads traditional_answer. Any other value
            // leaves the Chinese text empty.
            if (App.getLearningCharacter() == 1) {
                chineseText = dataList[showIndex].chinese_answer
            } else if (App.getLearningCharacter() == 2) {
                chineseText = dataList[showIndex].traditional_answer
            }

            if (TextUtils.isEmpty(chineseText) && TextUtils.isEmpty(pinyinText)) {
                // The label block is hidden only when both the Chinese and the pinyin text are
                // empty.
                llLookHereList[showIndex].visibility = View.GONE
            } else {
                llLookHereList[showIndex].visibility = View.VISIBLE
            }

            if (!TextUtils.isEmpty(chineseText)) {
                tvLookChineseList[showIndex].text = chineseText
                tvLookChineseList[showIndex].visibility = View.VISIBLE
            } else {
                tvLookChineseList[showIndex].visibility = View.GONE
            }

            if (!TextUtils.isEmpty(pinyinText)) {
                tvLookPinyinList[showIndex].text = pinyinText
                tvLookPinyinList[showIndex].visibility = View.VISIBLE
            } else {
                tvLookPinyinList[showIndex].visibility = View.GONE
            }
        }
    }

    fun disableOptions() {
        for (optionLayout in rlImageOption) {
            optionLayout.isEnabled = false
        }
    }

    fun enableOptions() {
        for (optionLayout in rlImageOption) {
            optionLayout.isEnabled = true
        }
    }

    fun resetFrames() {
        for (imageFrame in ivImageFrame) {
            // This resets all frames, including those of hidden options.
            imageFrame.setBackgroundResource(R.drawable.bg_option_image_normal_frame)
        }
    }
}
