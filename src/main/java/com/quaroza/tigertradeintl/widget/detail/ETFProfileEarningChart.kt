/*
 * A grouped bar chart that compares ETF returns with S&P 500 returns over four periods. The
 * constructor fixes all styling and turns off every touch interaction, leaving a static chart.
 * showData then builds one data set per series from the given pairs, groups the bars so each
 * period takes one x unit, and redraws. The x-axis labels line up with the groups only because the
 * axis range, label count and group width are tuned to each other.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil

class ETFProfileEarningChart : BarChart {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Every constructor chains here, so the chart is configured exactly once per instance.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initBarChart()
    }

    private fun initBarChart() {
        description.isEnabled = false

        setBackgroundColor(Color.TRANSPARENT)
        setDrawGridBackground(false)
        setDrawBarShadow(false)
        setHighlightFullBarEnabled(false)
        setNoDataText(getCompatString(R.string.detail_chart_no_data))
        setNoDataTextColor(getCompatColor(R.color.base_main_text))

        legend.apply {
            isEnabled = false
        }

        xAxis.apply {
            setDrawAxisLine(false)
            setDrawGridLines(false)
            setDrawLabels(true)

            axisMinimum = 0f
            // With the range fixed at 0 to 4 and 9 forced labels, label positions fall at every
            // 0.5 step: 0, 0.5, 1, up to 4.
            axisMaximum = 4f
            setLabelCount(9, true)
            typeface = FontUtil.mediumTypeface
            textColor = getCompatColor(R.color.base_third_text)
            textSize = 10f
            // 只在每组柱子中间（非整数刻度）显示标签
            valueFormatter = IAxisValueFormatter { value, _ ->
                val index = value.toInt()
                // Only positions with a fractional part get text, so 0.5 to 3.5 map to the four
                // period names and whole numbers stay blank. For example, 1.5 gives index 1, the
                // three-month label, while 2.0 gives an empty string.
                if (index < value) {
                    when (index) {
                        0 -> getCompatString(R.string.detail_etf_earnings_one_month)
                        1 -> getCompatString(R.string.detail_etf_earnings_three_month)
                        2 -> getCompatString(R.string.detail_etf_earnings_one_year)
                        3 -> getCompatString(R.string.detail_etf_earnings_three_year)
                        else -> ""
                    }
                } else {
                    ""
                }
            }
            position = XAxis.XAxisPosition.BOTTOM
        }

        axisLeft.apply {
            setDrawAxisLine(false)
            setDrawLabels(false)
            setDrawGridLines(false)
            setDrawZeroLine(false)
        }

        axisRight.apply {
            isEnabled = false
        }

        // Zoom, drag, and tap or drag highlighting are all off, so the fixed 0 to 4 range never
        // changes on screen.
        setPinchZoom(false)
        setScaleEnabled(false)
        setDoubleTapToZoomEnabled(false)
        setDragEnabled(false)
        setHighlightPerTapEnabled(false)
        setHighlightPerDragEnabled(false)
    }

    fun showData(datas: List<Pair<Double, Double>>) {
        val etfValues = ArrayList<BarEntry>()
        val etfColors = ArrayList<Int>()
        val spValues = ArrayList<BarEntry>()
        val spColors = ArrayList<Int>()
        // The first value of each pair feeds the ETF series and the second feeds the S&P 500
        // series. Each value's text color comes from getMarketColor applied to that value.
        datas.forEachIndexed { i, (first, second) ->
            etfValues.add(BarEntry(0.5f + i, first.toFloat()))
            etfColors.add(getMarketColor(first))
            spValues.add(BarEntry(0.5f + i, second.toFloat()))
            spColors.add(getMarketColor(second))
        }
        val etfDataSet = BarDataSet(etfValues, "ETF收益率").apply {
            setDrawValues(true)
            setValueTextColors(etfColors)
            valueTextSize = 8f
            valueTypeface = FontUtil.mediumTypeface
            // Zero and positive values get an explicit plus sign before the percent text.
            valueFormatter = IValueFormatter { value, entry, dataSetIndex, viewPortHandler ->
                "${if (value >= 0) "+" else ""}${NumberUtil.doubleToPercentText(value.toDouble())}"
            }
            color = getCompatColor(R.color.detail_etf_profile_blue)
            isHighlightEnabled = false
        }
        val spDataSet = BarDataSet(spValues, "SP500收益率").apply {
            setDrawValues(true)
            setValueTextColors(spColors)
            valueTextSize = 8f
            valueTypeface = FontUtil.mediumTypeface
            valueFormatter = IValueFormatter { value, entry, dataSetIndex, viewPortHandler ->
                "${if (value >= 0) "+" else ""}${NumberUtil.doubleToPercentText(value.toDouble())}"
            }
            color = getCompatColor(R.color.detail_etf_profile_red)
            isHighlightEnabled = false
        }

        val barData = BarData(ArrayList<IBarDataSet>().apply {
            add(etfDataSet)
            add(spDataSet)
        }).apply {
            barWidth = 0.12f
        }
        // Group width is groupSpace plus two times (barWidth plus barSpace): 0.46 + 2 × (0.12 +
        // 0.15) = 1.0. Starting at 0, each group therefore spans exactly one unit and is centered
        // on i + 0.5, directly under its label.
        barData.groupBars(0f, 0.46f, 0.15f)
        setData(barData)
        invalidate()
    }

}
