/*
 * Plots expected and actual EPS per period as two scatter series, one x slot per bean with its
 * points at index + 0.5 and its quarter-end date below. showData rebuilds both series and dateList
 * together, and the x-axis formatter reads dateList on each redraw, so the two must stay
 * index-aligned. Taps are relayed as the entry's EpsBean to the optional listener.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.github.mikephil.charting.charts.ScatterChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.ScatterData
import com.github.mikephil.charting.data.ScatterDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.EpsBean

class EpsChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
): ScatterChart(context, attrs, defStyle), OnChartValueSelectedListener {

    /**
     * Receives tap results relayed from this chart; while it is null, selections still highlight
     * but nobody is told.
     */
    var listener: OnEpsChartListener? = null

    /**
     * Formatted dates indexed by bean position; filled by showData and read by the x-axis
     * formatter, which returns an empty label for any index it does not hold.
     */
    private val dateList = mutableListOf<String>()

    init {
        initChart()
    }

    /**
     * Runs once from init, so the styling and the selection hookup exist before any showData call.
     */
    private fun initChart() {
        description.isEnabled = false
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
            // Labels only at the half-step positions where points are drawn
            valueFormatter = IAxisValueFormatter { value, _ ->
                if (value.toInt() < value && value.toInt() < dateList.size) {
                    // With three beans the ticks fall at 0, 0.5, …, 3.0; tick 1.5 truncates to 1
                    // and shows dateList[1], while whole ticks such as 2.0 fail the first test and
                    // stay blank.
                    dateList[value.toInt()]
                } else {
                    ""
                }
            }
            axisMinimum = 0f
            position = XAxis.XAxisPosition.BOTTOM
            yOffset = dp2px(1f).toFloat()
        }
        axisLeft.apply {
            isEnabled = true
            setDrawAxisLine(false)
            setDrawLabels(true)
            setDrawGridLines(false)
            spaceTop = 6f // Add space on top
            spaceBottom = 6f // Add space on bottom
            labelCount = 6
            textColor = getCompatColor(R.color.base_third_text)
            textSize = 12f
            typeface = FontUtil.getRegularTypeface()
            valueFormatter = IAxisValueFormatter { value, _ ->
                NumberUtil.formatNumber(value.toDouble(), 2, 2, false)
            }
            position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        }
        axisRight.apply {
            isEnabled = false // disable right axis
        }

        // Zoom and drag are off so the fixed one-slot-per-bean layout never shifts; only taps
        // produce highlights.
        setPinchZoom(false)
        setScaleEnabled(false)
        isDoubleTapToZoomEnabled = false
        isDragEnabled = false
        isHighlightPerDragEnabled = false
        isHighlightPerTapEnabled = true
        // The chart listens to itself and forwards to listener, so callers set listener rather
        // than replacing this.
        setOnChartValueSelectedListener(this)

        setExtraOffsets(0f, 0f, 0f, dp2px(5f).toFloat())
    }

    /**
     * An empty list clears both dateList and the chart data, so the no-data text is shown and the
     * formatter has no dates left to read.
     */
    fun showData(list: List<EpsBean>) {
        if (list.isEmpty()) {
            dateList.clear()
            clear()
            return
        } else {
            dateList.clear()
            // The axis maximum equals the bean count: with 4 beans the range is 0 to 4, and each
            // point at index + 0.5 sits mid-slot.
            xAxis.axisMaximum = list.size.toFloat()
            // Forcing 2n + 1 labels puts a tick at every half unit, which is what lets the
            // formatter land on each point's x.
            xAxis.setLabelCount(list.size * 2 + 1,true)
            val expectedEpsEntries = mutableListOf<Entry>()
            val actualEpsEntries = mutableListOf<Entry>()
            // A bean missing expectedEps or actualEps gets no point in that series, yet its date
            // is still added, keeping dateList aligned with bean indices.
            list.forEachIndexed { index, bean ->
                bean.expectedEps?.also {
                    expectedEpsEntries.add(Entry(index + 0.5f, it.toFloat(), bean))
                }
                bean.actualEps?.also {
                    actualEpsEntries.add(Entry(index + 0.5f, it.toFloat(), bean))
                }
                dateList.add(bean.formatDate(bean.fiscalQuarterEnding))
            }

            val expectedDataSet = ScatterDataSet(expectedEpsEntries, "Expected Eps")
            expectedDataSet.shapeRenderer = CustomCircleShapeRenderer()
            expectedDataSet.color = getCompatColor(R.color.detail_eps_chart_expected)
            expectedDataSet.scatterShapeSize = 30f
            expectedDataSet.scatterShapeHoleRadius = 0f
            expectedDataSet.setDrawValues(false)
            expectedDataSet.highLightColor = getCompatColor(R.color.detail_eps_chart_highlight_line)
            expectedDataSet.highlightLineWidth = 0.8f

            val actualDataSet = ScatterDataSet(actualEpsEntries, "Expected Eps")
            actualDataSet.shapeRenderer = CustomCircleShapeRenderer()
            actualDataSet.color = getCompatColor(R.color.detail_eps_chart_actual)
            actualDataSet.scatterShapeSize = 30f
            actualDataSet.scatterShapeHoleRadius = 0f
            actualDataSet.setDrawValues(false)
            actualDataSet.highLightColor = getCompatColor(R.color.detail_eps_chart_highlight_line)
            actualDataSet.highlightLineWidth = 0.8f

            // Both sets are added even when one has no entries, for example when no bean has
            // actualEps.
            val dataSets = mutableListOf<IScatterDataSet>()
            dataSets.add(expectedDataSet)
            dataSets.add(actualDataSet)

            val data = ScatterData(dataSets)
            setData(data)
            invalidate()
        }
    }

    override fun onNothingSelected() {
        listener?.onNothingSelected()
    }

    /**
     * Only entries carrying an EpsBean are reported, which is every entry built by showData; a
     * null entry is ignored.
     */
    override fun onValueSelected(e: Entry?, h: Highlight?) {
        e?.apply {
            val data = e.data
            if (data is EpsBean) {
                listener?.onValueSelected(data)
            }
        }
    }

    interface OnEpsChartListener {
        fun onNothingSelected()
        fun onValueSelected(epsBean: EpsBean)
    }
}
