/*
 * Models a response whose data lists question entries, each with its stem in several forms, audio
 * and image URLs and hint lists. Most fields default to empty strings or zero, while data and both
 * hint lists stay null when absent; stem chooses one stem form each time it is read.
 */
package com.meldelin.protocol.ResponseBean

import com.meldelin.base.BaseResponse
import com.meldelin.global.App

class SpeakingResponse : BaseResponse() {
    var data: List<DataBean>? = null

    class DataBean {
        var chinese_stem: String = ""
        var create_id: String = ""
        var create_name: String = ""
        var create_time: String = ""
        var english_stem: String = ""
        var id: Int = 0
        var audio_url: String = ""
        var hint: List<String>? = null
        var hint_type: Int = 1
        var image_url: String = ""
        var is_show: Int = 0
        var pinyin_stem: String = ""
        var isecategory: Int = 0
        var question_category_id: Int = 0
        var self_audio_url: String = ""
        var star: String = ""
        var title: String = ""
        var traditional_stem: String = ""
        var traditional_hint: List<String>? = null
        var type: Int = 0
        var unit_id: Int = 0
        var update_time: String = ""
        var x_pinyin_stem: String = ""
        var audio_answer_url: String = ""
        var x_hint: String = ""
        var x_traditional_hint: String = ""

        // Traditional characters when the user type is 2, simplified otherwise
        val stem: String
            get() = if (App.userType == 2) {
                // App.userType is read on every access, so the stem returned follows its current
                // value, not its value when the entry was built.
                traditional_stem
            } else chinese_stem
    }
}
