/*
 * Models a server response whose data is a two-level list of answer entries, each holding the
 * answer in several text forms, media links, grouping and flag fields. The chinese property picks
 * one text form from App.userType each time it is read.
 */
package com.meldelin.protocol.ResponseBean

import com.meldelin.base.BaseResponse
import com.meldelin.global.App

class StemResponse : BaseResponse() {

    /**
     * Stays null until assigned, so readers must null-check before walking the outer and inner
     * lists.
     */
    var data: List<List<DataBean>>? = null

    /**
     * Every field has a default, so an entry can be built with no arguments; equals and copy cover
     * only these constructor fields, not chinese.
     */
    data class DataBean(

        /**
         * 音频答案
         */
        var audio_answer: String = "",
        /**
         * 简体中文答案
         */
        var chinese_answer: String = "",
        /**
         * 创建时间
         */
        var create_time: String = "",
        /**
         * 详细答案
         */
        var detail_answer: String = "",
        /**
         * 英文答案
         */
        var english_answer: String = "",
        /**
         * 所属于的分组
         */
        var group: Int = 0,
        /**
         * 组名
         */
        var groupname: String = "",
        /**
         * 繁体组名
         */
        var groupname_traditional: String = "",

        /**
         * id
         */
        var id: Int = 0,
        /**
         * 答案图片
         */
        var image_answer: String = "",
        /**
         * 图像URL
         */
        var image_url: String = "",
        /**
         * 是否显示
         */
        var is_show: Int = 0,
        /**
         * 是否为正确的选项
         */
        var is_true: Int = 0,
        /**
         * 拼音答案
         */
        var pinyin_answer: String = "",
        /**
         * 题干id
         */
        var stem_id: Int = 0,
        /**
         * 繁体中文答案
         */
        var traditional_answer: String = "",
        /**
         * 类型
         */
        var type: Int = 0,
        /**
         * 更新时间
         */
        var update_time: String = ""
    ) {
        // 用户类型为2时使用繁体答案，否则使用简体答案
        val chinese: String
            get() = if (App.userType == 2) {
                // userType 2 selects the traditional text; the check runs on every read, so a
                // later change to userType shows without rebuilding the entry.
                traditional_answer
            } else {
                // Any other userType, such as 0 or 1, falls back to the simplified text.
                chinese_answer
            }
    }
}
