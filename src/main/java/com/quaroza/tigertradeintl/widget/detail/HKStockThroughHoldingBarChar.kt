/*
 * Renders a static bar chart of holding summaries, one bar per item, with four period names along
 * the x axis. initBarChart runs once from the constructor to style the axes and switch off the
 * legend, zoom, drag and highlighting. showData then turns a list into bar entries and assigns the
 * chart data. The x axis formatter reads the shared entries list, so labels appear only after
 * showData has stored at least one entry.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.HKStockThroughHoldingResponse

class HKStockThroughHoldingBarChar : BarChart {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int): super(context, attrs, defStyle) {
        initBarChart()
    }

    /**
     * Indexed by bar position: x value 0 gets the first label and 3 the fourth. Kotlin runs this
     * initializer after the super call but before the constructor body, so it is filled when
     * initBarChart installs the formatter.
     */
    private val date = arrayOf(getCompatString(R.string.trade_one_month), getCompatString(R.string.trade_three_months), getCompatString(R.string.trade_six_months), getCompatString(R.string.trade_one_year))
    /**
     * Null until showData runs; while it is null the x axis formatter returns an empty label.
     */
    private var entries: ArrayList<BarEntry>? = null

    private fun initBarChart() {
        description.isEnabled = false
        setBackgroundColor(Color.TRANSPARENT)
        setDrawGridBackground(false)
        setDrawBarShadow(false)
        setHighlightFullBarEnabled(false)
        setNoDataText(getCompatString(R.string.detail_chart_no_data))
        setNoDataTextColor(getCompatColor(R.color.base_main_text))

        //legend setting
        legend.isEnabled = false

        //x axis setting
        xAxis.isEnabled = true
        xAxis.setDrawAxisLine(false)
        xAxis.setDrawLabels(true)
        xAxis.setDrawGridLines(false)
        xAxis.typeface = FontUtil.regularTypeface
        xAxis.textColor = getCompatColor(R.color.base_third_text)
        xAxis.textSize = 12F
        // Four labels, to line up with the four entries of date.
        xAxis.labelCount = 4
        xAxis.valueFormatter = IAxisValueFormatter self@{ value, _ ->
            val index = value.toInt()
            // The index is the truncated x value: with three entries, x 2.0 gives the third label
            // while x 3.0 gives an empty string.
            if (entries != null && index < entries!!.size) {
                return@self date[index]
            } else return@self ""
        }
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // A negative offset of one dp moves the x labels slightly toward the bars.
        xAxis.yOffset = -1f.dp2px().toFloat()

        //left y axis setting
        axisLeft.isEnabled = true
        axisLeft.setDrawAxisLine(false)
        axisLeft.setDrawLabels(true)
        axisLeft.setDrawGridLines(false)
        // Extra headroom above the tallest bar, in percent of the axis range, so the value text
        // drawn over the bars has room.
        axisLeft.spaceTop = 2f
        axisLeft.labelCount = 4
        axisLeft.textColor = getCompatColor(R.color.base_third_text)
        axisLeft.textSize = 12F
        axisLeft.typeface = FontUtil.regularTypeface
        axisLeft.valueFormatter = IAxisValueFormatter { value, _ ->
            NumberUtil.doubleToStringWithUnit(value.toDouble(), false) }
        axisLeft.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART


        //right y axis setting
        axisRight.setDrawLabels(false)
        axisRight.setDrawAxisLine(false)
        axisRight.setDrawGridLines(false)
        axisRight.zeroLineColor = getCompatColor(R.color.base_bottom_divider)
        axisRight.zeroLineWidth = 1f

        // Zoom, drag and highlighting are all switched off, so the chart is display only.
        setPinchZoom(false)
        setScaleEnabled(false)
        isDoubleTapToZoomEnabled = false
        isDragEnabled = false
        isHighlightPerTapEnabled = false
        isHighlightPerDragEnabled = false

    }

    fun showData(datas: List<HKStockThroughHoldingResponse.HKStockThroughHoldingSummary>) {
        // An empty list returns early and leaves whatever data and entries the chart already had.
        if (datas.isEmpty()) return

        // A fresh list replaces the old one, so the formatter labels only the latest set.
        entries = ArrayList()
        val greenColor = getCompatColor(R.color.trade_analysis_color_blue)
        val redColor = getCompatColor(R.color.detail_filings_filter_selected)
        val colors = ArrayList<Int>()

        for (i in datas.withIndex()) {
            val data = i.value
            // Bars sit at x 0, 1, 2 and so on, the same indices the x formatter uses to pick
            // labels.
            val x = i.index.toFloat()
            val y  = data.value
            // Zero counts as non-negative: values 5, 0 and -3 give blue, blue and the second
            // color.
            if (y>=0) {
                colors.add(greenColor)
            }else {
                colors.add(redColor)
            }

            // The summary item is attached to the entry as its data object.
            entries!!.add(BarEntry(x, y.toFloat(), data))
        }

        val set = BarDataSet(entries, "bar")
        //设置值显示样式
        set.valueFormatter = IValueFormatter{ value, _, _, _ ->
            NumberUtil.doubleToStringWithUnit(value.toDouble(), false)}
        set.colors = colors
        // Each value label takes the same color as its bar, since both come from the one list.
        set.setValueTextColors(colors)
        set.valueTypeface = FontUtil.mediumTypeface
        set.setDrawValues(true)

        //设置bar显示样式
        set.axisDependency = YAxis.AxisDependency.LEFT
        set.isHighlightEnabled = false

        val dataSets = ArrayList<IBarDataSet>().apply {
            add(set)
        }

        val lineData = BarData(dataSets)
        // Bar width is a fraction of the one-unit spacing between x positions, so each bar fills a
        // fifth of its slot.
        lineData.barWidth = 0.2f

        data = lineData
        // Forces a redraw with the new data.
        invalidate()
    }

}
