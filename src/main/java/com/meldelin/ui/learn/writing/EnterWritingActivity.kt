/*
 * Writing entry screen: gives the base practice-entry activity the writing title, its topic and
 * page backgrounds, and default practice type 30.
 */
package com.meldelin.ui.learn.writing

import com.meldelin.R
import com.meldelin.ui.learn.BaseEnterPracticeActivity

class EnterWritingActivity : BaseEnterPracticeActivity() {

    override fun getTitleResId(): Int = R.string.writing
    override fun getTopicBackgroundRes(): Int = R.drawable.ic_writing
    override fun getPageBackgroundRes(): Int = R.drawable.bg_writing
    override fun getDefaultPracticeType(): Int = 30
}
