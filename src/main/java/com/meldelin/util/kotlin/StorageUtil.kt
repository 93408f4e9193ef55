/*
 * Reports true only for a read-write mount; a read-only mount has a different state and gives
 * false.
 */
package com.meldelin.util.kotlin

import android.os.Environment

object StorageUtil {

    /**
     * 外存是否可用
     */
    fun isExternalStorageMounted() : Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

}
