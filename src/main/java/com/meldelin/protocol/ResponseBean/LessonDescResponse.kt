/*
 * Response model whose data is a single nullable lesson description entry, not a list.
 */
package com.meldelin.protocol.ResponseBean

import com.meldelin.base.BaseResponse

import java.util.ArrayList

class LessonDescResponse : BaseResponse() {

    var data: DataEntity? = null

    /**
     * A plain class rather than a data class, so it gets no generated equals or copy; only is_show
     * and desc may hold null.
     */
    class DataEntity(
            var bg_url: String = "",
            var create_time: String = "",
            var icon: String = "",
            var id: String = "",
            var is_show: String? = "",
            var level_id: String = "",
            var name: String = "",
            var title: String = "",
            var update_time: String = "",
            var desc: ArrayList<String>? = null
    )
}
