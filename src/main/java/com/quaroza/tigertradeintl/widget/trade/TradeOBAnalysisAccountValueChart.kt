/*
 * Draws an unlabelled line of netLiquidity values from AnalysisData.AssetHistoryData records, one
 * point per record at x equal to its index. The line uses a color the caller passes, and a green
 * or red gradient fills down to the chart bottom. The constructor sets up a bare chart and
 * installs PnlChartLineChartRenderer, which showData casts back to store the x positions of the
 * highest and lowest values. dispatchTouchEvent separates a sideways scrub from a vertical scroll
 * of the parent. During a scrub, the touched entry's record reaches listener through
 * onValueSelected. Ending a touch, loading new or too little data, or calling clearData clears the
 * highlight and calls listener.onNothingSelected.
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
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.AnalysisData
import kotlin.math.abs

class TradeOBAnalysisAccountValueChart : BarLineChartBase<LineData>, LineDataProvider, OnChartValueSelectedListener {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * showData casts mRenderer to PnlChartLineChartRenderer, so this renderer must stay in place
     * for showData to work.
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

        // The no-data text is empty, so a cleared chart shows nothing at all.
        setNoDataText("")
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

        setViewPortOffsets(0f, dp2px(0f).toFloat(), 0f, 0f)

        setPinchZoom(false)

        setScaleEnabled(false)

        setDoubleTapToZoomEnabled(false)

        setDragEnabled(false)

        // 开启/禁止点击高亮
        setHighlightPerTapEnabled(false)
        // 开启/禁止拖拽高亮
        setHighlightPerDragEnabled(true)

        setOnChartValueSelectedListener(this)
    }

    fun showData(datas: List<AnalysisData.AssetHistoryData>, color: Int) {
        // Fewer than two records give no line, so this does the same as clearData.
        if (datas.size <= 1) {
            highlightValue(null)
            listener?.onNothingSelected()
            clear()
            return
        }

        val values = ArrayList<Entry>()
        var maxPoint = -Float.MAX_VALUE
        var minPoint = Float.MAX_VALUE
        // Strict comparisons make ties keep the first index. For example, values 4, 1, 4, 1 leave
        // the maximum at x 0, and the minimum moves to x 1 and stays there.
        datas.forEachIndexed { index, data ->
            val xPoint = index.toFloat()
            val yPoint = data.netLiquidity.toFloat()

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
        set1.setColor(color)
        set1.setDrawCircleHole(false)
        // No circles and no value labels are drawn. The value text is also transparent, so the
        // formatter's output never shows.
        set1.setDrawCircles(false)
        set1.setDrawValues(false)
        set1.setValueTextColor(getCompatColor(R.color.colorTransparent))
        set1.setValueFormatter { value, entry, dataSetIndex, viewPortHandler ->
            NumberUtil.formatNumber(value.toDouble(), 0, 0)
        }

        if (Build.VERSION.SDK_INT > 18) {
            set1.setDrawFilled(true)
            // The fill runs from the line down to yChartMin, the lowest y on the chart, so the
            // gradient reaches the bottom of the plot.
            set1.fillFormatter = object : IFillFormatter {
                override fun getFillLinePosition(dataSet: ILineDataSet?, dataProvider: LineDataProvider?): Float {
                    return yChartMin
                }
            }
            // Only the exact base_markets_green color int gets the green gradient. Any other color
            // gets the red one; for example, passing a blue color gives a blue line over a red
            // fill.
            if (color == getCompatColor(R.color.base_markets_green)) {
                set1.setFillDrawable(getDrawable(R.drawable.base_chart_fill_green_bg))
            } else {
                set1.setFillDrawable(getDrawable(R.drawable.base_chart_fill_red_bg))
            }
        } else {
            set1.setDrawFilled(false)
        }

        set1.setHighLightColor(getCompatColor(R.color.trade_analysis_chart_highlight_line))
        set1.setHighlightLineWidth(0.5f)
        // At the selected point, only the vertical highlight line is drawn.
        set1.setDrawHorizontalHighlightIndicator(false)

        set1.setAxisDependency(YAxis.AxisDependency.LEFT)

        val data = LineData(set1)

        setData(data)

        invalidate()

        highlightValue(null)
        listener?.onNothingSelected()
    }

    fun clearData() {
        highlightValue(null)
        listener?.onNothingSelected()
        clear()
    }

    private var lastY: Int = 0
    private var lastX: Int = 0
    /**
     * Set once a move passes 5dp sideways and kept until ACTION_UP or ACTION_CANCEL, so a started
     * scrub keeps highlighting.
     */
    private var movingChart = false
    override fun dispatchTouchEvent(e: MotionEvent): Boolean {

        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                lastY = e.rawY.toInt()
                lastX = e.rawX.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                // Distances are measured from the raw down position. More than 5dp sideways stops
                // the parent from intercepting. A vertical move past 5dp with no scrub yet hands
                // the gesture back to the parent.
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
            // Ending the gesture removes the highlight and notifies the listener, so selection
            // lasts only while the finger is down.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                movingChart = false
                highlightValues(null)
                listener?.onNothingSelected()
            }
        }
        return super.dispatchTouchEvent(e)
    }

    private fun highlightTouchPoint(me: MotionEvent?) {
        // A finger outside the view's horizontal bounds clears the highlight. A null lookup keeps
        // the current highlight. Passing true makes the chart call onValueSelected.
        if (me == null || me.x > width || me.x < 0) {
            highlightValues(null)
        } else {
            val h = getHighlightByTouchPoint(me.x, me.y)
            if (h != null) {
                highlightValue(h, true)
            }
        }
    }

    interface OnTradeOBAnalysisAccountValueChartListener {

        fun onNothingSelected()

        fun onValueSelected(itemData: AnalysisData.AssetHistoryData)
    }

    var listener: OnTradeOBAnalysisAccountValueChartListener? = null

    override fun onNothingSelected() {
        listener?.onNothingSelected()
    }

    /**
     * Entries whose data is not an AssetHistoryData are ignored.
     */
    override fun onValueSelected(e: Entry?, h: Highlight?) {
        val assetHistory = e?.data
        if (assetHistory is AnalysisData.AssetHistoryData) {
            listener?.onValueSelected(assetHistory)
        }
    }
}
