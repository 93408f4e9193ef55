/*
 * Reads the screen's width and height in pixels from the application context's display metrics on
 * each call.
 */
package com.meldelin.util

import com.meldelin.global.App

/**
 * 屏幕尺寸（像素）
 */
class ScreenUtils {

    companion object {

        fun getScreenWidth(): Int = App.appContext.resources.displayMetrics.widthPixels

        fun getScreenHeight(): Int = App.appContext.resources.displayMetrics.heightPixels
    }
}
