/*
 * Response model that carries one user's profile record as a nullable data payload next to the
 * fields inherited from BaseResponse.
 */
package com.meldelin.protocol.ResponseBean

import com.meldelin.base.BaseResponse

class UserRowResponse : BaseResponse() {

    /**
     * Starts as null and stays null unless it is filled in, so readers must null-check it first.
     */
    var data: DataBean? = null

    /**
     * Every property has a default of an empty string or zero; id, is_buy, role and usertype are
     * Int and the rest are String.
     */
    data class DataBean(
        var age: String = "",
        var country: String = "",
        var create_time: String = "",
        var credit: String = "",
        var email: String = "",
        var headimg: String = "",
        var id: Int = 0,
        var invite_code: String = "",
        var is_buy: Int = 0,
        var mobile: String = "",
        var role: Int = 0,
        var usertype: Int = 0,
        var sex: String = "",
        var status: String = "",
        var third_type: String = "",
        var update_time: String = "",
        var username: String = "",
        var usernumber: String = ""
    )
}
