/*
 * Logging helpers that write to android.util.Log only while DEBUG_ENABLED is true. The public
 * functions turn tag and message into strings with toString, so a null tag or message is logged as
 * the text "null". The private variants ignore their tag value and use the class name of its type
 * instead.
 */
@file:JvmName("LogUtilKt")

package com.meldelin.util.extension

import android.util.Log

import com.meldelin.developer.DeveloperConfig

/**
 * Read once when this file loads; later changes to DeveloperConfig.isDebug are not seen.
 */
private val DEBUG_ENABLED = DeveloperConfig.isDebug

/**
 * Private and inline so T is known at each call site. For example, passing an Activity subclass
 * instance tags the line with that subclass's simple name.
 */
private inline fun <reified T> debugLogReflect(tag: T, message: Any?) {
    if (isEnabled()) Log.d(T::class.simpleName, message.toString())
}

private inline fun <reified T> infoLogReflect(tag: T, message: Any?) {
    if (isEnabled()) Log.i(T::class.simpleName, message.toString())
}

private inline fun <reified T> errorLogReflect(tag: T, message: Any?) {
    if (isEnabled()) Log.e(T::class.simpleName, message.toString())
}

fun Any.logDebug(tag: Any?, message: Any?) {
    if (DEBUG_ENABLED) Log.d(tag.toString(), message.toString())
}

fun Any.logInfo(tag: Any?, message: Any?) {
    if (DEBUG_ENABLED) Log.i(tag.toString(), message.toString())
}

fun Any.logError(tag: Any?, message: Any?) {
    if (DEBUG_ENABLED) Log.e(tag.toString(), message.toString())
}

/**
 * Returns the same flag the public functions check.
 */
fun isEnabled(): Boolean {
    return DEBUG_ENABLED
}
