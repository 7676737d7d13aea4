/*
 * Builds a company's business segment breakdown as a donut chart plus a table of colour-keyed
 * rows. The constructors inflate the layout, onFinishInflate sets the chart up as a static,
 * label-free donut, and showData rebuilds the chart and the rows from one segment item. Slices and
 * colours are collected in the same loop, so each slice's colour matches the dot of its row. Each
 * showData call first clears the previous chart data and rows.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.FundamentalSegResponse
import kotlinx.android.synthetic.main.layout_fundamental_segment_ratio.view.*
import kotlinx.android.synthetic.main.list_item_fundamental_segment_ratio.view.*
import java.util.ArrayList

class FundamentalSegmentPieChart : LinearLayout {

    /**
     * Keys 0 to 3 colour the first four segments; key 4 colours the combined "other" slice.
     */
    private val colorMap =
        mapOf(0 to getCompatColor(R.color.detail_main_business_pie_chart_color1),
            1 to getCompatColor(R.color.detail_main_business_pie_chart_color2),
            2 to getCompatColor(R.color.detail_main_business_pie_chart_color3),
            3 to getCompatColor(R.color.detail_main_business_pie_chart_color4),
            4 to getCompatColor(R.color.detail_main_business_pie_chart_color5))

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // Attaching the layout to this view lets the synthetic view properties below resolve
        // against its children.
        inflate(context, R.layout.layout_fundamental_segment_ratio, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        pie_chart_fundamental_segment_ratio.clear()
        // Consume all touches so the chart stays static
        pie_chart_fundamental_segment_ratio.setOnTouchListener { _, _ -> true }
        pie_chart_fundamental_segment_ratio.setNoDataText(getCompatString(R.string.detail_chart_no_data))
        pie_chart_fundamental_segment_ratio.setNoDataTextColor(getCompatColor(R.color.base_main_text))
        pie_chart_fundamental_segment_ratio.setNoDataTextTypeface(FontUtil.regularTypeface)
        // Slices are drawn as each entry's share of the total, so the entry values need not sum to
        // 100.
        pie_chart_fundamental_segment_ratio.setUsePercentValues(true)
        pie_chart_fundamental_segment_ratio.setDrawSliceText(false)
        pie_chart_fundamental_segment_ratio.description.isEnabled = false
        pie_chart_fundamental_segment_ratio.setDrawCenterText(false)
        // A 75% hole turns the pie into a thin ring; the transparent circle radius of 0 removes
        // the translucent band around the hole.
        pie_chart_fundamental_segment_ratio.holeRadius = 75f
        pie_chart_fundamental_segment_ratio.setHoleColor(Color.TRANSPARENT)
        pie_chart_fundamental_segment_ratio.setDrawHoleEnabled(true)
        pie_chart_fundamental_segment_ratio.transparentCircleRadius = 0f
        pie_chart_fundamental_segment_ratio.setBackgroundColor(Color.TRANSPARENT)
        pie_chart_fundamental_segment_ratio.setHighlightPerTapEnabled(false)
        pie_chart_fundamental_segment_ratio.legend.isEnabled = false
        pie_chart_fundamental_segment_ratio.setExtraTopOffset(0f)
        pie_chart_fundamental_segment_ratio.setExtraBottomOffset(0f)
    }

    /**
     * A null item leaves the chart empty, so its no-data text shows, and adds no rows. A type of 0
     * labels the combined row as other; any other value labels it as other regions. The item's
     * incomes must not be empty, because first() throws on an empty list. Segments must also have
     * an entry at each index from 0 to 3 that segmentValues reaches.
     */
    fun showData(fundamentalSegItem: FundamentalSegResponse.FundamentalSegItem?, type: Int) {

        pie_chart_fundamental_segment_ratio.clear()
        ll_fundamental_segment_ratio.removeAllViews()

        fundamentalSegItem?.let { segItem ->

            val currency = segItem.currency
            val segToTitleMap = segItem.segments
            val income = segItem.incomes.first()

            val header = LayoutInflater.from(context).inflate(R.layout.list_header_fundamental_segment_ratio, null, false)
            // The currency, when present, is appended in parentheses after the revenue label.
            header.findViewById<TextView>(R.id.list_header_fundamental_segment_ratio_revenue).text = if (currency != null)
                "${getCompatString(R.string.detail_main_business_revenue)}(${currency})" else "${getCompatString(R.string.detail_main_business_revenue)}"
            ll_fundamental_segment_ratio.addView(header)

            val colorArr = ArrayList<Int>()
            val entryArr = ArrayList<PieEntry>()

            var otherSegRevenue = 0f
            var otherSegRatio = 0f
            var otherSegColor = Color.TRANSPARENT

            // The first four segments get their own slice; the rest are folded into one "other" slice
            income.segmentValues.forEachIndexed { j, segValue ->
                if (j < 4) {
                    val color = colorMap[j] ?: getCompatColor(R.color.colorTransparent)
                    colorArr.add(color)
                    // The fraction is scaled to a percentage; for example, 0.25 becomes a 25f
                    // slice. The index j is stored as the entry's data.
                    entryArr.add(PieEntry((segValue.percent).toFloat() * 100.0f, j))
                    addRow(color, segToTitleMap[j].value, segValue.value, NumberUtil.doubleToPercentText(segValue.percent))
                } else {
                    // The "other" colour is added only once, at j == 4, so the chart has at most
                    // five colours for at most five entries.
                    if (j == 4) {
                        otherSegColor = colorMap[j] ?: getCompatColor(R.color.colorTransparent)
                        colorArr.add(otherSegColor)
                    }
                    // For example, later segments at 0.05 and 0.03 sum to 0.08, which becomes an
                    // 8f slice.
                    otherSegRatio += segValue.percent.toFloat()
                    // Named rows show segValue.value as given, but the "other" revenue is summed
                    // from doubleValue and then formatted with a unit.
                    otherSegRevenue += segValue.doubleValue.toFloat()
                }
            }

            // The combined row and slice come after the loop, so they sit last and line up with
            // the colour added at index 4.
            if (income.segmentValues.size > 4) {
                addRow(otherSegColor,
                    getCompatString(if (type == 0) R.string.detail_other else R.string.detail_other_regions),
                    NumberUtil.doubleToStringWithUnit(otherSegRevenue.toDouble(), false),
                    NumberUtil.doubleToPercentText(otherSegRatio.toDouble()))
                entryArr.add(PieEntry(otherSegRatio * 100f, 4))
            }

            val dataSet = PieDataSet(entryArr, "")
            dataSet.colors = colorArr
            dataSet.sliceSpace = 2f
            val pieData = PieData(dataSet)
            // This still takes effect after PieData is built, because pieData holds this same
            // dataSet.
            dataSet.setDrawValues(false)
            pie_chart_fundamental_segment_ratio.data = pieData
        }
        // This redraw runs in both cases: after new data is set and after a null item has only
        // cleared the chart.
        pie_chart_fundamental_segment_ratio.invalidate()
    }

    private fun addRow(circleColor: Int, segName: String, segRevenue: String, segRatio: String) {
        // The row is inflated without a parent, so explicit full-width layout params are passed
        // when it is added. Rows appear after the header in the order they are added.
        val row = LayoutInflater.from(context).inflate(R.layout.list_item_fundamental_segment_ratio, null, false)
        val layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        row.circle_dot_item_fundamental_segment_ratio.setColor(circleColor)
        row.findViewById<TextView>(R.id.tv_item_fundamental_segment_ratio_name).text = segName
        row.findViewById<TextView>(R.id.tv_item_fundamental_segment_ratio_revenue).text = segRevenue
        row.findViewById<TextView>(R.id.tv_item_fundamental_segment_ratio_ratio).text = segRatio
        ll_fundamental_segment_ratio.addView(row, layoutParams)
    }
}
