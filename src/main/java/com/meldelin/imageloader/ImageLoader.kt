/*
 * ImageView extensions that show an image through the Universal Image Loader singleton, in one of
 * two ways. When external storage is not mounted, they display the remote URL rebuilt by
 * ImageUtil.convertImageUrl for the requested size. Otherwise they ask ResourcesPrepareUtil to
 * prepare a resource from an HTML URL path to a temp path, and display the emitted path as a local
 * file. If that preparation fails, they fall back to the remote URL. The variants share this flow
 * and differ only in the options, listener and index they pass along.
 */
package com.meldelin.imageloader

import android.widget.ImageView
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.ImageSize
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.meldelin.global.FilePath
import com.meldelin.util.ImageUtil
import com.meldelin.util.extension.logError
import com.meldelin.util.kotlin.ResourcesPrepareUtil
import com.meldelin.util.kotlin.StorageUtil

fun ImageView.loadImage(url: String, width: Int, height: Int) {
    if (!StorageUtil.isExternalStorageMounted()) {
        logError("loadImage", "There is no available SD card")
        // On the remote path, width and height go into the URL itself. The local-file branch
        // passes them as an ImageSize instead.
        ImageLoader.getInstance().displayImage(ImageUtil.convertImageUrl(url, width, height), this)
    } else {
        val from = FilePath.instance.getHtmlUrlPath(url)
        val to = FilePath.instance.getTempResourcePath(url)
        // The result comes back through the subscribe callbacks rather than the return value.
        ResourcesPrepareUtil.prepareAsync(from, to)
                .subscribe({ path ->
                    ImageLoader.getInstance().displayImage("file://$path", this, ImageSize(width, height))
                }, { throwable ->
                    throwable.printStackTrace()
                    // The error callback prints the trace and then takes the same remote route as
                    // the no-storage branch, so a failed preparation still tries to show an image.
                    ImageLoader.getInstance().displayImage(ImageUtil.convertImageUrl(url, width, height), this)
                })
    }
}

/**
 * Same flow as loadImage, but the DisplayImageOptions are passed on every branch.
 */
fun ImageView.loadImageWithOptions(url: String, width: Int, height: Int, option: DisplayImageOptions) {
    if (!StorageUtil.isExternalStorageMounted()) {
        logError("loadImage", "There is no available SD card")
        ImageLoader.getInstance().displayImage(ImageUtil.convertImageUrl(url, width, height), this, option)
    } else {
        val from = FilePath.instance.getHtmlUrlPath(url)
        val to = FilePath.instance.getTempResourcePath(url)
        ResourcesPrepareUtil.prepareAsync(from, to)
                .subscribe({ path ->
                    ImageLoader.getInstance().displayImage("file://$path", ImageViewAware(this), option, ImageSize(width, height), null, null)
                }, { throwable ->
                    throwable.printStackTrace()
                    ImageLoader.getInstance().displayImage(ImageUtil.convertImageUrl(url, width, height), this, option)
                })
    }
}

/**
 * Same flow with a listener. The local branch passes null for the options, and the listener
 * receives the start, complete, fail and cancel callbacks on either branch.
 */
fun ImageView.loadImageWithListener(url: String, width: Int, height: Int, listener: ImageLoadingListener) {
    if (!StorageUtil.isExternalStorageMounted()) {
        logError("loadImage", "There is no available SD card")
        ImageLoader.getInstance().displayImage(ImageUtil.convertImageUrl(url, width, height), this, listener)
    } else {
        val from = FilePath.instance.getHtmlUrlPath(url)
        val to = FilePath.instance.getTempResourcePath(url)
        ResourcesPrepareUtil.prepareAsync(from, to)
                .subscribe({ path ->
                    ImageLoader.getInstance().displayImage("file://$path", ImageViewAware(this), null, ImageSize(width, height), listener, null)
                }, { throwable ->
                    throwable.printStackTrace()
                    ImageLoader.getInstance().displayImage(ImageUtil.convertImageUrl(url, width, height), this, listener)
                })
    }
}

fun ImageView.loadImageWithListenerAndIndex(url: String, width: Int, height: Int, listener: ImageLoadingListener, index: Int) {
    if (!StorageUtil.isExternalStorageMounted()) {
        logError("loadImage", "There is no available SD card")
        ImageLoader.getInstance().displayImage(ImageUtil.convertImageUrl(url, width, height), this, listener)
    } else {
        val from = FilePath.instance.getHtmlUrlPath(url)
        // The index is appended to the temp path, so one URL loaded at several indexes prepares to
        // separate targets. For example, index 2 yields the temp path followed by "2". The remote
        // fallback ignores the index.
        val to = FilePath.instance.getTempResourcePath(url) + index
        ResourcesPrepareUtil.prepareAsync(from, to)
                .subscribe({ path ->
                    ImageLoader.getInstance().displayImage("file://$path", ImageViewAware(this), null, ImageSize(width, height), listener, null)
                }, { throwable ->
                    throwable.printStackTrace()
                    ImageLoader.getInstance().displayImage(ImageUtil.convertImageUrl(url, width, height), this, listener)
                })
    }
}

/**
 * Combines the options and listener variants, forwarding both on the local branch and on both
 * remote routes alike.
 */
fun ImageView.loadImageWithOptionsAndListener(url: String, width: Int, height: Int, option: DisplayImageOptions, listener: ImageLoadingListener) {
    if (!StorageUtil.isExternalStorageMounted()) {
        logError("loadImage", "There is no available SD card")
        ImageLoader.getInstance().displayImage(ImageUtil.convertImageUrl(url, width, height), this, option, listener)
    } else {
        val from = FilePath.instance.getHtmlUrlPath(url)
        val to = FilePath.instance.getTempResourcePath(url)
        ResourcesPrepareUtil.prepareAsync(from, to)
                .subscribe({ path ->
                    ImageLoader.getInstance().displayImage("file://$path", ImageViewAware(this), option, ImageSize(width, height), listener, null)
                }, { throwable ->
                    throwable.printStackTrace()
                    ImageLoader.getInstance().displayImage(ImageUtil.convertImageUrl(url, width, height), this, option, listener)
                })
    }
}
