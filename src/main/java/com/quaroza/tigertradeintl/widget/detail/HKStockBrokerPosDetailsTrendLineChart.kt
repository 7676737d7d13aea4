/*
 * Draws two lines over the same holding-detail items: the holding rate against the left axis as a
 * percentage, and the price against the right axis. The class extends BarLineChartBase and acts as
 * its own LineDataProvider, installing the library's line renderer in init. showData builds both
 * data sets with x equal to the list index. It also fills the entries field with the items in the
 * same order, so the x-axis formatter can turn an index into a short month-and-day label. An empty
 * list clears the chart instead.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.github.mikephil.charting.charts.BarLineChartBase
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
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.HKOrganizationHoldingDetail

class HKStockBrokerPosDetailsTrendLineChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BarLineChartBase<LineData?>(
    context, attrs, defStyle
), LineDataProvider {

    /**
     * Items in x order, one for each index; showData refills it and the x-axis formatter reads it.
     */
    private var entries: ArrayList<HKOrganizationHoldingDetail.HKOrganizationHoldingDetailItem> =
        ArrayList()

    init {
        initLineChart()
        // The renderer draws the lines by reading the data back through this view's getLineData.
        mRenderer = LineChartRenderer(this, mAnimator, mViewPortHandler)
    }

    /**
     * mData is non-null only after data has been set, so a call before that throws.
     */
    override fun getLineData(): LineData {
        return mData!!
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
        setNoDataTextTypeface(FontUtil.getRegularTypeface())
        setNoDataTextColor(getCompatColor(R.color.base_main_text))
        val xAxis = xAxis
        xAxis.setDrawAxisLine(false)
        xAxis.setDrawLabels(true)
        xAxis.setDrawGridLines(false)
        xAxis.textColor = getCompatColor(R.color.base_third_text)
        xAxis.textSize = 12f
        xAxis.typeface = FontUtil.getRegularTypeface()
        xAxis.labelCount = 3
        // A label appears only when the index falls within entries and the item's date string is
        // exactly 10 characters long. Such a date is parsed as yyyy-MM-dd and reformatted as "MMM
        // dd"; any other date gives an empty label.
        xAxis.valueFormatter = IAxisValueFormatter { value, _ ->
            val index = value.toInt()
            var date = ""
            if (index < entries.size && index >= 0) {
                val dateStr: String = entries[index].date
                date = if (dateStr.length == 10) {
                    val timestamp: Long =
                        TimeUtil.fromString(dateStr, "yyyy-MM-dd")
                    TimeUtil.toString(timestamp, "MMM dd")
                } else {
                    ""
                }
            }
            date
        }
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        val axisLeft = axisLeft
        axisLeft.setDrawAxisLine(false)
        axisLeft.setDrawLabels(true)
        axisLeft.setDrawGridLines(false)
        // Forcing exactly 5 evenly spaced labels on both Y axes makes the left and right labels
        // sit on the same rows.
        axisLeft.setLabelCount(5, true)
        axisLeft.textColor = getCompatColor(R.color.base_third_text)
        axisLeft.textSize = 12f
        axisLeft.typeface = FontUtil.getRegularTypeface()
        // Rounds to two decimals and adds a percent sign, so 12.3456 becomes "12.35%".
        axisLeft.valueFormatter = IAxisValueFormatter { value, _ ->
            String.format("%.2f", value.toDouble()) + "%"
        }
        axisLeft.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        val axisRight = axisRight
        axisRight.setDrawAxisLine(false)
        axisRight.setDrawLabels(true)
        axisRight.setDrawGridLines(false)
        axisRight.setLabelCount(5, true)
        axisRight.textColor = getCompatColor(R.color.base_third_text)
        axisRight.textSize = 12f
        axisRight.typeface = FontUtil.getRegularTypeface()
        axisRight.valueFormatter = IAxisValueFormatter { value, _ ->
            NumberUtil.formatPrice(value.toDouble(), false)
        }
        axisRight.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        setExtraOffsets(dp2px(5f).toFloat(), 0f, 0f, dp2px(5f).toFloat())
    }

    fun showData(list: List<HKOrganizationHoldingDetail.HKOrganizationHoldingDetailItem>) {
        // clear() drops the chart data so the no-data text is shown.
        if (list.isEmpty()) {
            clear()
        } else {
            val dataSets: MutableList<ILineDataSet> = ArrayList()
            // The field is emptied before the refill so that its indices match the new x values.
            entries.clear()
            var maxSize = 0
            // There are two passes over the same list: pass 0 builds the holding-rate line and
            // pass 1 builds the price line. Both use x = index, so each item's two points line up
            // vertically.
            for (i in 0..1) {
                // This local list shadows the field, which is why the field is reached as
                // this.entries below.
                val entries: MutableList<Entry> = ArrayList()
                for ((index, item) in list.withIndex()) {
                    when (i) {
                        0 -> {
                            val x0: Float = index.toFloat()
                            val y0: Float = item.sharesHoldRate.toFloat()
                            val e0 = Entry(x0, y0, item)
                            entries.add(e0)
                            // Only pass 0 appends to the field, so each item is stored there
                            // exactly once.
                            this.entries.add(item)
                        }
                        1 -> {
                            val x1: Float = index.toFloat()
                            val y1: Float = item.price.toFloat()
                            val e1 = Entry(x1, y1, item)
                            entries.add(e1)
                        }
                    }
                }
                val dataSet = LineDataSet(entries, "Line$i")
                when (i) {
                    0 -> {
                        // The holding rate is scaled on the left axis, whose labels show
                        // percentages.
                        dataSet.axisDependency = YAxis.AxisDependency.LEFT
                        dataSet.color = getCompatColor(R.color.detail_analysis_bar_line)
                    }
                    1 -> {
                        // The price is scaled on the right axis, whose labels go through
                        // NumberUtil.formatPrice.
                        dataSet.axisDependency = YAxis.AxisDependency.RIGHT
                        dataSet.color = getCompatColor(R.color.detail_analysis_sell_line)
                    }
                }
                dataSet.setDrawCircles(false)
                dataSet.setDrawCircleHole(false)
                dataSet.setDrawHorizontalHighlightIndicator(false)
                dataSet.highLightColor = getCompatColor(R.color.detail_eps_chart_highlight_line)
                dataSet.highlightLineWidth = 0.8f
                dataSets.add(dataSet)
                // Both passes produce one entry per item, so maxSize ends up equal to the list's
                // size.
                maxSize = Math.max(maxSize, entries.size)
            }
            //init data
            val lineData = LineData(dataSets)
            lineData.setDrawValues(false)
            // This replaces the 3 set in initLineChart: 10 items give 3 labels, and 2 items give
            // 2.
            xAxis.labelCount = if (maxSize > 3) 3 else maxSize
            setData(lineData)
            // invalidate() redraws the view with the new data.
            invalidate()
        }
    }

}
