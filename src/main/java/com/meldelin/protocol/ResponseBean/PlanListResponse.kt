/*
 * Models a response whose data is a list of plan entries, each holding ids, prices and times as
 * strings and its lesson and unit counts as integers; data stays null when absent.
 */
package com.meldelin.protocol.ResponseBean

import com.meldelin.base.BaseResponse

class PlanListResponse : BaseResponse() {

    var data: List<DataBean>? = null

    data class DataBean(
        var create_time: String = "",
        var describe: String = "",
        var google_product_id: String = "",
        var google_product_price: String = "",
        var id: String = "",
        var is_show: String = "",
        var lesson_count: Int = 0,
        var lesson_type: String = "2",
        var level_id: String = "",
        var name: String = "",
        var original_price: String = "",
        var price: String = "",
        var rmb_price: String = "",
        var recommend: String = "",
        var sort: String = "",
        var stage_id: String = "",
        var unit_count: Int = 0,
        var update_time: String = ""
    ) {

        /**
         * True only when lesson_type is exactly "1"; the default "2", like any other value, gives
         * false.
         */
        val isShowCoupon: Boolean
            get() = lesson_type == "1"

    }
}
