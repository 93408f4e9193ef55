/*
 * Base class for request protocols. The constructor builds the request URL once, adding every
 * serialised field of the request object as an encoded query parameter, and uses that same URL as
 * the cache key. Subclasses supply path, may override baseUrl or getFullUrl, and implement send.
 */
package com.meldelin.protocol

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.lzy.okgo.callback.AbsCallback
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.meldelin.protocol.RequestBean.IRequest
import java.net.URLEncoder

/**
 * 所有协议的基类：请求地址 = 域名 + 路径，请求对象的字段作为地址的查询参数发送
 */
abstract class BaseProtocol(request: IRequest?) {

    protected abstract val path: String

    protected open val baseUrl: String
        get() = Api.API_BASE_URL

    @JvmField
    protected var url: String

    @JvmField
    protected var params: HttpParams = HttpParams()

    @JvmField
    protected var headers: HttpHeaders = HttpHeaders()

    @JvmField
    protected var cacheKey: String

    init {
        url = withQuery(getFullUrl(), request)
        cacheKey = url
    }

    protected open fun getFullUrl(): String = baseUrl + path

    abstract fun send(callback: AbsCallback<*>?, tag: Any?)

    private fun withQuery(address: String, request: IRequest?): String {
        if (request == null) return address
        // Gson leaves out null fields. A request with user_id 5 gives "?user_id=5"; nested objects
        // are sent as their JSON text, and a request with no fields leaves the address unchanged.
        val json = Gson().toJsonTree(request) as JsonObject
        val query = json.entrySet().joinToString("&") { (key, value) ->
            val text = if (value.isJsonPrimitive) value.asString else value.toString()
            key + "=" + URLEncoder.encode(text, "UTF-8")
        }
        return if (query.isEmpty()) address else "$address?$query"
    }
}
