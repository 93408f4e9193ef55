package com.meldelin.ui.learn.grammar

import com.meldelin.R
import com.meldelin.ui.learn.BaseResourceDownloadActivity

/**
 * Only supplies constants for this resource type; the download flow comes from
 * BaseResourceDownloadActivity.
 */
class GrammarVideoResourceDownloadActivity: BaseResourceDownloadActivity() {
    override val resourceType = 35
    override val iconRes = R.drawable.ic_res_grammar
    override val titleRes = R.string.grammar
    override val isDownloadWaiting = true
}
