/*
 * Draws a read-only line chart of valuation values from at most the last three calendar years.
 * showData filters the items and builds one LineDataSet, using a running index as x. It also
 * records up to three dates in dateArray. The x-axis formatter set up in initLineChart reads
 * dateArray and dateSet, and RelativeValXAxisRenderer asks it for labels 0 to 2, so showData has
 * to run before the chart draws data. Zoom, drag and highlight are all turned off.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.graphics.Color
import android.os.Build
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
import com.quaroza.tigertradeintl.app.utils.getDrawable
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.FundamentalValItem

/**
 * @Description: 相对估值 市值占比 图表
 */
class RelativeValuationMktValLineChart : BarLineChartBase<LineData>, LineDataProvider {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle){
        initLineChart()
        // This is set after initLineChart because the renderer draws through this
        // LineDataProvider, and getLineData hands it mData.
        mRenderer = LineChartRenderer(this, mAnimator, mViewPortHandler)
    }

    private var entries: ArrayList<Entry>? = null
    /**
     * Holds the first date, then the first date in the middle year when there are three years,
     * then the last date; these feed the x-axis labels.
     */
    private var dateArray: ArrayList<Long>? = null

    // 取3个年份
    private var dateSet: ArrayList<String>? = null

    override fun getLineData(): LineData {
        return mData as LineData
    }

    private fun initLineChart() {
        val desc = description
        desc.isEnabled = false

        setBackgroundColor(Color.TRANSPARENT)
        setDrawGridBackground(false)

        setNoDataText(getCompatString(R.string.detail_chart_no_data))
        setNoDataTextTypeface(FontUtil.regularTypeface)
        setNoDataTextColor(getCompatColor(R.color.base_main_text))

        val legend = this.legend
        legend.isEnabled = false

        val xAxis = this.xAxis
        xAxis.isEnabled = true
        xAxis.setDrawAxisLine(false)
        xAxis.setDrawLabels(true)
        xAxis.setDrawGridLines(false)
        xAxis.textColor = getCompatColor(R.color.base_third_text)
        xAxis.textSize = 12f
        xAxis.typeface = FontUtil.regularTypeface
        xAxis.labelCount = 3
        // The values here are label slots, not entry x positions. Slot 1 is the last date when
        // there are two years, and dateArray[1] otherwise, which is the middle-year date for three
        // years or the last date for one year. Slot 2 has a date only when there are three years.
        xAxis.valueFormatter = IAxisValueFormatter { value, axis ->
            when (value.toInt()) {
                0 -> TimeUtil.toString(dateArray!!.first(), "MMM dd, yyyy")
                1 -> if (dateSet!!.size == 2) TimeUtil.toString(dateArray!!.last(), "MMM dd, yyyy")
                else TimeUtil.toString(dateArray!![1], "MMM dd, yyyy")
                2 -> if (dateSet!!.size == 3) TimeUtil.toString(dateArray!!.last(), "MMM dd, yyyy")
                else "--"
                else -> "--"
            }
        }
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.yOffset = 1f.dp2px().toFloat()

        val axisLeft = this.axisLeft
        axisLeft.isEnabled = true
        axisLeft.setDrawAxisLine(false)
        axisLeft.setDrawLabels(true)
        axisLeft.setDrawGridLines(false)
        // Adds headroom at the top as a percentage of the y range.
        axisLeft.spaceTop = 5f

        // Forces exactly five evenly spaced labels from the axis minimum to its maximum.
        axisLeft.setLabelCount(5, true)

        axisLeft.textColor = getCompatColor(R.color.base_third_text)
        axisLeft.textSize = 12f
        axisLeft.typeface = FontUtil.regularTypeface

        axisLeft.valueFormatter = IAxisValueFormatter { value, axis ->
            NumberUtil.formatNumber(value.toDouble(), 2, 2, false)
        }
        axisLeft.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART

        val rightaxis = this.axisRight
        rightaxis.isEnabled = false

        setPinchZoom(false)
        setScaleEnabled(false)
        setDoubleTapToZoomEnabled(false)
        setDragEnabled(false)
        setHighlightPerTapEnabled(false)
        setHighlightPerDragEnabled(false)


        setExtraOffsets(5f.dp2px().toFloat(), 0f, 0f, 5f.dp2px().toFloat())
    }

    // 显示数据
    fun showData(datas: List<FundamentalValItem>) {
        // Empty input clears the chart data so the no-data text shows; the old fields stay as they
        // were.
        if (datas.isEmpty()) {
            clear()
            return
        }

        entries = ArrayList<Entry>()
        dateArray = ArrayList<Long>()
        dateSet = ArrayList<String>()

        var i = 0
        datas.forEach {
            // 只显示近3年数据
            val currentY = NumberUtil.parseInt(TimeUtil.getCurrentYear())
            val date = TimeUtil.toString(it.date, "yyyy").toInt()
            // Compares calendar years: if the current year is Y, items from Y-2, Y-1 and Y pass,
            // and an item from Y-3 does not.
            if (currentY - date < 3) {
                if (!dateSet!!.contains(TimeUtil.toString(it.date, "yyyy"))) {
                    dateSet!!.add(TimeUtil.toString(it.date, "yyyy"))
                }
                // i counts only the kept items, so x runs from 0 to n-1 without gaps; the item
                // itself is stored as the entry's data and read back below for dates.
                entries!!.add(Entry((i).toFloat(), (it.doubleValue.toFloat()), it))
                i++
            }
        }

        // Every item may be older than the window, and then the chart is cleared in the same way.
        if (entries!!.isEmpty()) {
            clear()
            return
        }

        dateArray!!.add((entries!!.first()!!.data as FundamentalValItem).date as Long)

        if (dateSet!!.size == 3) {
            // Picks the first kept entry whose year equals dateSet[1]; such an entry exists
            // because that year string was added from a kept item.
            dateArray!!.add((entries!!.find { TimeUtil.toString((it!!.data as FundamentalValItem).date, "yyyy") == dateSet!!.get(1) }!!.data as FundamentalValItem).date as Long)
        }
        dateArray!!.add((entries!!.last()!!.data as FundamentalValItem).date as Long)


        val set = LineDataSet(entries, "曲线")

        set.lineWidth = 1f
        set.color = getCompatColor(R.color.trade_analysis_color_blue)
        set.setDrawCircles(false)
        set.setDrawCircleHole(false)
        set.setDrawValues(false)

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            set.setDrawFilled(true)
            set.fillDrawable = getDrawable(R.drawable.base_chart_fill_blue_bg)
        } else {
            set.setDrawFilled(false)
        }

        set.axisDependency = YAxis.AxisDependency.LEFT
        set.highlightLineWidth = 0f

        // A new renderer is made on each call so that the mid label matches this data's year
        // count.
        setXAxisRenderer(RelativeValXAxisRenderer(mViewPortHandler, mXAxis,
                mLeftAxisTransformer, dateSet!!.size == 3))

        val dataSets = ArrayList<ILineDataSet>()
        dataSets.add(set)
        val lineData = LineData(*dataSets.toTypedArray())
        data = lineData
        invalidate()

    }
}
