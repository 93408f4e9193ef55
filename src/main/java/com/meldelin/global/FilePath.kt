/*
 * Builds absolute paths under the app root, which is the external files directory or, if that is
 * unavailable, the internal one. Resource paths also depend on the lesson category id and resource
 * version kept in the companion, so both setters must run before getHtmlUrlPath or
 * resourceVersionDir point to the right folder. Nothing here creates directories.
 */
package com.meldelin.global

import com.meldelin.util.Md5Utils
import java.io.File

/**
 * 应用的存储路径
 */
class FilePath {

    /** 课程资源中某个地址对应的本地文件（解压后的资源目录下） */
    fun getHtmlUrlPath(url: String): String =
            resourceVersionDir + File.separator + url.trimStart('/')

    /** 资源使用前复制到的临时文件 */
    fun getTempResourcePath(path: String): String =
            tempResourcesDir + File.separator + Md5Utils.md5(path)

    fun getSubtitlesDir(): String = getAppRootDir() + File.separator + "subtitles"

    fun getSubtitleFilePath(fileName: String): String = getSubtitlesDir() + File.separator + fileName

    /**
     * The name contains the current time in milliseconds, so each call gives a new path unless two
     * calls fall in the same millisecond.
     */
    fun getAvatarNewClipPath(): String =
            getAppRootDir() + File.separator + "avatar" + File.separator + "clip_" + System.currentTimeMillis() + ".jpg"

    fun getFinalTaskWavPath(): String = getAppRootDir() + File.separator + "record" + File.separator + "final_task.wav"

    companion object {

        @JvmField
        val instance = FilePath()

        /**
         * Both start at 0, so until they are set, resource paths point to resources/0/0.
         */
        private var lessonCategoryId = 0
        private var resourceVersion = 0

        @JvmStatic
        fun getAppRootDir(): String =
                (App.appContext.getExternalFilesDir(null) ?: App.appContext.filesDir).absolutePath

        @JvmStatic
        fun getDownloadDir(): String = getAppRootDir() + File.separator + "download"

        @JvmStatic
        fun getAvatarTempClipPath(): String = getAppRootDir() + File.separator + "avatar" + File.separator + "temp.jpg"

        @JvmStatic
        fun setLessonCategoryId(id: Int) {
            lessonCategoryId = id
        }

        @JvmStatic
        fun setResourceVersion(version: Int) {
            resourceVersion = version
        }

        /** 当前课程步骤、当前资源版本的解压目录 */
        @JvmStatic
        val resourceVersionDir: String
            get() = getAppRootDir() + File.separator + "resources" + File.separator + lessonCategoryId + File.separator + resourceVersion

        @JvmStatic
        val tempResourcesDir: String
            get() = getAppRootDir() + File.separator + "temp"
    }
}
