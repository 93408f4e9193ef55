package com.meldelin.util.kotlin

import java.io.File
import java.io.IOException

object FileUtil {

    fun isFileExists(file: File?): Boolean {
        return file != null && file.exists()
    }

    fun isFileExists(path: String?): Boolean {
        return path != null && File(path).exists()
    }

    fun getFile(path: String): File {
        return File(path)
    }

    /**
     * Copies the file, creating the target's parent directories; an existing target is
     * overwritten.
     */
    fun copyFile(fromPath: String, toPath: String) {
        val target = File(toPath)
        target.parentFile?.mkdirs()
        File(fromPath).copyTo(target, true)
    }

    fun deleteFile(path: String) {
        File(path).delete()
    }

    /**
     * Deletes the directory with everything in it.
     */
    fun deleteDir(path: String) {
        File(path).deleteRecursively()
    }

    /**
     * Deletes everything inside the directory and keeps the directory itself.
     */
    fun cleanDirectory(dir: File) {
        val children = dir.listFiles() ?: return
        for (child in children) {
            if (!child.deleteRecursively()) {
                throw IOException("Unable to delete $child")
            }
        }
    }

    /**
     * The total size of the files under the path, formatted like "1.5 MB".
     */
    fun getFormattedDirSize(path: String): String {
        val size = File(path).walkTopDown().filter { it.isFile }.map { it.length() }.sum()
        return com.meldelin.util.StorageUtil.formatFileSize(size)
    }
}
