/*
 * Shows one bar per holding-detail item, with the bar's height set to the item's share change and
 * its colour set by the sign of that change. The constructor sets up the axes and label formatters
 * and turns off every zoom, drag and highlight gesture. showData then builds the entries with x
 * equal to the list index. It keeps them in the entries field so the x-axis formatter can map an x
 * value back to its item and show that item's formatted date.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Legend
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
import com.quaroza.tigertradeintl.http.data.response.HKOrganizationHoldingDetail

class HKStockBrokerPosDetailsPriceBarChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BarChart(context, attrs, defStyle) {
    /**
     * Entries from the last non-empty showData call, read only by the x-axis formatter; it stays
     * null until data is first shown.
     */
    private var entries: ArrayList<BarEntry>? = null

    init {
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
        val l: Legend = legend
        l.isEnabled = false
        val xAxis = xAxis
        xAxis.isEnabled = true
        xAxis.setDrawAxisLine(false)
        xAxis.setDrawLabels(true)
        xAxis.setDrawGridLines(false)
        xAxis.setTypeface(FontUtil.getRegularTypeface())
        xAxis.textColor = getCompatColor(R.color.base_third_text)
        xAxis.textSize = 12f
        // Because x is the list index, an axis value of 2.0 reads entries[2] and shows its item's
        // formatDate(). No data or an index past the end gives an empty label.
        xAxis.valueFormatter = IAxisValueFormatter { value, _ ->
            val i = value.toInt()
            if (null == entries || entries?.size == 0 || i >= (entries?.size ?: 0)) {
                return@IAxisValueFormatter ""
            }
            val entry: BarEntry = entries!![i]
            val item: HKOrganizationHoldingDetail.HKOrganizationHoldingDetailItem? =
                entry.data as HKOrganizationHoldingDetail.HKOrganizationHoldingDetailItem
            item?.formatDate()
        }
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.yOffset = dp2px(2f).toFloat()
        val axisLeft = axisLeft
        axisLeft.isEnabled = true
        axisLeft.setDrawAxisLine(false)
        axisLeft.setDrawLabels(true)
        axisLeft.setDrawGridLines(false)
        // MPAndroidChart reads spaceTop as a percentage of the axis range, so the top of the axis
        // sits 2% above the tallest bar.
        axisLeft.spaceTop = 2f
        axisLeft.setLabelCount(5)
        axisLeft.textColor = getCompatColor(R.color.base_third_text)
        axisLeft.textSize = 12f
        axisLeft.typeface = FontUtil.getRegularTypeface()
        axisLeft.valueFormatter = IAxisValueFormatter { value, _ ->
            NumberUtil.doubleToStringWithUnit(
                value.toDouble(),
                false
            )
        }
        axisLeft.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        val axisRight = axisRight
        axisRight.setDrawLabels(false)
        axisRight.setDrawAxisLine(false)
        axisRight.setDrawGridLines(false)
        axisRight.setZeroLineColor(getCompatColor(R.color.base_bottom_divider))
        axisRight.zeroLineWidth = 1f
        setPinchZoom(false)
        setScaleEnabled(false)
        isDoubleTapToZoomEnabled = false
        isDragEnabled = false
        isHighlightPerTapEnabled = false
        isHighlightPerDragEnabled = false
        // Adds 5dp of extra space on the left and bottom edges of the chart, with none on the top
        // or right.
        setExtraOffsets(dp2px(5f).toFloat(), 0f, 0f, dp2px(5f).toFloat())
    }

    fun showData(datas: List<HKOrganizationHoldingDetail.HKOrganizationHoldingDetailItem>) {
        // An empty list returns at once, so the chart keeps showing its previous bars and entries.
        if (datas.isEmpty()) return
        //init entries
        entries = ArrayList()
        //init colors
        val positiveColor: Int = getCompatColor(R.color.detail_analysis_bar_line_positive)
        val negativeColor: Int = getCompatColor(R.color.detail_analysis_bar_line_negative)
        val colors: MutableList<Int> = ArrayList()
        // Each item becomes a bar at x = index, and its colour is chosen here in the same order. A
        // changeShares of -1200 gets the negative colour, while 0 or above gets the positive one.
        datas.forEachIndexed { index, item ->
            val x: Float = index.toFloat()
            val y: Float = item.changeShares.toFloat()
            if (y >= 0) {
                colors.add(positiveColor)
            } else {
                colors.add(negativeColor)
            }
            // The item is stored as the entry's data so the x-axis formatter can cast it back and
            // read its date.
            entries?.add(BarEntry(x, y, item))
        }
        // At most 3 x labels are shown: 7 entries give 3 labels, and 2 entries give 2.
        xAxis.labelCount = if (entries?.size ?: 0 > 3) 3 else entries?.size ?: 0

        val barDataSet: BarDataSet = BarDataSet(entries, "bar")
        barDataSet.colors = colors
        // The value text colours match the bars, but setDrawValues(false) below keeps the values
        // from being drawn.
        barDataSet.setValueTextColors(colors)
        barDataSet.setDrawValues(false)
        barDataSet.axisDependency = YAxis.AxisDependency.LEFT
        barDataSet.isHighlightEnabled = false
        val barData = BarData(barDataSet)
        // Bars are one x unit apart, so a width of 0.5 leaves a gap half a unit wide between
        // neighbours.
        barData.barWidth = 0.5f
        //set data
        setData(barData)
        invalidate()
    }
}
