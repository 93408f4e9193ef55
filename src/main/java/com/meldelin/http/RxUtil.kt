/*
 * Supplies one shared transformer that moves subscription work to the IO scheduler and delivery to
 * the Android main thread.
 */
package com.meldelin.http

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Publisher

object RxUtil {

    //为请求事件设置统一线程
    fun <T> applySchedulers(): FlowableTransformer<T, T> {
        // The single Any-typed helper is cast to any T, which works under erasure because it never
        // touches item values.
        return SchedulerHelper as FlowableTransformer<T, T>
    }
    //实现线程变动
    private object SchedulerHelper : FlowableTransformer<Any, Any> {

        override fun apply(upstream: Flowable<Any>): Publisher<Any> {
            return schedule(upstream)
        }

        fun schedule(upstream: Flowable<Any>): Flowable<Any> {
            return upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

}
