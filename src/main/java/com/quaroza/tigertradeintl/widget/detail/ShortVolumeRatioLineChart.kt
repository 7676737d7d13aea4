/*
 * Plots days to cover as a filled, display-only line chart with one point per ShortSelling record.
 * The class extends BarLineChartBase and implements LineDataProvider itself, so the
 * LineChartRenderer built in the init block reads the data back through getLineData. The
 * overridden init() installs CustomTimeXAxisRenderer during base construction, and initLineChart
 * styles the axes and gestures. showData fills entries, which the x-axis formatter reads at draw
 * time to label the axis with settlement dates.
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

class ShortVolumeRatioLineChart @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : BarLineChartBase<LineData>(context, attrs, defStyle), LineDataProvider {

    init {
        initLineChart()
        // The renderer is created here with this chart as its LineDataProvider, so drawing takes
        // the line-chart path. It is assigned after initLineChart, inside construction, so it is
        // in place before any draw.
        mRenderer = LineChartRenderer(this, mAnimator, mViewPortHandler)
    }

    /**
     * The base constructor calls this before the init block above runs. It only replaces the
     * x-axis renderer.
     */
    override fun init() {
        super.init()
        setXAxisRenderer(CustomTimeXAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer))
    }

    /**
     * Serves LineDataProvider for the renderer by returning whatever data showData last assigned.
     */
    override fun getLineData(): LineData {
        return mData
    }

    /**
     * Holds the entries of the last non-empty showData call, each with its ShortSelling record as
     * data. It stays null until that call.
     */
    private var entries: ArrayList<Entry>? = null

    private fun initLineChart() {
        description.isEnabled = false
        setBackgroundColor(Color.TRANSPARENT)
        setDrawGridBackground(false)
        setNoDataText(getCompatString(R.string.detail_chart_no_data))
        setNoDataTextTypeface(FontUtil.getRegularTypeface())
        setNoDataTextColor(getCompatColor(R.color.base_main_text))

        legend.isEnabled = false

        //  Axis
        xAxis.also {
            it.isEnabled = true
            it.setDrawAxisLine(false)
            it.setDrawLabels(true)
            it.setDrawGridLines(false)
            it.textColor = getCompatColor(R.color.base_third_text)
            it.textSize = 12f
            it.typeface = FontUtil.getRegularTypeface()
            // Three labels are requested, but the formatter only distinguishes 0, which gets the
            // first date, from any other value, which gets the last date.
            it.labelCount = 3
            it.valueFormatter = object : IAxisValueFormatter {
                override fun getFormattedValue(value: Float, axis: AxisBase): String {
                    val data = if (value == 0f) entries?.first() else entries?.last()
                    val settlementDate = (data?.data as? ShortSelling)?.settlementDate ?: ""
                    // Only a ten-character yyyy-MM-dd string is reformatted to MMM dd, yyyy.
                    // Shorter or longer values, and the empty fallback, are returned unchanged.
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
            // Leaves 5 percent of the value range as space above the highest point.
            it.spaceTop = 5f
            it.labelCount = 5
            it.textColor = getCompatColor(R.color.base_third_text)
            it.textSize = 12f
            it.typeface = FontUtil.getRegularTypeface()
            // The y labels use NumberUtil.formatNumber with both digit arguments set to 2, unlike
            // the unit-suffixed labels of the bar chart.
            it.valueFormatter = IAxisValueFormatter { value, _ ->
                NumberUtil.formatNumber(value.toDouble(), 2, 2, false)
            }
            it.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        }
        axisRight.isEnabled = false

        setPinchZoom(false)
        setScaleEnabled(false)
        setDoubleTapToZoomEnabled(false)
        isDragEnabled = false
        setHighlightPerTapEnabled(false)
        setHighlightPerDragEnabled(false)
        // With every gesture disabled, the chart is display-only. Here 5 dp of extra offset is
        // added on the left and at the bottom.
        setExtraOffsets(dp2px(5f).toFloat(), 0f, 0f, dp2px(5f).toFloat())
    }

    fun showData(datas: List<ShortSelling>) {
        // An empty list clears the chart data, so the no-data text set in initLineChart is drawn
        // instead. entries keeps its previous contents.
        if (datas.isEmpty()) {
            clear()
            return
        }
        entries = arrayListOf()
        // Reversal gives the input's last item x = 0. For [a, b, c], c sits at 0, b at 1 and a at
        // 2. Each y is daysToCover, and the record is attached for the date labels.
        datas.reversed().forEachIndexed { index, shortSelling ->
            val value = shortSelling.daysToCover.toFloat()
            val entry = Entry(index.toFloat(), value, shortSelling)
            entries?.add(entry)
        }
        val set = LineDataSet(entries, "曲线")
        set.lineWidth = 1f
        set.color = getCompatColor(R.color.trade_analysis_color_blue)
        set.setDrawCircles(false)//点及点中心洞
        set.setDrawCircleHole(false)
        set.setDrawValues(false)//数字
        // The drawable fill is used only on API levels above JELLY_BEAN_MR2. On older levels the
        // line is drawn with no fill.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            set.setDrawFilled(true)
            set.fillDrawable = getDrawable(R.drawable.base_chart_fill_blue_bg)//填充色
        } else {
            set.setDrawFilled(false)
        }
        set.axisDependency = YAxis.AxisDependency.LEFT
        set.highlightLineWidth = 0f
        val data = LineData(set)
        // Assigning data makes the chart recompute its axis ranges, and invalidate then asks the
        // view to redraw.
        this.data = data
        invalidate()
    }
}
