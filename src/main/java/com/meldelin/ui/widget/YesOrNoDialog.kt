/*
 * Builds a confirm dialog with a title, a message and yes/no buttons, all set up in init so the
 * chained setters can be called right after construction. A yes tap invokes the positive lambda
 * and then the deprecated OnExitClickListener, but leaves the dialog open. A no tap invokes both
 * negative callbacks in the same order and then dismisses.
 */
package com.meldelin.ui.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.TextView
import com.meldelin.R

class YesOrNoDialog(context: Context) : Dialog(context) {
    private var titleView: TextView? = null
    private var messageView: TextView? = null
    private var noButton: TextView? = null
    private var yesButton: TextView? = null

    private var exitClickListener: OnExitClickListener? = null
    private var positiveListener: ((Unit) -> Unit)? = null
    private var negativeListener: ((Unit) -> Unit)? = null

    init {
        // Because this runs in init, the feature request precedes setContentView as Android
        // requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawableResource(R.color.transparent)
        setContentView(R.layout.dialog_yes_or_no)
        initViews()
        setupListeners()
    }

    private fun initViews() {
        // The non-null casts throw if an id is missing from the layout, so the fields are nullable
        // in declaration only.
        titleView = findViewById<View>(R.id.tv_title) as TextView
        messageView = findViewById<View>(R.id.tv_message) as TextView
        noButton = findViewById<View>(R.id.tv_no) as TextView
        yesButton = findViewById<View>(R.id.tv_yes) as TextView
    }

    private fun setupListeners() {
        // There is no dismiss here, so callers must close the dialog themselves after a yes.
        yesButton?.setOnClickListener {
            positiveListener?.invoke(Unit)
            exitClickListener?.onYesClick()
        }
        noButton?.setOnClickListener {
            // Invoke listener first before dismissing
            negativeListener?.invoke(Unit)
            exitClickListener?.onNoClick()
            dismiss()
        }
    }

    fun setTitleText(title: String): YesOrNoDialog {
        // An empty title leaves the title view's visibility and text exactly as they were before.
        if (title.isNotEmpty()) {
            titleView?.visibility = View.VISIBLE
            titleView?.text = title
        }
        return this
    }

    fun setMessageText(message: String): YesOrNoDialog {
        // The 16-character limit chooses the alignment, for example a 17-character message aligns
        // to the start while a 16-character one is centered.
        if (message.length > 16) {
            messageView?.gravity = Gravity.START
        } else {
            messageView?.gravity = Gravity.CENTER
        }
        messageView?.text = message
        return this
    }

    fun setNoText(message: String): YesOrNoDialog {
        noButton?.text = message
        return this
    }

    fun setYesText(message: String): YesOrNoDialog {
        yesButton?.text = message
        return this
    }

    @Deprecated("Use setOnPositiveListener and setOnNegativeListener instead")
    fun setOnExitClickListener(listener: OnExitClickListener) {
        exitClickListener = listener
    }

    fun setOnPositiveListener(listener: (Unit) -> Unit): YesOrNoDialog {
        positiveListener = listener
        return this
    }

    fun setOnNegativeListener(listener: (Unit) -> Unit): YesOrNoDialog {
        negativeListener = listener
        return this
    }

    @Deprecated("Use setOnPositiveListener and setOnNegativeListener instead")
    interface OnExitClickListener {
        @Deprecated("Deprecated")
        fun onYesClick()
        @Deprecated("Deprecated")
        fun onNoClick()
    }
}
