/*
 * Draws a small ring: a full circle in the total colour, with an arc in the positions colour over
 * it that starts at the top and covers a fraction of the turn. setData stores that fraction and
 * requests a redraw. onDraw rebuilds the arc bounds each time from radius and circleWidth, and it
 * does not use the measured size.
 */
package com.quaroza.tigertradeintl.widget.trade

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import kotlin.math.abs

class PositionsPercentCircleView : View {

    private var paint: Paint? = null
    /**
     * 外接矩形
     */
    private var rectF: RectF? = null
    /**
     * 弧形扫过的角度
     */
    private var sweepAngle: Float = 0f

    private val totalColor = getCompatColor(R.color.trade_position_total_bg)
    private val positionsColor = getCompatColor(R.color.trade_analysis_color_orange)

    private var radius = dp2px(9f).toFloat()
    private var positions = 0f
    private var circleWidth = dp2px(4f).toFloat()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
       initPaint()
    }

    private fun initPaint() {
        paint = Paint()
        paint?.isAntiAlias = true
        paint?.style = Paint.Style.STROKE
    }

    /**
     * Takes the absolute value, so -0.25 and 0.25 both draw a quarter ring. onDraw treats the
     * value as a fraction of 360 degrees, so 0.25 sweeps 90 degrees.
     */
    fun setData(positionsPercent: Double) {
        this.positions = abs(positionsPercent).toFloat()
        invalidate()
    }

    /**
     * With an EXACTLY spec, 10 is subtracted and then added back, so the given size passes through
     * unchanged. Otherwise the size is 2 × radius + 10, for example 18dp plus 10 px.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        var width = 0
        var height = 0

        if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY) {
            width = View.MeasureSpec.getSize(widthMeasureSpec) - 10
        } else {
            width = (radius * 2).toInt()
        }

        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY) {
            height = View.MeasureSpec.getSize(heightMeasureSpec) - 10
        } else {
            height = (radius * 2).toInt()
        }

        // 一个圆圈加外圈10的padding
        setMeasuredDimension(width + 10, height + 10)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        paint?.strokeWidth = circleWidth
        // The bounds are inset by half the stroke so the stroke stays inside the 2 × radius
        // square. With a 9dp radius and a 4dp stroke, the bounds run from 2dp to 16dp.
        rectF = RectF(circleWidth / 2,
                      circleWidth / 2,
                      radius * 2 - circleWidth / 2,
                      radius * 2 - circleWidth / 2)

        // 总仓位
        sweepAngle = 360f
        paint?.color = totalColor
        canvas?.drawArc(rectF!!, 0f, sweepAngle, false, paint!!)

        // 持仓
        sweepAngle = 360 * positions
        paint?.color = positionsColor
        // A start of -90 degrees is twelve o'clock, and a positive sweep goes clockwise.
        canvas?.drawArc(rectF!!, -90f, sweepAngle, false, paint!!)
    }
}
