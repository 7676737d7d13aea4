/*
 * Sets up a three-category bar chart and fills it from one cash-flow stat. Every constructor runs
 * initBarChart once, which turns off the description, legend, both y axes and all touch gestures,
 * and labels x positions 0, 1 and 2 with the large, medium and small strings. showData splits the
 * three net flows by sign into two data sets, green for non-negative values and red for negative
 * ones, both tied to the left axis. It then assigns the combined BarData and redraws. Each
 * category lands in exactly one data set, so each x slot holds a single bar.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.IValueFormatter
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.PublicityFundData

class TodayCapitalBarChart : BarChart {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * All three constructors chain to this one, so initBarChart runs once per instance whether the
     * view is inflated from XML or built in code.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initBarChart()
    }

    private fun initBarChart() {
        description.isEnabled = false
        setBackgroundColor(Color.TRANSPARENT)

        setDrawGridBackground(false)
        setDrawBarShadow(false)

        this.isHighlightFullBarEnabled = false

        setNoDataText(getCompatString(R.string.detail_chart_no_data))
        setNoDataTextTypeface(FontUtil.regularTypeface)
        setNoDataTextColor(getCompatColor(R.color.base_main_text))

        legend.isEnabled = false

        // XAxis
        val xAxis = xAxis
        xAxis.isEnabled = true
        xAxis.setDrawAxisLine(false)
        xAxis.setDrawLabels(true)
        xAxis.setDrawGridLines(false)
        xAxis.typeface = FontUtil.regularTypeface
        xAxis.textColor = getCompatColor(R.color.base_third_text)
        xAxis.textSize = 12f
        // Three labels match the three x positions, 0, 1 and 2, that showData fills.
        xAxis.labelCount = 3
        // Maps a bar's x position to its category label. Any other value, such as a fractional
        // position the axis computes for a label, gets an empty string so no stray label is drawn.
        xAxis.valueFormatter = IAxisValueFormatter { value, _ ->
            when (value.toInt()) {
                0 -> getCompatString(R.string.detail_large)
                1 -> getCompatString(R.string.detail_medium)
                2 -> getCompatString(R.string.detail_small)
                else -> ""
            }
        }
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.yOffset = dp2px(1f).toFloat()

        // Both data sets depend on the left axis, so bars still scale against it even though it is
        // not drawn.
        axisLeft.isEnabled = false

        axisRight.isEnabled = false

        // touch gestures are all disabled
        setPinchZoom(false)
        setScaleEnabled(false)
        isDoubleTapToZoomEnabled = false
        isDragEnabled = false
        isHighlightPerTapEnabled = false
        isHighlightPerDragEnabled = false

        // The arguments are left, top, right and bottom, so this adds 5dp of padding on the left
        // and bottom only.
        setExtraOffsets(dp2px(5f).toFloat(), 0f, 0f, dp2px(5f).toFloat())
    }

    fun showData(cashFlowStat: PublicityFundData.CashFlowStat) {
        val enList = java.util.ArrayList<BarEntry>()
        // A flow of exactly 0 counts as inflow. For example, big 1200, medium -300 and small 0 put
        // entries at x 0 and x 2 in enList and an entry at x 1 in exList.
        if (cashFlowStat.bigNetflow >= 0) enList.add(BarEntry(0f, cashFlowStat.bigNetflow.toFloat()))
        if (cashFlowStat.medianNetflow >= 0) enList.add(BarEntry(1f, cashFlowStat.medianNetflow.toFloat()))
        if (cashFlowStat.smallNetflow >= 0) enList.add(BarEntry(2f, cashFlowStat.smallNetflow.toFloat()))
        val exList = java.util.ArrayList<BarEntry>()
        if (cashFlowStat.bigNetflow < 0) exList.add(BarEntry(0f, cashFlowStat.bigNetflow.toFloat()))
        if (cashFlowStat.medianNetflow < 0) exList.add(BarEntry(1f, cashFlowStat.medianNetflow.toFloat()))
        if (cashFlowStat.smallNetflow < 0) exList.add(BarEntry(2f, cashFlowStat.smallNetflow.toFloat()))
        val enPosi = BarDataSet(enList, "\u6d41\u5165")
        enPosi.setDrawValues(true)
        enPosi.valueTextColor = getCompatColor(R.color.base_markets_green)
        enPosi.valueTextSize = 10f
        enPosi.valueTypeface = FontUtil.regularTypeface
        // A zero-valued bar prints no label. Other values are formatted with a unit and a sign, so
        // an outflow bar shows its minus sign.
        enPosi.valueFormatter = IValueFormatter { value, _, _, _ ->
            if (value == 0f) "" else NumberUtil.doubleToStringWithUnit(
                value.toDouble(), false,
                withSign = true
            )
        }

        enPosi.color = getCompatColor(R.color.base_markets_green)
        enPosi.axisDependency = YAxis.AxisDependency.LEFT

        enPosi.isHighlightEnabled = false
        val exPosi = BarDataSet(exList, "\u6d41\u51fa")
        exPosi.setDrawValues(true)
        exPosi.valueTextColor = getCompatColor(R.color.base_markets_red)
        exPosi.valueTextSize = 10f
        exPosi.valueTypeface = FontUtil.regularTypeface
        exPosi.valueFormatter = IValueFormatter { value, _, _, _ ->
            if (value == 0f) "" else NumberUtil.doubleToStringWithUnit(
                value.toDouble(), false,
                withSign = true
            )
        }
        exPosi.color = getCompatColor(R.color.base_markets_red)
        exPosi.axisDependency = YAxis.AxisDependency.LEFT

        exPosi.isHighlightEnabled = false
        // The two sets never share an x position, so their bars do not overlap. A width of 0.2
        // x-units makes each bar a fifth of the spacing between categories.
        val data = BarData(enPosi, exPosi)
        data.barWidth = 0.2f
        // Assigning data replaces whatever an earlier showData call set, and invalidate triggers
        // the redraw.
        this.data = data
        invalidate()
    }



}
