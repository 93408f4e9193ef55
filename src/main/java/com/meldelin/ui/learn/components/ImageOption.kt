/*
 * Shows the answers of a stem's first data group in up to four image options whose views the
 * caller supplies. render re-enables every option, resets its frame, and shows one layout per
 * answer. It records each answer's correctness into the shared answerList, loads each answer's
 * image at 300x200, then fills the pinyin and Chinese labels. The view lists are parallel by
 * index, so entry i of each list belongs to option i. The enable, disable and frame-reset methods
 * can also be called on their own between renders.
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
 * answerList belongs to the caller and is cleared and refilled by each render. Every view list
 * needs at least as many entries as the options shown.
 */
class ImageOption(
        val rlImageOption: List<RelativeLayout>,
        val ivImageFrame: List<ImageView>,
        val llLookHereList: List<LinearLayout>,
        val tvLookPinyinList: List<PinyinTextView>,
        val tvLookChineseList: List<TextView>,
        val imageList: List<ImageView>,
        val answerList: MutableList<Boolean>,
        val dataGroups: List<List<StemResponse.DataBean>>?
) {
    // 答案图片的宽高
    private val IMAGE_ANSWER_WIDTH = 300
    private val IMAGE_ANSWER_HEIGHT = 200

    fun render() {
        answerList.clear()
        enableOptions()
        resetFrames()

        // Only the first group is rendered. A null dataGroups throws here, and so does an empty
        // list of groups.
        val dataList = dataGroups!![0]
        // 如果options超过4个了，就只取参考答案中的前4个
        val length = if (dataList.size > 4) 4 else dataList.size
        // 根据答案列表长度显示选项
        for (showIndex in 0..(rlImageOption.size - 1)) {
            // With 4 layouts and 2 answers, length is 2, so layouts 0 and 1 are visible and
            // layouts 2 and 3 are GONE. With 6 answers, length caps at 4 and answers 5 and 6 are
            // never shown.
            rlImageOption[showIndex].visibility = if (showIndex < length) View.VISIBLE else View.GONE
        }

        for (optionNum in 0..(length - 1)) {
            // 保存正确答案
            if (dataList[optionNum].is_true == 1) {
                // An is_true of 1 adds true and 0 adds false. Any other value adds no entry, so
                // answerList can end up shorter than the number of visible options.
                answerList.add(true)
            } else if (dataList[optionNum].is_true == 0) {
                answerList.add(false)
            }

            // 参考答案中的图片和数据
            val imgAnswerUrl = dataList[optionNum].image_answer
            // When the answer has no image URL, the ImageView is left untouched and keeps whatever
            // it last displayed.
            if (imgAnswerUrl != null && imgAnswerUrl != "") {
                // 图片答案
                val imgResultUrl = ImageUtil.convertImageUrl(imgAnswerUrl,
                        IMAGE_ANSWER_WIDTH, IMAGE_ANSWER_HEIGHT)
                if (imgResultUrl != null && imgResultUrl != "") {
                    try {
                        // A failure here is only printed, so the remaining options and the labels
                        // still render.
                        ImageLoader.getInstance().displayImage(imgResultUrl, imageList[optionNum])
                    }catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        fillTexts(dataList)
    }

    /**
     * 选项中填充双语选项的文字内容
     */
    private fun fillTexts(dataList: List<StemResponse.DataBean>) {
        // The same cap of four as in render keeps the label indexes within the visible option
        // layouts.
        val length = if (dataList.size > 4) 4 else dataList.size

        for (showIndex in 0..(length - 1)) {

            val pinyinText = dataList[showIndex].pinyin_answer
            var chineseText = ""
            // A learning-character setting of 1 reads chinese_answer and 2 reads
            // traditional_answer. Any other value leaves the Chinese text empty, so only pinyin
            // can show.
            if (App.getLearningCharacter() == 1) {
                chineseText = dataList[showIndex].chinese_answer
            } else if (App.getLearningCharacter() == 2) {
                chineseText = dataList[showIndex].traditional_answer
            }

            if (TextUtils.isEmpty(chineseText) && TextUtils.isEmpty(pinyinText)) {
                // The whole label block is hidden only when both texts are empty.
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
            // This puts every frame back to the normal background, including frames of hidden
            // options.
            imageFrame.setBackgroundResource(R.drawable.bg_option_image_normal_frame)
        }
    }
}
