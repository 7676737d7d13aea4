/*
 * Draws two return-ratio lines in one MPAndroidChart view: the account's own series and a
 * comparison series. It also reports the day under the user's finger to a listener. showData
 * builds the first line from myData, then aligns otherData to the same days and carries the
 * previous value forward across gaps, so both lines share x positions 0..n-1. It records each
 * line's max and min positions on the custom renderer, so the renderer must be the
 * PnlChartLineChartRenderer installed in init. dispatchTouchEvent decides between horizontal
 * scrubbing and letting the parent scroll, and both selection and clearing end in the listener.
 */
package com.quaroza.tigertradeintl.widget.trade

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getDrawable
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.AnalysisData
import com.quaroza.tigertradeintl.http.data.response.OBPnlRatio
import kotlin.math.abs
import timber.log.Timber

/**
 * Trade Account Analysis Chart Layout
 */
@Suppress("MemberVisibilityCanBePrivate")
class TradeOBAnalysisRatioChart : BarLineChartBase<LineData>, LineDataProvider, OnChartValueSelectedListener {

  /**
   * Set once a gesture drifts more than 5dp horizontally. Until up or cancel, every move then
   * highlights the point under the finger, and vertical drift no longer hands the gesture back.
   */
  private var movingChart = false
  /**
   * Raw screen coordinates of the last ACTION_DOWN, used as the origin for both 5dp checks.
   */
  private var lastX = 0
  private var lastY = 0
  /**
   * Gets selections from onValueSelected, and clear events from touch release, clearData and
   * showData.
   */
  var listener: OnTradeOBAnalysisRatioChartListener? = null

  constructor(context: Context) : this(context, null)

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  /**
   * Runs after the superclass constructor, replacing the default renderer; showData casts
   * mRenderer to PnlChartLineChartRenderer, so this assignment must stay.
   */
  init {
    initLineChart()
    mRenderer = PnlChartLineChartRenderer(this, mAnimator, mViewPortHandler)
  }

  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

  override fun getLineData(): LineData {
    @Suppress("UNCHECKED_CAST")
    return mData as LineData
  }

  /**
   * The left axis stays enabled, with no line, labels or grid, because both data sets depend on it
   * for their value range.
   */
  private fun initLineChart() {
    description.isEnabled = false
    setBackgroundColor(Color.TRANSPARENT)    // set a chart background color
    setDrawGridBackground(false)     // mChart 2D grid field
    setNoDataText("")    // set remind mChart

    setNoDataTextTypeface(FontUtil.regularTypeface)
    setNoDataTextColor(getCompatColor(R.color.base_main_text))

    legend.isEnabled = false      // set legend
    xAxis.isEnabled = false       // hide X_Axis
    axisLeft.setDrawAxisLine(false)
    axisLeft.setDrawLabels(false)
    axisLeft.setDrawGridLines(false)
    axisRight.isEnabled = false   // hide Y_RightAxis

    setViewPortOffsets(  // set chart size
            0f,
            dp2px(0f).toFloat(),
            0f,
            0f
    )
    setPinchZoom(false)           // touch Interaction
    setScaleEnabled(false)
    setDoubleTapToZoomEnabled(false)
    setDragEnabled(false)
    setHighlightPerTapEnabled(false)
    // Drag highlighting stays on while dragging itself is off, so a horizontal drag only moves the
    // highlight.
    setHighlightPerDragEnabled(true)
    setOnChartValueSelectedListener(this)
  }

  /**
   * The highlight is cleared and the listener told before the data goes, so no selection outlives
   * the data it points at.
   */
  fun clearData() {
    highlightValue(null)
    listener?.onNothingSelected()
    clear()
  }

