/*
 * Posts a create-plan request to Apis.createPlanPath when a network connection exists, and shows a
 * toast otherwise.
 */
package com.meldelin.protocol

import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.callback.AbsCallback
import com.meldelin.R
import com.meldelin.global.App
import com.meldelin.protocol.RequestBean.IRequest
import com.meldelin.util.NetworkUtil
import com.meldelin.util.extension.showToastRes

class CustomizePlanProtocol(request: IRequest) : BaseProtocol(request) {
    override val path: String
        get() = Apis.createPlanPath

    override fun send(callback: AbsCallback<*>?, params: Any?) {
        // The offline branch skips execute, so the callback gets no call.
        if (NetworkUtil.isNetworkConnected(App.appContext))
            // NO_CACHE means a failed plan request has no cached fallback and its reply is not
            // stored.
            OkGo.post(url)
                    .tag(params)
                    .headers(headers)
                    .cacheMode(CacheMode.NO_CACHE)
                    .execute(callback)
        else
            showToastRes(R.string.unavailable_network)
    }
}
