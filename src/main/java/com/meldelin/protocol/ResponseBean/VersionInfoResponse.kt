/*
 * Wraps the server's version-check reply in a nullable data bean: description, download and
 * overseas URLs, version string, a force value and two flags.
 */
package com.meldelin.protocol.ResponseBean

import com.meldelin.base.BaseResponse

class VersionInfoResponse : BaseResponse() {

    var data: DataBean? = null
        private set

    data class DataBean(

        // 版本信息描述
        var desc: String = "",

        var isForce: Int = 0,

        // 下载地址
        var url: String = "",

        // 海外地址
        var url_abroad: String = "",

        // 版本号
        var android_version: String = "",

        // 1 2: 不显示   显示升级提示
        var is_prompt: Int = 1,

        // 1 2: 不开放   版本切换按钮
        var is_version: Int = 1) {

        /**
         * Only the value 2 turns a flag on, so the default 1 or any other value gives false, as
         * isShowVersionSwitch does for is_version.
         */
        val isShowUpdateDialog: Boolean
            get() = is_prompt == 2

        val isShowVersionSwitch: Boolean
            get() = is_version == 2
    }
}
