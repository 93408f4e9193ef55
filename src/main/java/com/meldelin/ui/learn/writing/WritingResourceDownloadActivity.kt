/*
 * Supplies the shared resource download screen with the writing icon and name, a fixed 30 from
 * showLogoutDialog, and dataReady, which starts false, as the waiting state.
 */
package com.meldelin.ui.learn.writing

import com.meldelin.R
import com.meldelin.ui.learn.BaseResourceDownloadActivity

class WritingResourceDownloadActivity : BaseResourceDownloadActivity() {
    private var dataReady = false

    override fun showLogoutDialog(): Int {
        // Fixed practice type 30 reported to the base download screen.
        return 30
    }

    override fun getIconResId(): Int {
        return R.drawable.ic_res_writing
    }

    override fun getPracticeName(): Int {
        return R.string.writing
    }

    override fun isDownloadWaiting(): Boolean {
        return dataReady
    }
}
