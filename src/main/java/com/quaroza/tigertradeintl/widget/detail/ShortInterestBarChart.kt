/*
 * Draws short interest as a display-only bar chart with one bar per ShortSelling record. The
 * overridden init() runs during the base chart's construction and installs
 * CustomTimeXAxisRenderer. The Kotlin init block then styles the legend, the axes and touch
 * handling. showData turns a list into BarEntry objects kept in entries, and the x-axis formatter
 * reads them back at draw time to label the axis with settlement dates.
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
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.ShortSelling

class ShortInterestBarChart @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : BarChart(context, attrs, defStyle) {

    init {
        initBarChart()
    }

    /**
     * The base chart's constructor calls this, so it runs before this class's init block. Only the
     * x-axis renderer is set here.
     */
    override fun init() {
        super.init()
        setXAxisRenderer(CustomTimeXAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer))
    }

    /**
     * Holds the entries from the last non-empty showData call, each carrying its ShortSelling
     * record as data. While it is null, the x-axis formatter falls back to an empty label.
     */
    private var entries: ArrayList<BarEntry>? = null
    private fun initBarChart() {
        description.isEnabled = false
        setBackgroundColor(Color.TRANSPARENT)
        setDrawGridBackground(false)
        setDrawBarShadow(false)
        setHighlightFullBarEnabled(false)
        setNoDataText(getCompatString(R.string.detail_chart_no_data))
        setNoDataTextTypeface(FontUtil.getRegularTypeface())
        setNoDataTextColor(getCompatColor(R.color.base_main_text))

        //创建图例的对象;
        val l = legend
        l.isEnabled = false

        //  Axis
        xAxis.also {
            it.isEnabled = true
            it.setDrawAxisLine(false)//不绘制坐标轴线
            it.setDrawLabels(true)
            it.setDrawGridLines(false)//不绘制网格线
            it.typeface = FontUtil.getRegularTypeface()
            it.textColor = getCompatColor(R.color.base_third_text)
            it.textSize = 12f
            it.labelCount = 4
            it.valueFormatter = object : IAxisValueFormatter {
                override fun getFormattedValue(value: Float, axis: AxisBase): String {
                    // A label value of 0 gets the first entry, which is the input's last item
                    // after reversal. Every other value gets the last entry's date. Once set,
                    // entries is never empty, because showData returns early on an empty list.
                    val data = if (value == 0f) entries?.first() else entries?.last()
                    val settlementDate = (data?.data as? ShortSelling)?.settlementDate ?: ""
                    // Only a ten-character string is parsed as yyyy-MM-dd and rewritten as MMM dd,
                    // yyyy. Any other length, including the empty fallback, is shown unchanged.
                    return if (settlementDate.length == 10)
                        TimeUtil.toString(TimeUtil.fromString(settlementDate, "yyyy-MM-dd"),
                                "MMM dd, yyyy")
                    else settlementDate
                }
            }
            it.position = XAxis.XAxisPosition.BOTTOM
            it.yOffset = dp2px(1f).toFloat()
        }
        axisLeft.also {
            it.isEnabled = true
            it.setDrawAxisLine(false)
            it.setDrawLabels(true)
            it.setDrawGridLines(false)
            // Adds headroom of 2 percent of the value range above the tallest bar.
            it.spaceTop = 2f
            it.labelCount = 5
            it.textColor = getCompatColor(R.color.base_third_text)
            it.textSize = 12f
            it.typeface = FontUtil.getRegularTypeface()
            it.valueFormatter = IAxisValueFormatter { value, _ ->
                NumberUtil.doubleToStringWithUnit(value.toDouble(), false)
            }
            it.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        }
        axisRight.isEnabled = false

        //  监听事件
        setPinchZoom(false)
        setScaleEnabled(false)
        setDoubleTapToZoomEnabled(false)
        isDragEnabled = false
        setHighlightPerTapEnabled(false)
        setHighlightPerDragEnabled(false)
        setExtraOffsets(0f, 0f, 0f, dp2px(5f).toFloat())
    }

    fun showData(datas: List<ShortSelling>) {
        // An empty list returns before entries or data change, so the chart keeps whatever it
        // showed before.
        if (datas.isEmpty()) {
            return
        }
        entries = arrayListOf()
        // Reversal puts the input's last item at x = 0: for [a, b, c], c gets x 0, b gets x 1 and
        // a gets x 2. Each y is shortInterest, and the record itself rides along as data for the
        // date labels.
        datas.reversed().forEachIndexed { index, shortSelling ->
            val value = shortSelling.shortInterest
            val entry = BarEntry(index.toFloat(), value.toFloat(), shortSelling)
            entries?.add(entry)
        }
        val set = BarDataSet(entries, "曲线")
        set.setDrawValues(false)
        set.color = getCompatColor(R.color.trade_analysis_color_blue)
        set.axisDependency = YAxis.AxisDependency.LEFT
        set.isHighlightEnabled = false
        val data = BarData(set)
        // Entries sit one x unit apart, so a width of 0.5 makes each bar half that spacing.
        data.barWidth = 0.5f
        this.data = data
        invalidate()
    }
}
