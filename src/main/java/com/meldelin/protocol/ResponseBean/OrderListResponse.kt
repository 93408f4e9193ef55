/*
 * Models an order-list response whose data may be null; the id fields default to -1 when they are
 * not set.
 */
package com.meldelin.protocol.ResponseBean

import com.meldelin.base.BaseResponse

class OrderListResponse(
    var data: List<DataEntity>? = null
) : BaseResponse() {

    data class DataEntity(
        var course: String = "",
        var create_time: String = "",
        var expiry_date: String = "",
        var id: Int = -1,
        var level_id: Int = -1,
        var user_id: Int = -1
    )
}
