/*
 * Draws one list of amounts as a thin blue line, in a chart with no touch interaction and only
 * left-axis labels shown. The chart extends the generic bar/line base chart and supplies its own
 * line renderer and its line data accessor, so it can draw line data without being a line chart
 * subclass. Styling is set once during construction. Each call to showData replaces the whole data
 * set and redraws.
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
import com.quaroza.tigertradeintl.http.data.response.FundFlowTrendData

class FundFlowLineChart @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : BarLineChartBase<LineData>(context, attrs, defStyle), LineDataProvider {
    /**
     * The base constructor has already run its own setup, so styling is applied next and the line
     * renderer then replaces the base renderer; that renderer reads its points back through
     * getLineData.
     */
    init {
        initLineChart()
        mRenderer = LineChartRenderer(this, mAnimator, mViewPortHandler)
    }

    /**
     * Hands the renderer whatever data showData last set, cast to line data.
     */
    override fun getLineData(): LineData {
        return mData as LineData
    }

    private fun initLineChart() {
        description.isEnabled = false
        setBackgroundColor(Color.TRANSPARENT)
        setDrawGridBackground(false)
        setNoDataText(getCompatString(R.string.detail_chart_no_data))
        setNoDataTextTypeface(FontUtil.regularTypeface)
        setNoDataTextColor(getCompatColor(R.color.base_main_text))
        legend.isEnabled = false
        xAxis.apply {
            setDrawAxisLine(false)
            setDrawLabels(false)
            setDrawGridLines(false)
            position = XAxis.XAxisPosition.BOTTOM
            // The x range is fixed rather than fitted to the data, so a short list fills only the
            // left part of the width.
            axisMinimum = 0f
            axisMaximum = 390f
        }
        axisLeft.apply {
            setDrawAxisLine(false)
            setDrawLabels(true)
            setDrawGridLines(false)
            spaceTop = 5f
            labelCount = 5
            textColor = getCompatColor(R.color.base_third_text)
            textSize = 12f
            typeface = FontUtil.regularTypeface
            // Left-axis labels go through the same unit formatter as the other detail charts,
            // without the second option it takes.
            valueFormatter = object : IAxisValueFormatter {
                override fun getFormattedValue(v: Float, axis: AxisBase?): String {
                    return NumberUtil.doubleToStringWithUnit(v.toDouble(), false)
                }
            }
            setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        }
        axisRight.isEnabled = false
        setPinchZoom(false)
        setScaleEnabled(false)
        isDoubleTapToZoomEnabled = false
        isDragEnabled = false
        isHighlightPerTapEnabled = false
        isHighlightPerDragEnabled = false
    }

    fun showData(datas: List<FundFlowTrendData>) {
        val yVals1 = ArrayList<Entry>()
        // Each point sits half a step past its index, so 10 items span x 0.5 to 9.5 inside the
        // fixed 0 to 390 range; the source item rides along as entry data.
        datas.forEachIndexed { index, fundFlowTrendData -> yVals1.add(Entry(index + 0.5f, fundFlowTrendData.amount.toFloat(), fundFlowTrendData)) }
        val set = LineDataSet(yVals1, "曲线").apply {
            lineWidth = 1f
            color = getCompatColor(R.color.trade_analysis_color_blue)
            setDrawCircles(false)
            setDrawCircleHole(false)
            setDrawValues(false)
            setDrawFilled(false)
            axisDependency = YAxis.AxisDependency.LEFT
            isHighlightEnabled = false
        }
        // Assigning the data replaces any previous line, and invalidate schedules the redraw.
        data = LineData(set)
        invalidate()
    }
}
