/*
 * Draws net profit values from the current and two previous calendar years as a static bar chart,
 * coloured by sign, with up to three date labels under the bars. The constructors run initBarChart
 * once to style the axes and turn off touch, legend and grid. showData filters the items and
 * builds the bars, and it fills entries, dateArray and dateSet. The x-axis formatter reads those
 * fields back, so its labels depend on the last successful showData call.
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
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.FundamentalValItem

class RelativeValuationNetProfitBarChart : BarChart {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Both shorter constructors delegate here, so initBarChart runs once for every instance.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initBarChart()
    }

    /**
     * Kept bars in input order, each carrying its FundamentalValItem as data so dates can be read
     * back later.
     */
    private var entries: ArrayList<BarEntry>? = null
    /**
     * Dates for the x-axis labels: the first bar, the first bar of the middle year when three
     * years are present, and the last bar.
     */
    private var dateArray: ArrayList<Long>? = null
    /**
     * Distinct year strings of the kept items, in order of first appearance; its size (1 to 3)
     * picks the label layout.
     */
    private var dateSet: ArrayList<String>? = null

    private fun initBarChart() {
        description.isEnabled = false
        setBackgroundColor(Color.TRANSPARENT)
        setDrawGridBackground(false)
        setDrawBarShadow(false)
        setHighlightFullBarEnabled(false)

        setNoDataText(getCompatString(R.string.detail_chart_no_data))
        setNoDataTextTypeface(FontUtil.getRegularTypeface())
        setNoDataTextColor(getCompatColor(R.color.base_main_text))

        legend.isEnabled = false

        xAxis.apply {
            isEnabled = true
            setDrawAxisLine(false)
            setDrawLabels(true)
            setDrawGridLines(false)
            typeface = FontUtil.getRegularTypeface()
            textColor = getCompatColor(R.color.base_third_text)
            textSize = 12f
            labelCount = 3
            // With two years, axis value 1 shows the last date. With one year, dateArray holds
            // only first and last, so dateArray[1] is also the last date. Value 2 gets a date only
            // when three years exist; otherwise it shows "--".
            valueFormatter = object : IAxisValueFormatter {
                override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                    return when (value.toInt()) {
                        0 -> TimeUtil.toString(dateArray!!.first(), "MMM dd, yyyy")
                        1 -> {
                            if (dateSet!!.size == 2)
                                TimeUtil.toString(dateArray!!.last(), "MMM dd, yyyy")
                            else TimeUtil.toString(dateArray!![1], "MMM dd, yyyy")
                        }
                        2 -> {
                            if (dateSet!!.size == 3)
                                TimeUtil.toString(dateArray!!.last(), "MMM dd, yyyy")
                            else "--"
                        }
                        else -> "--"
                    }
                }
            }
            position = XAxis.XAxisPosition.BOTTOM
            yOffset = dp2px(2f).toFloat()
        }

        axisLeft.apply {
            isEnabled = true
            setDrawAxisLine(false)
            setDrawLabels(true)
            setDrawGridLines(false)
            spaceTop = 2f
            // Forces exactly five evenly spaced value labels on the left axis.
            setLabelCount(5, true)
            textColor = getCompatColor(R.color.base_third_text)
            textSize = 12f
            typeface = FontUtil.getRegularTypeface()
            valueFormatter = object : IAxisValueFormatter {
                override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                    return NumberUtil.doubleToStringWithUnit(value.toDouble(), false, false, true)
                }
            }
            setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        }

        axisRight.apply {
            setDrawLabels(false)
            setDrawAxisLine(false)
            setDrawGridLines(false)
            setZeroLineColor(getCompatColor(R.color.base_bottom_divider))
            setZeroLineWidth(1f)
        }

        // Every zoom, drag and highlight gesture is turned off, so the chart only displays data.
        setPinchZoom(false)

        setScaleEnabled(false)
        isDoubleTapToZoomEnabled = false
        isDragEnabled = false
        isHighlightPerTapEnabled = false
        isHighlightPerDragEnabled = false

        // Adds 5dp of extra bottom space to make room for the date labels.
        setExtraOffsets(0f, 0f, 0f, dp2px(5f).toFloat())
    }

    /*--------------------------------------------------Data----------------------------------------------------------*/

    fun showData(datas: List<FundamentalValItem>) {
        // Empty input returns early and leaves the previous bars and label state as they were.
        if (datas.isEmpty()) return

        // New lists on each call keep an earlier call's data out of this one.
        entries = ArrayList()
        dateArray = ArrayList()
        dateSet = ArrayList()
        val positiveColor = getCompatColor(R.color.detail_relative_val_bar_line_positive)
        val negativeColor = getCompatColor(R.color.detail_relative_val_bar_line_negative)
        val colors: MutableList<Int> = ArrayList()
        var value: Float
        // xIndex counts only kept items, so bars sit at 0, 1, 2... with no gaps for skipped items.
        var xIndex = 0
        datas.forEachIndexed { index, item ->
            // only items from the last three years are shown
            if (NumberUtil.parseInt(TimeUtil.getCurrentYear()) - TimeUtil.toString(item.date, "yyyy").toInt() < 3) {
                if (!dateSet!!.contains(TimeUtil.toString(item.date, "yyyy"))) {
                    dateSet!!.add(TimeUtil.toString(item.date, "yyyy"))
                }
                value = item.doubleValue.toFloat()
                // Zero counts as positive and gets the positive colour.
                if (value >= 0) {
                    colors.add(positiveColor)
                } else colors.add(negativeColor)
                entries!!.add(BarEntry(xIndex.toFloat(), value, item))
                xIndex++
            }
        }

        // If every item is older than three years, the chart is cleared and shows its no-data
        // text.
        if (entries!!.isEmpty()) {
            clear()
            return
        }

        dateArray!!.add((entries!!.first().data as FundamentalValItem).date)

        // Finds the first bar in the middle year; the !! holds because that year was added from a
        // kept entry.
        if (dateSet!!.size == 3) {
            dateArray!!.add(entries!!.find {
                TimeUtil.toString((it.data as FundamentalValItem).date, "yyyy") == dateSet!![1]
            }!!.let { (it.data as FundamentalValItem).date })
        }

        dateArray!!.add((entries!!.last().data as FundamentalValItem).date)

        val dataSet = BarDataSet(entries, "bar").apply {
            // colors was filled in step with entries, so each bar gets the colour of its own sign.
            setColors(colors)
            setValueTextColors(colors)
            setDrawValues(false)
            axisDependency = YAxis.AxisDependency.LEFT
            isHighlightEnabled = false
        }

        val data = BarData(dataSet)
        // Bar width grows with the bar count: 10 bars give 0.04 × 10 = 0.4 x-units per bar.
        data.barWidth = 0.04f * xIndex
        setData(data)

        // The renderer is replaced on each call so it knows whether the middle-year label is
        // present.
        setXAxisRenderer(RelativeValXAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer, dateSet!!.size == 3))

        // Triggers a redraw with the new data and renderer.
        invalidate()
    }

}
