/*
 * Downloads one fixed file over HTTP with resume support and reports progress as a Flowable of
 * DownloadInfo. Subscribing reads the saved byte count from Realm, requests the rest with a Range
 * header, and streams the body through copyStream into a ProgressRandomAccessFile positioned at
 * that offset. On each write, that file updates the shared downloadInfo at most once per second,
 * saves it to Realm and emits it. Errors and completion set the state and end the stream. Each
 * request's Disposable is kept for disposeAll.
 */
package com.meldelin.http.download

import android.os.Environment
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import com.meldelin.http.download.db.DownloadInfo
import com.meldelin.util.kotlin.CloseUtil
import io.reactivex.BackpressureStrategy
import io.reactivex.Emitter
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.io.BufferedInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.util.concurrent.TimeUnit

/**
 * Description: 下载任务
 */
class DownloadTask {

    private val TAG = "DownloadTask"

    /**
     * 断点续传时已下载的位置
     */
    var resumeOffset: Long = 0

    private val BUFFER_SIZE = 8192

    private val progressIntervalMillis = 1000 // 1s

    /**
     * Sixty-minute timeouts keep a long streaming body from being cut off by read, write or
     * connect limits.
     */
    private val okHttpClient = OkHttpClient.Builder()
            .readTimeout(60, TimeUnit.MINUTES)
            .writeTimeout(60, TimeUnit.MINUTES)
            .connectTimeout(60, TimeUnit.MINUTES)
            .build()

    private val retrofit = Retrofit.Builder()
            .baseUrl("http://api.example/")
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

    private val apiService: DownloadApiService = retrofit.create(DownloadApiService::class.java)

    /**
     * Holds one Disposable per subscription to observeDownloadInfo; disposeAll disposes them but
     * leaves them in the list.
     */
    var disposables = mutableListOf<Disposable>()

    val downloadInfo = DownloadInfo()

    fun disposeAll() {
        disposables.forEach {
            it.dispose()
        }
    }

    /**
     * Cold: nothing is read or requested until subscribed, and each subscription starts its own
     * request. BUFFER queues progress items when the subscriber lags behind the download thread.
     */
    fun observeDownloadInfo() : Flowable<DownloadInfo> {
        return Flowable.create(
                FlowableOnSubscribe { emitter ->

                    val realm = Realm.getDefaultInstance()
                    // A saved record for the same url supplies the resume point; with none,
                    // resumeOffset keeps its current value, zero on a fresh task.
                    val localDownloadInfo = realm
                            .where(DownloadInfo::class.java)
                            .equalTo("url", "video/2016/11/18/2d140ce1ebc216a407b893b406625d70.mp4")
                            .findFirst()
                    localDownloadInfo?.let {
                        resumeOffset = it.downloadedBytes
                    }
                    realm.close()
                    downloadInfo.state = DownloadState.DOWNLOADING
                    downloadInfo.url = "video/2016/11/18/2d140ce1ebc216a407b893b406625d70.mp4"
                    // The Range value "bytes=N-" asks for everything from byte N to the end, so
                    // resumeOffset 1000 gives "bytes=1000-". Both the request and body handling
                    // run on the io scheduler.
                    val disposable = apiService
                            .downloadFile(
                                    "bytes=$resumeOffset-",
                                    "video/2016/11/18/2d140ce1ebc216a407b893b406625d70.mp4"
                            )
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe({
                                // 下载文件
                                val inputStream = it.byteStream()
                                val file = File(Environment.getExternalStorageDirectory().absolutePath + File.separator + "com.test" + File.separator + "test.mp4")
                                // 创建目录
                                val dir = File(file.parent)
                                if (!dir.exists()) {
                                    (File(file.parent)).mkdirs()
                                }
                                if (!file.exists()) {
                                    // 创建文件
                                    file.createNewFile()
                                }
                                // contentLength covers only the remaining part, so the offset is
                                // added to get the full size: 4000 returned bytes after 1000 saved
                                // makes 5000.
                                val progressRandomAccessFile = ProgressRandomAccessFile(file, "rw", it.contentLength() + resumeOffset, resumeOffset, emitter)
                                // Places new bytes after those already on disk; without the seek
                                // they would overwrite the file from its start.
                                progressRandomAccessFile.seek(resumeOffset)
                                copyStream(inputStream, progressRandomAccessFile)
                            }, {
                                downloadInfo.state = DownloadState.FAILED
                                emitter.onError(it)
                            }, {
                                downloadInfo.state = DownloadState.COMPLETED
                                emitter.onComplete()
                            })
                    disposables.add(disposable)
                }, BackpressureStrategy.BUFFER)
    }

    /**
     * Copies in 8192-byte chunks until read returns -1; the finally block hands the input, its
     * buffered wrapper and the file to CloseUtil.closeAll whether the copy returns or throws.
     */
    private fun copyStream(inputStream: InputStream, outputStream: RandomAccessFile) {
        val bufferedInputStream = BufferedInputStream(inputStream, BUFFER_SIZE)
        val buffer = ByteArray(BUFFER_SIZE)
        var read: Int
        try {
            while (true) {
                read = bufferedInputStream.read(buffer, 0, BUFFER_SIZE)
                if (read == -1) {
                    return
                }
                outputStream.write(buffer, 0, read)
            }
        } finally {
            // 关闭资源
            CloseUtil.closeAll(inputStream, bufferedInputStream, outputStream)
        }
    }

    /**
     * Counts bytes as they are written, starting from offset so progress includes the previously
     * downloaded part.
     */
    private inner class ProgressRandomAccessFile(file: File, mode: String, val totalLength: Long, offset: Long, val emitter: Emitter<DownloadInfo>) : RandomAccessFile(file, mode) {

        var lastUpdateTime: Long = 0
        var lastReportedBytes: Long = 0
        var bytesWritten: Long = 0

        init {
            lastUpdateTime = System.currentTimeMillis()
            lastReportedBytes = offset
            bytesWritten = offset
        }

        @Throws(IOException::class)
        override fun write(buffer: ByteArray?, byteOffset: Int, byteCount: Int) {
            super.write(buffer, byteOffset, byteCount)
            bytesWritten += byteCount
            val now = System.currentTimeMillis()
            val intervalSeconds = now - lastUpdateTime
            // Reports only when at least progressIntervalMillis have passed since the last report;
            // writes in between only add to bytesWritten.
            if (intervalSeconds >= progressIntervalMillis) {
                // intervalSeconds holds milliseconds, so this is bytes per second: 524288 bytes in
                // 1024 ms gives 1000 * 524288 / 1024 = 512000.
                val speed = 1000 * (bytesWritten - lastReportedBytes) / intervalSeconds
                // Percentage of the full size, e.g. 2500 of 5000 bytes gives 50.0.
                val percentage = 100f * bytesWritten / totalLength
                lastUpdateTime = now
                lastReportedBytes = bytesWritten
                downloadInfo.speed = speed
                downloadInfo.progress = percentage
                downloadInfo.downloadedBytes = bytesWritten
                // Saves before emitting, so the stored downloadedBytes is what the next
                // subscription resumes from.
                saveInfo(downloadInfo)
                emitter.onNext(downloadInfo)

            }
        }

        private fun saveInfo(info: DownloadInfo) {
            val realm = Realm.getDefaultInstance()
            try {
                realm.beginTransaction()
                // Upserts by the url primary key; the passed object stays unmanaged, so write can
                // keep changing it outside a transaction.
                realm.copyToRealmOrUpdate(info)
                realm.commitTransaction()
            } finally {
                realm.close()
            }
        }
    }
}
