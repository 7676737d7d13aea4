/*
 * Draws two lines against one left axis, an index average PE and a market average PE, over the
 * same sequence of dated points. Zooming, dragging, tapping and the legend are turned off. The
 * chart builds on the bar-line base and supplies its own line renderer, which reads the data back
 * through getLineData. showData turns a list of HKIndexAvgPeItem into both lines in reverse list
 * order and keeps that order in entries, so the x-axis formatter can map each x position back to
 * an item's date.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.HKMarketIndexPerateResponse.HKIndexAvgPeItem

class HKStockDetailPortIndexAvgPeLineChart : BarLineChartBase<LineData>, LineDataProvider {
    /**
     * Holds the items in chart order: entries[x] is the item plotted at x position x. Only
     * showData fills it, and the x-axis label formatter reads it.
     */
    private var entries: ArrayList<HKIndexAvgPeItem> = ArrayList()

    constructor(context: Context) : this(context, null)


    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)


    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initLineChart()
        // The base class draws through mRenderer, so a line renderer is set here; it gets its line
        // data from this view as its LineDataProvider.
        mRenderer = LineChartRenderer(this, mAnimator, mViewPortHandler)
    }

    override fun getLineData(): LineData {
        return mData
    }

    private fun initLineChart() {
        setScaleEnabled(false)
        setDrawGridBackground(false)
        setDrawBorders(false)
        setBorderWidth(0f)
        setPinchZoom(false)
        isClickable = false
        description.isEnabled = false
        legend.isEnabled = false
        isDoubleTapToZoomEnabled = false
        isDragEnabled = false
        isHighlightPerDragEnabled = false
        isHighlightPerTapEnabled = false
        setBackgroundColor(Color.TRANSPARENT)
        setNoDataText(getCompatString(R.string.detail_chart_no_data))
        setNoDataTextTypeface(FontUtil.regularTypeface)
        setNoDataTextColor(getCompatColor(R.color.base_main_text))
        xAxis.apply {
            setDrawAxisLine(false)
            setDrawLabels(true)
            setDrawGridLines(false)
            textColor = getCompatColor(R.color.base_third_text)
            textSize = 12f
            typeface = FontUtil.regularTypeface
            // This is only a starting count; showData replaces it with the number of points,
            // capped at four.
            labelCount = 3
            valueFormatter =
                IAxisValueFormatter { value, axis ->
                    if (value.toInt() < entries.size) {
                        val date = entries[value.toInt()].date
                        return@IAxisValueFormatter if (date.length == 10) TimeUtil.toString(
                            TimeUtil.fromString(
                                date,
                                "yyyy-MM-dd"
                            ), "MM/dd/yyyy"
                        ) else ""
                    } else {
                        return@IAxisValueFormatter ""
                    }

                }
            position = XAxis.XAxisPosition.BOTTOM
        }

        axisLeft.apply {
            setDrawAxisLine(false)
            setDrawLabels(true)
            setDrawGridLines(false)
            // Forcing three labels spreads them evenly from the axis minimum to the maximum, even
            // when that lands on non-round values.
            setLabelCount(3, true)
            textColor = getCompatColor(R.color.base_third_text)
            textSize = 12f
            typeface = FontUtil.regularTypeface
            // Labels are truncated to whole numbers, so 12.7 shows as 12 and -0.5 as 0.
            valueFormatter = IAxisValueFormatter { value: Float, axis: AxisBase? ->
                "${value.toInt()}"
            }
            setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        }
        axisRight.apply {
            setDrawLabels(false)
            setDrawAxisLine(false)
            setDrawGridLines(false)
            setDrawZeroLine(false)
        }
        // Adds 5dp, converted to pixels, of space on the left and bottom of the plotted area.
        setExtraOffsets(5f.dp2px().toFloat(), 0f, 0f, 5f.dp2px().toFloat())
    }

    fun showData(list: List<HKIndexAvgPeItem>) {
        // An empty list only clears the chart's data and returns, so the no-data text is shown.
        if (list.isEmpty()) {
            clear()
            return
        }
        val dataSets: MutableList<ILineDataSet> = ArrayList<ILineDataSet>()
        entries.clear()
        var maxCount = 0
        // Line 0 holds the index average PE, line 1 the market average PE; points run from the list's end to its start
        for (j in 0 until 2) {
            val values: MutableList<Entry> = ArrayList<Entry>()
            var value = 0f
            var index = 0
            for (i in (list.size - 1) downTo 0) {
                val item = list[i]
                when (j) {
                    0 -> {
                        value = item.avgPeRate.toFloat()
                        entries.add(item)
                    }
                    1 -> value = item.marketAvgPeRate.toFloat()
                }
                // Each Entry keeps its item as data, so code reading an entry can reach the whole
                // item.
                values.add(Entry(index++.toFloat(), value, item))
            }

            val lineDataSet = LineDataSet(values, "Line" + j)
            lineDataSet.color =
                if (j == 0) getCompatColor(R.color.detail_analysis_sell_line) else getCompatColor(R.color.detail_analysis_bar_line)
            lineDataSet.setDrawCircles(false)
            lineDataSet.setDrawCircleHole(false)
            lineDataSet.setDrawHorizontalHighlightIndicator(false)
            lineDataSet.highLightColor = getCompatColor(R.color.detail_eps_chart_highlight_line)
            lineDataSet.highlightLineWidth = 0.8f
            lineDataSet.axisDependency = YAxis.AxisDependency.LEFT
            dataSets.add(lineDataSet)
            maxCount = maxCount.coerceAtLeast(values.size)
        }
        val data = LineData(dataSets)
        data.setDrawValues(false)
        // Both passes add list.size points, so maxCount equals list.size. Capping it at four means
        // ten points give four x labels and two points give two.
        val showCount = if (maxCount > 4) 4 else maxCount
        xAxis.labelCount = showCount
        // setData hands the lines to the chart, and invalidate then requests a redraw with them.
        setData(data)
        invalidate()
    }
}
