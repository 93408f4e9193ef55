/*
 * Shows the pinyin finals chart by loading a fixed table into the shared chart view, and sets the
 * title and back button. On the first visit it opens ChartGuideActivity with CHART_TYPE 1, tracked
 * by a preference under SHOW_FINALS_CHART_GUIDE. The chart view receives its data in initData and
 * is released in onDestroy.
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

class PinyinFinalActivity : BaseActivity() {
    // Set by ButterKnife through PinyinFinalActivity_ViewBinding.
    @JvmField var tvTitle: TextView? = null
    @JvmField var finalView: PinyinChartView? = null
    @JvmField var ivBack: ImageView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_pinyin_char
    }

    // The table has 11 rows and 7 columns; empty strings are blank cells, and the whole last row
    // is blank, so it has the same row count as the initials table.
    private val pinyinTable = arrayOf(
        arrayOf("a", "o", "e", "i", "u", "ü", "er"),
        arrayOf("ai", "ong", "ei", "ia", "ua", "uan/üan", ""),
        arrayOf("an", "ou", "en", "ian", "uai", "ue/üe", ""),
        arrayOf("ang", "", "eng", "iang", "uan", "un/ün", ""),
        arrayOf("ao", "", "", "iao", "uang", "", ""),
        arrayOf("", "", "", "ie", "ui(uei)", "", ""),
        arrayOf("", "", "", "in", "un(uen)", "", ""),
        arrayOf("", "", "", "ing", "ueng", "", ""),
        arrayOf("", "", "", "iong", "uo", "", ""),
        arrayOf("", "", "", "iu(iou)", "", "", ""),
        arrayOf("", "", "", "", "", "", "")
    )

    override fun initViews() {
        super.initViews()
        tv_title.setText(R.string.pinyin_finals)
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
        // Passes the table with two null arguments and type 1; PinyinInitialActivity passes the
        // same kind of table to the same view with type 2.
        view_chart.setData(pinyinTable, null, null, 1)
    }

    override fun onDestroy() {
        // Called before super.onDestroy, which undoes the setData call made in initData.
        view_chart.release()
        super.onDestroy()
    }

    private fun showGuide() {
        val intent = Intent(this, ChartGuideActivity::class.java)
        intent.putExtra("CHART_TYPE", 1)
        startActivity(intent)
        // Cleared right after the guide starts, so the guide is not shown on later visits.
        isShowGuide = false
    }

    private var isShowGuide by Preference("SHOW_FINALS_CHART_GUIDE", true)
}
