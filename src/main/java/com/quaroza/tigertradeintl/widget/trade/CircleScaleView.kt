/*
 * Draws a ring split into three coloured arcs sized by the shares passed to setData, or one grey
 * ring when every share is zero. setData stores the fractions and calls invalidate. onDraw then
 * turns each fraction into a sweep angle and lays the arcs one after another, clockwise from the
 * top. The ring has a 60 dp radius and a 20 dp stroke, and onMeasure sizes the view from that
 * radius unless the parent gives an exact size.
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

class CircleScaleView : View {
    /**
     * These hold the fractions of the last setData sum, each between 0 and 1 for non-negative
     * input. Only setData writes them, and onDraw reads them.
     */
    private var stockPercent = 0f
    private var etfPercent = 0f
    private var optionPercent = 0f
    private var radius: Float = dp2px(60f).toFloat()
    private var circleWidth: Float = dp2px(20f).toFloat()
    private var sweepAngle = 0f
    private var paint: Paint? = null
    private var rectF: RectF? = null

    private val stockColor = getCompatColor(R.color.trade_analysis_pnl_component_stock_orange)
    private val etfColor = getCompatColor(R.color.trade_analysis_pnl_component_etf_yellow)
    private val optionColor = getCompatColor(R.color.trade_analysis_pnl_component_option_purple)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initPaint()
    }

    private fun initPaint() {
        paint = Paint()
        paint?.isAntiAlias = true
        paint?.style = (Paint.Style.STROKE)
    }

    /**
     * Values become fractions of their sum, e.g. 2, 1, 1 give 0.5, 0.25, 0.25, drawn as 180°, 90°
     * and 90° arcs. All-zero input leaves every fraction at 0.
     */
    fun setData(stockNum: Float, etfNum: Float, optionNum: Float) {
        // Replacing a zero sum with 1 avoids dividing 0 by 0. That would give NaN fractions, which
        // fail the zero check in onDraw.
        val total = (stockNum + etfNum + optionNum).takeIf { it != 0f } ?: 1f
        stockPercent = stockNum / total
        etfPercent = etfNum / total
        optionPercent = optionNum / total

        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val width = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            MeasureSpec.getSize(widthMeasureSpec).toFloat()
        } else {
            // Without an exact spec the view takes the circle's diameter, 120 dp by default, and
            // 10 px more.
            2 * radius + 10
        }
        val height = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            MeasureSpec.getSize(heightMeasureSpec).toFloat()
        } else {
            2 * radius + 10
        }

        setMeasuredDimension(width.toInt(), height.toInt())
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        paint?.strokeWidth = (circleWidth)
        // The stroke is centred on the rect's edge, so insetting by half its width keeps the ring
        // inside the 2 * radius square. With a 20 dp stroke, the rect runs from 10 to 110 dp.
        rectF = RectF(
            circleWidth / 2,
            circleWidth / 2,
            (2 * radius) - circleWidth / 2,
            (2 * radius) - circleWidth / 2
        )

        if (stockPercent == 0f && etfPercent == 0f && optionPercent == 0f) {
            sweepAngle = 360f
            paint?.color = (getCompatColor(R.color.base_divider))
            canvas?.drawArc(rectF!!, 0f, sweepAngle, false, paint!!)
        } else {
            // -90 degrees is the top of the circle. For fractions 0.5, 0.25 and 0.25, the arcs
            // cover -90 to 90, 90 to 180, and 180 to 270 degrees.
            var startAngle = -90f
            sweepAngle = 360f * stockPercent
            paint?.color = (stockColor)
            canvas?.drawArc(rectF!!, startAngle, sweepAngle, false, paint!!)

            startAngle += sweepAngle
            sweepAngle = 360f * etfPercent
            paint?.color = (etfColor)
            canvas?.drawArc(rectF!!, startAngle, sweepAngle, false, paint!!)

            startAngle += sweepAngle
            sweepAngle = 360f * optionPercent
            paint?.color = (optionColor)
            canvas?.drawArc(rectF!!, startAngle, sweepAngle, false, paint!!)
        }
    }
}
