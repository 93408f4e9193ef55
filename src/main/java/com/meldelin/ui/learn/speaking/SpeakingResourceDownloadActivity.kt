/*
 * Fills in the base resource-download activity with the speaking icon and name.
 */
package com.meldelin.ui.learn.speaking

import com.meldelin.R
import com.meldelin.ui.learn.BaseResourceDownloadActivity

/**
 * Speaking downloads report practice type 20 and no waiting state.
 */
class SpeakingResourceDownloadActivity : BaseResourceDownloadActivity() {

    override fun isDownloadWaiting(): Boolean = false
    /**
     * Returns 20, the same value EnterSpeakingActivity gives as its default practice type.
     */
    override fun showLogoutDialog(): Int = 20
    override fun getIconResId(): Int = R.drawable.ic_res_speaking
    override fun getPracticeName(): Int = R.string.speaking

}
