/*
 * Draws a schematic option profit-and-loss curve for one position. show turns the position into
 * three price labels and three profit labels, the inner Chart lays these out inside the padded
 * view below an optional title, and onDraw paints the curve, a dashed zero line, both axes and the
 * title. The curve is a fixed shape built on a grid of half-intervals, so only its labels, colours
 * and flip flags depend on the numbers. Chart draws nothing until show has given it labels, and
 * its geometry depends on them, so show re-runs layout before invalidating.
 */
package com.quaroza.tigertradeintl.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.sp2px
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil

class PnlCurveChart : View {
    private var mShowTitle = true
    /**
     * Stays 0 when the title is hidden, so the chart then starts right at the top padding.
     */
    private var mTitleHeight = 0
    private lateinit var mTitlePaint: Paint
    /**
     * When true, y labels end at the right edge of the widest label; otherwise they start at the
     * left padding.
     */
    private var mYAxisAlignRight = true
    private lateinit var mChart: Chart

    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs, defStyle)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.PnlCurveChart)
            // Attributes are read by index, so the order of entries in the PnlCurveChart styleable
            // must be the title flag first, then the alignment flag.
            mShowTitle = array.getBoolean(0, mShowTitle)
            mYAxisAlignRight = array.getBoolean(1, mYAxisAlignRight)
            array.recycle()
        }
        mChart = Chart()
        mTitlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mTitlePaint.apply {
            style = Paint.Style.FILL
            color = getCompatColor(R.color.base_third_text)
            textSize = sp2px(11f).toFloat()
            textAlign = Paint.Align.CENTER
            typeface = FontUtil.getRegularTypeface()
        }

        if (mShowTitle) mTitleHeight = dp2px(30f)
    }

    fun show(stockCount: Double, averageCost: Double, strike: Double, entitlementRatio: Double, isCall: Boolean) {
        // A zero count is rejected with IllegalArgumentException before any layout is done.
        require(stockCount != 0.0) { "stockCount is zero" }
        // The break-even price is placed on the zero line, and the strike is paired with the
        // premium paid, -stockCount * averageCost. A negative (short) count makes that value
        // positive and turns isBuying false.
        setData(getBalance(averageCost, strike, entitlementRatio, isCall), 0.0, strike, -stockCount * averageCost, isCall, stockCount > 0)
        // Chart.layout returns early while it has no labels and sizes its y axis from label
        // widths, so layout must run again here with the new labels and flags.
        onSizeChanged(width, height, 0, 0)
        invalidate()
    }

    private fun setData(balanceX: Double, balanceY: Double, otherX: Double, otherY: Double, isCall: Boolean, isBuying: Boolean) {
        var newBalanceX = balanceX
        // Mirrors the strike across the break-even price, then clamps the result at zero.
        newBalanceX = 2 * newBalanceX - otherX
        if (newBalanceX < 0) newBalanceX = 0.0
        // Extends the line through both points to the mirrored price. For example, with strike
        // 100, cost 2, ratio 5 and 10 shares: break-even is 110 and otherY is -20, so newBalanceX
        // is 120 and newBalanceY is 20*20/10 - 20 = 20. Without clamping, newBalanceY always
        // equals -otherY.
        val newBalanceY = (newBalanceX - otherX) * (balanceY - otherY) / (balanceX - otherX) + otherY
        val xLabels = arrayOfNulls<String>(3)
        val yLabels = arrayOfNulls<String>(3)
        xLabels[1] = NumberUtil.formatNumber(balanceX, 2)
        yLabels[1] = NumberUtil.doubleToStringWithUnit(balanceY, false)
        // The break-even value always goes in the middle slot. The mirrored value goes at the high
        // end if it is larger, and the strike or cost takes the opposite end. The example yields x
        // [100, 110, 120] and y [-20, 0, 20].
        val xIndex: Int = if (newBalanceX > balanceX) 2 else 0
        val yIndex = if (newBalanceY > balanceY) 2 else 0
        xLabels[xIndex] = NumberUtil.formatNumber(newBalanceX, 2)
        yLabels[yIndex] = NumberUtil.doubleToStringWithUnit(newBalanceY, false)
        xLabels[2 - xIndex] = NumberUtil.formatNumber(otherX, 2)
        yLabels[2 - yIndex] = NumberUtil.doubleToStringWithUnit(otherY, false)

        mChart.setData(xLabels, yLabels, isCall, isBuying)
    }
    /**
     * Ignores the arguments and lays out from the current width and height minus padding and
     * title.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        mChart.layout(paddingLeft, paddingTop + mTitleHeight, width - paddingRight, height - paddingBottom)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mChart.drawChart(canvas)
        if (mShowTitle) {
            val title = getCompatString(R.string.place_order_pnl_curve_title)
            mTitlePaint.getTextBounds(title, 0, title.length, rect)
            // Centres the title horizontally and places its baseline one text height below the top
            // padding.
            canvas.drawText(title, width.toFloat() / 2, paddingTop + rect.height().toFloat(), mTitlePaint)
        }
    }

    private val rect = Rect()

    /**
     * Holds all plot geometry in pixels. It maps logical coordinates, where x = 0 is the
     * break-even column and y = 0 is the zero line, onto the canvas through getRealX and getRealY.
     */
    private inner class Chart {
        private val mDashPaint: Paint
        private val mProfitPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val mXTextPaint: Paint

        internal var mChartBottom = 0
        internal var mChartLeft = 0
        internal var mChartRight = 0
        internal var mChartTop = 0
        internal var mFontCenterY = 0f
        internal var mXAxisTop = 0
        internal var mXHalfInterval = 0f
        internal var mXLabels: Array<String?>? = null
        internal var mXReverse = false
        internal var mYAxisLeft = 0
        internal var mYInterval = 0f
        internal var mYLabels: Array<String?>? = null
        internal var mYReverse = false

        init {
            mProfitPaint.apply {
                style = Paint.Style.STROKE
                strokeWidth = dp2px(1f).toFloat()
            }
            mDashPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            mDashPaint.apply {
                style = Paint.Style.STROKE
                color = getCompatColor(R.color.base_third_text)
                strokeWidth = dp2px(1f).toFloat()
                val dashLength = dp2px(3f).toFloat()
                pathEffect = DashPathEffect(floatArrayOf(dashLength, dashLength), 0f)
            }
            mXTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            mXTextPaint.apply {
                style = Paint.Style.FILL
                color = getCompatColor(R.color.base_third_text)
                textSize = sp2px(11f).toFloat()
                textAlign = Paint.Align.CENTER
                typeface = FontUtil.getRegularTypeface()
            }
        }

        private fun getRealX(x: Float): Float {
            // Logical x runs from -3 half-intervals at the chart's left edge.
            return mChartLeft + (x + 3 * mXHalfInterval)
        }

        private fun getRealY(y: Float): Float {
            // Logical y grows upward from a baseline row: half the height for puts, or two
            // y-intervals below the top for calls. A short position flips the result vertically
            // within the chart.
            val newY = (if (mYReverse) ((mChartBottom - mChartTop) / 2).toFloat() else 2 * mYInterval) - y
            return mChartTop + if (mXReverse) mChartBottom - mChartTop - newY else newY
        }

        internal fun setData(xLabels: Array<String?>?, yLabels: Array<String?>?, isCalling: Boolean, isBuying: Boolean) {
            if (xLabels == null || yLabels == null || xLabels.size != 3 || yLabels.size != 3) {
                throw IllegalArgumentException("xLabels and yLabels size must be three")
            }
            mXLabels = xLabels
            mYLabels = yLabels
            // A short position flips the picture vertically, and a put uses the put-shaped curve
            // and baseline.
            mXReverse = !isBuying
            mYReverse = !isCalling
        }

        internal fun layout(left: Int, top: Int, right: Int, bottom: Int) {
            // Layout needs the y labels to size the axis, so it does nothing before setData.
            mYLabels ?: return
            val rect = Rect()
            mXTextPaint.getTextBounds(getCompatString(R.string.trade_pl), 0, getCompatString(R.string.trade_pl).length, rect)
            mYAxisLeft = rect.width()
            for (label in mYLabels!!) {
                mXTextPaint.getTextBounds(label, 0, label?.length ?: 0, rect)
                val labelWidth = Math.abs(rect.width())
                if (mYAxisLeft < labelWidth) {
                    mYAxisLeft = labelWidth
                }
            }
            mYAxisLeft += left
            mChartLeft = mYAxisLeft + dp2px(20f)
            // rect here still holds the bounds of the last measured y label, and its height leaves
            // room for the top label.
            mChartTop = top + rect.height()
            mChartRight = right
            if (!mYAxisAlignRight) mYAxisLeft = left

            mXTextPaint.getTextBounds(getCompatString(R.string.place_order_price), 0, getCompatString(R.string.place_order_price).length, rect)
            mFontCenterY = rect.centerY().toFloat()
            mXAxisTop = bottom
            mChartBottom = bottom
            // Either flip reserves four text heights at the bottom.
            if (mXReverse || mYReverse) mChartBottom -= rect.height() * 4
            // The plot width is divided into seven half-intervals, after allowing half the price
            // caption's width.
            mXHalfInterval = (mChartRight - mChartLeft - rect.width() / 2f) / 7
            if (mYReverse) {
                mYInterval = (mChartBottom - mChartTop) / 3f
            } else {
                // For calls, the interval is scaled by the width-to-height ratio, so the rising
                // segment's slope fits the remaining height.
                mYInterval = 2 * mXHalfInterval * (mChartBottom - mChartTop) / (mXHalfInterval + mChartRight - mChartLeft)
            }
        }

        private fun drawLine(canvas: Canvas, startX: Float, startY: Float, stopX: Float, stopY: Float) {
            // The colour follows the sign of the segment's summed y values, negated for short
            // positions because their profit axis is drawn flipped.
            val bias = if (mXReverse) -startY.toDouble() - stopY else startY.toDouble() + stopY
            mProfitPaint.color = bias.getMarketColor()
            canvas.drawLine(getRealX(startX), getRealY(startY), getRealX(stopX), getRealY(stopY), mProfitPaint)
        }

        internal fun drawChart(canvas: Canvas) {
            mXLabels ?: return
            // Put: a falling line to break-even, then down to the strike column at -1 interval,
            // then flat to the right edge. Call: flat at -1 interval to the strike column at -2
            // half-intervals, then rising through break-even to the right edge.
            if (mYReverse) {
                this.drawLine(canvas, -3 * mXHalfInterval, ((mChartBottom - mChartTop) / 2).toFloat(), 0f, 0f)
                this.drawLine(canvas, 0f, 0f, 2 * mXHalfInterval, -mYInterval)
                this.drawLine(canvas, 2 * mXHalfInterval, -mYInterval, mChartRight - mChartLeft - 3 * mXHalfInterval, -mYInterval)
            } else {
                this.drawLine(canvas, -3 * mXHalfInterval, -mYInterval, -2 * mXHalfInterval, -mYInterval)
                this.drawLine(canvas, -2 * mXHalfInterval, -mYInterval, 0f, 0f)
                this.drawLine(canvas, 0f, 0f, mChartRight - mChartLeft - 3 * mXHalfInterval, mChartBottom - mChartTop - 2 * mYInterval)
            }
            val dashP = Path()
            // The dashed zero line spans the full plot width at logical y = 0.
            dashP.moveTo(getRealX(-3 * mXHalfInterval), getRealY(0f))
            dashP.lineTo(getRealX(mChartRight - mChartLeft - 3 * mXHalfInterval), getRealY(0f))
            canvas.drawPath(dashP, mDashPaint)

            mXTextPaint.textAlign = Paint.Align.CENTER
            val interval = dp2px(15f)
            // Repeats the break-even price 15dp above the point where the curve crosses zero.
            canvas.drawText(mXLabels!![1] ?: "", getRealX(0f), getRealY(0f) - interval, mXTextPaint)
            drawXAxis(canvas)
            drawYAxis(canvas)
        }

        internal fun drawXAxis(canvas: Canvas) {
            mXLabels ?: return
            // The three price labels sit at -2, 0 and +2 half-intervals, matching the strike,
            // break-even and mirrored columns. The caption goes at +4.
            var x = -mXHalfInterval * 2
            mXTextPaint.textAlign = Paint.Align.CENTER
            for (label in mXLabels!!) {
                canvas.drawText(label ?: "", getRealX(x), mXAxisTop.toFloat(), mXTextPaint)
                x += 2 * mXHalfInterval
            }
            canvas.drawText(getCompatString(R.string.place_order_price), getRealX(4 * mXHalfInterval), mXAxisTop.toFloat(), mXTextPaint)
        }

        internal fun drawYAxis(canvas: Canvas) {
            mYLabels ?: return
            mXTextPaint.textAlign = if (mYAxisAlignRight) Paint.Align.RIGHT else Paint.Align.LEFT
            var y = -mYInterval
            for (i in mYLabels!!.indices) {
                // The vertical flip for short positions also reverses which label belongs to which
                // row.
                val index = if (mXReverse) mYLabels!!.size - i - 1 else i
                // Subtracting the bounds' vertical centre centres each label on its row at -1, 0
                // and +1 interval.
                canvas.drawText(mYLabels!![index] ?: "", mYAxisLeft.toFloat(), getRealY(y) - mFontCenterY, mXTextPaint)
                y += mYInterval
            }
            canvas.drawText(getCompatString(R.string.trade_pl), mYAxisLeft.toFloat(), mChartTop.toFloat(), mXTextPaint)
        }
    }

    companion object {
        // 盈亏平衡点对应的价格
        fun getBalance(averageCost: Double, strike: Double, entitlementRatio: Double, isCall: Boolean): Double {
            // A call breaks even above the strike and a put below it, each by averageCost times
            // entitlementRatio. For example, 100 + 2*5 = 110.
            return if (isCall) strike + averageCost * entitlementRatio else strike - averageCost * entitlementRatio
        }
    }
}
