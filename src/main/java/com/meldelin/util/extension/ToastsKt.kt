@file:JvmName("ToastsKt")

package com.meldelin.util.extension

import android.widget.Toast

/**
 * Add extension function for [Any], so that this function can be called directly.

 * Usage: Any.showToast(message)

 * @param message CharSequence or String or StringBuilder or...
 */
fun Any.showToast(message: CharSequence) {
    // The receiver is unused and only lets this be called unqualified anywhere; all four helpers
    // share one CustomToast, so each replaces the last message.
    CustomToast.instance.setText(message, Toast.LENGTH_SHORT).show()
}

/**
 * Show a Toast with short length from res/string.xml
 *
 * @param resId the message to show in Toast
 */
fun Any.showToastRes(resId: Int) {
    // resId must name a string resource, resolved through application resources.
    CustomToast.instance.setTextRes(resId, Toast.LENGTH_SHORT).show()
}

/**
 * Show a Toast with long length
 *
 * @param message the message to show in Toast
 */
fun Any.showLongToast(message: CharSequence) {
    CustomToast.instance.setText(message, Toast.LENGTH_LONG).show()
}

/**
 * Show a Toast with long length from res/string.xml
 *
 * @param resId the message to show in Toast
 */
fun Any.showLongToastRes(resId: Int) {
    CustomToast.instance.setTextRes(resId, Toast.LENGTH_LONG).show()
}
