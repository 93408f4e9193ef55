/*
 * Shows a borderless, undimmed loading dialog whose text cycles through the frames of a string
 * array every 250 ms while the image view runs a LoadingAnimation. show() starts both the ticker
 * subscription and the animation. dismiss() and window detachment each stop the animation and
 * dispose every collected subscription. Releasing the back key dismisses the dialog and also
 * finishes the owning activity.
 */
package com.meldelin.ui.widget

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.meldelin.R
import com.meldelin.util.extension.getStringArray2
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class LoadingDialog(val activity: Activity) : Dialog(activity) {

  /**
   * Collects one subscription per show() call; disposeAll disposes them but leaves them in the
   * list, so repeated show and dismiss cycles keep adding entries.
   */
  private val disposables = mutableListOf<Disposable?>()

  var tvLoading: TextView? = null
  var ivLoading: ImageView? = null

  /**
   * Emits 0, 1, 2 and so on every 250 ms, and each subscription starts counting from 0 again;
   * delivery on the main thread lets the consumer write to the TextView.
   */
  val ticker: Flowable<Long> =
    Flowable.interval(250L, TimeUnit.MILLISECONDS)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(Schedulers.io())


  private val frames = getStringArray2(R.array.loading)
  private val frameCount = frames.size

  /**
   * Uses modulo to loop over the frames, so with 4 frames tick 5 shows frames[1].
   */
  private val frameConsumer: Consumer<Long> = Consumer {
    tvLoading?.text = frames[it.toInt() % frameCount]
  }

  private val animation = LoadingAnimation(12)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    requestWindowFeature(Window.FEATURE_NO_TITLE)
    window?.setBackgroundDrawableResource(R.color.transparent)
    window?.setDimAmount(0f)

    setContentView(R.layout.dialog_loading)

    ivLoading = findViewById(R.id.ivLoading) as ImageView?
    tvLoading = findViewById(R.id.tvLoading) as TextView?

    setCanceledOnTouchOutside(false)

    setOnKeyListener { _, keyCode, event ->

      if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
        if (this@LoadingDialog.isShowing) {
          dismiss()
        }
        // Finishing the activity here makes the back key leave the whole screen, not just close
        // the dialog.
        activity.finish()
      }
      // Returning false leaves the key event unconsumed by this listener, even though it has
      // already acted on it.
      false
    }
  }

  override fun show() {
    super.show()

    // The subscription is made after super.show(), and it is disposed again in dismiss().
    disposables.add(ticker.subscribe(frameConsumer))

    ivLoading?.clearAnimation()
    ivLoading?.startAnimation(animation)
  }

  override fun dismiss() {
    ivLoading?.clearAnimation()
    disposeAll()

    super.dismiss()
  }

  private fun disposeAll() {
    disposables.map {
      if (it?.isDisposed == false) {
        it.dispose()
      }
    }
  }

  /**
   * 防止 activity 销毁时，忘记手动 dismiss 造成内存泄露
   */
  override fun onDetachedFromWindow() {
    ivLoading?.clearAnimation()
    disposeAll()
    super.onDetachedFromWindow()
  }
}
