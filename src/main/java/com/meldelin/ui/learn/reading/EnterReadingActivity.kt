/*
 * Supplies the reading title, topic and page backgrounds, and default practice type to the shared
 * practice entry screen.
 */
package com.meldelin.ui.learn.reading

import com.meldelin.R
import com.meldelin.ui.learn.BaseEnterPracticeActivity

class EnterReadingActivity : BaseEnterPracticeActivity() {

    override fun getTitleResId(): Int = R.string.reading

    override fun getTopicBackgroundRes(): Int = R.drawable.ic_reading

    override fun getPageBackgroundRes(): Int = R.drawable.bg_reading

    override fun getDefaultPracticeType(): Int = 25
}
