/*
 * Draws one bar per money-flow item as a chart with fixed styling and all touch interaction turned
 * off. The constructors run initBarChart, which sets up the axes and styling. The x-axis date
 * formatter reads the entries field, and only showData fills that field. Each bar entry keeps its
 * MoneyFlowItem as its data, which lets the formatter get back to the item's time. Until showData
 * gets a non-empty list, the formatter has no entries and returns empty labels.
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
import com.quaroza.tigertradeintl.http.data.response.HKMarketWideInflowResponse.MoneyFlowItem

class HKStockDetailPortIndexConnectBarChart : BarChart {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Every constructor ends up here, so the chart is styled the same way whether it is built in
     * code or inflated from a layout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initBarChart()
    }


    /**
     * Sets up styling and interaction only. No data is bound here, so the chart shows the no-data
     * text until showData is called.
     */
    private fun initBarChart() {
        val description = this.description
        description.isEnabled = false

        setBackgroundColor(Color.TRANSPARENT)
        setDrawGridBackground(false)
        setDrawBarShadow(false)
        setHighlightFullBarEnabled(false)
        setNoDataText(getCompatString(R.string.detail_chart_no_data))
        setNoDataTextTypeface(FontUtil.getRegularTypeface())
        setNoDataTextColor(getCompatColor(R.color.base_main_text))


        val legend = this.legend
        legend.isEnabled = false

        val xAxis = this.xAxis
        xAxis.isEnabled = true
        xAxis.setDrawAxisLine(false)
        xAxis.setDrawLabels(true)
        xAxis.setDrawGridLines(false)
        xAxis.typeface = FontUtil.getRegularTypeface()
        xAxis.textColor = getCompatColor(R.color.base_third_text)
        xAxis.textSize = 12f
        // X labels show the date of the bar at that index
        xAxis.valueFormatter = object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                // The x value is the bar index that showData assigned, so truncating it to an Int
                // gives back the position in entries.
                val index = value.toInt()

                // Gives no label when showData has not run yet or the index is past the last bar.
                // For example, with 4 bars an index of 4 yields an empty string.
                val time = if (!entries.isNullOrEmpty() && index < entries!!.size) {
                    val entry = entries!![index]
                    // The cast holds because showData stores each MoneyFlowItem as the entry's
                    // data.
                    val data = entry.data as MoneyFlowItem
                    data.time
                } else {
                    0L
                }

                // A time of 0 means there is no usable date, so the label is left blank instead of
                // showing a formatted zero time.
                return if (time != 0L) TimeUtil.toString(time, "MMM dd, yyyy") else ""
            }
        }

        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // Adds a 2dp gap between the plot and the date labels below it.
        xAxis.yOffset = dp2px(2f).toFloat()

        val axisLeft = this.axisLeft
        axisLeft.isEnabled = true
        axisLeft.setDrawAxisLine(false)
        axisLeft.setDrawLabels(true)
        axisLeft.setDrawGridLines(false)
        axisLeft.spaceTop = 2f
        axisLeft.setLabelCount(5)
        axisLeft.textColor = getCompatColor(R.color.base_third_text)
        axisLeft.textSize = 12f
        axisLeft.typeface = FontUtil.getRegularTypeface()
        axisLeft.valueFormatter = object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                // Left-axis values go through NumberUtil to be written with a unit instead of as
                // raw floats.
                return NumberUtil.doubleToStringWithUnit(value.toDouble(), false)
            }
        }
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)

        val axisRight = this.axisRight
        axisRight.setDrawLabels(false)
        axisRight.setDrawAxisLine(false)
        axisRight.setDrawGridLines(false)
        axisRight.zeroLineColor = getCompatColor(R.color.base_bottom_divider)
        axisRight.zeroLineWidth = 1f

        setPinchZoom(false)
        setScaleEnabled(false)
        isDoubleTapToZoomEnabled = false
        isDragEnabled = false
        isHighlightPerTapEnabled = false
        isHighlightPerDragEnabled = false

        // Reserves 5dp at the bottom so the date labels have room below the plot.
        setExtraOffsets(0f, 0f, 0f, dp2px(5f).toFloat())
    }

    /**
     * Holds the bars from the latest showData call. The x-axis formatter reads it to map an index
     * back to its item's time.
     */
    private var entries: ArrayList<BarEntry>? = null

    fun showData(datas: List<MoneyFlowItem>) {
        // An empty list returns here, so whatever was shown before, or the no-data text, stays as
        // it is.
        if (datas.isEmpty()) return

        // A new list replaces the old one, so the formatter only ever sees the bars that are
        // currently drawn.
        entries = ArrayList()
        val positiveColor = getCompatColor(R.color.detail_analysis_bar_line_positive)
        val negativeColor = getCompatColor(R.color.detail_analysis_bar_line_negative)
        val colors = ArrayList<Int>()

        datas.forEachIndexed { index, moneyFlowItem ->
            val x = index.toFloat()
            // Bar height is the item's money flow. The colors list stays parallel to the entries,
            // one color per bar.
            val y = moneyFlowItem.moneyFlow.toFloat()

            // Zero counts as positive, so a flow of 0 gets the positive color.
            if (y >= 0) {
                colors.add(positiveColor)
            } else {
                colors.add(negativeColor)
            }

            entries!!.add(BarEntry(x, y, moneyFlowItem))
        }

        // Caps the x-axis at 3 date labels. For example, 10 items give 3 labels and 2 items give
        // 2.
        xAxis.setLabelCount(if (entries!!.size > 3) 3 else entries!!.size)

        val dataSet = BarDataSet(entries, "bar")
        dataSet.colors = colors
        // The value text colors match the bar colors, but values are not drawn because of the next
        // line.
        dataSet.setValueTextColors(colors)
        dataSet.setDrawValues(false)
        dataSet.axisDependency = YAxis.AxisDependency.LEFT
        dataSet.isHighlightEnabled = false

        val data = BarData(dataSet)
        // A width of 0.5 fills half of each one-unit slot, leaving a gap between neighbouring
        // bars.
        data.setBarWidth(0.5f)

        // Assigning data hands the data set to the chart, and invalidate then asks for a redraw.
        this.data = data

        invalidate()
    }

}
