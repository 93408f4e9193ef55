@file:JvmName("TextViewExtKt")

package com.meldelin.util.extension

import android.view.View
import android.widget.TextView

/**
 * visible and set content if it is not empty, otherwise gone.
 */
fun TextView.setTextOrHide(content: CharSequence?){
    // Hiding leaves the previous text in place.
    if (null == content || content.isEmpty()) {
        this.visibility = View.GONE
    }else {
        this.visibility = View.VISIBLE
        this.text = content
    }
}
