/*
 * Drives two optional image views from the progress of a Universal Image Loader request. One view
 * is enabled and the other shown only after a successful load.
 */
package com.meldelin.imageloader

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener

class EnlargeImageLoadingListener(val enabledView: ImageView?, val visibilityView: ImageView?) : ImageLoadingListener {
    override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
        // Success is the only callback that turns the views on. The other three all reset them to
        // the same disabled, invisible state.
        enabledView?.isEnabled = true
        visibilityView?.visibility = View.VISIBLE
    }

    /**
     * Because a new load first resets the views, controls left on by an earlier success stay off
     * until this image arrives.
     */
    override fun onLoadingStarted(imageUri: String?, view: View?) {
        enabledView?.isEnabled = false
        visibilityView?.visibility = View.INVISIBLE
    }

    override fun onLoadingCancelled(imageUri: String?, view: View?) {
        enabledView?.isEnabled = false
        visibilityView?.visibility = View.INVISIBLE
    }

    override fun onLoadingFailed(imageUri: String?, view: View?, failReason: FailReason?) {
        enabledView?.isEnabled = false
        visibilityView?.visibility = View.INVISIBLE
    }
}
