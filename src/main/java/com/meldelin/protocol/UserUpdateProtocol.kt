/*
 * Posts a user update to Apis.userUpdatePath while connected, tagging it with
 * Api.USER_UPDATE_CODE; offline, it shows a toast.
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

class UserUpdateProtocol(request: IRequest) : BaseProtocol(request) {
    override val path: String
        get() = Apis.userUpdatePath


    override fun send(callback: AbsCallback<*>?, params: Any?) {
        // Without a connection, execute is skipped and the callback never fires.
        if (NetworkUtil.isNetworkConnected(App.appContext))
            // Shares its endpoint with FillProfileProtocol but adds an id; NO_CACHE gives no
            // cached fallback.
            OkGo.post(url)
                    .id(Api.USER_UPDATE_CODE)
                    .tag(params)
                    .headers(headers)
                    .cacheMode(CacheMode.NO_CACHE)
                    .execute(callback)
        else
            showToastRes(R.string.unavailable_network)
    }
}
