/*
 * Fills in the base resource-download activity for video: its icon and name, a waiting state of
 * true, and the value 10.
 */
package com.meldelin.ui.learn.video

import com.meldelin.R
import com.meldelin.ui.learn.BaseResourceDownloadActivity

class VideoResourceDownloadActivity : BaseResourceDownloadActivity() {

    override fun isDownloadWaiting(): Boolean = true
    override fun showLogoutDialog(): Int = 10
    override fun getIconResId(): Int = R.drawable.ic_res_video
    override fun getPracticeName(): Int = R.string.video

}
