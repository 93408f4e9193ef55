/*
 * Appends a signature of non-form request bodies to the request URL. Requests with a form body are
 * rebuilt with the same URL, and requests without a body pass through unchanged.
 */
package com.meldelin.http.interceptor

import com.meldelin.http.Signature
import com.meldelin.util.extension.logInfo
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * Description: 签名拦截器
 */
class SignatureInterceptor : Interceptor {

    private val TAG = "SignatureInterceptor"

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        var url = originalRequest.url().toString()
        val body = originalRequest.body()
        if (body != null) {
            val bodyIsForm = body is FormBody
            if (!bodyIsForm) {
                // 非表单请求体：对内容签名并附加到 URL
                val buffer = Buffer()
                // Copies the body's bytes into a buffer so they can be read as UTF-8 text; the new
                // request still carries the original body.
                body.writeTo(buffer)
                val json = buffer.readUtf8() ?: ""
                logInfo(TAG, "json text:  $json")
                url += Signature(json).toQueryString()
                logInfo(TAG, "url:  $url")
            }
            val newRequest = originalRequest.newBuilder()
                    .url(url)
                    .build()
            return chain.proceed(newRequest)
        }
        return chain.proceed(originalRequest)
    }

}
