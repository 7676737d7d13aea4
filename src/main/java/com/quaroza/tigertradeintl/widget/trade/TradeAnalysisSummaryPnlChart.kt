/*
 * Draws a line of netLiq values from AssetHistory records, one point per record at x equal to its
 * index, and reports which record the finger is on. The constructor sets up a bare chart and
 * installs PnlChartLineChartRenderer, which showData casts back to store where the highest and
 * lowest values sit. dispatchTouchEvent tells a sideways scrub from a vertical scroll of the
 * parent. During a scrub, highlightTouchPoint highlights the touched entry and onValueSelected
 * hands its record to listener. Lifting the finger, loading new data or loading too little data
 * clears the highlight and calls listener.onNothingSelected.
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
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.DayNightModel
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getDrawable
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.AssetHistory
import kotlin.math.abs

class TradeAnalysisSummaryPnlChart : BarLineChartBase<LineData>, LineDataProvider, OnChartValueSelectedListener {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * initLineChart runs before mRenderer is replaced. showData casts mRenderer to
     * PnlChartLineChartRenderer, so putting another renderer type here would make that cast throw.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initLineChart()
        mRenderer = PnlChartLineChartRenderer(this, mAnimator, mViewPortHandler)
    }

    override fun getLineData(): LineData {
        return this.mData
    }

    private fun initLineChart() {

        with(description) {
            isEnabled = false
        }

        setBackgroundColor(Color.TRANSPARENT)
        setDrawGridBackground(false)

        setNoDataText(getCompatString(R.string.detail_chart_not_enough_data))
        setNoDataTextTypeface(FontUtil.getRegularTypeface())
        setNoDataTextColor(getCompatColor(R.color.base_main_text))

        with(legend) {
            isEnabled = false
        }

        with(xAxis) {
            isEnabled = false
        }

        with(axisLeft) {
            isEnabled = false
        }
        with(axisRight) {
            isEnabled = false
        }

        // Only a 5dp top inset is kept, so the line reaches both side edges and the bottom.
        setViewPortOffsets(0f, dp2px(5f).toFloat(), 0f, 0f)

        setPinchZoom(false)

        setScaleEnabled(false)

        setDoubleTapToZoomEnabled(false)

        setDragEnabled(false)

        // 开启/禁止点击高亮
        setHighlightPerTapEnabled(true)
        // 开启/禁止拖拽高亮
        setHighlightPerDragEnabled(true)

        setOnChartValueSelectedListener(this)
    }

    fun showData(datas: List<AssetHistory>) {
        // With zero or one record there is nothing to connect. The highlight is cleared, the
        // listener is told, and clear() leaves the chart showing the no-data text.
        if (datas.size <= 1) {
            highlightValue(null)
            listener?.onNothingSelected()
            clear()
            return
        }

        val values = ArrayList<Entry>()
        var maxPoint = -Float.MAX_VALUE
        var minPoint = Float.MAX_VALUE
        // Each record becomes one entry holding the record as data, which onValueSelected reads
        // back. Strict comparisons make ties keep the first index: netLiq values 3, 5, 5, 2 put
        // the maximum at x 1, while the minimum moves from x 0 to x 3.
        datas.forEachIndexed { index, data ->
            val xPoint = index.toFloat()
            val yPoint = data.netLiq.toFloat()

            if (yPoint > maxPoint) {
                (mRenderer as PnlChartLineChartRenderer).maxPoint = Pair(0, xPoint)
                maxPoint = yPoint
            }
            if (yPoint < minPoint) {
                (mRenderer as PnlChartLineChartRenderer).minPoint = Pair(0, xPoint)
                minPoint = yPoint
            }

            values.add(Entry(xPoint, yPoint, data))
        }

        val set1: LineDataSet
        set1 = LineDataSet(values, "曲线")

        set1.setLineWidth(0.8f)
        set1.setColor(getCompatColor(R.color.trade_analysis_color_blue))
        set1.setDrawCircleHole(false)
        set1.setDrawCircles(true)
        set1.setCircleColor(getCompatColor(R.color.trade_analysis_color_blue))
        set1.setCircleRadius(1.5f)
        set1.setDrawValues(true)
        set1.setValueTextColor(getCompatColor(R.color.trade_analysis_text_color_blue))
        set1.setValueTextSize(10f)
        set1.setValueTypeface(FontUtil.getRegularTypeface())
        set1.setValueFormatter { value, entry, dataSetIndex, viewPortHandler ->
            NumberUtil.formatNumber(value.toDouble(), 0, 0)
        }

        // The gradient fill is used only above SDK 18 in day mode; otherwise the line has no fill.
        if (Build.VERSION.SDK_INT > 18 && !DayNightModel.isNightMode()) {
            set1.setDrawFilled(true)
            set1.setFillDrawable(getDrawable(R.drawable.base_chart_fill_blue_bg))
        } else {
            set1.setDrawFilled(false)
        }

        set1.setHighLightColor(getCompatColor(R.color.trade_analysis_chart_highlight_line))
        set1.setHighlightLineWidth(0.5f)

        set1.setAxisDependency(YAxis.AxisDependency.LEFT)

        val data = LineData(set1)

        setData(data)

        invalidate()

        // The new entries replace the old ones, so an earlier selection is dropped and the
        // listener is told.
        highlightValue(null)
        listener?.onNothingSelected()
    }

    private var lastY: Int = 0
    private var lastX: Int = 0
    /**
     * Set once a move passes 5dp sideways and kept until ACTION_UP or ACTION_CANCEL. A gesture
     * that starts as a scrub keeps highlighting even if it later drifts vertically.
     */
    private var movingChart = false
    override fun dispatchTouchEvent(e: MotionEvent): Boolean {

        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                lastY = e.rawY.toInt()
                lastX = e.rawX.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                // Distances are measured from the raw down position. More than 5dp sideways claims
                // the gesture from the parent. A vertical move past 5dp with no scrub yet lets the
                // parent intercept and scroll.
                if (abs(e.rawX - lastX) > dp2px(5f)) {
                    parent.requestDisallowInterceptTouchEvent(true)
                    movingChart = true
                }
                if (!movingChart && abs(e.rawY - lastY) > dp2px(5f)) {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
                if (movingChart) {
                    highlightTouchPoint(e)
                }
            }
            // A selection lasts only while the finger is down.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                movingChart = false
                highlightValues(null)
                listener?.onNothingSelected()
            }
        }
        return super.dispatchTouchEvent(e)
    }

    private fun highlightTouchPoint(me: MotionEvent?) {
        // A finger outside the view's horizontal bounds clears the highlight. A null lookup result
        // leaves the current highlight unchanged. Passing true makes the chart call
        // onValueSelected.
        if (me == null || me.x > width || me.x < 0) {
            highlightValues(null)
        } else {
            val h = getHighlightByTouchPoint(me.x, me.y)
            if (h != null) {
                highlightValue(h, true)
            }
        }
    }

    interface OnTradeAnalysisSummaryPnlChartListener {

        fun onNothingSelected()

        fun onValueSelected(itemData: AssetHistory)
    }

    var listener: OnTradeAnalysisSummaryPnlChartListener? = null

    override fun onNothingSelected() {
        listener?.onNothingSelected()
    }

    /**
     * Entries whose data is not an AssetHistory are ignored.
     */
    override fun onValueSelected(e: Entry?, h: Highlight?) {
        val assetHistory = e?.data
        if (assetHistory is AssetHistory) {
            listener?.onValueSelected(assetHistory)
        }
    }
}
