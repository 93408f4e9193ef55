/*
 * Holds a response whose data is a nullable list of question entries, each with string and integer
 * fields that default to empty strings and zero.
 */
package com.meldelin.protocol.ResponseBean

import com.meldelin.base.BaseResponse
import java.io.Serializable

class WritingResponse : BaseResponse(){
    var data: List<DataBean>? = null

    /**
     * Implements Serializable so entries can go through Java object serialization; all its fields
     * are strings or ints, which serialize directly, and is_show is a string here, not an int.
     */
    data class DataBean(
        var create_time:String = "",
         var english_text_stem:String = "",
        var id:Int = 0,
        var image_stem:String = "",
        var is_show:String = "",
        var question_category_id:Int = 0,
        var text_stem:String = "",
        var title:String = "",
        var traditional_text_stem:String = "",
        var traditional_title:String = "",
        var type:Int = 0,
        var unit_id:Int = 0,
        var update_time:String = ""
    ): Serializable
}
