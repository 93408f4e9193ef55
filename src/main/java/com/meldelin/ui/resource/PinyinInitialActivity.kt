/*
 * Shows the pinyin initials chart by loading a fixed table into the shared chart view, and sets
 * the title and back button. On the first visit it opens ChartGuideActivity with CHART_TYPE 2,
 * tracked by a preference under SHOW_INITIALS_CHART_GUIDE. The chart view receives its data in
 * initData and is released in onDestroy.
 */
package com.meldelin.ui.resource

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.meldelin.R
import com.meldelin.ui.BaseActivity
import com.meldelin.ui.widget.PinyinChartView
import com.meldelin.util.extension.Preference
import kotlinx.android.synthetic.main.activity_pinyin_char.*

/**
 * 声母表.
 */
class PinyinInitialActivity : BaseActivity() {
    // Set by ButterKnife through PinyinInitialActivity_ViewBinding.
    @JvmField var ivBack: ImageView? = null
    @JvmField var initialView: PinyinChartView? = null
    @JvmField var tvTitle: TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_pinyin_char
    }

    // The table has 11 rows and 4 columns; the last four rows are blank, which keeps the row count
    // equal to the finals table, and empty strings mark blank cells.
    private val pinyinTable = arrayOf(
        arrayOf("b", "p", "m", "f"),
        arrayOf("d", "t", "n", "l"),
        arrayOf("g", "k", "h", ""),
        arrayOf("j", "q", "x", ""),
        arrayOf("zh", "ch", "sh", "r"),
        arrayOf("z", "c", "s", ""),
        arrayOf("(y)", "(w)", "", ""),
        arrayOf("", "", "", ""),
        arrayOf("", "", "", ""),
        arrayOf("", "", "", ""),
        arrayOf("", "", "", "")
    )

    override fun initViews() {
        super.initViews()
        tv_title.setText(R.string.pinyin_initials)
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

    override fun initData() {
        super.initData()
        // Type 2 sets this call apart from the finals screen, which passes 1 to the same view.
        view_chart.setData(pinyinTable, null, null, 2)
    }

    override fun onDestroy() {
        view_chart.release()
        super.onDestroy()
    }

    private fun showGuide() {
        val intent = Intent(this, ChartGuideActivity::class.java)
        intent.putExtra("CHART_TYPE", 2)
        startActivity(intent)
        // Cleared right after the guide starts, so only the first visit shows the guide.
        isShowGuide = false
    }

    private var isShowGuide by Preference("SHOW_INITIALS_CHART_GUIDE", true)
}
