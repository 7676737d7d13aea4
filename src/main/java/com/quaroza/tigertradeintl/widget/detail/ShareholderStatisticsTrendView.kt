/*
 * A line chart of how each shareholder class's held percentage changed across the reported
 * periods, with one legend row per class giving its latest percentage. The chart is set up once in
 * init. Each showData call clears the chart and legend, builds one LineDataSet per class in the
 * newest summary, and returns that newest period's formatted end date for the caller to show.
 * Classes are matched across periods by classifyId and coloured through colorMap.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.OwnerSummary
import kotlinx.android.synthetic.main.list_item_shareholder_statistics_ratio.view.*

/**
 * How each class of shareholders' share of the stock moved over the reported periods: one line a
 * class, oldest period left, in the colours of ShareholderStatisticsRatioView, with a legend of
 * the latest shares.
 */
class ShareholderStatisticsTrendView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {

    // Keyed by classifyId; any other id gets Color.TRANSPARENT in showData, so its line and legend
    // dot cannot be seen.
    private val colorMap = mapOf(
        1000 to getCompatColor(R.color.detail_profile_pie_chart_color1),
        1001 to getCompatColor(R.color.detail_profile_pie_chart_color2),
        1002 to getCompatColor(R.color.detail_profile_pie_chart_color3),
        1003 to getCompatColor(R.color.detail_profile_pie_chart_color4),
        1004 to getCompatColor(R.color.detail_profile_pie_chart_color5))

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.layout_shareholder_statistics_trend, this)
        findViewById<LineChart>(R.id.line_chart_shareholder_statistics_trend).apply {
            description.isEnabled = false
            legend.isEnabled = false
            // The chart only displays: no description, legend, right axis or x labels, and it
            // ignores touches.
            setTouchEnabled(false)
            setNoDataText(getCompatString(R.string.detail_chart_no_data))
            setNoDataTextColor(getCompatColor(R.color.base_main_text))
            axisRight.isEnabled = false
            xAxis.setDrawLabels(false)
            axisLeft.textColor = getCompatColor(R.color.base_secondary_text)
        }
    }

    /**
     * Returns the latest period's end date, or the placeholder without data.
     */
    fun showData(ownerSummary: OwnerSummary): String {
        val chart = findViewById<LineChart>(R.id.line_chart_shareholder_statistics_trend)
        val legend = findViewById<LinearLayout>(R.id.ll_shareholder_statistics_trend)
        // Clearing before the empty check means an empty summary leaves no lines or legend rows
        // from an earlier call.
        chart.clear()
        legend.removeAllViews()
        // A null or empty list returns the placeholder and leaves the cleared chart showing its
        // no-data text.
        val summaries = ownerSummary.classifyShareHeldSummarys?.takeIf { it.isNotEmpty() } ?: return getCompatString(R.string.placehold_two)
        // The newest summary comes first, so the periods are reversed to run left to right.
        val periods = summaries.reversed()
        // Only classes in the newest summary get a line. x is the period's index oldest-first; a
        // period without the class is skipped, leaving a gap in x rather than a zero point. A
        // heldPercent of 0.125 plots at y 12.5.
        val dataSets = summaries.first().classifyShareHeldDTOS.map { latest ->
            val entries = periods.mapIndexedNotNull { x, summary ->
                summary.classifyShareHeldDTOS.firstOrNull { it.classifyId == latest.classifyId }?.let { Entry(x.toFloat(), (it.heldPercent * 100).toFloat()) }
            }
            val color = colorMap[latest.classifyId] ?: Color.TRANSPARENT
            // The legend shows the newest period's share, formatted by NumberUtil.
            addLegendRow(legend, color, latest.classify, NumberUtil.doubleToPercentText(latest.heldPercent))
            LineDataSet(entries, latest.classify).apply {
                this.color = color
                setCircleColor(color)
                setDrawValues(false)
            }
        }
        chart.data = LineData(dataSets)
        chart.invalidate()
        // The date returned is the newest summary's, the same period the legend values come from.
        return TimeUtil.toString(summaries.first().periodEndDate, "MMM dd, yyyy")
    }

    private fun addLegendRow(legend: LinearLayout, color: Int, classify: String, percent: String) {
        // Inflating with attachToRoot false lets addView below apply the fixed 22 dp row height
        // across the full legend width.
        val view = LayoutInflater.from(context).inflate(R.layout.list_item_shareholder_statistics_ratio, legend, false)
        view.circle_dot_item_shareholder_statistics_ratio.setColor(color)
        view.tv_item_shareholder_statistics_ratio_classify.text = classify
        view.tv_item_shareholder_statistics_ratio_percent.text = percent
        legend.addView(view, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(22f)))
    }
}
