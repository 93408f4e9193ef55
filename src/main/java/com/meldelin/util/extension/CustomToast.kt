/*
 * A single shared Toast whose view is one inflated TextView, reached through CustomToast.instance.
 * Its text and duration are set with setText or setTextRes, and show displays it. Because every
 * call reuses the same Toast and TextView, a new message replaces the text of the one already on
 * screen.
 */
package com.meldelin.util.extension

import android.annotation.SuppressLint
import android.support.annotation.StringRes
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast

import com.meldelin.R
import com.meldelin.global.App

/**
 * CustomToast, using singleton design pattern.
 */
@SuppressLint("InflateParams")
class CustomToast private constructor() {

    companion object {
        /**
         * Assigned by the constructor's init. The first read of it starts the companion init, so
         * it is set before any caller sees it.
         */
        lateinit var instance: CustomToast

        /**
         * The new object stores itself into instance, so the result needs no assignment here.
         */
        init {
            CustomToast()
        }
    }

    private val textViewLazy: Lazy<TextView> = lazy {
        LayoutInflater.from(App.appContext).inflate(R.layout.view_toast, null) as TextView
    }
    private val toastLazy: Lazy<Toast> = lazy { Toast(App.appContext) }

    /**
     * Reading both lazy values here inflates the layout and creates the Toast as soon as the
     * singleton is built, not on first show.
     */
    init {
        instance = this
        getToast().view = getTextView()
    }

    /**
     * Returns the same instance so calls chain as setText(...).show().
     */
    fun setText(text: CharSequence, duration: Int): CustomToast {
        getTextView().text = text
        getToast().duration = duration
        return this
    }

    fun setTextRes(@StringRes resId: Int, duration: Int): CustomToast {
        return setText(App.appContext.resources.getString(resId), duration)
    }

    fun show() {
        getToast().show()
    }

    private fun getTextView(): TextView {
        return textViewLazy.value
    }

    private fun getToast(): Toast {
        return toastLazy.value
    }

}
