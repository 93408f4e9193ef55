/*
 * Copies a resource file from a source path to a destination path, either blocking with a Boolean
 * result or lazily as a Flowable. Both versions skip the copy when the destination already exists,
 * remove the destination if the copy throws, and check that it exists afterwards. The timing and
 * end logs sit in finally blocks, so they run whether the copy succeeds or fails.
 */
package com.meldelin.util.kotlin

import com.meldelin.util.extension.logError
import com.meldelin.util.extension.logInfo
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

object ResourcesPrepareUtil {

    private val TAG: String = "PrepareSrcUtil"

    /**
     * 同步准备资源
     */
    fun copyResource(filePath: String, destPath: String) : Boolean {
        logInfo(TAG, "本地资源路径：  $filePath")
        val file = File(filePath)
        var exist = false
        if (FileUtil.isFileExists(file)) {
            logInfo(TAG, "复制文件到内存...  $filePath")
            val startTime = System.currentTimeMillis()
            val dataFile = File(destPath)
            if (!dataFile.exists()) {
                var success = true
                try {
                    FileUtil.copyFile(filePath, destPath)
                } catch (e: Exception) {
                    logError(TAG, "复制文件到内存失败")
                    // If the destination were not removed here, a partial file from a failed copy
                    // would pass the next call's exists check and never be copied again.
                    FileUtil.deleteFile(destPath)
                    e.printStackTrace()
                    success = false
                } finally {
                    logInfo(TAG, "耗时： " + (System.currentTimeMillis() - startTime) + "  " + destPath)
                    logInfo(TAG, "复制结束...")
                }
                if (success) {
                    val parser = FileUtil.getFile(destPath)
                    exist = FileUtil.isFileExists(parser)
                }
            } else {
                exist = true
            }
        } else {
            logError(TAG, "外存文件不存在：  $filePath")
            exist = false
        }
        return exist
    }

    /**
     * 异步准备资源
     */
    fun prepareAsync(filePath: String, destPath: String) : Flowable<String> {
        return Flowable.create<String>({ emitter ->
            logInfo(TAG, "本地资源路径：  $filePath")
            val file = File(filePath)
            if (FileUtil.isFileExists(file)) {
                logInfo(TAG, "复制文件到内存...  $filePath")
                val startTime = System.currentTimeMillis()
                val dataFile = File(destPath)
                if (!dataFile.exists()) {
                    var error = false
                    try {
                        FileUtil.copyFile(filePath, destPath)
                    } catch (e: Exception) {
                        logError(TAG, "复制文件到内存失败")
                        FileUtil.deleteFile(destPath)
                        e.printStackTrace()
                        error = true
                        emitter.onError(e)
                    } finally {
                        logInfo(TAG, "耗时： " + (System.currentTimeMillis() - startTime) + "  " + destPath)
                        logInfo(TAG, "复制结束...")
                    }
                    if (!error) {
                        val parser = FileUtil.getFile(destPath)
                        if (FileUtil.isFileExists(parser)) {
                            emitter.onNext(destPath)
                            emitter.onComplete()
                        } else {
                            emitter.onError(Throwable("Target file is not exist"))
                        }
                    }
                } else {
                    emitter.onNext(destPath)
                    emitter.onComplete()
                }
            } else {
                logError(TAG, "外存文件不存在：  $filePath")
                emitter.onError(Throwable("Resources file is not exist"))
            }
        }, BackpressureStrategy.BUFFER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
    }
}
