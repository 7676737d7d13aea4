/*
 * Draws a line chart of holding-share ratios over dates, built on the general bar-line chart base
 * with a line renderer attached by hand. During base construction, the overridden init installs a
 * custom x-axis renderer. The constructor body then styles the chart through initLineChart, and
 * only afterwards sets a LineChartRenderer, which pulls data back through getLineData. showData
 * rebuilds the entries list, and the x-axis formatter reads it to turn positions into short date
 * labels.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.components.AxisBase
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
import com.quaroza.tigertradeintl.app.utils.getDrawable
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.HKStockThroughHoldingRatioResponse

class HKStockDetailAnalysisHoldingShareRatioLineChart : BarLineChartBase<LineData>, LineDataProvider {
    /**
     * Null until the first non-empty showData call. Each entry's data object is the source item,
     * which the x-axis formatter reads for its date.
     */
    private var entries: ArrayList<Entry>? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initLineChart()
        // LineChartRenderer takes this chart as its LineDataProvider and reads the plotted data
        // through getLineData.
        mRenderer = LineChartRenderer(this, mAnimator, mViewPortHandler)
    }

    /**
     * Called from the base constructor before this class's constructor body runs, so the custom
     * x-axis renderer is already in place when initLineChart styles the axis.
     */
    override fun init() {
        super.init()
        setXAxisRenderer(CustomTimeXAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer))
    }

    /**
     * Gives the line renderer the data set by the latest showData call.
     */
    override fun getLineData(): LineData {
        return mData
    }

    private fun initLineChart() {
        description.isEnabled = false
        setBackgroundColor(Color.TRANSPARENT)
        setDrawGridBackground(false)
        setNoDataText(getCompatString(R.string.detail_chart_no_data))
        setNoDataTextColor(getCompatColor(R.color.base_main_text))

        val mLegend = legend
        mLegend.isEnabled = false

        val xAxis = xAxis
        xAxis.isEnabled = true
        xAxis.setDrawAxisLine(false)
        xAxis.setDrawLabels(true)
        xAxis.setDrawGridLines(false)
        xAxis.setTextColor(getCompatColor(R.color.base_third_text))
        xAxis.textSize = 12f
        xAxis.setTypeface(FontUtil.getRegularTypeface())
        xAxis.valueFormatter = object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                val index = value.toInt()
                var item: HKStockThroughHoldingRatioResponse.HKStockThroughHoldingRatioItem? = null
                // An index at or beyond the entry count, or a data object of another type, leaves
                // item null, which yields an empty label.
                if (entries != null && index < entries!!.size) {
                    item = entries!![index].data as? HKStockThroughHoldingRatioResponse.HKStockThroughHoldingRatioItem
                }
                var date = if (item == null) "" else item.date ?: ""
                //日期格式转换，2018-09-12 => Sep 12
                if (date.length == 10) {
                    date = TimeUtil.toString(TimeUtil.fromString(date, "yyyy-MM-dd"), "MMM dd")
                }
                return date
            }
        }
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.yOffset = dp2px(-1f).toFloat()

        val mLeftAxis = axisLeft
        mLeftAxis.isEnabled = true
        mLeftAxis.setDrawAxisLine(false)
        mLeftAxis.setDrawLabels(true)
        mLeftAxis.setDrawGridLines(false)
        // Keeps 5 percent of the range free above the highest point and asks for five left-axis
        // labels.
        mLeftAxis.spaceTop = 5f
        mLeftAxis.setLabelCount(5)
        mLeftAxis.textColor = getCompatColor(R.color.base_third_text)
        mLeftAxis.textSize = 12f
        mLeftAxis.typeface = FontUtil.getRegularTypeface()
        mLeftAxis.valueFormatter = object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                return NumberUtil.formatNumber(value.toDouble(), 2, 2,false)
            }
        }
        mLeftAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART

        val rightAxis = axisRight
        // With the right axis off, only the left axis scales and labels the line.
        rightAxis.isEnabled = false

        setPinchZoom(false)
        setScaleEnabled(false)
        isDoubleTapToZoomEnabled = false
        isDragEnabled = false
        isHighlightPerTapEnabled = false
        isHighlightPerDragEnabled = false
    }

    fun showData(datas: List<HKStockThroughHoldingRatioResponse.HKStockThroughHoldingRatioItem>) {
        // An empty list returns early and keeps the previous chart data and entries.
        if (datas.isEmpty()) return
        entries = ArrayList()
        // Iterates the list back to front, so the last item in datas gets x 0 and the first item
        // ends up rightmost. For example, items A, B, C plot left to right as C, B, A.
        datas.asReversed().forEachIndexed { index, hkStockThroughHoldingRatioItem ->
            val value = hkStockThroughHoldingRatioItem.rate.toFloat()
            entries!!.add(Entry(index.toFloat(), value, hkStockThroughHoldingRatioItem))
        }
        val set1: LineDataSet
        set1 = LineDataSet(entries, "曲线")
        set1.lineWidth = 1f
        set1.color = getCompatColor(R.color.trade_analysis_color_blue)
        set1.setDrawCircles(false)
        set1.setDrawCircleHole(false)
        set1.setDrawValues(false)
        // The fill drawable is applied only above API 18 (JELLY_BEAN_MR2). Older devices get the
        // plain line with no fill.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            set1.setDrawFilled(true)
            set1.setFillDrawable(getDrawable(R.drawable.base_chart_fill_blue_bg))
        } else {
            set1.setDrawFilled(false)
        }
        set1.axisDependency = YAxis.AxisDependency.LEFT
        // A zero highlight line width, together with tap and drag highlighting turned off, keeps
        // selection markers from appearing.
        set1.highlightLineWidth = 0f
        setData(LineData(set1))
        // Forces a redraw so the new line appears immediately.
        invalidate()
    }

}
