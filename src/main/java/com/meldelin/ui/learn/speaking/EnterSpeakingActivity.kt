/*
 * Speaking entry screen: supplies the base practice-entry activity with the speaking title, its
 * topic and page backgrounds, and default practice type 20.
 */
package com.meldelin.ui.learn.speaking

import com.meldelin.R
import com.meldelin.ui.learn.BaseEnterPracticeActivity

class EnterSpeakingActivity : BaseEnterPracticeActivity() {

    override fun getTitleResId(): Int = R.string.speaking
    override fun getTopicBackgroundRes(): Int = R.drawable.ic_speaking
    override fun getPageBackgroundRes(): Int = R.drawable.bg_speaking
    override fun getDefaultPracticeType(): Int = 20
}
