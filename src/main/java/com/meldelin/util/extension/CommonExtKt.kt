/*
 * Extension functions on Any that read strings, string arrays, dimensions, colors and drawables
 * from the application's Resources, so callers need no Context. Each one goes through
 * getAppResources, which reads App.appContext, so App must have set its context before the first
 * call.
 */
@file:JvmName("CommonExtKt")

package com.meldelin.util.extension

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.support.annotation.ColorRes
import android.support.annotation.DimenRes
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes

import com.meldelin.global.App

/**
 * Shared lookup for every helper below.
 */
private fun getAppResources(): Resources {
    return App.appContext.resources
}

/**
 * Get string from res/values/strings.xml.
 */
fun Any.getString2(@StringRes resId: Int): String = getAppResources().getString(resId)

/**
 * Get string Array from res/values/arrays.xml.
 */
fun Any.getStringArray2(@StringRes resId: Int): Array<String> = getAppResources().getStringArray(resId)

/**
 * Returns the dimension as whole pixels for the current display density.
 */
fun Any.getDimensionPixelSize2(@DimenRes dimenRes: Int): Int =
    getAppResources().getDimensionPixelSize(dimenRes)

fun Any.getColor2(@ColorRes colorRes: Int): Int = getAppResources().getColor(colorRes)

fun Any.getDrawable2(@DrawableRes drawableRes: Int): Drawable {
    return getAppResources().getDrawable(drawableRes)
}
