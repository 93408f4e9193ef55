package com.meldelin.ui.learn.speaking

import com.meldelin.R
import com.meldelin.ui.learn.BaseEnterPracticeActivity

/**
 * Supplies the shared practice-entry screen with speaking's title, images and default type.
 */
class EnterSpeakingActivity : BaseEnterPracticeActivity() {

    override val titleResId: Int = R.string.speaking
    override val topicBackgroundRes: Int = R.drawable.ic_speaking
    override val pageBackgroundRes: Int = R.drawable.bg_speaking
    override val defaultPracticeType: Int = 20
}
