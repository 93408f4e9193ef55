/*
 * Holds the fields shared by backend responses, defaulting to empty strings and code 0.
 */
package com.meldelin.base

import com.meldelin.protocol.ResponseBean.IResponse

open class BaseResponse : IResponse {

    /** 后端返回的时间 */
    var sys_time = ""

    /** 后端环境 */
    var env = ""

    /** 后端返回码 */
    var code = 0

    /** 后端返回消息 */
    var msg = ""

}
