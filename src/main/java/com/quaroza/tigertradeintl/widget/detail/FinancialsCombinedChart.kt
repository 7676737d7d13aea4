/*
 * Draws a combined chart of financial items: for each value position shared by the items it builds
 * one bar set, groups the sets so each item owns the x slot from i to i + 1, and draws a line
 * through each item's first rate at the slot centre. showData fills dateList, and the x-axis
 * formatter reads it at draw time, so dates and slots line up only while both come from the same
 * call. Bars use the right axis with hidden labels. The line uses the left axis with percent
 * labels. Only line points can be tapped, and a tap hands the attached item to listener.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.FinancialsResponse
import kotlin.math.max

class FinancialsCombinedChart : CombinedChart, OnChartValueSelectedListener {
    /**
     * Receives the item behind a tapped line point; while it is null, taps have no effect outside
     * the chart.
     */
    var listener: OnFinancialsCombinedChartListener? = null
    /**
     * Holds one date per item from the last non-empty showData call, indexed like the x slots.
     */
    private val dateList = ArrayList<String>()

    interface OnFinancialsCombinedChartListener {
        fun onValueSelected(itemData: FinancialsResponse.ItemData)
        fun onNothingSelected()
    }

    /**
     * Each constructor chains to the three-argument one, so initChart runs once whichever
     * constructor the view is built with.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initChart()
    }

    private fun initChart() {
        // Zoom and drag are off so the axis always shows every slot; tap highlighting is the only
        // interaction left on.
        this.setScaleEnabled(false)
        this.setDrawGridBackground(false)
        this.setDrawBorders(false)
        this.setBorderWidth(0f)
        this.setPinchZoom(false)
        this.setDrawValueAboveBar(true)
        this.isClickable = false
        this.description.isEnabled = false
        this.legend.isEnabled = false
        this.isDoubleTapToZoomEnabled = false
        this.setDragEnabled(false)
        this.isHighlightPerDragEnabled = false
        this.isHighlightPerTapEnabled = true
        this.setBackgroundColor(Color.TRANSPARENT)
        this.setNoDataText(getCompatString(R.string.detail_chart_no_data))
        this.setNoDataTextTypeface(FontUtil.getRegularTypeface())
        this.setNoDataTextColor(getCompatColor(R.color.base_main_text))
        val xAxis = this.xAxis
        xAxis.setDrawAxisLine(false)
        xAxis.setDrawLabels(true)
        xAxis.setDrawGridLines(false)
        xAxis.setTextColor(getCompatColor(R.color.base_third_text))
        xAxis.setTextSize(12f)
        xAxis.typeface = FontUtil.getRegularTypeface()
        // Labels are only shown between integer positions, where the bars are centered
        xAxis.valueFormatter = IAxisValueFormatter { value, _ ->
            val index = value.toInt()
            // For 1.5, index 1 is below 1.5, so the label is dateList[1]. For 2.0, index 2 is not
            // below 2.0, so the label is empty.
            if (index < value && index < dateList.size) {
                dateList[index]
            } else {
                ""
            }
        }
        // The axis starts at 0 so slot 0 begins at the left edge; showData sets the maximum.
        xAxis.axisMinimum = 0f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        this.setOnChartValueSelectedListener(this)

        val leftAxis = this.axisLeft
        leftAxis.setDrawAxisLine(false)
        leftAxis.setDrawLabels(true)
        leftAxis.setDrawGridLines(false)
        // Six forced labels are spread evenly from the minimum to the maximum of the line axis.
        leftAxis.setLabelCount(6, true)
        leftAxis.setTextColor(getCompatColor(R.color.base_third_text))
        leftAxis.setTextSize(12f)
        leftAxis.typeface = FontUtil.getRegularTypeface()
        leftAxis.valueFormatter = IAxisValueFormatter { value, _ -> NumberUtil.doubleToPercentText(value.toDouble()) }
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)

        val rightAxis = this.axisRight
        // The right axis scales the bars but draws nothing, so bar sizes can only be read from
        // their value labels.
        rightAxis.setDrawLabels(false)
        rightAxis.setDrawAxisLine(false)
        rightAxis.setDrawGridLines(false)

        // These are fixed offsets in dp, in the order left, top, right, bottom; the wide left side
        // holds the percent labels drawn outside the chart.
        this.setViewPortOffsets(dp2px(70f).toFloat(), dp2px(5f).toFloat(), dp2px(15f).toFloat(), dp2px(20f).toFloat())
    }

    //设置柱状图和折线图的数据
    fun showData(list: List<FinancialsResponse.ItemData>) {
        // The no-data text then shows; dateList keeps its old dates until the next non-empty call.
        if (list.isEmpty()) {
            this.clear()
            return
        }
        val positiveColor = getCompatColor(R.color.base_markets_green)
        val negativeColor = getCompatColor(R.color.base_markets_red)
        var longestIdx = list[0].values?.size?:0

        // Items flagged invalid are fixed in place before their value count is read, so the number
        // of bar sets follows the fixed values.
        list.forEach {item ->
            if (item.isInValid() == true) {
                item.fixDataConflict()
            }
            longestIdx = max(longestIdx, item.values?.size?:0)
        }
        val dataSets = ArrayList<BarDataSet>()
        // Set idx holds value idx of every item. Each set gets exactly list.size entries, with 0
        // where an item has fewer values, so every group has the same number of bars.
        for (idx in 0 until longestIdx) {
            val entries = ArrayList<BarEntry>()
            val colors = ArrayList<Int>()
            list.forEachIndexed { index, item ->
                val valueSize = item.values?.size?:0
                if (idx < valueSize) {
                    // The first bar is colored by sign, the following ones alternate
                    if (idx == 0) {
                        if ((item.values?.get(idx) ?: 0.0) >= 0) {
                            colors.add(positiveColor)
                        } else {
                            colors.add(negativeColor)
                        }
                    } else {
                        // For example, idx 1 and 3 are red and idx 2 is green, whatever the sign
                        // of the value.
                        if (idx % 2 == 1) {
                            colors.add(negativeColor)
                        } else {
                            colors.add(positiveColor)
                        }
                    }
                    // x = index + 0.5 centres the bar in slot index; grouping further down may
                    // move it.
                    entries.add(BarEntry(index + 0.5f, item.values?.get(idx)?.toFloat()?:0f))
                } else {
                    colors.add(positiveColor)
                    entries.add(BarEntry(index + 0.5f, 0f))
                }
            }
            val barDataSet = BarDataSet(entries, "Bar")
            barDataSet.valueFormatter = IValueFormatter { value, _, _, _ -> NumberUtil.doubleToStringWithUnit(value.toDouble(), false) }
            barDataSet.colors = colors
            // Value labels reuse the bar colors, so each label matches its bar.
            barDataSet.setValueTextColors(colors)
            barDataSet.valueTypeface = FontUtil.getRegularTypeface()
            barDataSet.setDrawValues(true)
            barDataSet.valueTextSize = 9f
            // Bars can't be highlighted, so taps only reach line points and onValueSelected.
            barDataSet.isHighlightEnabled = false
            barDataSet.axisDependency = YAxis.AxisDependency.RIGHT
            dataSets.add(barDataSet)
        }

        val lineValues = ArrayList<Entry>()
        // dateList is rebuilt with the points. It holds one date per item, in list order.
        dateList.clear()
        list.forEachIndexed { index, item ->
            dateList.add(item.date?:"")
            if (!item.rates.isNullOrEmpty()) {
                // Only items with at least one rate get a point, and the item is attached as entry
                // data for onValueSelected. Items without rates leave no point, and the line joins
                // their neighbours.
                lineValues.add(Entry(index + 0.5f, NumberUtil.parsePercent2Double(item.rates!![0]).toFloat(), item))
            }
        }
        val lineDataSet = LineDataSet(lineValues, "Line")
        lineDataSet.color = getCompatColor(R.color.base_brand_color)
        lineDataSet.setCircleColor(getCompatColor(R.color.base_brand_color))
        lineDataSet.setCircleColorHole(getCompatColor(R.color.base_brand_color))
        lineDataSet.setDrawHorizontalHighlightIndicator(false)
        lineDataSet.highLightColor = getCompatColor(R.color.trade_analysis_chart_highlight_line)
        lineDataSet.highlightLineWidth = 0.8f
        lineDataSet.axisDependency = YAxis.AxisDependency.LEFT
        val lineDataSets = ArrayList<LineDataSet>()
        lineDataSets.add(lineDataSet)
        val lineData = LineData(lineDataSets)
        // Line values are hidden; only the bars show value labels.
        lineData.setDrawValues(false)
        val barData = BarData(dataSets)
        barData.barWidth = 0.2f
        // Grouping moves the bars to start at x = 0. Group width is 0.5 + n × (barWidth + barSpace),
        // with both shrinking as n grows, so n sets fill exactly 1.0 per slot. A single set keeps
        // its index + 0.5 positions.
        if (dataSets.size > 1) {
            // With 2 sets the width is 0.2 and the space 0.05, so a group is 0.5 + 2 × 0.25 = 1.0.
            // Group i then spans i to i + 1, and its centre i + 0.5 meets the line point and the
            // date label.
            barData.barWidth = 0.4f / dataSets.size
            barData.groupBars(0f, 0.5f, 0.1f / dataSets.size)
        }

        val combinedData = CombinedData()
        combinedData.setData(barData)
        combinedData.setData(lineData)

        // When all bar values are negative, the top of the right axis is pinned to 0. When all are
        // positive, its bottom is pinned to 0. Otherwise both limits reset, since the axis keeps
        // them from the previous call.
        if (barData.yMax < 0) {
            this.axisRight.axisMaximum = 0f
        } else {
            this.axisRight.resetAxisMaximum()
        }
        if (barData.yMin > 0) {
            this.axisRight.axisMinimum = 0f
        } else {
            this.axisRight.resetAxisMinimum()
        }
        // Each item gets one x unit, so the axis runs from 0 to list.size.
        this.xAxis.axisMaximum = list.size.toFloat()
        // Forced labels from 0 to n give 2n + 1 steps of 0.5. For example 3 items mean axis 0–3
        // with labels at 0, 0.5, …, 3, and only 0.5, 1.5 and 2.5 show dates.
        this.xAxis.setLabelCount(2 * list.size + 1, true)
        //为图表设置数据
        this.setData(combinedData)
        // postInvalidate queues the redraw on the view's message queue, so this call also works
        // off the UI thread.
        this.postInvalidate()
    }

    /**
     * Cleared highlights are passed on to listener unchanged.
     */
    override fun onNothingSelected() {
        listener?.onNothingSelected()
    }

    /**
     * Only entries that carry an ItemData, which are the line points built in showData, are
     * forwarded; a null entry is ignored.
     */
    override fun onValueSelected(e: Entry?, h: Highlight?) {
        if(e == null) return
        if (e.data is FinancialsResponse.ItemData) {
            val data = e.data as FinancialsResponse.ItemData
            listener?.onValueSelected(data)
        }
    }
}
