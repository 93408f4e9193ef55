/*
 * Links five rows of the resource page to screens for learned words, learned grammar, pinyin
 * initials, pinyin finals and the pinyin chart. Each click opens the matching screen and logs a
 * named analytics event through MobclickAgent. All listeners are set in initData, and initView
 * does nothing.
 */
package com.meldelin.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.umeng.analytics.MobclickAgent
import com.meldelin.R
import com.meldelin.ui.BaseFragment
import com.meldelin.ui.resource.AllGrammarActivity
import com.meldelin.ui.resource.AllVocabularyActivity
import com.meldelin.ui.resource.PinyinChartActivity
import com.meldelin.ui.resource.PinyinFinalActivity
import com.meldelin.ui.resource.PinyinInitialActivity
import com.meldelin.util.CommonUtil
import kotlinx.android.synthetic.main.fragment_resource.*

/**
 * 资源
 *
 */
class ResourceFragment : BaseFragment() {

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_resource, container, false)
    }

    override fun initView() {
    }

    override fun initData() {
        super.initData()
        // Each handler starts the activity first and then reports its event; the event id string
        // identifies the click in analytics, so changing one records the clicks under a new name.
        rlLearnedWords.setOnClickListener {
            CommonUtil.startActivity(activity, AllVocabularyActivity::class.java)
            MobclickAgent.onEvent(activity, "LeftView_Resource_LearnedWords")
        }
        rlLearnedGrammar.setOnClickListener {
            CommonUtil.startActivity(activity, AllGrammarActivity::class.java)
            MobclickAgent.onEvent(activity, "LeftView_Resource_LearnedGrammar")
        }
        rlPinyinInitial.setOnClickListener {
            CommonUtil.startActivity(activity, PinyinInitialActivity::class.java)
            MobclickAgent.onEvent(activity, "LeftView_Resource_PinyinInitials")
        }
        rlPinyinFinals.setOnClickListener {
            CommonUtil.startActivity(activity, PinyinFinalActivity::class.java)
            MobclickAgent.onEvent(activity, "LeftView_Resource_PinyinFinals")
        }
        rlPinyinChart.setOnClickListener {
            CommonUtil.startActivity(activity, PinyinChartActivity::class.java)
            MobclickAgent.onEvent(activity, "LeftView_Resource_PinyinChart")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Builds the fragment with the given content stored in its arguments under the "resource"
         * key; the arguments are set before the fragment is attached.
         */
        fun newInstance(content: String): ResourceFragment {
            val args = Bundle()
            args.putString("resource", content)
            val fragment = ResourceFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
