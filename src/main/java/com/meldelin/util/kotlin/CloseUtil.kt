/*
 * Closes each resource in order, printing any IOException and carrying on so later ones still
 * close; other exceptions stop the loop.
 */
package com.meldelin.util.kotlin

import java.io.Closeable
import java.io.IOException

object CloseUtil {

    fun closeAll(vararg closeables: Closeable){
        for (closable in closeables) {
            try {
                closable.close()
            }catch (e: IOException){
                e.printStackTrace()
            }
        }
    }
}