  /**
   * Both lists must be non-empty: otherData.first() and dataSet0Days[0] are read without checks.
   * The return value is the comparison series' maximum, not the account's.
   */
  fun showData(myData:List<AnalysisData.PnlRatioData>, otherData: List<OBPnlRatio>, color: Int): Double {
    var walker = 0
    val xValues = ArrayList<String>()
    val entryList0 = ArrayList<Entry>()
    // Extremes start at opposite ends of the float range so the first point replaces both; the
    // renderer gets pairs of 0 and the x index for the first data set.
    var maxPnlValue = -Float.MAX_VALUE
    var minPnlValue = Float.MAX_VALUE
    for (it in myData) {
      val y = it.pnlRatio.toFloat()
      if (y > maxPnlValue) {
        maxPnlValue = y
        (mRenderer as PnlChartLineChartRenderer).maxPoint2 = Pair(0, walker.toFloat())
      }
      if (y < minPnlValue) {
        minPnlValue = y
        (mRenderer as PnlChartLineChartRenderer).minPoint2 = Pair(0, walker.toFloat())
      }
      // The formatted day string is both the x label and the key that joins otherData to myData.
      xValues.add(TimeUtil.toString(it.date, "MMM dd, yyyy"))
      entryList0.add(Entry(walker.toFloat(), y, it))
      walker++
    }
    val dataSet0 = LineDataSet(entryList0, "\u6211\u7684\u6536\u76ca\u7387")
    dataSet0.lineWidth = 0.8f
    dataSet0.color = color
    dataSet0.setDrawCircleHole(false)
    dataSet0.setDrawCircles(false)
    dataSet0.setDrawValues(false)
    dataSet0.valueTextColor = getCompatColor(R.color.colorTransparent)
    // Fill is drawn only above API 18. The formatter returns yChartMin so the shaded area reaches
    // the chart bottom.
    if (Build.VERSION.SDK_INT > 18) {
      dataSet0.setDrawFilled(true)
      dataSet0.fillFormatter = IFillFormatter { _, _ ->
        yChartMin
      }
      // Only an exact match with the green resource gets the green fill; any other color gets the
      // red fill.
      if (color == getCompatColor(R.color.base_markets_green)) {
        dataSet0.fillDrawable = getDrawable(R.drawable.base_chart_fill_green_bg)
      } else {
        dataSet0.fillDrawable = getDrawable(R.drawable.base_chart_fill_red_bg)
      }
    } else {
      dataSet0.setDrawFilled(false)
    }
    dataSet0.highLightColor = getCompatColor(R.color.trade_analysis_chart_highlight_line)
    dataSet0.highlightLineWidth = 0.5f
    dataSet0.setDrawHorizontalHighlightIndicator(false)
    dataSet0.axisDependency = YAxis.AxisDependency.LEFT
    val dataSet0Days = ArrayList<OBPnlRatio>(myData.size)
    // Keyed by day string, so two otherData records on the same day leave only the later ratio.
    val map = HashMap<String, Double>()
    val entryList1 = ArrayList<Entry>()
    otherData.forEach {
      val key = TimeUtil.toString(it.date, "MMM dd, yyyy")
      map[key] =it.pnlRatio
    }
    // One record per myData day, with NaN standing for a day missing from otherData.
    xValues.forEach {
      val date = OBPnlRatio(Double.NaN, 0, otherData.first().isCurrentYear)
      if (map.containsKey(it)) {
        date.pnlRatio = map[it]!!
        date.date = TimeUtil.fromStringFitLanguage(it, "MMM dd, yyyy")
        date.isCurrentYear = otherData.first().isCurrentYear
      }
      dataSet0Days.add(date)
    }
    // A leading gap takes otherData[0]; later gaps copy the previous day. Example: days A, B, C
    // with otherData A=0.02 and C=0.05 give 0.02, 0.02, 0.05; with only C=0.05 they give 0.05,
    // 0.05, 0.05.
    if (dataSet0Days[0].pnlRatio.isNaN()) {
      dataSet0Days[0].pnlRatio = otherData[0].pnlRatio
    }
    for (i in 1 until dataSet0Days.size) {
      val last = dataSet0Days[i - 1]
      val current = dataSet0Days[i]
      if (current.pnlRatio.isNaN()) {
        current.pnlRatio = last.pnlRatio
        current.date = myData[i].date
        current.isCurrentYear = otherData.first().isCurrentYear
      }
    }
    // The extremes are reset so this pass measures the comparison series alone; the returned
    // maximum comes from here.
    walker = 0
    maxPnlValue = -Float.MAX_VALUE
    minPnlValue = Float.MAX_VALUE
    dataSet0Days.forEach {
      val y = it.pnlRatio.toFloat()
      if (y > maxPnlValue) {
        maxPnlValue = y
        (mRenderer as PnlChartLineChartRenderer).maxPoint = Pair(1, walker.toFloat())
      }
      if (y < minPnlValue) {
        minPnlValue = y
        (mRenderer as PnlChartLineChartRenderer).minPoint = Pair(1, walker.toFloat())
      }
      entryList1.add(Entry(walker.toFloat(), y, it))
      walker++
    }
    @Suppress("UNCHECKED_CAST")
    val dataSet1 = LineDataSet(entryList1, "\u5bf9\u6bd4\u6307\u6570\u6536\u76ca\u7387")
    dataSet1.lineWidth = 0.8f
    dataSet1.color = getCompatColor(R.color.trade_analysis_color_blue)
    dataSet1.setDrawCircleHole(false)
    dataSet1.setDrawCircles(false)
    dataSet1.setDrawValues(false)
    dataSet1.valueTextColor = getCompatColor(R.color.colorTransparent)
    if (Build.VERSION.SDK_INT > 18) {
      dataSet1.fillFormatter = IFillFormatter { _, _ ->
        yChartMin
      }
      dataSet1.setDrawFilled(true)
      dataSet1.fillDrawable = getDrawable(R.drawable.base_chart_fill_blue_bg)
    } else {
      dataSet1.setDrawFilled(false)
    }
    dataSet1.highLightColor = getCompatColor(R.color.trade_analysis_chart_highlight_line)
    dataSet1.highlightLineWidth = 0.5f
    dataSet1.setDrawHorizontalHighlightIndicator(false)
    dataSet1.axisDependency = YAxis.AxisDependency.LEFT
    // Set order 0 then 1 matches the first element of the renderer pairs and the indices read in
    // onValueSelected.
    data = LineData(dataSet0, dataSet1)
    invalidate()
    // Clears any highlight left from earlier data.
    highlightValue(null)
    listener?.onNothingSelected()

    // Returns 0.0 when no value ever beat the start, for example when every comparison ratio is
    // NaN, since comparisons with NaN are false.
    return if (maxPnlValue == -Float.MAX_VALUE) 0.0 else maxPnlValue.toDouble()
  }

