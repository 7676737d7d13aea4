/*
 * Draws money-flow items as a single line on a BarLineChartBase, with the axes styled and touch
 * interaction turned off. The constructor runs initLineChart and then installs a
 * LineChartRenderer. That renderer reads the data back through getLineData. showData builds one
 * point per item and replaces the chart's data.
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
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.HKMarketWideInflowResponse.MoneyFlowItem

class HKStockDetailPortIndexConnectLineChart : BarLineChartBase<LineData>, LineDataProvider {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The renderer is assigned after initLineChart and before any data is set. It takes this chart
     * as its LineDataProvider.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initLineChart()


        // This installs the renderer that draws this chart's LineData.
        mRenderer = LineChartRenderer(this, mAnimator, mViewPortHandler)
    }

    /**
     * LineDataProvider requires this method, and the LineChartRenderer calls it to get the data
     * sets to draw.
     */
    override fun getLineData(): LineData {
        return mData
    }

    private fun initLineChart() {
        val description = this.description
        description.isEnabled = false

        setBackgroundColor(Color.TRANSPARENT)
        setDrawGridBackground(false)
        setNoDataText(getCompatString(R.string.detail_chart_no_data))
        setNoDataTextTypeface(FontUtil.getRegularTypeface())
        setNoDataTextColor(getCompatColor(R.color.base_main_text))

        val legend = this.legend
        legend.isEnabled = false

        val xAxis = this.xAxis
        xAxis.setDrawAxisLine(false)
        // X labels are hidden because the points carry no date formatter here, so only the left
        // value axis is labelled.
        xAxis.setDrawLabels(false)
        xAxis.setDrawGridLines(false)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // The x range is fixed at 0 to 390 whatever the number of items. A short list therefore
        // fills only the left part of the plot; 10 items, for example, span x 0.5 to 9.5.
        xAxis.axisMinimum = 0f
        xAxis.axisMaximum = 390f

        val axisLeft = this.axisLeft
        axisLeft.setDrawAxisLine(false)
        axisLeft.setDrawLabels(true)
        axisLeft.setDrawGridLines(false)
        // Leaves extra room above the highest value so the line does not touch the top edge.
        axisLeft.spaceTop = 5f
        axisLeft.setLabelCount(5)
        axisLeft.textColor = getCompatColor(R.color.base_third_text)
        axisLeft.textSize = 12f
        axisLeft.typeface = FontUtil.getRegularTypeface()
        // Left-axis values go through NumberUtil to be written with a unit, the same way the bar
        // chart does it.
        axisLeft.valueFormatter = object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                return NumberUtil.doubleToStringWithUnit(value.toDouble(), false)
            }
        }
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)

        val axisRight = this.axisRight
        axisRight.isEnabled = false

        setPinchZoom(false)
        setScaleEnabled(false)
        isDoubleTapToZoomEnabled = false
        isDragEnabled = false
        isHighlightPerTapEnabled = false
        isHighlightPerDragEnabled = false
    }

    fun showData(datas: List<MoneyFlowItem>) {
        // An empty list returns here and leaves the current data or the no-data text in place.
        if (datas.isEmpty()) return

        val entries = ArrayList<Entry>()
        val positiveColor = getCompatColor(R.color.detail_analysis_bar_line_positive)
        val negativeColor = getCompatColor(R.color.detail_analysis_bar_line_negative)
        val colors = ArrayList<Int>()

        datas.forEachIndexed { index, moneyFlowItem ->
            val x = index + 0.5f
            val y = moneyFlowItem.moneyFlow.toFloat()

            if (y >= 0) {
                colors.add(positiveColor)
            } else {
                colors.add(negativeColor)
            }

            // Each point keeps its MoneyFlowItem as its data, the same way the bar chart's entries
            // do.
            entries.add(Entry(x, y, moneyFlowItem))
        }

        val dataSet = LineDataSet(entries, "曲线")
        dataSet.lineWidth = 1f
        // The whole line is drawn in the positive color, whatever the sign of each point.
        dataSet.color = positiveColor
        dataSet.setDrawCircles(false)
        dataSet.setDrawCircleHole(false)
        dataSet.setDrawValues(false)
        dataSet.setDrawFilled(false)
        dataSet.axisDependency = YAxis.AxisDependency.LEFT
        dataSet.isHighlightEnabled = false

        // Assigning data replaces the previous LineData, and invalidate then asks for a redraw.
        data = LineData(dataSet)

        invalidate()
    }

}
