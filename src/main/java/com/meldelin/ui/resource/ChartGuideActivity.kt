/*
 * Shows a guide page with a sample pinyin entry picked by the CHART_TYPE intent extra, and closes
 * when the close button is tapped. Type 0 shows "a" at the position set in the layout. Types 1 and
 * 2 show "ong" or "t" and move the text by setting its left and top margins from dimension
 * resources. A missing extra makes the page finish.
 */
package com.meldelin.ui.resource

import android.widget.RelativeLayout
import com.meldelin.R
import com.meldelin.ui.BaseActivity
import com.meldelin.util.extension.getDimensionPixelSize2
import kotlinx.android.synthetic.main.activity_chart_guide.*

/**
 * 首次进入拼音列表的引导页面
 */
class ChartGuideActivity : BaseActivity() {

    // 拼音表数据示例
    private val pinyinSampleA = "a"
    private val pinyinSampleOng = "ong"
    private val pinyinSampleT = "t"
    // Read lazily on first use in initViews; it is -1 when the extra is absent.
    private val chartType by lazy { intent.getIntExtra("CHART_TYPE", -1) }

    override fun getLayoutId(): Int {
        return R.layout.activity_chart_guide
    }

    override fun initViews() {
        super.initViews()
        // finish() does not return from initViews, so the when below still runs, but -1 matches no
        // branch and leaves the views unchanged.
        if (chartType == -1) {
            finish()
        }

        when (chartType) {
            0 -> {
                tvPinyin.text = pinyinSampleA
            }

            1 -> {
                tvPinyin.text = pinyinSampleOng
                // 动态设置指引文字的位置和内容
                val layoutParams = tvPinyin.layoutParams as RelativeLayout.LayoutParams
                // The cast needs tvPinyin's parent to be a RelativeLayout, or it throws; the right
                // and bottom margins are set to zero.
                layoutParams.setMargins(
                    getDimensionPixelSize2(R.dimen.x178),
                    getDimensionPixelSize2(R.dimen.y186),
                    0,
                    0
                )
                // Setting the params back on the view makes it lay out again with the new margins.
                tvPinyin.layoutParams = layoutParams
            }

            2 -> {
                tvPinyin.text = pinyinSampleT
                // 动态设置指引文字的位置和内容
                val layoutParams = tvPinyin.layoutParams as RelativeLayout.LayoutParams
                layoutParams.setMargins(
                    getDimensionPixelSize2(R.dimen.x178),
                    getDimensionPixelSize2(R.dimen.y186),
                    0,
                    0
                )
                tvPinyin.layoutParams = layoutParams
            }
        }
    }

    override fun initListeners() {
        super.initListeners()
        // 关闭按钮
        ibClose.setOnClickListener { finish() }
    }
}
