package com.meldelin.ui.learn.speaking

import com.meldelin.R
import com.meldelin.ui.learn.BaseResourceDownloadActivity

/**
 * Speaking downloads use twenty items per page and no waiting state.
 */
class SpeakingResourceDownloadActivity : BaseResourceDownloadActivity() {

    override val isDownloadWaiting: Boolean = false
    override val pageSize: Int = 20
    override val iconResId: Int = R.drawable.ic_res_speaking
    override val practiceName: Int = R.string.speaking

}
