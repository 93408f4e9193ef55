/*
 * Builds a two-button confirmation dialog through its nested Builder, which creates the dialog at
 * once and writes the title, message, button labels and listeners into its private fields. build()
 * returns that same instance. The layout is inflated and the click listeners are bound in the
 * constructor. The stored texts reach the views only when show() calls refreshViews after
 * super.show(), so values set before showing are applied on every show.
 */
package com.meldelin.ui.widget

import android.content.Context
import android.content.DialogInterface
import android.support.annotation.StringRes
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.TextView
import com.meldelin.R

class OkOrCancelDialog private constructor(context: Context) : Dialog(context) {
  /**
   * Callers supply these as (Unit) -> Unit lambdas; while one is null, tapping its button runs
   * only what bindClickListeners does.
   */
  private var yesListener: ((Unit) -> Unit)? = null
  private var noListener: ((Unit) -> Unit)? = null

  private var titleView: TextView? = null
  private var messageView: TextView? = null
  private var noView: TextView? = null
  private var yesView: TextView? = null

  /**
   * An empty value means "not set": refreshViews hides the title and keeps the layout's own button
   * labels while these stay empty.
   */
  private var title: CharSequence = ""
  private var message: CharSequence = ""
  private var yesText: CharSequence = ""
  private var noText: CharSequence = ""

  init {
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    window?.setBackgroundDrawableResource(R.color.transparent)

    setContentView(R.layout.dialog_yes_or_no)

    findViews()
    bindClickListeners()
  }

  private fun findViews() {
    titleView = findViewById(R.id.tv_title) as TextView
    messageView = findViewById(R.id.tv_message) as TextView
    noView = findViewById(R.id.tv_no) as TextView
    yesView = findViewById(R.id.tv_yes) as TextView
  }

  private fun bindClickListeners() {
    // The yes button does not dismiss the dialog itself; only the no button closes the dialog, and
    // it does so before notifying its listener.
    yesView?.setOnClickListener {
      yesListener?.invoke(Unit)
    }
    noView?.setOnClickListener {
      this@OkOrCancelDialog.dismiss()
      noListener?.invoke(Unit)
    }
  }

  override fun show() {
    super.show()
    refreshViews(this)
  }

  private fun refreshViews(dialog: OkOrCancelDialog) {
    if (dialog.title.isNotEmpty()) {
      titleView?.visibility = View.VISIBLE
      titleView?.text = dialog.title
    } else {
      titleView?.visibility = View.GONE
    }

    // Long messages are start-aligned and short ones centred; for example, a 20-character message
    // gets START and a 10-character one gets CENTER.
    if (message.length > 16) {
      messageView?.gravity = Gravity.START
    } else {
      messageView?.gravity = Gravity.CENTER
    }
    messageView?.text = dialog.message

    if (dialog.yesText.isNotEmpty()) {
      yesView?.text = dialog.yesText
    }

    if (dialog.noText.isNotEmpty()) {
      noView?.text = dialog.noText
    }
  }

  class Builder(context: Context) {
    /**
     * Created eagerly, so every setter changes this one dialog and repeated build() calls return
     * the same object.
     */
    private val dialog: OkOrCancelDialog

    init {
      this.dialog = OkOrCancelDialog(context)
    }

    fun setTitle(@StringRes titleId: Int): Builder {
      dialog.title = dialog.context.getText(titleId)
      return this
    }

    fun setTitle(title: CharSequence): Builder {
      dialog.title = title
      return this
    }

    fun setMessage(@StringRes messageId: Int): Builder {
      dialog.message = dialog.context.getText(messageId)
      return this
    }

    fun setMessage(message: CharSequence): Builder {
      dialog.message = message
      return this
    }

    fun setYesText(@StringRes textId: Int): Builder {
      dialog.yesText = dialog.context.getText(textId)
      return this
    }

    fun setYesText(text: CharSequence): Builder {
      dialog.yesText = text
      return this
    }

    fun setNoText(@StringRes textId: Int): Builder {
      dialog.noText = dialog.context.getText(textId)
      return this
    }

    fun setNoText(text: CharSequence): Builder {
      dialog.noText = text
      return this
    }

    fun setYesListener(listener: ((Unit) -> Unit)): Builder {
      dialog.yesListener = listener
      return this
    }

    fun setNoListener(listener: ((Unit) -> Unit)): Builder {
      dialog.noListener = listener
      return this
    }

    fun setCanceledOnTouchOutside(cancel: Boolean): Builder {
      dialog.setCanceledOnTouchOutside(cancel)
      return this
    }

    /**
     * Adapts the Kotlin lambda to the platform cancel listener, so back-key or outside-touch
     * cancellation reaches the caller.
     */
    fun setOnCancelListener(listener: ((DialogInterface) -> Unit)): Builder {
      dialog.setOnCancelListener { dialogInterface ->
        listener.invoke(dialogInterface)
      }
      return this
    }

    fun build(): OkOrCancelDialog {
      return dialog
    }
  }
}
