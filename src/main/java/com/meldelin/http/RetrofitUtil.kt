/*
 * Sends the user-name update through a single Retrofit service. The service is built lazily over
 * an OkHttp client whose interceptor signs each request. The call runs on the IO scheduler, and
 * results come back on the main thread cast to BaseResponse.
 */
package com.meldelin.http

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import com.meldelin.base.BaseResponse
import com.meldelin.http.interceptor.SignatureInterceptor
import okhttp3.OkHttpClient
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitUtil {
    /**
     * Created eagerly when the object initializes, so every request passes the signing
     * interceptor.
     */
    private val httpClient =
        OkHttpClient.Builder()
            .addInterceptor(SignatureInterceptor())
            .build()

    /**
     * Built only on first access to mService, and Gson converts request and response bodies.
     */
    private val mRetrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl("https://api.lingoapp.example/")
            .client(httpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    private val mService: ApiService by lazy {
        mRetrofit.create(ApiService::class.java)
    }

    fun updateUserName(name: String) {
        mService.updateUserName(UpdateUserNameRequest(name))
            .compose(RxUtil.applySchedulers())
            .subscribe(object : Subscriber<Any> {
                override fun onSubscribe(s: Subscription?) {
                    // Requests unbounded demand so backpressure never holds back the response.
                    s?.request(Long.MAX_VALUE)
                }

                override fun onError(t: Throwable?) {
                }

                override fun onNext(t: Any?) {
                    // The cast holds because the service emits UpdateUserNameResponse, a
                    // BaseResponse subclass.
                    this.handleResponse(t as BaseResponse?)
                }

                override fun onComplete() {
                }

                fun handleResponse(t: BaseResponse?) {

                }

            })
    }
}
