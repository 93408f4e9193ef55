/*
 * Response model whose nullable data list holds score entries; every field defaults to zero.
 */
package com.meldelin.protocol.ResponseBean

import com.meldelin.base.BaseResponse

class GetScoreResponse : BaseResponse() {

    var data: List<DataBean>? = null

    data class DataBean(
            var totalnum: Int = 0,
            var correctnum: Int = 0,
            var learntime: Long = 0
    )
}
