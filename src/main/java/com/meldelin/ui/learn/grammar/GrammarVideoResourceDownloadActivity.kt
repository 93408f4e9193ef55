/*
 * Supplies fixed values to BaseResourceDownloadActivity: the grammar icon and name, true for
 * isDownloadWaiting and 35 for showLogoutDialog.
 */
package com.meldelin.ui.learn.grammar

import com.meldelin.R
import com.meldelin.ui.learn.BaseResourceDownloadActivity

class GrammarVideoResourceDownloadActivity: BaseResourceDownloadActivity() {
    override fun showLogoutDialog() = 35
    override fun getIconResId() = R.drawable.ic_res_grammar
    override fun getPracticeName() = R.string.grammar
    override fun isDownloadWaiting() = true
}
