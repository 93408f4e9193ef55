package com.meldelin.ui.learn.video

import com.meldelin.R
import com.meldelin.ui.learn.BaseResourceDownloadActivity

/**
 * Video downloads use ten items per page and turn the waiting state on.
 */
class VideoResourceDownloadActivity : BaseResourceDownloadActivity() {

    override val isDownloadWaiting: Boolean = true
    override val pageSize: Int = 10
    override val iconResId: Int = R.drawable.ic_res_video
    override val practiceName: Int = R.string.video

}
