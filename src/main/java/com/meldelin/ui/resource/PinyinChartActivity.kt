/*
 * Shows the pinyin chart screen with its title and a back button. On the first visit it opens
 * ChartGuideActivity with CHART_TYPE 0. The guide flag is stored in preferences under
 * SHOW_PINYIN_CHART_GUIDE and defaults to true. Because the flag is cleared as soon as the guide
 * starts, later visits go straight to the chart.
 */
package com.meldelin.ui.resource

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.meldelin.R
import com.meldelin.ui.BaseActivity
import com.meldelin.util.extension.Preference
import kotlinx.android.synthetic.main.activity_pinyin_char.*

/**
 * 拼音表.
 */
class PinyinChartActivity : BaseActivity() {
    // Set by ButterKnife through PinyinChartActivity_ViewBinding.
    @JvmField var ivBack: ImageView? = null
    @JvmField var tvTitle: TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_pinyin_char
    }

    override fun initViews() {
        super.initViews()
        tv_title.setText(R.string.pinyin_chart)
        if (isShowGuide) {
            showGuide()
        }
    }

    override fun initListeners() {
        super.initListeners()
        iv_back.setOnClickListener {
            finish()
        }
    }

    private fun showGuide() {
        val intent = Intent(this, ChartGuideActivity::class.java)
        intent.putExtra("CHART_TYPE", 0)
        startActivity(intent)
        // Cleared after the guide starts, so the guide opens only while the stored value is still
        // true.
        isShowGuide = false
    }

    private var isShowGuide by Preference("SHOW_PINYIN_CHART_GUIDE", true)
}
