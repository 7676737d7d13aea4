/*
 * Draws a single line of holding ratios against dates, built on the generic bar-line base with a
 * line renderer added by hand. The base constructor calls init, which swaps in a custom time x
 * axis renderer. The constructor body then styles the axes in initLineChart and installs
 * LineChartRenderer, which reads the data back through getLineData. showData reverses the input,
 * stores it as entries and assigns it, and the x axis formatter uses those stored entries to turn
 * an index back into a date label.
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
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.HKStockThroughHoldingRatioResponse

class HKStockThroughHoldingRatioLineChart : BarLineChartBase<LineData>, LineDataProvider {

    constructor(context: Context)
            : this(context, null)

    constructor(context: Context, attrs: AttributeSet?)
            : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
            : super(context, attrs, defStyle) {
        initLineChart()
        // Supplies the renderer that draws the line, with this chart passed as the
        // LineDataProvider it reads data from through getLineData.
        mRenderer = LineChartRenderer(this, mAnimator, mViewPortHandler)
    }

    /**
     * Runs from the base constructor, before this class's own property initializers and
     * constructor body.
     */
    override fun init() {
        super.init()
        // Replaces the default x axis renderer; the new one shares the chart's view port handler,
        // x axis and left axis transformer.
        setXAxisRenderer(CustomTimeXAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer))
    }

    private var entries: ArrayList<Entry>? = null

    /**
     * Returns the data assigned in showData, cast to LineData for the renderer.
     */
    override fun getLineData(): LineData {
        return mData as LineData
    }

    private fun initLineChart() {
        description.isEnabled = false
        setBackgroundColor(Color.TRANSPARENT)
        setDrawGridBackground(false)
        setNoDataText(getCompatString(R.string.detail_chart_no_data))
        setNoDataTextColor(getCompatColor(R.color.base_main_text))

        //legend setting
        legend.isEnabled = false

        //x axis setting
        xAxis.isEnabled = true
        xAxis.setDrawAxisLine(false)
        xAxis.setDrawLabels(true)
        xAxis.setDrawGridLines(false)
        xAxis.textColor = getCompatColor(R.color.base_third_text)
        xAxis.textSize = 12F
        xAxis.typeface = FontUtil.regularTypeface
        // Three labels across the x axis, each resolved from the entry at its truncated index.
        xAxis.labelCount = 3
        xAxis.valueFormatter = IAxisValueFormatter { value, _ ->
            val index = value.toInt()
            var time = ""
            // Outside the stored entries, or before showData has run, the label stays empty.
            if (entries != null && index < entries!!.size) {
                val entry = entries!![index]
                val data = entry.data as? HKStockThroughHoldingRatioResponse.HKStockThroughHoldingRatioItem
                val dateString = data?.date ?: ""
                // Only a 10-character string is parsed as yyyy-MM-dd and reformatted to month
                // abbreviation, day and year; a string of any other length is shown unchanged.
                if (dateString.length == 10) {
                    val date = TimeUtil.fromString(dateString, "yyyy-MM-dd")
                    time = TimeUtil.toString(date, "MMM dd, yyyy")
                } else {
                    time = dateString
                }
            }
            time
        }
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.yOffset = -1f.dp2px().toFloat()

        //left y axis setting
        axisLeft.isEnabled = true
        axisLeft.setDrawAxisLine(false)
        axisLeft.setDrawLabels(true)
        axisLeft.setDrawGridLines(false)
        // Headroom above the highest point, in percent of the axis range.
        axisLeft.spaceTop = 5f
        axisLeft.labelCount = 5
        axisLeft.textColor = getCompatColor(R.color.base_third_text)
        axisLeft.textSize = 12F
        axisLeft.typeface = FontUtil.regularTypeface
        axisLeft.valueFormatter = IAxisValueFormatter { value, _ ->
            NumberUtil.formatNumber(value.toDouble(), 2, 2, false) }
        axisLeft.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART

        //right y axis setting
        axisRight.isEnabled = false

        setPinchZoom(false)
        setScaleEnabled(false)
        isDoubleTapToZoomEnabled = false
        isDragEnabled = false
        isHighlightPerTapEnabled = false
        isHighlightPerDragEnabled = false

    }


    fun showData(datas: List<HKStockThroughHoldingRatioResponse.HKStockThroughHoldingRatioItem>) {
        // An empty list returns early and keeps the previous line and entries.
        if (datas.isEmpty()) return

        entries = ArrayList()
        // The list is read back to front: with three items, the last goes to x 0 and the first to
        // x 2. Entries are stored in that reversed order, so the formatter's index lookup returns
        // the matching item.
        for (i in datas.asReversed().withIndex()) {
            val data = i.value
            val x = i.index
            val y = data.rate.toFloat()
            // The item rides along as the entry's data, which is where the x formatter reads its
            // date.
            entries!!.add(Entry(x.toFloat(), y, data))
        }

        val set = LineDataSet(entries, "曲线").apply {
            this.lineWidth = 1f
            color = getCompatColor(R.color.trade_analysis_color_blue)
            setDrawCircles(false)
            setDrawCircleHole(false)
            setDrawValues(false)
            setDrawFilled(false)
            axisDependency = YAxis.AxisDependency.LEFT
            // Zero width keeps any highlight indicator from showing; touch highlighting is already
            // off.
            highlightLineWidth = 0f
        }


        // Setting data replaces any earlier line, and invalidate then redraws.
        data = LineData(set)
        invalidate()
    }


}
