/*
 * Sends an add-words POST only while the device reports a network connection; otherwise it shows
 * the unavailable-network toast.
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

class AddWordsProtocol(request: IRequest) : BaseProtocol(request) {
    override val path: String
        get() = "/words_user/add_words"

    override fun send(callback: AbsCallback<*>?, params: Any?) {
        // When offline, execute is never called, so the callback receives neither a response nor
        // an error, and the toast is the only feedback.
        if (NetworkUtil.isNetworkConnected(App.appContext))
            // REQUEST_FAILED_READ_CACHE lets OkGo fall back to the entry stored under cacheKey
            // when the request fails.
            OkGo.post(url)
                    .id(Api.ADD_WORDS_CODE)
                    .tag(params)
                    .headers(headers)
                    .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                    .cacheKey(cacheKey)
                    .execute(callback)
        else
            showToastRes(R.string.unavailable_network)
    }
}
