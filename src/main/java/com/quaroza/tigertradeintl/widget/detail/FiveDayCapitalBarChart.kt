/*
 * Draws one bar per position change at x equal to its index, splitting values into a green set for
 * changes of zero or more and a red set for negative ones. Each index lands in just one set, so
 * the two sets never overlap and need no grouping. showData stores market and the list in fields
 * that the x-axis formatter reads while drawing, so labels follow the latest call. Both y axes are
 * hidden and zoom, drag and highlight are all off, leaving a static chart read through its value
 * labels and dates.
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
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.PublicityFundData

class FiveDayCapitalBarChart : BarChart {
    /**
     * These are the labels of the two data sets; the legend is disabled, so they are never drawn.
     */
    companion object {
        private const val startT = "流入"
        private const val outT = "流出"
    }

    /**
     * Holds the last list passed to showData; while it is null, every x label is empty.
     */
    private var list:List<PublicityFundData.PositionChange>? = null
    /**
     * Holds the market of the last showData call; it starts as the US region name.
     */
    private var market:String = Region.US.name

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Each constructor chains to this one, so initBarChart runs exactly once.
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
        setNoDataTextTypeface(FontUtil.getRegularTypeface())
        setNoDataTextColor(getCompatColor(R.color.base_main_text))

        legend.isEnabled = false

        val xAxis = xAxis
        xAxis.isEnabled = true
        xAxis.setDrawAxisLine(false)
        xAxis.setDrawLabels(true)
        xAxis.setDrawGridLines(false)
        xAxis.typeface = FontUtil.getRegularTypeface()
        xAxis.textColor = getCompatColor(R.color.base_third_text)
        xAxis.textSize = 12f
        xAxis.setLabelCount(5)
        // A position is truncated to an index, so 2.0 gives item 2. An index outside the list
        // gives an empty label. Only the HK market passes true to getFormatDate.
        xAxis.valueFormatter = IAxisValueFormatter { value, _ ->
            list?.getOrNull(value.toInt())?.getFormatDate(market == Region.HK.name) ?: ""
        }
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.yOffset = dp2px(1f).toFloat()

        val leftAxis = axisLeft
        // With both y axes off, the bars scale against a left axis that draws no scale.
        leftAxis.isEnabled = false

        val rightAxis = axisRight
        rightAxis.isEnabled = false

        setPinchZoom(false)
        setScaleEnabled(false)
        isDoubleTapToZoomEnabled = false
        setDragEnabled(false)
        isHighlightPerTapEnabled = false
        isHighlightPerDragEnabled = false

        // These add extra left and bottom space on top of the offsets the chart computes itself.
        extraLeftOffset = dp2px(5f).toFloat()
        extraBottomOffset = dp2px(5f).toFloat()
    }

    fun showData(market: String, list:List<PublicityFundData.PositionChange>) {
        // Both fields are set before the sets are built, so the next draw formats dates for this
        // market and list.
        this.market = market
        this.list = list
        val start = ArrayList<BarEntry>()
        val out = ArrayList<BarEntry>()
        list.forEachIndexed { index, positionChange ->
            val change = positionChange.getChangeNumber().toFloat()
            // Zero counts as inflow and is drawn in the green set.
            if (change >= 0) {
                start.add(BarEntry(index.toFloat(), change))
            } else {
                out.add(BarEntry(index.toFloat(), change))
            }
        }

        val startSet = BarDataSet(start, startT)
        startSet.setDrawValues(true)
        startSet.valueTextColor = getCompatColor(R.color.base_markets_green)
        startSet.valueTextSize = 10f
        startSet.valueTypeface = FontUtil.getRegularTypeface()
        // Inflow values get a leading plus sign, and zero is written directly as +0.
        startSet.valueFormatter = IValueFormatter { value, _, _, _ ->
            if (value == 0f) {
                "+0"
            } else {
                "+${ NumberUtil.doubleToStringWithUnit(value.toDouble(), true)}"
            }
        }
        startSet.color = getCompatColor(R.color.base_markets_green)
        startSet.axisDependency = YAxis.AxisDependency.LEFT
        startSet.isHighlightEnabled = false

        val outSet = BarDataSet(out, outT)
        outSet.setDrawValues(true)
        outSet.valueTextColor = getCompatColor(R.color.base_markets_red)
        outSet.valueTextSize = 10f
        outSet.valueTypeface = FontUtil.getRegularTypeface()
        // Outflow values are formatted with no added sign.
        outSet.valueFormatter = IValueFormatter { value, _, _, _ ->
            if (value == 0f) {
                ""
            } else {
               NumberUtil.doubleToStringWithUnit(value.toDouble(), true)
            }
        }
        outSet.color = getCompatColor(R.color.base_markets_red)
        outSet.axisDependency = YAxis.AxisDependency.LEFT
        outSet.isHighlightEnabled = false

        val barData = BarData(startSet, outSet)
        // Each bar is 0.2 of the one-unit spacing; with no grouping it stays centred on its index.
        barData.barWidth = 0.2f

        data = barData
        // Redraws the chart right away with the new data.
        invalidate()
    }
}
