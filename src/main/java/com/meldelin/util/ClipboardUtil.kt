/*
 * Puts plain text on the system clipboard through the application context, replacing whatever was
 * there.
 */
package com.meldelin.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

import com.meldelin.global.App

/**
 * 复制到剪贴板
 */
object ClipboardUtil {

    fun copyText(text: String) {
        val manager = App.appContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        manager.setPrimaryClip(ClipData.newPlainText("text", text))
    }
}
