/*
 * Models a check-list response as a list of groups, each holding items; both lists default to
 * empty ArrayLists instead of null.
 */
package com.meldelin.protocol.ResponseBean

import com.meldelin.base.BaseResponse

class GetCheckListResponse(
    var data: List<ListData> = ArrayList()
) : BaseResponse() {

    data class ListData(
        var list: List<DataBean> = ArrayList()
    ) {
        /**
         * ischeck and view_type are plain Ints with a default of 0; options is one raw string.
         */
        data class DataBean(
            var view_type: Int = 0,
            var create_time: String = "",
            var id: Int = 0,
            var ischeck: Int = 0,
            var options: String = "",
            var sort: String = "",
            var title: String = "",
            var unit_id: String = "",
            var update_time: String = ""
        )
    }

}
