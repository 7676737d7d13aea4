/*
 * Draws a bar chart of holding changes over four fixed periods, with one bar for each summary
 * passed to showData. The constructor runs initBarChart once to style the axes and turn off touch
 * interaction. Each showData call rebuilds the entries list, and the x-axis formatter reads that
 * list to decide whether a bar index gets a period label. Bars and their value labels share one
 * sign-based color list. The left axis and the value labels scale numbers into millions by the
 * same rule.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.http.data.response.HKStockThroughHoldingResponse
import kotlin.math.abs

class HKStockDetailAnalysisHoldingPositionChgBarChart : BarChart {
    /**
     * Null until the first non-empty showData call. While it is null, the x-axis formatter returns
     * empty labels.
     */
    private var entries: ArrayList<BarEntry>? = null
    /**
     * Period labels are indexed by bar position: bar 0 shows the first string and bar 3 shows the
     * fourth.
     */
    private val date = arrayOf(
            getCompatString(R.string.trade_one_month),
            getCompatString(R.string.trade_three_months),
            getCompatString(R.string.trade_six_months),
            getCompatString(R.string.trade_one_year))

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Both shorter constructors delegate here, so initBarChart runs once whichever constructor
     * creates the view.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initBarChart()
    }

    private fun initBarChart() {
        description.isEnabled = false
        setBackgroundColor(Color.TRANSPARENT)
        setDrawGridBackground(false)
        setDrawBarShadow(false)
        isHighlightFullBarEnabled = false
        setNoDataText(getCompatString(R.string.detail_chart_no_data))
        setNoDataTextColor(getCompatColor(R.color.base_main_text))

        val mLegend = legend
        mLegend.isEnabled = false

        val xAxis = xAxis
        xAxis.isEnabled = true
        xAxis.setDrawAxisLine(false)
        xAxis.setDrawLabels(true)
        xAxis.setDrawGridLines(false)
        xAxis.setTypeface(FontUtil.getRegularTypeface())
        xAxis.setTextColor(getCompatColor(R.color.base_third_text))
        xAxis.textSize = 12f
        xAxis.setLabelCount(4)
        xAxis.valueFormatter = object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                val index = value.toInt()
                // An index at or beyond the current entry count, or any index before data arrives,
                // gets an empty label instead of a period name.
                return if (entries == null || index >= entries!!.size) "" else date[index]
            }
        }
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.yOffset = dp2px(-1f).toFloat()
        val mLeftAxis = axisLeft
        mLeftAxis.isEnabled = true
        mLeftAxis.setDrawAxisLine(false)
        mLeftAxis.setDrawLabels(true)
        mLeftAxis.setDrawGridLines(false)
        // Keeps 2 percent of the axis range free as headroom above the tallest bar.
        mLeftAxis.spaceTop = 2f
        mLeftAxis.setLabelCount(4)
        mLeftAxis.textColor = getCompatColor(R.color.base_third_text)
        mLeftAxis.textSize = 12f
        mLeftAxis.typeface = FontUtil.getRegularTypeface()
        mLeftAxis.valueFormatter = object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                val str: String
                // Magnitudes under 10,000 show as 0. Larger values are shown in millions, with two
                // decimals below 100 million and one decimal above. For example, 5,000 gives 0,
                // 2,500,000 gives 2.50 and 150,000,000 gives 150.0.
                if (abs(value / 10000.0) < 1.0) {
                    str = "0"
                } else {
                    if (abs(value / 1000000.0) < 100.0) {
                        str = String.format("%.2f", value / 1000000.0)
                    } else {
                        str = String.format("%.1f", value / 1000000.0)
                    }
                }
                return str
            }
        }
        mLeftAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART

        val rightAxis = axisRight
        rightAxis.setDrawLabels(false)
        rightAxis.setDrawAxisLine(false)
        rightAxis.setDrawGridLines(false)
        // The right axis draws no labels, axis line or grid. Only its zero-line color and width
        // are set here.
        rightAxis.zeroLineColor = getCompatColor(R.color.base_bottom_divider)
        rightAxis.zeroLineWidth = 1f

        // Zooming, dragging and highlighting are all disabled, so the chart is display-only.
        setPinchZoom(false)
        setScaleEnabled(false)
        isDoubleTapToZoomEnabled = false
        isDragEnabled = false
        isHighlightPerTapEnabled = false
        isHighlightPerDragEnabled = false
    }

    fun showData(datas: List<HKStockThroughHoldingResponse.HKStockThroughHoldingSummary>) {
        // An empty list returns early and leaves the previously shown data and entries untouched.
        if (datas.isEmpty()) return
        entries = ArrayList()
        val colorUp = getCompatColor(R.color.trade_analysis_color_blue)
        val colorDown = getCompatColor(R.color.detail_filings_filter_selected)
        val colors = ArrayList<Int>()
        // The colors list is filled in the same order as entries, so colors[i] belongs to bar i.
        datas.forEachIndexed { index, hkStockThroughHoldingSummary ->
            val value = hkStockThroughHoldingSummary.value
            // Zero counts as an increase, so a value of 0 takes colorUp.
            if (value >= 0) {
                colors.add(colorUp)
            } else {
                colors.add(colorDown)
            }
            // The x position is the list index, and the summary itself is kept as the entry's data
            // object.
            entries?.add(BarEntry(index.toFloat(), value.toFloat(), hkStockThroughHoldingSummary))
        }
        val set1: BarDataSet
        set1 = BarDataSet(entries, "bar")
        set1.setValueFormatter(object : IValueFormatter {
            override fun getFormattedValue(value: Float, entry: Entry?, dataSetIndex: Int, viewPortHandler: ViewPortHandler?): String {
                val str: String
                // Uses the same scaling as the left-axis formatter, so a bar labelled 2.50 reads
                // in the same millions unit as the axis.
                if (abs(value / 10000.0) < 1.0) {
                    str = "0"
                } else {
                    if (abs(value / 1000000.0) < 100.0) {
                        str = String.format("%.2f", value / 1000000.0)
                    } else {
                        str = String.format("%.1f", value / 1000000.0)
                    }
                }
                return str
            }
        })
        set1.colors = colors
        // Each value label reuses its bar's color, which relies on colors lining up one to one
        // with entries.
        set1.setValueTextColors(colors)
        set1.valueTypeface = FontUtil.getMediumTypeface()
        set1.setDrawValues(true)
        // The set depends on the left axis, so the bars scale to the axis whose labels show.
        set1.axisDependency = YAxis.AxisDependency.LEFT
        set1.isHighlightEnabled = false
        val data = BarData(set1)
        // Bar width is measured in x units. With bars one unit apart, 0.2 leaves most of each slot
        // as gap.
        data.barWidth = 0.2f
        setData(data)
        // Forces a redraw so the new data set appears immediately.
        invalidate()
    }
}
