/*
 * Wraps a LogBean as a JSON string serialized once, so later LogBean changes are not sent.
 */
package com.meldelin.protocol.RequestBean

import com.meldelin.global.App
import com.meldelin.util.JsonUtil

class LearningLogRequest(logBean: LogBean) : BaseRequest(App.userId) {
    val log: String = JsonUtil.toJsonObject(logBean)
}
