/*
 * Draws stacked bars of segment values, one bar per income period, with the year of each period
 * labeled under its bar. showData reads a segment item's incomes from the last index back to the
 * first and keeps at most five or ten of them. It takes up to five values per bar and gives each
 * layer one of five fixed colors. It records each kept period's date in dateList at the same index
 * as the bar's x-value, and the x-axis formatter reads that list to turn an x position back into a
 * year.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.FundamentalSegResponse

class FundamentalSegmentBarChart : BarChart {

  constructor(context: Context) : this(context, null)
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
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
    setNoDataTextTypeface(FontUtil.regularTypeface)
    setNoDataTextColor(getCompatColor(R.color.base_main_text))
    legend.isEnabled = false
    xAxis.apply {
      isEnabled = true
      setDrawAxisLine(false)
      setDrawLabels(true)
      setDrawGridLines(false)
      typeface = FontUtil.regularTypeface
      textColor = getCompatColor(R.color.base_third_text)
      textSize = 12f
      // The x-value is truncated to an index into dateList; positions outside the list get an
      // empty label instead of throwing.
      valueFormatter = object : IAxisValueFormatter {
        override fun getFormattedValue(v: Float, axis: AxisBase?): String {
          val position = v.toInt()
          if (position > -1 && position < dateList.size) {
            val date = dateList[position]
            return TimeUtil.toString(date, "yyyy")
          }
          return ""
        }
      }
      position = XAxis.XAxisPosition.BOTTOM
      yOffset = dp2px(1f).toFloat()
    }
    axisLeft.apply {
      isEnabled = true
      setDrawAxisLine(false)
      setDrawLabels(true)
      setDrawGridLines(false)
      spaceTop = 2f
      labelCount = 4
      textColor = getCompatColor(R.color.base_third_text)
      textSize = 12f
      typeface = FontUtil.regularTypeface
      valueFormatter = object : IAxisValueFormatter {
        override fun getFormattedValue(v: Float, axis: AxisBase?): String {
          return NumberUtil.doubleToStringWithUnit(v.toDouble(), false)
        }
      }
      setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
    }
    axisRight.apply {
      setDrawLabels(false)
      setDrawAxisLine(false)
      setDrawGridLines(false)
      zeroLineColor = getCompatColor(R.color.base_bottom_divider)
      zeroLineWidth = 1f
    }
    setPinchZoom(false)
    setScaleEnabled(false)
    isDoubleTapToZoomEnabled = false
    isDragEnabled = false
    isHighlightPerTapEnabled = false
    isHighlightPerDragEnabled = false
    // Adds 5dp on the left and bottom to the chart's computed offsets.
    setExtraOffsets(dp2px(5f).toFloat(), 0f, 0f, dp2px(5f).toFloat())
  }

  /**
   * Index n holds the date of the bar at x = n, so it must be cleared and filled together with the
   * bar entries.
   */
  private val dateList = arrayListOf<Long>()

  fun showData(isFiveYears: Boolean, fundamentalSegItem: FundamentalSegResponse.FundamentalSegItem?) {
    // Returns the first size colors of the five fixed ones; callers cap size at 5, since a larger
    // value would index past the list.
    val getColors = { size: Int -> val colors = arrayListOf(
            getCompatColor(R.color.detail_main_business_bar_chart_color1),
            getCompatColor(R.color.detail_main_business_bar_chart_color2),
            getCompatColor(R.color.detail_main_business_bar_chart_color3),
            getCompatColor(R.color.detail_main_business_bar_chart_color4),
            getCompatColor(R.color.detail_main_business_bar_chart_color5))
      val colorList = arrayListOf<Int>()
      var i = 0
      while (i < size) {
        colorList.add(colors[i])
        i++
      }
      colorList
    }
    // Clearing first means a null item leaves an empty chart and no stale dates.
    clear()
    dateList.clear()
    val barEntries = arrayListOf<BarEntry>()
    fundamentalSegItem?.let {
      var t = 0
      var r = 0
      // Walks from the last income to the first, so x = 0 is incomes[size - 1]; t counts walked
      // items and r numbers the bars that are kept.
      val list = (0..it.incomes.size - 1).reversed()
      for (i in list) {
        val values = arrayListOf<Float>()
        it.incomes[i].segmentValues.withIndex().forEach {
          // Only the first five segment values become stack layers, matching the five available
          // colors.
          if (it.index < 5) {
            values.add(it.value.doubleValue.toFloat())
          }
        }
        if (isFiveYears) {
          // With five or fewer incomes every one is kept and t itself is the x-value; the t < 5
          // check always holds here.
          if (it.incomes.size < 6) {
            if (t < 5) {
              barEntries.add(BarEntry(t.toFloat(), values.toFloatArray()))
              dateList.add(it.incomes[i].date)
            }
          } else {
            // This keeps the last five walked items: with 8 incomes, t runs 3 to 7, which is
            // incomes 4 down to 0, numbered 0 to 4 by r.
            if (t > it.incomes.size - 6) {
              barEntries.add(BarEntry(r.toFloat(), values.toFloatArray()))
              dateList.add(it.incomes[i].date)
              r++
            }
          }
        } else {
          // The ten-year view keeps the last ten walked items and renumbers them from 0 with r. With
          // 12 incomes that is incomes 9 down to 0.
          if (t > it.incomes.size - 11) {
            barEntries.add(BarEntry(r.toFloat(), values.toFloatArray()))
            dateList.add(it.incomes[i].date)
            r++
          }
        }
        t++
      }
      // Color count follows the number of segments, capped at five, not the number of values in
      // each bar.
      val colorL = it.segments.size
      val set = BarDataSet(barEntries, "").apply {
        setDrawValues(false)
        colors = getColors(if (colorL < 5) colorL else 5)
        axisDependency = YAxis.AxisDependency.LEFT
        isHighlightEnabled = false
      }
      (xAxis).apply {
        // One x label per bar.
        labelCount = barEntries.size
      }
      val data = BarData(set)
      // Bar width grows with the bar count: 5 bars give 0.2 and 10 give 0.4 in x units.
      data.barWidth = 0.04f * barEntries.size
      this.data = data
    }
    // Redraws in both cases, including after a clear for a null item.
    invalidate()
  }
}
