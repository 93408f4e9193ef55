/*
 * Response model that adds a nullable data payload of per-user control settings to the fields
 * inherited from BaseResponse.
 */
package com.meldelin.protocol.ResponseBean

import com.meldelin.base.BaseResponse

class UserGetControlsResponse : BaseResponse() {

    var data: DataBean? = null

    /**
     * Every property has a default, so an instance can be built with no arguments; lesson_step
     * starts at 1, other numbers at 0.
     */
    data class DataBean(
            var id: String = "",
            var user_id: String = "",
            var notice_date: String = "",
            var voice_control: Int = 0,
            var language_control: Int = 0,
            var create_time: String = "",
            var update_time: String = "",
            var version: Int = 0,
            var watch_network: Int = 0,
            var lesson_step: Int = 1
    )
}
