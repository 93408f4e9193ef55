package com.meldelin.util.extension

import android.app.Activity
import android.content.Intent
import android.widget.ImageView

import com.meldelin.ui.learn.BigPictureActivity

/**
 * Passes the view's screen position and displayed size, plus the image's own pixel size, so
 * BigPictureActivity can start from where the thumbnail sits.
 */
fun ImageView.openBigPicture(activity: Activity,
                             url: String,
                             imageSizeWidth: Int,
                             imageSizeHeight: Int) {
    val intent = Intent(activity, BigPictureActivity::class.java)
    intent.putExtra("IMAGE_URL", url)
    // getLocationOnScreen fills index 0 with left and index 1 with top.
    val imageLocation = IntArray(2)
    // Get the location of the image_view and put it in the intent
    this.getLocationOnScreen(imageLocation)
    intent.putExtra("IMAGE_LEFT", imageLocation[0])
    intent.putExtra("IMAGE_TOP", imageLocation[1])
    // These are the laid-out size of this view, zero if it has not been measured yet.
    intent.putExtra("IMAGE_WIDTH", width)
    intent.putExtra("IMAGE_HEIGHT", height)
    // Pass the actual image size
    intent.putExtra("IMAGE_SIZE_WIDTH", imageSizeWidth)
    intent.putExtra("IMAGE_SIZE_HEIGHT", imageSizeHeight)
    // Launch the activity with the information in the intent.
    activity.startActivity(intent)
    // Disable the default window transition animation
    activity.overridePendingTransition(0, 0)
}
