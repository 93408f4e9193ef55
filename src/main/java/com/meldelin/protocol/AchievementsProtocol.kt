/*
 * Posts an achievements request with OkGo, tagged with params and sent with headers.
 */
package com.meldelin.protocol

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.AbsCallback
import com.meldelin.protocol.RequestBean.IRequest

class AchievementsProtocol(request: IRequest) : BaseProtocol(request) {
    override val path: String
        get() = Apis.achievementsPath

    /**
     * No connectivity check here, so an offline failure reaches the callback rather than a toast.
     */
    override fun send(callback: AbsCallback<*>?, params: Any?) {
        OkGo.post(url).tag(params).headers(headers).execute(callback)
    }
}
