/*
 * Response model whose data holds a nullable list of lesson category entries.
 */
package com.meldelin.protocol.ResponseBean

import com.meldelin.base.BaseResponse

/**
 * 课文列表
 */
class GetLessonCategoryResponse : BaseResponse() {

    var data: List<DataEntity>? = null

    data class DataEntity(
            var create_time: String = "",
            var icon: String = "",
            var id: Int = 0,
            var learn_log_status: Int = 0,
            var name: String = "",
            var sort: String = "",
            var type: Int = 0,
            var unit_id: Int = -1,
            var version: Int = -1,
            var zipfile: String = "",
            var locked: Int = 1
    ) {
        /**
         * Only a locked value of exactly 1 counts as locked, so the default of 1 keeps an entry
         * locked; 0 or any other value unlocks it.
         */
        fun isLocked() : Boolean {
            return locked == 1
        }
    }
}
