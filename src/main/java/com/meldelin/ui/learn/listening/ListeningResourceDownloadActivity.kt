/*
 * Supplies the listening icon, the title string and fixed return values that the shared resource
 * download screen asks its subclasses for.
 */
package com.meldelin.ui.learn.listening

import com.meldelin.R
import com.meldelin.ui.learn.BaseResourceDownloadActivity

/**
 * 听力相关所有类型的音频资源下载中的状态Activity
 */
class ListeningResourceDownloadActivity : BaseResourceDownloadActivity() {

    override fun showLogoutDialog(): Int {
        return 15
    }

    override fun getIconResId(): Int = R.drawable.ic_res_listening

    override fun getPracticeName(): Int = R.string.listening

    override fun isDownloadWaiting(): Boolean {
        return false
    }
}
