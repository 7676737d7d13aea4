/*
 * Plots the percentOfFloat of ShortSelling records as a filled line, with bottom date labels, left
 * value labels, and all zoom, drag and highlight gestures turned off. The base constructor calls
 * init(), which installs CustomTimeXAxisRenderer. The constructor body then styles the axes and
 * attaches a LineChartRenderer that reads data through getLineData(). showData() reverses the list
 * into index-positioned entries, stores them in entries for the x-axis formatter, and replaces the
 * chart's LineData.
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

/**
 * 融券成交占比趋势图
 */
class HKShortInterestRatioLineChart : BarLineChartBase<LineData>, LineDataProvider {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Both shorter constructors end here; styling runs after the base constructor, so it overrides
     * the defaults created during init().
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initLineChart()
        // The renderer gets this chart as its LineDataProvider, so each draw reads the data set
        // through getLineData().
        mRenderer = LineChartRenderer(this, mAnimator, mViewPortHandler)
    }

    /**
     * Called from the base Chart constructor before this class's constructor body; super.init()
     * must run first because it creates the axis and transformer objects the custom renderer
     * takes.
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
     * Returns the data last assigned by showData(); the renderer reads it through this
     * LineDataProvider method.
     */
    override fun getLineData(): LineData {
        return mData as LineData
    }

    /**
     * Entries from the latest non-empty showData() call, read by the x-axis formatter; null until
     * then.
     */
    private var entries: ArrayList<Entry>? = null

    /**
     * 初始化图表
     */
    private fun initLineChart() {
        description.isEnabled = false
        setBackgroundColor(Color.TRANSPARENT)//背景透明
        setDrawGridBackground(false)//不绘制网格背景
        setNoDataText(getCompatString(R.string.detail_chart_no_data))
        setNoDataTextTypeface(FontUtil.getRegularTypeface())
        setNoDataTextColor(getCompatColor(R.color.base_main_text))
        //图列设置
        legend.isEnabled = false
        //x轴
        xAxis.run {
            isEnabled = true
            setDrawAxisLine(false)
            setDrawLabels(true)
            setDrawGridLines(false)
            textColor = getCompatColor(R.color.base_third_text)
            textSize = 12f
            typeface = FontUtil.getRegularTypeface()
            setLabelCount(3)
            valueFormatter = object : IAxisValueFormatter {
                override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                    // Label values are not mapped to their own entries: x = 0 yields the first
                    // entry's date and any other value yields the last entry's date.
                    val data = if (value == 0F) {
                        // Before any data is shown, or when the payload is not a ShortSelling, the
                        // label is empty.
                        val firstData =
                            entries?.first()?.data as? ShortSelling
                                ?: return ""
                        firstData.settlementDate ?: ""
                    } else {
                        val lastData =
                            entries?.last()?.data as? ShortSelling
                                ?: return ""
                        lastData.settlementDate ?: ""
                    }
                    // Only a 10-character yyyy-MM-dd settlement date is reparsed into MMM dd, yyyy
                    // form; any other text, including the empty fallback, is shown unchanged.
                    return if (data.length == 10) {
                        TimeUtil.toString(
                            TimeUtil.fromString(data, "yyyy-MM-dd"),
                            "MMM dd, yyyy"
                        )
                    } else {
                        data
                    }
                }
            }
            position = XAxis.XAxisPosition.BOTTOM
            // A negative offset pulls the date labels 1 dp toward the plot area.
            yOffset = dp2px(-1F).toFloat()
        }
        //y轴
        axisLeft.run {
            isEnabled = true
            setDrawAxisLine(false)
            setDrawLabels(true)
            setDrawGridLines(false)
            // spaceTop leaves 5 percent headroom above the highest value, so the line's peak does
            // not touch the top edge.
            spaceTop = 5f
            setLabelCount(5)
            textColor = getCompatColor(R.color.base_third_text)
            textSize = 12f
            typeface = FontUtil.getRegularTypeface()
            // Each left label is its axis value turned into a Double and formatted by
            // NumberUtil.formatNumber.
            valueFormatter = IAxisValueFormatter { value, _ ->
                NumberUtil.formatNumber(value.toDouble(), 2, 2, false)
            }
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
     * 显示图表数据,传入数据倒序绘制
     */
    fun showData(datas: List<ShortSelling>) {
        // An empty list returns early and leaves the previous entries and data on screen.
        if (datas.isEmpty()) return
        entries = arrayListOf()
        // asReversed() reads the input from its end, so for items [a, b, c] c sits at x = 0, b at
        // x = 1 and a at x = 2; the x formatter's first and last dates follow this order.
        datas.asReversed().forEachIndexed { index, item ->
            val yValue = item.percentOfFloat.toFloat()
            entries!!.add(Entry(index.toFloat(), yValue, item))
        }
        val set = LineDataSet(entries, "曲线")
        set.lineWidth = 1f
        set.color = getCompatColor(R.color.trade_analysis_color_blue)
        set.setDrawCircles(false)
        set.setDrawCircleHole(false)
        set.setDrawValues(false)
        // Only on API levels above 18 is the area under the line filled with the drawable; on
        // older levels just the line is drawn.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            set.setDrawFilled(true)
            set.fillDrawable =
                getDrawable(R.drawable.base_chart_fill_blue_bg)
        } else {
            set.setDrawFilled(false)
        }
        set.axisDependency = YAxis.AxisDependency.LEFT
        set.highlightLineWidth = 0f
        // Assigning data replaces the whole LineData and recomputes the axis ranges; invalidate()
        // then redraws.
        data = LineData(set)
        invalidate()
    }

}