  override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
    when (ev.action) {
      MotionEvent.ACTION_DOWN -> {
        lastY = ev.rawY.toInt()
        lastX = ev.rawX.toInt()
      }

      MotionEvent.ACTION_MOVE -> {
        // Horizontal drift beyond 5dp stops the parent from intercepting and locks the gesture
        // into scrubbing.
        if (abs(ev.rawX - lastX) > dp2px(5f)) {
          parent.requestDisallowInterceptTouchEvent(true)
          movingChart = true
        }
        // Vertical drift before that lock lets the parent intercept again, so an enclosing scroll
        // container can scroll.
        if (!movingChart && abs(ev.rawY - lastY) > dp2px(5f)) {
          parent.requestDisallowInterceptTouchEvent(false)
        }
        if (movingChart) {
          highlightTouchPoint(ev)
        }
      }

      MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
        movingChart = false
        highlightValues(null)
        listener?.onNothingSelected()
      }
    }
    // The event still reaches the base chart, so its own touch handling keeps running.
    return super.dispatchTouchEvent(ev)
  }

  /**
   * highlight touch point
   *
   * @param ev touch event
   */
  private fun highlightTouchPoint(ev: MotionEvent?) {
    // A finger outside the view's width clears the highlight rather than snapping to the nearest
    // edge point.
    if (ev == null || ev.x > width || ev.x < 0) {
      highlightValues(null)
    } else {
      getHighlightByTouchPoint(ev.x, ev.y)?.let { highlightValue(it, true) }
    }
  }

  override fun onNothingSelected() {
    listener?.onNothingSelected()
  }

  /**
   * Both sets share x positions, so the entries found at h.x belong to the same day. A failed cast
   * or lookup is logged, and the listener is not called.
   */
  override fun onValueSelected(e: Entry?, h: Highlight?) {
    if (h != null) {
      try {
        val e1 = data.dataSets[1].getEntryForXValue(h.x, h.y)
        val e0 = data.dataSets[0].getEntryForXValue(h.x, h.y)
        val data1 = e1.data as OBPnlRatio
        val data0 = e0.data as AnalysisData.PnlRatioData
        listener?.onValueSelected(data0, data1)
      } catch (e1: Exception) {
        Timber.e(e1)
      }
    }
  }

  interface OnTradeOBAnalysisRatioChartListener {
    fun onValueSelected(myData:AnalysisData.PnlRatioData, otherData: OBPnlRatio)
    fun onNothingSelected()
  }
}
