/*
 * A LinearLayout that shows shareholder classes as a donut pie chart with a list of colored legend
 * rows beside it. The constructor inflates the layout into this view, onFinishInflate styles the
 * chart, and showData fills the chart and legend from the first held-share summary. showData
 * returns a date text for the caller to show. Each showData call clears both the chart and the
 * legend first, so repeated calls replace the old data instead of adding to it.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.OwnerSummary
import kotlinx.android.synthetic.main.layout_shareholder_statistics_ratio.view.*
import kotlinx.android.synthetic.main.list_item_shareholder_statistics_ratio.view.*

class ShareholderStatisticsRatioView : LinearLayout {

  // Slice color per shareholder classify id
  private val colorMap = mapOf(
      "1000" to getCompatColor(R.color.detail_profile_pie_chart_color1),
      "1001" to getCompatColor(R.color.detail_profile_pie_chart_color2),
      "1002" to getCompatColor(R.color.detail_profile_pie_chart_color3),
      "1003" to getCompatColor(R.color.detail_profile_pie_chart_color4),
      "1004" to getCompatColor(R.color.detail_profile_pie_chart_color5))

  constructor(context: Context) : this(context, null)

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  // Passing this as the root attaches the layout's children here, so the synthetic view accessors
  // used later can find them.
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    View.inflate(context, R.layout.layout_shareholder_statistics_ratio, this)
  }

  // Android calls this only when the view itself is inflated from XML, so a view built in code
  // skips this chart styling.
  override fun onFinishInflate() {
    super.onFinishInflate()
    pie_chart_shareholder_statistics_ratio.clear()
    // Returning true consumes every touch, which turns off the chart's gestures such as rotating
    // the pie.
    pie_chart_shareholder_statistics_ratio.setOnTouchListener { _, _ -> true }
    pie_chart_shareholder_statistics_ratio.setNoDataText(getCompatString(R.string.detail_chart_no_data))
    pie_chart_shareholder_statistics_ratio.setNoDataTextColor(getCompatColor(R.color.base_main_text))
    pie_chart_shareholder_statistics_ratio.setNoDataTextTypeface(FontUtil.regularTypeface)
    pie_chart_shareholder_statistics_ratio.isUsePercentValues = true
    pie_chart_shareholder_statistics_ratio.setDrawSliceText(false)
    pie_chart_shareholder_statistics_ratio.description.isEnabled = false
    pie_chart_shareholder_statistics_ratio.setDrawCenterText(true)
    pie_chart_shareholder_statistics_ratio.setCenterTextColor(getCompatColor(R.color.base_main_text))
    pie_chart_shareholder_statistics_ratio.centerText = getCompatString(R.string.detail_total_shares)
    pie_chart_shareholder_statistics_ratio.setCenterTextSize(12f)
    pie_chart_shareholder_statistics_ratio.setCenterTextTypeface(FontUtil.regularTypeface)
    // The hole and the transparent circle use the same percentage of the radius, so the donut has
    // a thin ring with no translucent band.
    pie_chart_shareholder_statistics_ratio.holeRadius = (75f)
    pie_chart_shareholder_statistics_ratio.setHoleColor(Color.TRANSPARENT)
    pie_chart_shareholder_statistics_ratio.isDrawHoleEnabled = true
    pie_chart_shareholder_statistics_ratio.transparentCircleRadius = (75f)
    pie_chart_shareholder_statistics_ratio.setBackgroundColor(Color.TRANSPARENT)
    pie_chart_shareholder_statistics_ratio.isHighlightPerTapEnabled = false
    // The returned paint may be null, and it is restyled only when present.
    pie_chart_shareholder_statistics_ratio.getPaint(14)?.apply {
      color = getCompatColor(R.color.base_main_text)
      typeface = FontUtil.regularTypeface
    }
    pie_chart_shareholder_statistics_ratio.legend.isEnabled = false
    pie_chart_shareholder_statistics_ratio.setExtraTopOffset(10f)
    pie_chart_shareholder_statistics_ratio.setExtraBottomOffset(10f)
  }

  // Rebuilds the chart and legend, then returns the period end as text such as "Jan 05, 2024". If
  // there is no first summary, it returns a placeholder string instead.
  fun showData(ownerSummary: OwnerSummary): String {
    pie_chart_shareholder_statistics_ratio.clear()
    ll_shareholder_statistics_ratio.removeAllViews()
    // A null or empty summary list skips the whole block.
    ownerSummary.classifyShareHeldSummarys?.getOrNull(0)?.let { summary ->
      val colors = mutableListOf<Int>()
      val entries = mutableListOf<PieEntry>()
      summary.classifyShareHeldDTOS.forEachIndexed { index, classify ->
        // Skip classifies whose share rounds to zero
        if ("0.00" != NumberUtil.formatNumber(classify.heldPercent * 100, 2)) {
          // An unknown classify id gets a transparent slice and a transparent legend dot.
          val color = colorMap[classify.classifyId.toString()] ?: getCompatColor(R.color.colorTransparent)
          colors.add(color)
          // Colors and entries are appended together, so the i-th color always matches the i-th
          // slice. The index is stored as the entry's data.
          entries.add(PieEntry(classify.heldPercent.toFloat() * 100f, index))
          addItemView(color, classify.classify, NumberUtil.doubleToPercentText(classify.heldPercent))
        }
      }
      val dataSet = PieDataSet(entries, "").apply {
        setColors(colors)
        sliceSpace = 0f
      }
      PieData(dataSet).apply {
        // Slice values are hidden, and the legend rows show the percentages instead.
        dataSet.setDrawValues(false)
        pie_chart_shareholder_statistics_ratio.data = this
        pie_chart_shareholder_statistics_ratio.invalidate()
      }
      return TimeUtil.toString(summary.periodEndDate, "MMM dd, yyyy")
    }
    return getCompatString(R.string.placehold_two)
  }

  @SuppressLint("InflateParams")
  private fun addItemView(color: Int, classify: String, percent: String) {
    // Inflating with no parent leaves the row without layout params, so the params below set its
    // size.
    val view = LayoutInflater.from(context)
      .inflate(R.layout.list_item_shareholder_statistics_ratio, null, false)
    // Each legend row fills the width and is 22dp tall, converted to pixels.
    val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 22f.dp2px())
    view.circle_dot_item_shareholder_statistics_ratio.setColor(color)
    view.tv_item_shareholder_statistics_ratio_classify.text = classify
    view.tv_item_shareholder_statistics_ratio_percent.text = percent
    ll_shareholder_statistics_ratio.addView(view, params)
  }

}
