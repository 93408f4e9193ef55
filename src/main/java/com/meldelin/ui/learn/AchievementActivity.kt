/*
 * Shows a learner's achievements as three charts: a radar of five skill scores, a line chart of
 * study time per weekday, and a bar chart of per-item scores. initViews applies each chart's fixed
 * styling first. initData then requests the achievements, and a successful response fills each
 * chart from its own data section. A toast appears if no data was applied. The line and bar charts
 * each animate once, the first time the scroll view reports them visible, which is tracked by two
 * pending flags.
 */
package com.meldelin.ui.learn

import android.graphics.Color
import android.util.Pair
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.RadarChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.RadarData
import com.github.mikephil.charting.data.RadarDataSet
import com.github.mikephil.charting.data.RadarEntry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.meldelin.R
import com.meldelin.protocol.AchievementsProtocol
import com.meldelin.protocol.RequestBean.AchievementsRequest
import com.meldelin.protocol.ResponseBean.AchievementsResponse
import com.meldelin.protocol.callback.StringDialogCallback
import com.meldelin.ui.BaseActivity
import com.meldelin.ui.widget.ObservableScrollView
import com.meldelin.ui.widget.YiyaMarkerView
import com.meldelin.util.extension.getColor2
import com.meldelin.util.extension.getDrawable2
import com.meldelin.util.extension.getString2
import com.meldelin.util.extension.getStringArray2
import com.meldelin.util.extension.logInfo
import com.meldelin.util.extension.showToastRes
import kotlinx.android.synthetic.main.activity_achievement.*
import okhttp3.Call
import okhttp3.Response

class AchievementActivity : BaseActivity() {
    private val tag = "AchievementActivity"
    /**
     * Each pair is a radar layer colour and its radius as a fraction of the axis maximum. The last
     * pair (0.38) is the innermost layer, and initRadarChartData uses its weight to scale values,
     * so changing it changes where plotted points can fall.
     */
    private val layerColors = arrayOf(Pair(Color.rgb(248, 248, 248), 1f),
            Pair(Color.rgb(238, 238, 238), 0.73f),
            Pair(Color.rgb(232, 232, 232), 0.54f),
            Pair(Color.argb(220, 238, 191, 25), 0.38f))
    /**
     * One marker view, created on first access and reused by all three charts through
     * getMarkerView.
     */
    private val markerViewLazy = lazy { YiyaMarkerView(this, R.layout.view_marker) }

    /**
     * Each flag is cleared after the chart's first animation, so later scrolling does not replay
     * it.
     */
    private var timeChartPending = true
    private var scoreChartPending = true

    override fun getLayoutId() = R.layout.activity_achievement

    override fun initViews() {
        super.initViews()

        tv_title.setText(R.string.my_achievements)

        initRadarChart()
        initTimeChart()
        initScoreChart()
    }

    override fun initData() {
        super.initData()

        loadAchievements()
    }

    private fun loadAchievements() {
        // Shared by both callbacks. It becomes true only when the response carries a data object,
        // so onAfter shows the error toast for a parse failure, an unexpected code or a missing
        // data field alike.
        var dataLoaded = false
        AchievementsProtocol(AchievementsRequest()).send(object : StringDialogCallback(this) {
            override fun onSuccess(s: String?, call: Call?, response: Response?, id: Int) {
                logInfo(tag, "我的成就：  $s")
                val achievementResponse = parseResponse(AchievementsResponse::class.java, s)
                // handleLogoutCode runs before the 20200 comparison, so its check happens even
                // when the code is not 20200. The short-circuit means nothing is drawn when it
                // returns true.
                if (achievementResponse != null &&
                        !handleLogoutCode(achievementResponse.code) &&
                        achievementResponse.code == 20200) {
                    achievementResponse.data?.let {
                        dataLoaded = true

                        val dataCapacity = it.capacity
                        val dataTime = it.learntime
                        val dataScore = it.score

                        // Each section is optional, and a null one leaves its chart on the no-data
                        // text. An empty score list is also skipped, yet dataLoaded is already
                        // true, so no toast appears in that case.
                        dataCapacity?.let { initRadarChartData(it) }
                        dataTime?.let { initTimeChartData(it) }
                        dataScore?.let { if (it.isNotEmpty()) initScoreChartData(it) }
                    }
                }
            }

            override fun onAfter(s: String?, e: Exception?, id: Int) {
                super.onAfter(s, e, id)

                if (!dataLoaded) showToastRes(R.string.msg_load_error)

            }
        }, this)
    }

