/*
 * Fills a listening question's title and its pinyin, Chinese and English stem views from
 * listeningData, and hides each stem view whose text is empty. userType 1 selects the simplified
 * stem, and every other value selects the traditional one. The pinyin text size depends on whether
 * the other two lines are present, so all three strings are resolved before any view is updated.
 */
package com.meldelin.ui.learn.components

import android.view.View
import android.widget.TextView
import com.meldelin.global.App
import com.meldelin.protocol.ResponseBean.ListeningResponse
import com.meldelin.ui.widget.PinyinTextView

class QuestionUI(
    val tvQuestionDescribe: TextView,
    val tvStemPinyin: PinyinTextView,
    val tvStemChinese: TextView,
    val tvStemEnglish: TextView,
    val listeningData: ListeningResponse.DataBean
) {

    fun updateStemViews() {
        /**
         * Update the TextViews in the view. These values come from `listeningData`.
         * Missing values count as empty, and empty TextViews are hidden.
         */
        val questionTitleText = listeningData.title ?: ""
        val stemPinyin = listeningData.pinyin_stem ?: ""
        val stemChinese = when (App.userType) {
            1 -> listeningData.chinese_stem ?: ""
            else -> listeningData.traditional_stem ?: ""
        }
        val stemEnglish = listeningData.english_stem ?: ""
        tvQuestionDescribe.text = questionTitleText
        // pinyin, chinese, english
        if (stemPinyin.isEmpty()) {
            tvStemPinyin.visibility = View.GONE
        } else {
            // Pinyin shown alone gets size 20: for example, when pinyin is present but Chinese and
            // English are empty. With any other line present, both remaining branches set it to
            // 14.
            when {
                stemChinese.isEmpty() && stemEnglish.isEmpty() -> tvStemPinyin.setTextSize(20f)
                stemChinese.isEmpty() -> tvStemPinyin.setTextSize(14f)
                else -> tvStemPinyin.setTextSize(14f)
            }
            tvStemPinyin.text = stemPinyin
            tvStemPinyin.visibility = View.VISIBLE
        }

        if (stemChinese.isEmpty()) {
            tvStemChinese.visibility = View.GONE
        } else {
            tvStemChinese.text = stemChinese
            tvStemChinese.visibility = View.VISIBLE
        }

        if (stemEnglish.isEmpty()) {
            tvStemEnglish.visibility = View.GONE
        } else {
            tvStemEnglish.text = stemEnglish
            tvStemEnglish.visibility = View.VISIBLE
        }
    }
}
