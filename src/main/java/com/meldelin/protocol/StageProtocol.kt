/*
 * Posts a stage-list request tagged with params, caching its reply under cacheKey.
 */
package com.meldelin.protocol

import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.callback.AbsCallback
import com.meldelin.protocol.RequestBean.IRequest

class StageProtocol(request: IRequest) : BaseProtocol(request) {
    override val path: String
        get() = "/index/get_stage_list"

    /**
     * With no connectivity check, an offline request fails, and REQUEST_FAILED_READ_CACHE then
     * returns the stage list last stored under cacheKey, if there is one.
     */
    override fun send(callback: AbsCallback<*>?, params: Any?) {
        OkGo.post(url)
                .id(Api.STAGE_LIST_CODE)
                .tag(params)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .cacheKey(cacheKey)
                .headers(headers)
                .execute(callback)
    }
}
