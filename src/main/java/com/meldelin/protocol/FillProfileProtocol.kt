/*
 * Posts profile fields to the same user-update path as UserUpdateProtocol, but sets no request id.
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

class FillProfileProtocol(request: IRequest) : BaseProtocol(request) {
    override val path: String
        get() = Apis.userUpdatePath

    override fun send(callback: AbsCallback<*>?, params: Any?) {
        // Offline, only the toast appears and the callback is never called.
        if (NetworkUtil.isNetworkConnected(App.appContext))
            // NO_CACHE: nothing is read from or written to OkGo's cache, so a failure reaches the
            // callback directly.
            OkGo.post(url)
                    .tag(params)
                    .headers(headers)
                    .cacheMode(CacheMode.NO_CACHE)
                    .execute(callback)
        else
            showToastRes(R.string.unavailable_network)
    }
}
