/*
 * Draws up to three line series of financial values on the left axis, one x slot per ItemData with
 * points at index + 0.5 and the item's date beneath. showData turns each item's first three values
 * into the three series, refills dateList and stores isPercent; the axis formatters read both
 * fields whenever labels are drawn. Lines are drawn by a LineChartRenderer that uses this chart as
 * its LineDataProvider, and taps relay the entry's ItemData to the optional listener.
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
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.FinancialsResponse.ItemData

/**
 * 业绩分析
 */
class FinancialAnalysisLineChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BarLineChartBase<LineData>(context, attrs, defStyle), LineDataProvider,
    OnChartValueSelectedListener {

    /**
     * Chosen by each non-empty showData call and read by the y formatter on every redraw; an empty
     * list leaves the previous value in place.
     */
    private var isPercent = false

    var listener: OnFinancialAnalysisLineChartListener? = null

    /**
     * Dates indexed by item position, blank for items without a date; the x formatter shows an
     * empty label for any index beyond it.
     */
    private val dateList = mutableListOf<String>()

    init {
        initLineChart()
        // The renderer is built after styling and needs a LineDataProvider, which this class
        // supplies through getLineData.
        renderer = LineChartRenderer(this, mAnimator, viewPortHandler)
    }

    /**
     * Hands the line renderer the data last set by showData.
     */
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

        legend.isEnabled = false //不需要描述

        isDoubleTapToZoomEnabled = false
        isDragEnabled = false
        isHighlightPerDragEnabled = false
        isHighlightPerTapEnabled = true

        setBackgroundColor(Color.TRANSPARENT)
        setNoDataText(getCompatString(R.string.detail_chart_no_data))
        setNoDataTextTypeface(FontUtil.getRegularTypeface())
        setNoDataTextColor(getCompatColor(R.color.base_main_text))

        setOnChartValueSelectedListener(this)

        xAxis.apply {
            setDrawAxisLine(false) //不需要x轴
            setDrawLabels(true) //坐标值
            setDrawGridLines(false)
            textColor = getCompatColor(R.color.base_third_text)
            textSize = 12f
            typeface = FontUtil.getRegularTypeface()
            // With 4 items, tick 2.5 truncates to 2 and shows dateList[2]; whole ticks like 3.0
            // fail value.toInt() < value and print nothing.
            valueFormatter = IAxisValueFormatter { value, _ ->
                if (value.toInt() < value && value.toInt() < dateList.size) {
                    return@IAxisValueFormatter dateList[value.toInt()]
                } else {
                    return@IAxisValueFormatter ""
                }
            }
            axisMinimum = 0f
            position = XAxis.XAxisPosition.BOTTOM
        }
        axisLeft.apply {
            setDrawAxisLine(false) //不需要y轴
            setDrawLabels(true) //坐标值
            setDrawGridLines(false)
            // Forces exactly five evenly spaced labels from the axis minimum to its maximum.
            setLabelCount(5, true)
            textColor = getCompatColor(R.color.base_third_text)
            textSize = 12f
            typeface = FontUtil.getRegularTypeface()
            valueFormatter = IAxisValueFormatter { value, _ ->
                if (isPercent) {
                    // Values are divided by 100 first, so a point at 25 is passed to
                    // doubleToPercentText as 0.25.
                    return@IAxisValueFormatter NumberUtil.doubleToPercentText(value / 100f.toDouble())
                } else {
                    return@IAxisValueFormatter NumberUtil.formatNumber(value.toDouble())
                }
            }
            position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        }
        axisRight.apply {
            setDrawLabels(false) //坐标值
            setDrawAxisLine(false) //不需要y轴
            setDrawGridLines(false) //不需要GridLines
            setDrawZeroLine(false)
        }

        // Fixed viewport offsets (left, top, right, bottom) replace automatic offset calculation,
        // so the plot area does not move with label widths.
        setViewPortOffsets(dp2px(70f).toFloat(), dp2px(5f).toFloat(), dp2px(15f).toFloat(), dp2px(20f).toFloat())
    }

    /**
     * @param isPercent 是否是用百分比显示
     */
    fun showData(list: List<ItemData>, isPercent: Boolean) {
        // An empty list drops the chart data so the no-data text shows; dateList and isPercent are
        // not touched.
        if (list.isEmpty()) {
            clear()
        } else {
            this.isPercent = isPercent
            val lineDataSetList = mutableListOf<ILineDataSet>()
            dateList.clear()
            val lineData1 = mutableListOf<Entry>()
            val lineData2 = mutableListOf<Entry>()
            val lineData3 = mutableListOf<Entry>()
            // Values 0, 1 and 2 of each item feed series 1, 2 and 3; for values [1.2, null, 3.0]
            // at index 1, points land at x 1.5 in series 1 and 3 only, and positions past 2 are
            // ignored.
            list.forEachIndexed { index, itemData ->
                if (!itemData.values.isNullOrEmpty()) {
                    itemData.values!!.getOrNull(0)?.also {
                        lineData1.add(Entry(index + 0.5f, it.toFloat(), itemData))
                    }
                    itemData.values!!.getOrNull(1)?.also {
                        lineData2.add(Entry(index + 0.5f, it.toFloat(), itemData))
                    }
                    itemData.values!!.getOrNull(2)?.also {
                        lineData3.add(Entry(index + 0.5f, it.toFloat(), itemData))
                    }
                }
                // The date is added even when the item has no values, so the dateList index always
                // matches the item index.
                dateList.add(itemData.date ?: "")
            }

            // A series with no points is left out, but colors stay tied to value position: the
            // second value is blue even when the first series is absent.
            if (lineData1.isNotEmpty()) {
                val set = LineDataSet(lineData1, "Line1")
                set.color = getCompatColor(R.color.detail_financials_chart_yellow)
                set.setCircleColor(getCompatColor(R.color.detail_financials_chart_yellow))
                set.setCircleColorHole(getCompatColor(R.color.detail_financials_chart_yellow))

                // Only the vertical highlight line is drawn at a tapped point.
                set.setDrawHorizontalHighlightIndicator(false)
                set.highLightColor = getCompatColor(R.color.trade_analysis_chart_highlight_line)

                set.highlightLineWidth = 0.8f
                // Every series uses the left axis, the only one with labels.
                set.axisDependency = YAxis.AxisDependency.LEFT
                lineDataSetList.add(set)
            }
            if (lineData2.isNotEmpty()) {
                val set = LineDataSet(lineData2, "Line2")
                set.color = getCompatColor(R.color.detail_financials_chart_blue)
                set.setCircleColor(getCompatColor(R.color.detail_financials_chart_blue))
                set.setCircleColorHole(getCompatColor(R.color.detail_financials_chart_blue))

                set.setDrawHorizontalHighlightIndicator(false)
                set.highLightColor = getCompatColor(R.color.trade_analysis_chart_highlight_line)

                set.highlightLineWidth = 0.8f
                set.axisDependency = YAxis.AxisDependency.LEFT
                lineDataSetList.add(set)
            }
            if (lineData3.isNotEmpty()) {
                val set = LineDataSet(lineData3, "Line3")
                set.color = getCompatColor(R.color.detail_financials_chart_purple)
                set.setCircleColor(getCompatColor(R.color.detail_financials_chart_purple))
                set.setCircleColorHole(getCompatColor(R.color.detail_financials_chart_purple))

                set.setDrawHorizontalHighlightIndicator(false)
                set.highLightColor = getCompatColor(R.color.trade_analysis_chart_highlight_line)

                set.highlightLineWidth = 0.8f
                set.axisDependency = YAxis.AxisDependency.LEFT
                lineDataSetList.add(set)
            }
            // When no series has any point, the chart data is cleared and the method returns.
            if (lineDataSetList.isEmpty()) {
                clear()
                return
            }

            val data = LineData(lineDataSetList)
            // Point values are not drawn on the lines; taps report the item through the listener.
            data.setDrawValues(false)

            // The x range and tick count come from the item count. With 3 items the axis spans
            // 0 to 3 with 7 ticks at 0, 0.5, …, 3.0.
            xAxis.axisMaximum = list.size.toFloat()
            xAxis.setLabelCount(list.size * 2 + 1,true)
            // Axis limits are set before setData, which recalculates the axes from them for this
            // data.
            setData(data)
            invalidate()
        }
    }

    override fun onNothingSelected() {
        listener?.onNothingSelected()
    }

    /**
     * Reports only entries whose data is ItemData, as every entry from showData is; a null entry
     * is ignored.
     */
    override fun onValueSelected(e: Entry?, h: Highlight?) {
        e?.apply {
            val data = e.data
            if (data is ItemData) {
                listener?.onValueSelected(data)
            }
        }
    }

    interface OnFinancialAnalysisLineChartListener {
        fun onNothingSelected()
        fun onValueSelected(itemData: ItemData)
    }
}
