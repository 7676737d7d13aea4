/*
 * Draws a two-line percentage chart that compares the user's return ratios with a comparison
 * series, and reports the day under the finger to a listener. showData aligns both series on the
 * user's own dates, stores each series' extreme x positions in the custom renderer, and installs
 * the data. dispatchTouchEvent turns horizontal drags into continuous highlights. The library
 * routes those highlights back through onValueSelected, which passes both days' PnlRatio objects
 * to the listener. The renderer is swapped in the constructor, before showData can cast it. Data
 * changes, finger lifts and clearData all drop the highlight and call onNothingSelected.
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
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.ViewPortHandler
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.DayNightModel
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getDrawable
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.PnlRatio
import timber.log.Timber
import kotlin.math.abs

class TradeAnalysisRatioPnlChart : BarLineChartBase<LineData>, LineDataProvider, OnChartValueSelectedListener {

  /**
   * Raw screen coordinates of the last ACTION_DOWN, truncated to Int, used as the origin for
   * measuring drag distance.
   */
  private var lastX: Int = 0
  private var lastY: Int = 0
  /**
   * Set once a horizontal drag passes the slop. It stays set until ACTION_UP or ACTION_CANCEL, so
   * later vertical movement still highlights rather than handing the gesture to the parent.
   */
  private var movingChart: Boolean = false

  var listener: OnTradeAnalysisRatioPnlChartListener? = null

  constructor(context: Context) : this(context, null)

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
    initLineChart()
    // Replaces the default renderer after initLineChart. showData casts mRenderer to
    // PnlChartLineChartRenderer to store extreme points, so this assignment must happen before any
    // data is shown.
    this.mRenderer = PnlChartLineChartRenderer(this, this.mAnimator, this.mViewPortHandler)
  }

  /**
   * Supplies data to LineDataProvider consumers such as the renderer. The cast assumes only
   * LineData is ever set.
   */
  override fun getLineData(): LineData {
    return mData as LineData
  }

  private fun initLineChart() {
    description.isEnabled = false
    setBackgroundColor(Color.TRANSPARENT)
    setDrawGridBackground(false)

    setNoDataText(getCompatString(R.string.detail_chart_not_enough_data))
    setNoDataTextTypeface(FontUtil.getRegularTypeface())
    setNoDataTextColor(getCompatColor(R.color.base_main_text))

    legend.isEnabled = false

    xAxis.isEnabled = false
    axisLeft.apply {
      setDrawAxisLine(false)
      setDrawLabels(false)
      setDrawGridLines(false)
    }
    axisRight.isEnabled = false
    // Only the top gets an offset, 5dp, so points at the series maximum are not clipped at the
    // edge.
    setViewPortOffsets(0f, dp2px(5f).toFloat(), 0f, 0f)

    setPinchZoom(false)
    setScaleEnabled(false)
    isDoubleTapToZoomEnabled = false

    // Library dragging stays off because panning is disabled. Horizontal finger movement is
    // handled in dispatchTouchEvent as a highlight scrub instead.
    isDragEnabled = false
    isHighlightPerTapEnabled = true
    isHighlightPerDragEnabled = true

    setOnChartValueSelectedListener(this)
  }

  /**
   * Drops any highlight and tells the listener first. clear() then empties the data so the no-data
   * text is drawn.
   */
  fun clearData() {
    highlightValue(null)
    listener?.onNothingSelected()
    clear()
  }

  /**
   * Precondition: myData must be non-empty, because resultListOther gets one slot per myData item
   * and slot 0 is read directly. otherData[0] is read only when the first date has no match.
   */
  fun showData(myData: List<PnlRatio>, otherData: List<PnlRatio>): Double {
    val xValueList = ArrayList<String>()

    /* 01 处理我的数据 */
    val valuesMy = ArrayList<Entry>()
    // The max starts at -Float.MAX_VALUE so zero and negative values are recorded too, and ties
    // keep the first index.
    var maxValueMy = -Float.MAX_VALUE
    var minValueMy = Float.MAX_VALUE
    myData.forEachIndexed { index, pnlRatio ->
      val xValue = index.toFloat()
      val yValue = pnlRatio.pnlRatio.toFloat()

      if (yValue > maxValueMy) {
        maxValueMy = yValue
        (this.mRenderer as PnlChartLineChartRenderer).maxPoint2 = 0 to xValue
      }
      if (yValue < minValueMy) {
        minValueMy = yValue
        (this.mRenderer as PnlChartLineChartRenderer).minPoint2 = 0 to xValue
      }
      // Dates are compared as formatted day strings, so comparison points match by calendar day as
      // formatted here, not by exact timestamp.
      xValueList.add(TimeUtil.toString(pnlRatio.date, "MMM dd, yyyy"))
      valuesMy.add(Entry(xValue, yValue, pnlRatio))
    }
    val lineDataSetMy = LineDataSet(valuesMy, "我的收益率").apply {
      lineWidth = 0.8f
      color = getCompatColor(R.color.trade_analysis_color_blue)

      setDrawCircleHole(false)
      setDrawCircles(true)
      setCircleColor(getCompatColor(R.color.trade_analysis_color_blue))
      circleRadius = 1.5f

      setDrawValues(true)
      valueTextColor = getCompatColor(R.color.trade_analysis_color_blue)
      valueTextSize = 10f
      valueTypeface = FontUtil.getRegularTypeface()
      // Labels each point as a percent string built from the float value, so values are rounded to
      // float precision first.
      valueFormatter = object : IValueFormatter {
        override fun getFormattedValue(value: Float, entry: Entry?, dataSetIndex: Int, viewPortHandler: ViewPortHandler?): String {
          return NumberUtil.doubleToPercentText(value.toDouble())
        }
      }

      // The gradient fill is used only above JELLY_BEAN_MR2 and outside night mode. Otherwise the
      // area under the line stays unfilled.
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 && !DayNightModel.isNightMode()) {
        setDrawFilled(true)
        fillDrawable = getDrawable(R.drawable.base_chart_fill_blue_bg)
      } else {
        setDrawFilled(false)
      }

      setHighLightColor(getCompatColor(R.color.trade_analysis_chart_highlight_line))
      highlightLineWidth = 0.5f
      axisDependency = YAxis.AxisDependency.LEFT
    }

    /* 02 处理对比数据 */
    val resultListOther = ArrayList<PnlRatio>(myData.size)
    val otherDataMap = HashMap<String, Double>()
    val valuesOther = ArrayList<Entry>()

    // 完整对比数据串
    otherData.forEach {
      val xValueString = TimeUtil.toString(it.date, "MMM dd, yyyy")
      // If two comparison items format to the same day, the later one overwrites the earlier in
      // the map.
      otherDataMap[xValueString] = it.pnlRatio
    }
    xValueList.forEach {
      // Each of the user's dates gets a fresh PnlRatio whose ratio stays NaN when the comparison
      // series has no value for that day.
      val pnlRatio = PnlRatio(Double.NaN, 0L)
      if (otherDataMap.containsKey(it)) {
        pnlRatio.pnlRatio = otherDataMap[it]!!
      }
      resultListOther.add(pnlRatio)
    }

    // 补全首尾数据
    if (resultListOther[0].pnlRatio.isNaN()) {
      resultListOther[0].pnlRatio = otherData[0].pnlRatio
    }
    (1 until resultListOther.size).forEach {
      val previousPnlRatio = resultListOther[it-1]
      val nowPnlRatio = resultListOther[it]
      if (nowPnlRatio.pnlRatio.isNaN()) {
        nowPnlRatio.pnlRatio = previousPnlRatio.pnlRatio
      }
    }

    var maxValueOther = -Float.MAX_VALUE
    var minValueOther = Float.MAX_VALUE
    resultListOther.forEachIndexed { index, pnlRatio ->
      val xValue = index.toFloat()
      val yValue = pnlRatio.pnlRatio.toFloat()

      // NaN never passes these comparisons, so a slot left NaN cannot become the max or min. As
      // with the user's series, ties keep the first index.
      if (yValue > maxValueOther) {
        maxValueOther = yValue
        (this.mRenderer as PnlChartLineChartRenderer).maxPoint = 1 to xValue
      }
      if (yValue < minValueOther) {
        minValueOther = yValue
        (this.mRenderer as PnlChartLineChartRenderer).minPoint = 1 to xValue
      }
      valuesOther.add(Entry(xValue, yValue, pnlRatio))
    }
    val lineDataSetOther = LineDataSet(valuesOther, "对比指数收益率").apply {
      lineWidth = 0.8f
      color = getCompatColor(R.color.trade_analysis_color_orange)

      setDrawCircleHole(false)
      setDrawCircles(true)
      setCircleColor(getCompatColor(R.color.trade_analysis_color_orange))
      circleRadius = 1.5f

      setDrawValues(true)
      valueTextColor = getCompatColor(R.color.trade_analysis_color_orange)
      valueTextSize = 10f
      valueTypeface = FontUtil.getRegularTypeface()
      valueFormatter = object : IValueFormatter {
        override fun getFormattedValue(value: Float, entry: Entry?, dataSetIndex: Int, viewPortHandler: ViewPortHandler?): String {
          return NumberUtil.doubleToPercentText(value.toDouble())
        }
      }

      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 && !DayNightModel.isNightMode()) {
        setDrawFilled(true)
        fillDrawable = getDrawable(R.drawable.base_chart_fill_orange_bg)
      } else {
        setDrawFilled(false)
      }

      setHighLightColor(getCompatColor(R.color.trade_analysis_chart_highlight_line))
      highlightLineWidth = 0.5f
      axisDependency = YAxis.AxisDependency.LEFT
    }

    /* 03 设置数据 */
    setData(LineData(lineDataSetMy, lineDataSetOther))
    invalidate()
    // A previous highlight may point at an x that no longer exists in the new data. Clearing it
    // and notifying the listener keeps any shown detail in step with the chart.
    highlightValue(null)
    listener?.onNothingSelected()

    // Yields 0.0 when no comparison value was recorded as a max, for example when all are NaN.
    return if (maxValueOther == -Float.MAX_VALUE) 0.0 else maxValueOther.toDouble()
  }

  override fun dispatchTouchEvent(ev: MotionEvent): Boolean {

    when (ev.action) {
      MotionEvent.ACTION_DOWN -> {
        lastY = ev.rawY.toInt()
        lastX = ev.rawX.toInt()
      }

      // Example: a DOWN at raw (100, 200) followed by a MOVE to (100 + dp2px(5) + 1, 200) passes
      // the slop. That blocks the parent from intercepting and starts the scrub. A vertical move
      // past the slop before any horizontal one lets the parent scroll.
      MotionEvent.ACTION_MOVE -> {
        val absX = abs(ev.rawX - lastX)
        val absY = abs(ev.rawY - lastY)
        val moveTouchSlop = dp2px(5f)
        if (absX > moveTouchSlop) {
          parent.requestDisallowInterceptTouchEvent(true)
          movingChart = true

        }
        if (!movingChart && absY > moveTouchSlop) {
          parent.requestDisallowInterceptTouchEvent(false)
        }
        if (movingChart) {
          highlightTouchPoint(ev)
        }
      }

      MotionEvent.ACTION_UP,
      MotionEvent.ACTION_CANCEL -> {
        movingChart = false
        highlightValues(null)
        listener?.onNothingSelected()
      }
    }

    // Events still reach the base chart, so tap highlighting keeps working alongside this manual
    // scrub handling.
    return super.dispatchTouchEvent(ev)
  }

  private fun highlightTouchPoint(e: MotionEvent?) {
    // e.x is view-local, so a finger dragged past either side edge clears the highlight rather
    // than snapping to the end point.
    if (e == null || e.x > width || e.x < 0) {
      highlightValues(null)
    } else {
      val h = getHighlightByTouchPoint(e.x, e.y)
      if (h != null) {
        // Passing true makes the library call onValueSelected, which is how the listener hears
        // about scrubbed points.
        highlightValue(h, true)
      }
    }
  }

  override fun onNothingSelected() {
    listener?.onNothingSelected()
  }

  override fun onValueSelected(e: Entry?, h: Highlight?) {
    if (h != null) {
      try {
        // Both datasets use the same x indices 0..n-1, so one h.x finds the same day in each line.
        // h.y only breaks ties between entries at that x. Missing datasets or non-PnlRatio entry
        // data end up in the catch and are logged, and the listener is not called.
        val entryOther = data.dataSets[1].getEntryForXValue(h.x, h.y)
        val entryMy = data.dataSets[0].getEntryForXValue(h.x, h.y)
        val dataOther = entryOther.data as PnlRatio
        val dataMy = entryMy.data as PnlRatio
        listener?.onValueSelected(dataMy, dataOther)
      } catch (e: Exception) {
        Timber.e(e)
      }
    }
  }

  /**
   * Receives the user's and the comparison PnlRatio for the selected day, or onNothingSelected
   * when the highlight is cleared.
   */
  interface OnTradeAnalysisRatioPnlChartListener {
    fun onValueSelected(myData: PnlRatio, otherData: PnlRatio)
    fun onNothingSelected()
  }
}
