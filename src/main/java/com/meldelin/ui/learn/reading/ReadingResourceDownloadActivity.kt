/*
 * Supplies reading-specific icon, name and settings to the shared resource download screen, with
 * download waiting turned off.
 */
package com.meldelin.ui.learn.reading

import com.meldelin.R
import com.meldelin.ui.learn.BaseResourceDownloadActivity

class ReadingResourceDownloadActivity: BaseResourceDownloadActivity() {
    override fun showLogoutDialog(): Int {
        return 25
    }

    override fun getIconResId(): Int = R.drawable.ic_res_reading

    override fun getPracticeName(): Int = R.string.reading

    override fun isDownloadWaiting(): Boolean = false
}
