/*
 * Shows an about screen titled with the about-us string and a version line built as "ver." plus
 * Util.getAppVersion(); the back icon closes it.
 */
package com.meldelin.ui.setting

import com.meldelin.R
import com.meldelin.ui.BaseActivity
import com.meldelin.http.Util
import kotlinx.android.synthetic.main.activity_about.*

class AboutActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_about

    override fun initData() {
        super.initData()
        tv_title.setText(R.string.about_us)
        showVersion()
    }

    private fun showVersion() {
        // With an app version of "1.2", the label reads "ver.1.2".
        val sb = StringBuilder()
        sb.append("ver.").append(Util.getAppVersion())
        tv_version.text = sb
    }

    override fun initListeners() {
        super.initListeners()
        iv_back.setOnClickListener { finish() }
    }
}
