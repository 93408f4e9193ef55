/*
 * Holds a response whose data is a nullable list of word entries, each with string and integer
 * fields that default to empty strings and zero, plus a collect flag readable as a boolean and
 * toggled in place.
 */
package com.meldelin.protocol.ResponseBean

import com.meldelin.base.BaseResponse

class WordsUnitResponse : BaseResponse(){

    var data: List<DataBean>? = null

    data class DataBean(
        var audio_url:String = "",
        var create_time:String = "",
        var id:Int = 0,
        var is_show:Int = 0,
        var name:String = "",
        var pinyin:String = "",
        var property:String = "",
        var traditional_name:String = "",
        var translation:String = "",
        var type:Int = 0,
        var unit_id:Int = 0,
        var update_time:String = "",
        var is_collect:Int = 0
        //0为未收藏 1为已收藏
    ) {
        val isCollect: Boolean
            get() = is_collect == 1

        fun changeCollect() {
            // Only 1 counts as collected, so 1 becomes 0 and any other value, such as 0 or 2,
            // becomes 1.
            this.is_collect = if (isCollect) 0 else 1
        }
    }
}
