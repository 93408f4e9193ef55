/*
 * Extracts a zip archive into a target directory entry by entry, recreating folders; each entry's
 * path is canonicalized, and the first one resolving outside the directory aborts with an
 * IOException, leaving earlier entries on disk.
 */
package com.meldelin.util.kotlin

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipInputStream

object ZipUtil {

    /**
     * Unpacks the zip into targetDir, keeping the paths inside it. Entries that would land outside
     * targetDir are refused.
     */
    fun unzip(zipPath: String, targetDir: String) {
        val root = File(targetDir).canonicalFile
        root.mkdirs()
        ZipInputStream(File(zipPath).inputStream().buffered()).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val file = File(root, entry.name).canonicalFile
                // The appended separator makes root /out reject /out2/x, which a bare prefix check
                // would accept.
                if (!file.path.startsWith(root.path + File.separator)) {
                    throw IOException("Bad zip entry: " + entry.name)
                }
                if (entry.isDirectory) {
                    file.mkdirs()
                } else {
                    // A zip need not list directory entries, so a file's parent folders are
                    // created here too.
                    file.parentFile?.mkdirs()
                    FileOutputStream(file).use { zip.copyTo(it) }
                }
                zip.closeEntry()
                entry = zip.nextEntry
            }
        }
    }
}
