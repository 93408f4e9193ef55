/*
 * Supplies the final-task icon, title string and waiting flag to the shared resource-download
 * screen it extends.
 */
package com.meldelin.ui.learn.finalTask

import com.meldelin.R
import com.meldelin.ui.learn.BaseResourceDownloadActivity

class FinalTaskResourceDownloadActivity : BaseResourceDownloadActivity() {
    override fun showLogoutDialog() = 40
    override fun getIconResId() = R.drawable.ic_res_final_task
    override fun getPracticeName() = R.string.final_task
    override fun isDownloadWaiting() = true
}
