/*
 * Sends a cancel-collect-word POST while connected; offline, it only shows the unavailable-network
 * toast.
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

class CancelCollectWordsProtocol(request: IRequest) : BaseProtocol(request) {
    override val path: String
        get() = "/words_user/cancel_collect_word"

    override fun send(callback: AbsCallback<*>?, params: Any?) {
        // Offline, nothing is executed and the callback is never invoked, so callers must not wait
        // on it to reset their state.
        if (NetworkUtil.isNetworkConnected(App.appContext))
            // A failed request falls back to the cached reply stored under cacheKey, because of
            // REQUEST_FAILED_READ_CACHE.
            OkGo.post(url)
                    .id(Api.CANCEL_COLLECT_WORD_CODE)
                    .tag(params)
                    .headers(headers)
                    .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                    .cacheKey(cacheKey)
                    .execute(callback)
        else
            showToastRes(R.string.unavailable_network)
    }
}
