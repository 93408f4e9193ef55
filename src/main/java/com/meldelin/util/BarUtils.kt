/*
 * Status bar helpers: one colours the bar through the activity's window, the other reads the
 * platform's bar height resource.
 */
package com.meldelin.util

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.WindowManager

/**
 * 状态栏
 */
class BarUtils {

    companion object {

        fun setStatusBarColor(activity: Activity, color: Int) {
            // Before Lollipop the status bar color cannot be set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = activity.window
                // The translucent flag is cleared and the system-bar-background flag is set
                // because the window colour only shows with that pairing.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = color
            }
        }

        /**
         * The platform's status_bar_height in pixels, 0 if it has none.
         */
        fun getStatusBarHeight(context: Context): Int {
            // getIdentifier gives 0 when the platform has no such resource.
            val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
        }
    }
}