    private fun initRadarChartData(dataCapacity: AchievementsResponse.DataBean.CapacityBean) {
        // The order listen, speak, read, write, finaltask must match the label order in xLabel,
        // since entry i is drawn on radar axis i.
        val listenA = floatArrayOf(dataCapacity.listen.toFloat(), dataCapacity.speak.toFloat(),
                dataCapacity.read.toFloat(), dataCapacity.write.toFloat(), dataCapacity.finaltask.toFloat())
        val xLabel = arrayOf("Listening\n${listenA[0].toInt()}",
                "Speaking\n${listenA[1].toInt()}",
                "Reading\n${listenA[2].toInt()}",
                "Writing\n${listenA[3].toInt()}",
                "FinalTask\n${listenA[4].toInt()}")
        // With weight 0.38, a value v maps to 0.62·v + 38. So 0 becomes 38, 50 becomes 69, and 100
        // stays 100. On the fixed 0..100 radial axis, every point therefore lies on or beyond the
        // innermost layer's ring.
        val minWeight = layerColors.last().second
        val listenInt = mutableListOf<Float>()
        // Scale values into the band outside the innermost layer
        listenA.forEach { listenInt.add(it.times(1 - minWeight) + 100 * minWeight) }
        // The labels embed the raw, unscaled values (e.g. "Reading\n50"), so the displayed number
        // differs from the plotted radius.
        radarChart.xAxis.valueFormatter = object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                // The modulo keeps any axis index inside the five labels.
                return xLabel[value.toInt() % xLabel.size]
            }
        }

        val listenEntry = mutableListOf<RadarEntry>()
        listenInt.forEach { listenEntry.add(RadarEntry(it)) }
        val set1 = RadarDataSet(listenEntry, "")
        set1.setDrawValues(false)
        set1.color = Color.rgb(237, 198, 60)
        set1.fillColor = Color.rgb(237, 198, 60)
        set1.fillAlpha = 220
        set1.setDrawFilled(true)
        set1.setDrawHighlightIndicators(false)
        val data = RadarData(set1)
        radarChart.data = data
        radarChart.invalidate()
    }

    private fun initTimeChartData(dataTime: AchievementsResponse.DataBean.LearntimeBean) {
        val values = ArrayList<Entry>()
        // Days sit on odd x positions 1..13, inside the 0..14 range set in configureLineChart,
        // which leaves an empty slot at each edge.
        values.add(Entry(1f, dataTime.Sunday.toFloat()))
        values.add(Entry(3f, dataTime.Monday.toFloat()))
        values.add(Entry(5f, dataTime.Tuesday.toFloat()))
        values.add(Entry(7f, dataTime.Wednesday.toFloat()))
        values.add(Entry(9f, dataTime.Thursday.toFloat()))
        values.add(Entry(11f, dataTime.Friday.toFloat()))
        values.add(Entry(13f, dataTime.Saturday.toFloat()))

        val yMax = values.maxByOrNull { it.y }?.y ?: 0f

        //进行x轴Label的设置
        val xVal = getStringArray2(R.array.week)
        val xMax = xVal.size.times(2)
        val xLabel = mutableListOf<String>()
        // For a 7-entry week array, xMax is 14 and the loop builds 15 labels. Even indices are
        // blank, and odd index i takes xVal[i / 2], so x = 1 shows xVal[0] and x = 13 shows
        // xVal[6].
        for (i in 0..xMax) if (i % 2 == 0) xLabel.add("") else xLabel.add(xVal[i / 2])

        val mAxisFormatter = timeChart.xAxis
        mAxisFormatter.setLabelCount(xLabel.size, false)
        mAxisFormatter.valueFormatter = object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                // The remainder is taken before toInt, so it stays below the label count for the
                // non-negative axis values used here.
                return xLabel[(value % xLabel.size).toInt()]
            }
        }

        val yAxis = timeChart.axisLeft
        // The maximum rises to the next multiple of 6 strictly above yMax. yMax 8 gives 6 + 8 − 2
        // = 12, an exact 12 gives 18, and anything up to 6 keeps 6. The granularity then splits
        // the axis into six steps, for example 12 / 6 = 2.
        yAxis.axisMaximum = if (yMax > 6f) 6f + yMax - yMax % 6f else 6f
        yAxis.granularity = yAxis.axisMaximum / 6f

        val set1: LineDataSet
        set1 = LineDataSet(values, "")
        set1.lineWidth = 3f
        set1.setDrawFilled(true)
        set1.fillColor = set1.getColor2(R.color.chart_fill)

        set1.circleRadius = 3.5f
        set1.circleHoleRadius = 2.5f
        set1.color = set1.getColor2(R.color.chart_line)
        set1.setCircleColor(set1.getColor2(R.color.white))
        set1.setCircleColorHole(set1.getColor2(R.color.chart_line))

        set1.setDrawValues(false)
        set1.setDrawHighlightIndicators(false)
        val data = LineData(set1)
        timeChart.data = data
        timeChart.invalidate()
    }

    private fun initScoreChartData(score: List<AchievementsResponse.DataBean.ScoreBean>) {
        val size = score.size

        val xVal1 = mutableListOf<String>()
        score.forEach { xVal1.add(it.name + " " + it.title) }

        val values = mutableListOf<BarEntry>()
        for (i in 0 until size) {
            // Bar i sits at x = i, in the order the scores arrive.
            values.add(BarEntry(i.toFloat(), score[i].score.toFloat()))
        }
        // Pad with empty bars so at least four slots are shown
        for (i in size until 4) {
            xVal1.add(" ")
            values.add(BarEntry(i.toFloat(), 0f))
        }

        val xAxis = scoreChart.xAxis
        // The label count uses the real item count, not the padded count. The formatter also
        // blanks any index outside 0 until size, so padded slots stay unlabelled. For example, 2
        // scores give bars at 0..3 with labels only under 0 and 1.
        xAxis.setLabelCount(size, false)
        xAxis.valueFormatter = object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                return if ((value.toInt() !in 0 until size)) "" else xVal1[value.toInt()]
            }
        }

        val barDataSet = BarDataSet(values, "")
        barDataSet.setDrawValues(false)
        barDataSet.setDrawable(barDataSet.getDrawable2(R.drawable.fade_yellow))
        val barData = BarData(barDataSet)
        // Bar width is a fraction of the one-unit spacing between bars.
        barData.barWidth = 0.25f
        scoreChart.data = barData
    }

    override fun initListeners() {
        super.initListeners()

        iv_back.setOnClickListener {
            finish()
        }

        scrollView.setScrollViewListener(object : ObservableScrollView.ScrollViewListener {
            override fun onScrollChanged(scrollView: ObservableScrollView?, x: Int, y: Int, oldx: Int, oldy: Int) {
                // The nested checks animate a chart only when it is both visible and still
                // pending. Each chart is tracked separately, so either one can animate first.
                if (scrollView?.isChartVisible(timeChart) == true) if (timeChartPending) {
                    timeChart.animateX(800)
                    timeChartPending = false
                }
                if (scrollView?.isChartVisible(scoreChart) == true) if (scoreChartPending) {
                    scoreChart.animateX(800)
                    scoreChartPending = false
                }
            }
        })
    }

    private fun initRadarChart() {
        configureRadarChart(radarChart)
    }

    private fun initTimeChart() {
        configureLineChart(timeChart)
    }

    private fun initScoreChart() {
        configureBarChart(scoreChart)
    }

    /**
     * The radial axis is fixed at 0..100 with its labels hidden. This fixed range is what makes
     * the layer fractions and the scaling in initRadarChartData line up. Inner web lines are
     * hidden, leaving only the white spokes over the coloured layers.
     */
    private fun configureRadarChart(c: RadarChart) {
        c.setNoDataText(c.getString2( R.string.no_chart_data_available))
        c.marker = getMarkerView()
        c.isRotationEnabled = false
        c.description.isEnabled = false
        c.webLineWidth = 1f
        c.setWebColor(c.getColor2( R.color.white))
        c.webLineWidthInner = 0f
        c.setWebColorInner(c.getColor2( R.color.transparent))
        c.setDrawWebInner(false)
        c.alpha = 1f
        c.isDrawLayers = true
        c.layerColors = layerColors

        val l = c.legend
        l.form = Legend.LegendForm.NONE
        l.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        l.setDrawInside(true)

        // This animation runs while the chart is still configured with no data, before the request
        // has returned.
        c.animateXY(800, 800, Easing.EasingOption.EaseInOutQuad, Easing.EasingOption.EaseInOutQuad)

        val xAxis = c.xAxis
        xAxis.textSize = 12f
        xAxis.setTextColor(xAxis.getColor2( R.color.font_black))

        val yAxis = c.yAxis
        yAxis.setLabelCount(5, true)
        yAxis.textSize = 9f
        yAxis.axisMinimum = 0f
        yAxis.axisMaximum = 100f
        yAxis.setDrawLabels(false)
    }

    private fun configureLineChart(lineChart: LineChart) {
        lineChart.setNoDataText(lineChart.getString2( R.string.no_chart_data_available))
        lineChart.isScaleXEnabled = false
        lineChart.isScaleYEnabled = false
        lineChart.marker = getMarkerView()
        lineChart.setDrawBorders(false)
        lineChart.description.isEnabled = false
        lineChart.setScaleMinima(1f, 1f)

        val l = lineChart.legend
        l.form = Legend.LegendForm.NONE
        l.setDrawInside(true)

        /*设置左侧的纵轴*/
        val leftAxis = lineChart.axisLeft
        // This 0..6 axis with step 1 applies until initTimeChartData replaces the maximum and
        // granularity based on the loaded values.
        leftAxis.axisMaximum = 6f
        leftAxis.granularity = 1f
        leftAxis.axisMinimum = 0f
        leftAxis.setDrawAxisLine(false)
        leftAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        leftAxis.setTextColor(leftAxis.getColor2( R.color.font_black))
        leftAxis.textSize = 10f

        /*设置右侧的纵轴*/
        lineChart.axisRight.isEnabled = false

        /*设置横轴*/
        val mAxisFormatter = lineChart.xAxis
        // The x range 0..14 matches the odd day positions and the 15-entry label list built in
        // initTimeChartData.
        mAxisFormatter.axisMinimum = 0f
        mAxisFormatter.axisMaximum = 14f
        mAxisFormatter.textSize = 10f
        mAxisFormatter.setTextColor(mAxisFormatter.getColor2( R.color.font_black))
        mAxisFormatter.position = XAxis.XAxisPosition.BOTTOM
        mAxisFormatter.setDrawAxisLine(false)
        mAxisFormatter.setDrawGridLines(false)
        mAxisFormatter.granularity = 1f
    }

    private fun configureBarChart(barChart: BarChart) {
        barChart.setNoDataText(barChart.getString2( R.string.no_chart_data_available))
        barChart.isScaleXEnabled = false
        barChart.isScaleYEnabled = false
        barChart.marker = getMarkerView()
        barChart.setDrawBorders(false)
        barChart.description.isEnabled = false
        barChart.setScaleMinima(1f, 1f)

        val l = barChart.legend
        l.form = Legend.LegendForm.NONE
        l.setDrawInside(true)

        /*设置左侧的纵轴*/
        val leftAxis = barChart.axisLeft
        leftAxis.axisMinimum = 0f
        // Scores are drawn on a fixed 0..100 scale with a step of 10, independent of the loaded
        // values.
        leftAxis.axisMaximum = 100f
        leftAxis.granularity = 10f
        leftAxis.setDrawAxisLine(false)
        leftAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        leftAxis.setTextColor(leftAxis.getColor2( R.color.font_black))
        leftAxis.textSize = 10f

        /*设置右侧的纵轴*/
        barChart.axisRight.isEnabled = false

        /*设置横轴*/
        val mAxisFormatter = barChart.xAxis
        mAxisFormatter.textSize = 10f
        mAxisFormatter.setTextColor(mAxisFormatter.getColor2( R.color.font_black))
        mAxisFormatter.position = XAxis.XAxisPosition.BOTTOM
        mAxisFormatter.setDrawAxisLine(false)
        mAxisFormatter.setDrawGridLines(false)
        // A granularity of 1 keeps labels on whole indices, so each bar gets at most one label.
        mAxisFormatter.granularity = 1f
    }

    /**
     * Every chart receives the same marker instance, which is created on the first call.
     */
    private fun getMarkerView() = markerViewLazy.value

}
