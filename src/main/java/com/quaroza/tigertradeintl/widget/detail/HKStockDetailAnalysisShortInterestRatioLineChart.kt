/*
 * Draws a single filled line of short-selling percentages over time on the MPAndroidChart bar-line
 * base, with a line renderer attached by hand. The init block styles the chart and switches off
 * the legend, zoom, drag and highlighting. showData turns the records into entries and keeps them
 * in a field. The x-axis label formatter reads that field to show the first or last settlement
 * date, so labels carry dates only after showData has run with a non-empty list.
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
import com.quaroza.tigertradeintl.http.data.response.ShortSelling

class HKStockDetailAnalysisShortInterestRatioLineChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : BarLineChartBase<LineData>(context, attrs, defStyle), LineDataProvider {
    init {
        initLineChart()
        // The base chart sets no data renderer for line sets. LineChartRenderer draws through this
        // object as a LineDataProvider, which is why getLineData is overridden below.
        mRenderer = LineChartRenderer(this, mAnimator, mViewPortHandler)
    }

    override fun init() {
        super.init()

        // This is the base chart's init hook, so it runs from the base constructor, before this
        // class's init block; x-axis labels are then drawn by CustomTimeXAxisRenderer using the
        // left-axis transformer.
        setXAxisRenderer(CustomTimeXAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer))
    }

    override fun getLineData(): LineData {
        return mData as LineData
    }

    /**
     * Stays null until showData gets a non-empty list, and is never empty after that; each entry's
     * data holds its ShortSelling record for the x-axis formatter.
     */
    private var entries: ArrayList<Entry>? = null

    private fun initLineChart() {
        val desc = description
        desc.isEnabled = false

        setBackgroundColor(Color.TRANSPARENT)
        setDrawGridBackground(false)

        setNoDataText(getCompatString(R.string.detail_chart_no_data))
        setNoDataTextTypeface(FontUtil.getRegularTypeface())
        setNoDataTextColor(getCompatColor(R.color.base_main_text))

        val l = legend
        l.isEnabled = false

        val xAxis = xAxis
        xAxis.isEnabled = true
        xAxis.setDrawAxisLine(false)
        xAxis.setDrawLabels(true)
        xAxis.setDrawGridLines(false)
        xAxis.textColor = getCompatColor(R.color.base_third_text)
        xAxis.textSize = 12f
        xAxis.typeface = FontUtil.getRegularTypeface()
        // The formatter only checks whether a value is 0, so with three labels the one at 0 shows
        // the first date and the other two both show the last date.
        xAxis.labelCount = 3
        xAxis.valueFormatter = object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                // The label at 0 shows the first settlement date, any other label the last one
                val dateStr: String = if (value == 0f) {
                    (entries?.first()?.data as? ShortSelling)?.settlementDate ?: ""
                } else {
                    (entries?.last()?.data as? ShortSelling)?.settlementDate ?: ""
                }
                // A 10-character string is parsed as yyyy-MM-dd and reformatted as MMM dd, yyyy.
                // Any other string, including the empty string used when entries is null, is
                // returned unchanged.
                return if (dateStr.length != 10) dateStr
                else TimeUtil.toString(
                    TimeUtil.fromString(dateStr, "yyyy-MM-dd"),
                    "MMM dd, yyyy")
            }
        }
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // A negative offset of 1dp moves the bottom labels slightly up toward the plot.
        xAxis.yOffset = dp2px(-1f).toFloat()

        val axisLeft = axisLeft
        axisLeft.isEnabled = true
        axisLeft.setDrawAxisLine(false)
        axisLeft.setDrawLabels(true)
        axisLeft.setDrawGridLines(false)
        // Adds 5 percent of headroom above the highest value so the line does not touch the top
        // edge.
        axisLeft.spaceTop = 5f
        axisLeft.labelCount = 5
        axisLeft.textColor = getCompatColor(R.color.base_third_text)
        axisLeft.textSize = 12f
        axisLeft.typeface = FontUtil.getRegularTypeface()
        axisLeft.valueFormatter = object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                // Labels always show exactly two decimals, because the minimum and maximum
                // fraction digits are both 2.
                return NumberUtil.formatNumber(value.toDouble(), 2, 2, false)
            }
        }
        axisLeft.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART

        val axisRight = axisRight
        axisRight.isEnabled = false

        setPinchZoom(false)
        setScaleEnabled(false)
        isDoubleTapToZoomEnabled = false

        // With drag and highlighting off, the chart only displays data and ignores touch.
        isDragEnabled = false
        isHighlightPerTapEnabled = false
        isHighlightPerDragEnabled = false
    }

    fun showData(datas: List<ShortSelling>) {
        // An empty list returns early, so any earlier entries and data stay on screen.
        if (datas.isEmpty()) return
        entries = ArrayList()
        // The input is reversed before indexing, so for [A, B, C] the entries are C at x=0, B at
        // x=1 and A at x=2.
        datas.reversed().withIndex().forEach {
            val value = it.value.percentOfFloat
            entries!!.add(Entry(it.index.toFloat(), value.toFloat(), it.value))
        }
        val set1: LineDataSet
        // The label string is never shown because the legend is disabled.
        set1 = LineDataSet(entries, "曲线")
        set1.lineWidth = 1f
        set1.color = getCompatColor(R.color.trade_analysis_color_blue)
        set1.setDrawCircles(false)
        set1.setDrawCircleHole(false)
        set1.setDrawValues(false)

        // The gradient fill drawable is applied only above API 18; older devices get an unfilled
        // line.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            set1.setDrawFilled(true)
            set1.fillDrawable = getDrawable(R.drawable.base_chart_fill_blue_bg)
        } else {
            set1.setDrawFilled(false)
        }
        set1.axisDependency = YAxis.AxisDependency.LEFT
        set1.highlightLineWidth = 0f
        // Assigning data replaces the previous set entirely; invalidate forces a redraw with the
        // new entries.
        data = LineData(set1)
        invalidate()
    }
}
