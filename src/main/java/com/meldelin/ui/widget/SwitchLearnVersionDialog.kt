/*
 * Shows a two-option dialog where tapping the campus frame reports 2 and the business frame
 * reports 1 to the registered callback, and either tap then dismisses it. The content view is
 * inflated lazily, so setSelectedVersion can mark a check icon before onCreate installs that same
 * view instance in the window. onCreate strips the title, makes the window background transparent,
 * sizes the content and wires the click handlers. The dialog is also its own key listener and
 * consumes single back presses.
 */
package com.meldelin.ui.widget

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import com.meldelin.R
import com.meldelin.util.extension.getDimensionPixelSize2

@SuppressLint("InflateParams")
class SwitchLearnVersionDialog(context: Context) : Dialog(context), DialogInterface.OnKeyListener {

    /**
     * Inflating with a null parent is what the InflateParams suppression covers. Both onCreate and
     * the selection setters read this one shared instance.
     */
    private val contentViewLazy = lazy {
        LayoutInflater.from(context).inflate(R.layout.dialog_switch_learn_version, null)
    }
    private val contentView get() = contentViewLazy.value

    // Listener for version selection
    private var versionSelectListener: ((Int) -> Unit)? = null

    /**
     * Sizes the dialog from the x504 and x588 dimension resources.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before setContentView, because Android throws once content has been added
        // to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        //Dialog background is set to transparent
        window?.setBackgroundDrawableResource(R.color.transparent)
        // Explicit params are needed because inflating with a null parent discards the root's own
        // layout_ attributes, so the size comes from the two dimension resources.
        setContentView(
            contentView,
            ViewGroup.LayoutParams(getDimensionPixelSize2(R.dimen.x504), getDimensionPixelSize2(R.dimen.x588))
        )
        bindClickListeners()
    }

    private fun bindClickListeners() {
        // Prevent the back key from making the dialog disappear
        setOnKeyListener(this)
        // The icon swap persists on the view even though dismiss follows at once, so it is visible
        // if this dialog is shown again.
        contentView.findViewById<FrameLayout>(R.id.flCampus).setOnClickListener {
            contentView.findViewById<ImageView>(R.id.ivCampus).visibility = View.VISIBLE
            contentView.findViewById<ImageView>(R.id.ivBusiness).visibility = View.GONE
            versionSelectListener?.invoke(2)
            dismiss()
        }
        // Mirrors the campus handler but reports 1.
        contentView.findViewById<FrameLayout>(R.id.flBusiness).setOnClickListener {
            contentView.findViewById<ImageView>(R.id.ivBusiness).visibility = View.VISIBLE
            contentView.findViewById<ImageView>(R.id.ivCampus).visibility = View.GONE
            versionSelectListener?.invoke(1)
            dismiss()
        }
    }

    /**
     * Does nothing.
     */
    fun resetSelection() {
    }

    /**
     * Set the currently selected learn version
     */
    fun setSelectedVersion(version: Int) {
        // The codes match the listener values: 2 is campus, 1 is business and 0 hides both icons.
        // Any other value leaves the icons as they were.
        when (version) {
            2 -> {
                contentView.findViewById<ImageView>(R.id.ivCampus).visibility = View.VISIBLE
                contentView.findViewById<ImageView>(R.id.ivBusiness).visibility = View.GONE
            }
            1 -> {
                contentView.findViewById<ImageView>(R.id.ivBusiness).visibility = View.VISIBLE
                contentView.findViewById<ImageView>(R.id.ivCampus).visibility = View.GONE
            }
            0 -> {
                contentView.findViewById<ImageView>(R.id.ivCampus).visibility = View.GONE
                contentView.findViewById<ImageView>(R.id.ivBusiness).visibility = View.GONE
            }
        }
    }

    /**
     * Set the listener for version selection
     */
    fun setOnVersionSelectedListener(listener: (Int) -> Unit) {
        this.versionSelectListener = listener
    }

    /**
     * Both the down and up events of a single press have repeat count 0, so Dialog's default back
     * handling never sees them. Held-key repeats and all other keys return false and fall through.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK
            && event != null && event.repeatCount == 0
        ) {
            true //Returns true to intercept the back key
        } else {
            false
        }
    }

}
