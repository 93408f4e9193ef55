/*
 * Gives the base entry activity the listening title, backgrounds and default practice type, and
 * adds a lazily created id-to-view cache.
 */
package com.meldelin.ui.learn.listening

import android.view.View
import com.meldelin.R
import com.meldelin.ui.learn.BaseEnterPracticeActivity

class EnterListeningActivity : BaseEnterPracticeActivity() {

    override fun getTitleResId(): Int = R.string.listening

    override fun getTopicBackgroundRes(): Int = R.drawable.ic_listening

    override fun getPageBackgroundRes(): Int = R.drawable.bg_listening

    override fun getDefaultPracticeType(): Int = 15

    private var viewCache5: HashMap<Int, View?>? = null

    fun findCachedView(id: Int): View? {
        val hashMap = viewCache5 ?: HashMap<Int, View?>().also { viewCache5 = it }
        var v = hashMap[id]
        // A null result is stored yet still counts as a miss, so missing ids are looked up again
        // on each call.
        if (v == null) {
            v = findViewById(id)
            hashMap[id] = v
        }
        return v
    }

    fun clearViewCache() {
        viewCache5?.clear()
    }
}
