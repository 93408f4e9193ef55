package com.meldelin.ui.learn.writing

import com.meldelin.R
import com.meldelin.ui.learn.BaseEnterPracticeActivity

/**
 * Supplies the shared practice-entry screen with writing's title, images and default type.
 */
class EnterWritingActivity : BaseEnterPracticeActivity() {

    override val titleResId: Int = R.string.writing
    override val topicBackgroundRes: Int = R.drawable.ic_writing
    override val pageBackgroundRes: Int = R.drawable.bg_writing
    override val defaultPracticeType: Int = 30
}
