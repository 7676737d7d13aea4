/*
 * Plots the sharesHoldRate of HKOrganizationHoldingTrendItem records as one thin line, with both
 * axes hidden and all zoom, drag and highlight gestures turned off. The base constructor calls
 * init(), which installs CustomTimeXAxisRenderer. The constructor body then styles the chart and
 * attaches a LineChartRenderer that reads data back through getLineData(). showData() reverses the
 * list, turns each item into an index-positioned Entry kept in entries for the x-axis formatter,
 * and replaces the chart's LineData.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.graphics.Color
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
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.HKOrganizationHolding
import com.quaroza.tigertradeintl.http.data.response.ShortSelling

/**
 * 控股权比例数据趋势图
 */
class HKOrganizationHoldingRatioLineChart : BarLineChartBase<LineData>, LineDataProvider {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Both shorter constructors end here; styling runs after the base constructor, so it overrides
     * the defaults set during init().
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initLineChart()
        // The renderer gets this chart as its LineDataProvider, so each draw pulls the data set
        // through getLineData().
        mRenderer = LineChartRenderer(this, mAnimator, mViewPortHandler)
    }
    /**
     * Runs from the base Chart constructor, before this class's constructor body; super.init()
     * must come first because it creates the axis and transformer objects handed to the renderer.
     */
    override fun init() {
        super.init()
        setXAxisRenderer(
            CustomTimeXAxisRenderer(
                mViewPortHandler,
                mXAxis,
                mLeftAxisTransformer
            )
        )
    }

    /**
     * Returns the data last assigned by showData(); the line renderer reads it through this
     * LineDataProvider method.
     */
    override fun getLineData(): LineData {
        return mData as LineData
    }

    /**
     * Entries from the latest non-empty showData() call, kept so the x-axis formatter can map an x
     * value back to its item; null before that.
     */
    private var entries: ArrayList<Entry>? = null

    /**
     * 初始化图表
     */
    private fun initLineChart() {
        description.isEnabled = false
        setBackgroundColor(Color.TRANSPARENT)
        setDrawGridBackground(false)
        setNoDataText(getCompatString(R.string.detail_chart_no_data))
        setNoDataTextColor(getCompatColor(R.color.base_main_text))
        //图列设置
        legend.isEnabled = false
        //x轴
        xAxis.run {
            // The x axis is hidden, so the label settings below take effect only if it is enabled.
            isEnabled = false
            setDrawAxisLine(false)
            setDrawLabels(true)
            setDrawGridLines(false)
            textColor = getCompatColor(R.color.base_third_text)
            textSize = 12f
            typeface = FontUtil.getRegularTypeface()
            setLabelCount(4)
            valueFormatter = object : IAxisValueFormatter {
                override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                    // The x value is the entry index assigned in showData(), so truncating it
                    // selects the item; values outside the list, or before any data, give an empty
                    // label.
                    val index = value.toInt()
                    return if (entries != null && index < entries!!.size && index >= 0) {
                        val data = entries!![index].data as? ShortSelling
                        val settlementDate = data?.settlementDate ?: ""
                        // Only a 10-character yyyy-MM-dd settlement date is reparsed into MMM dd,
                        // yyyy form; other text, including the empty fallback, is shown unchanged.
                        if (settlementDate.length == 10) {
                            TimeUtil.toString(
                                TimeUtil.fromString(settlementDate, "yyyy-MM-dd"),
                                "MMM dd, yyyy"
                            )
                        } else {
                            settlementDate
                        }
                    } else {
                        ""
                    }
                }
            }
            position = XAxis.XAxisPosition.BOTTOM
            yOffset = dp2px(0.5f).toFloat()
        }
        //y轴
        axisLeft.run {
            // The hidden left axis still sets the vertical range, because the data set depends on
            // LEFT; spaceTop leaves 5 percent headroom above the highest value.
            isEnabled = false
            setDrawAxisLine(false)
            setDrawLabels(true)
            setDrawGridLines(false)
            spaceTop = 5f
            setLabelCount(5)
            textColor = getCompatColor(R.color.base_third_text)
            textSize = 12f
            typeface = FontUtil.getRegularTypeface()
            position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        }
        axisRight.run {
            isEnabled = false
        }
        setPinchZoom(false)
        setScaleEnabled(false)
        setDoubleTapToZoomEnabled(false)
        isDragEnabled = false
        setHighlightPerTapEnabled(false)
        setHighlightPerDragEnabled(false)
    }

    /**
     * 呈现数据,传入数据倒序绘制
     */
    fun showData(datas: List<HKOrganizationHolding.HKOrganizationHoldingItem.HKOrganizationHoldingTrendItem>) {
        // An empty list returns early and leaves the previous entries and data on screen.
        if (datas.isEmpty()) return
        entries = arrayListOf()
        // asReversed() reads the input from its end, so for items [a, b, c] c is drawn at x = 0, b
        // at x = 1 and a at x = 2; each Entry keeps its item as payload.
        datas.asReversed().forEachIndexed { index, item ->
            val yValue = item.sharesHoldRate.toFloat()
            entries!!.add(Entry(index.toFloat(), yValue, item))
        }
        val set = LineDataSet(entries, "曲线")
        set.lineWidth = 1f
        set.color = getCompatColor(R.color.detail_analysis_change_trend)
        set.setDrawCircles(false)
        set.setDrawCircleHole(false)
        set.setDrawValues(false)
        set.setDrawFilled(false)
        set.axisDependency = YAxis.AxisDependency.LEFT
        set.highlightLineWidth = 0f
        // Assigning data replaces the whole LineData and recomputes the axis ranges; invalidate()
        // then redraws.
        data = LineData(set)
        invalidate()
    }
}
