/*
 * Draws a read-only line chart of FundamentalValItem values, keeping only items from the current
 * calendar year and the two before it. showData filters the items and builds one filled line data
 * set whose x values are running indices. It also fills fields with the distinct years and two or
 * three label dates. The x-axis formatter built in initLineChart reads those fields with !!, so
 * showData must have filled them before labels are formatted. Zoom, drag and highlighting are all
 * off, and the x axis gets a custom renderer told whether three years are present.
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

class RelativeValuationPePbLineChart @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        BarLineChartBase<LineData>(context, attrs, defStyle), LineDataProvider {
    /**
     * One Entry per kept item, with the item attached as Entry data so its date can be read back
     * later.
     */
    private var entries: ArrayList<Entry>? = null
    /**
     * Label timestamps: first and last kept dates, plus a middle one only when three years are
     * present.
     */
    private var dateArray: ArrayList<Long>? = null
    /**
     * Distinct "yyyy" strings in the order they are first met in the input, so at most three.
     */
    private var dateSet: ArrayList<String>? = null
    init {
        initLineChart()
        // The renderer draws through this view as the LineDataProvider, using getLineData.
        mRenderer = LineChartRenderer(this, mAnimator, mViewPortHandler)
    }
    override fun getLineData(): LineData = mData as LineData

    private fun initLineChart() {
        this.description.isEnabled = false
        setBackgroundColor(Color.TRANSPARENT)
        setDrawGridBackground(false)
        setNoDataText(getCompatString(R.string.detail_chart_no_data))
        setNoDataTextTypeface(FontUtil.getRegularTypeface())
        setNoDataTextColor(getCompatColor(R.color.base_main_text))
        legend.isEnabled = false

        xAxis.apply {
            isEnabled = true
            setDrawAxisLine(false)
            setDrawLabels(true)
            setDrawGridLines(false)
            textColor = getCompatColor(R.color.base_third_text)
            textSize = 12f
            typeface = FontUtil.getRegularTypeface()
            labelCount = 3
            position = XAxis.XAxisPosition.BOTTOM
            // Labels: first date, then the first date of the middle year (if three years), then the last date
            valueFormatter = object : IAxisValueFormatter{
                override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                    return when(value.toInt()){
                        0 -> TimeUtil.toString(dateArray!!.first(), "MMM dd, yyyy")
                        1 -> {
                            if (dateSet!!.size == 2){
                                TimeUtil.toString(dateArray!!.last(), "MMM dd, yyyy")
                            }else{
                                TimeUtil.toString(dateArray!![1], "MMM dd, yyyy")
                            }
                        }
                        2-> {
                            if (dateSet!!.size == 3){
                                TimeUtil.toString(dateArray!!.last(), "MMM dd, yyyy")
                            }else{
                                "--"
                            }
                        }
                        else -> "--"
                    }
                }
            }
        }

        axisLeft.apply {
            isEnabled = true
            setDrawAxisLine(false)
            setDrawLabels(true)
            setDrawGridLines(false)
            spaceTop = 5f
            // Forced count: five labels spread evenly from axis minimum to maximum, whatever the
            // values.
            setLabelCount(5, true)
            textColor = getCompatColor(R.color.base_third_text)
            textSize = 12f
            typeface = FontUtil.getRegularTypeface()
            // Each left-axis value is shown with two decimal places.
            valueFormatter = IAxisValueFormatter { value, _ ->
                NumberUtil.formatNumber(value.toDouble(), 2, 2, false)
            }
            setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        }
        axisRight.isEnabled = false

        setPinchZoom(false)
        setScaleEnabled(false)
        setDoubleTapToZoomEnabled(false)
        setDragEnabled(false)
        setHighlightPerTapEnabled(false)
        setHighlightPerDragEnabled(false)

        // Adds 5dp of padding on the left and bottom only.
        setExtraOffsets(dp2px(5f).toFloat(), 0f, 0f, dp2px(5f).toFloat())
    }

    fun showData(datas: List<FundamentalValItem>) {
        // Empty input shows the no-data text instead of a line.
        if (datas.isEmpty()) {
            clear()
            return
        }
        // Fresh lists on each call, so labels never mix dates from an earlier data set.
        entries = arrayListOf()
        dateArray = arrayListOf()
        dateSet = arrayListOf()
        var count = 0
        // Keep only items from the last three calendar years
        datas.forEach { item ->
            if (NumberUtil.parseInt(TimeUtil.getCurrentYear()) - TimeUtil.toString(item.date,"yyyy").toInt() < 3){
                if (!dateSet!!.contains(TimeUtil.toString(item.date, "yyyy"))) {
                    dateSet!!.add(TimeUtil.toString(item.date, "yyyy"))
                }
                // x is the count of kept items so far, not the position in datas, so skipped items
                // leave no gaps.
                entries!!.add(Entry(count.toFloat(), item.doubleValue.toFloat(),item))
                count++
            }

        }
        // Every item was outside the window, so there is nothing to plot.
        if (entries!!.isEmpty()) {
            clear()
            return
        }
        dateArray!!.add((entries!!.first().data as FundamentalValItem).date)
        // The non-null assertion holds because dateSet[1] was added while an entry of that year
        // was added. With one or two years, dateArray is just first and last, so label 1 shows the
        // last date and label 2 shows "--".
        if (dateSet!!.size == 3){
            dateArray!!.add((entries!!.firstOrNull { TimeUtil.toString((it.data as FundamentalValItem).date,"yyyy") == dateSet!![1] }!!.data as FundamentalValItem).date)
        }
        dateArray!!.add((entries!!.last().data as FundamentalValItem).date)

        val set = LineDataSet(entries, "曲线")
        set.apply {
            lineWidth = 1f
            color = getCompatColor(R.color.trade_analysis_color_blue)
            setDrawCircles(false)
            setDrawCircleHole(false)
            setDrawValues(false)
            // The gradient fill drawable is used only above API 18; older devices draw the line
            // without fill.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                setDrawFilled(true)
                fillDrawable = getDrawable(R.drawable.base_chart_fill_blue_bg)
            } else {
                setDrawFilled(false)
            }
            axisDependency = YAxis.AxisDependency.LEFT
            highlightLineWidth = 0f
        }

        val dataSets = ArrayList<ILineDataSet>()
        dataSets.add(set)
        data = LineData(*dataSets.toTypedArray())

        // A new x-axis renderer is built on each call because the three-year flag can change
        // between data sets.
        setXAxisRenderer(RelativeValXAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer, dateSet!!.size == 3))

        invalidate()
    }
}
