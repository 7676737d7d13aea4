/*
 * Draws a bar chart of shareholder counts with one bar per ShareHolderNum record, and the chart
 * does not respond to touch. The constructor styles the chart once. showData then builds the
 * entries and the data set. The entries list is shared state: showData fills it, and the x-axis
 * formatter reads it back to turn each bar index into a month label.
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
import com.github.mikephil.charting.formatter.IValueFormatter
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.ShareHolderNum

class ShareholderStatisticsChangeBarChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BarChart(context, attrs, defStyle) {

    init {
        initBarChart()
    }


    /**
     * showData sets this list and the x-axis formatter reads it. While it is null, every x label
     * is empty. An empty list passed to showData does not reset it, so labels from an earlier call
     * remain.
     */
    private var entries: ArrayList<BarEntry>? = null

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

        xAxis.apply {
            isEnabled = true
            setDrawAxisLine(false)
            setDrawLabels(true)
            setDrawGridLines(false)
            typeface = FontUtil.getRegularTypeface()
            textColor = getCompatColor(R.color.base_third_text)
            textSize = 12f
            valueFormatter = object : IAxisValueFormatter {
                override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                    // Bars are placed at x = 0, 1, 2 and so on, so truncating the axis value gives
                    // the entry index. An index past the end, or no entries yet, gives an empty
                    // label.
                    val index = value.toInt()
                    return if (entries == null || index >= entries!!.size) {
                        ""
                    } else {
                        val entity = entries!![index]
                        val shareholderNum = entity.data as? ShareHolderNum
                        // A missing record or a null end date falls back to 0. That value is shown
                        // as an empty label, not formatted as a date.
                        val date = shareholderNum?.periodEndDate?:0
                        if (date == 0.toLong()) "" else TimeUtil.toString(date,"MMM, yyyy")
                    }
                }
            }
            position = XAxis.XAxisPosition.BOTTOM
            yOffset = dp2px(1f).toFloat()

        }
        axisLeft.apply {
            isEnabled = true
            setDrawAxisLine(false)
            setDrawLabels(true)
            setDrawGridLines(false)
            // Reserves space above the highest value, as a percentage of the axis range, leaving
            // room for the value text drawn above the bars.
            spaceTop = 2f
            labelCount = 4
            textColor = getCompatColor(R.color.base_third_text)
            textSize = 12f
            typeface = FontUtil.getRegularTypeface()
            valueFormatter = IAxisValueFormatter { value, _ ->
                NumberUtil.doubleToStringWithUnit(value.toDouble(), true)
            }
            position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        }
        axisRight.apply {
            isEnabled = false
        }

        // Turns off all touch interaction: no zooming, no dragging and no highlighting by tap or
        // drag.
        setPinchZoom(false)
        setScaleEnabled(false)
        setDoubleTapToZoomEnabled(false)
        setDragEnabled(false)
        isHighlightPerTapEnabled = false
        isHighlightPerDragEnabled = false
        // Adds 5 dp of padding on the left and at the bottom only. Top and right stay at 0.
        setExtraOffsets(dp2px(5f).toFloat(), 0f, 0f, dp2px(5f).toFloat())
    }

    fun showData(shareholderNums: List<ShareHolderNum>) {
        // An empty list returns early and leaves the chart's current data as it is.
        if (shareholderNums.isEmpty()) {
            return
        }
        entries = ArrayList()
        // The input is reversed before indexing, so the last record gets x = 0 and the first
        // record is rightmost. For [A, B, C] the bars are C at 0, B at 1 and A at 2. Each entry
        // keeps its record as data so the x-axis formatter can read its end date.
        shareholderNums.asReversed().forEachIndexed() { index, it ->
            entries?.add(BarEntry(index.toFloat(), it.num.toFloat(), it))

        }
        // This label is never drawn because the legend is disabled in initBarChart.
        val dataSet = BarDataSet(entries, "柱状图")
        dataSet.apply {
            setDrawValues(true)
            valueTextColor = getCompatColor(R.color.detail_profile_bar_chart_color)
            valueTextSize = 12f
            valueTypeface = FontUtil.getRegularTypeface()
            valueFormatter = IValueFormatter { value, _, _, _ ->
                NumberUtil.doubleToStringWithUnit(value.toDouble(), true)
            }
            color = getCompatColor(R.color.detail_profile_bar_chart_color)
            axisDependency = YAxis.AxisDependency.LEFT
            isHighlightEnabled = false
        }
        // Caps the x labels at four. For example, six records give 4 labels and three records give
        // 3.
        val labels = if (shareholderNums.size > 4) 4 else shareholderNums.size
        xAxis.labelCount = labels

        val barData = BarData(dataSet)
        // Bars sit one x unit apart, so a width of 0.25 leaves three quarters of each slot empty.
        barData.barWidth = 0.25f
        data = barData
        invalidate()
    }
}
