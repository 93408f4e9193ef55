package com.meldelin.http.download

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Description: 文件下载 Api
 */
interface DownloadApiService {
    /**
     * 下载接口
     *
     * @param range  可指定 Range 开始位置，实现断点续传
     * @param url    资源文件地址
     */
    @GET @Streaming
    fun downloadFile(@Header("Range") range: String, @Url url: String): Observable<ResponseBody>
}
