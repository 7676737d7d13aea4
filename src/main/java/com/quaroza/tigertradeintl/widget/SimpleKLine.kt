/*
 * Draws a small price line from an array of values, with either a gradient fill under the line or
 * a dashed line at the previous close. setDatas stores the values, allocates one point slot per
 * value and requests layout. onMeasure then maps the values to pixel coordinates in drawablePts
 * and dataPts, and onDraw only strokes and fills from those arrays. The line's vertical span comes
 * from the lineHeight attribute, not from the view height.
 */
package com.quaroza.tigertradeintl.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor

class SimpleKLine(context: Context,
attr: AttributeSet?,
defStyle: Int) : View(context, attr, defStyle) {

    private var lineColor = 0
    private var lineHeight = 0F
    private var shadowHeight = 0F
    private val paint = Paint()
    private val shadowPaint = Paint()
    private val linePaint = Paint()
    private val shadowPath = Path()
    private val linePath = Path()
    private var preClose = 0.0
    private var preHeight = 0F
    private var withLineHeight = 0F

    /**
     * These bounds are reset on every measure. The custom bounds then hold the measured width and
     * height in pixels.
     */
    private var maxY = -Float.MAX_VALUE
    private var minY = Float.MAX_VALUE
    private var maxX = -Float.MAX_VALUE
    private var minX = Float.MAX_VALUE
    private var customMaxY = -Float.MAX_VALUE
    private var customMinY = Float.MAX_VALUE
    private var customMaxX = -Float.MAX_VALUE
    private var customMinX = Float.MAX_VALUE

    /**
     * Each drawablePts entry is one segment laid out as x0, y0, x1, y1, as drawLines expects. The
     * matching dataPts entry holds that segment's start point.
     */
    private var dataPts = emptyArray<FloatArray>()
    private var drawablePts = emptyArray<FloatArray>()
    private var datas: DoubleArray = doubleArrayOf(0.0)

    private var indexX = 0F
    private var indexY = 0F
    private var showFull: Float = 1F
    /**
     * Number of steps that span the full width. With fewer values, the line stops short of the
     * right edge.
     */
    private var totalCount: Float = 78F
    private var drawShadow: Boolean = true

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0) {
        // Attribute indices 0 and 1 are read here as lineHeight and shadowHeight.
        val t = context.obtainStyledAttributes(attr, R.styleable.SimpleKLine)
        lineHeight = t.getDimension(0, 0F)
        shadowHeight = t.getDimension(1, 0F)
        t.recycle()
    }

    init {
        paint.strokeWidth = 3F
        paint.style = Paint.Style.STROKE
        shadowPaint.style = Paint.Style.FILL
        shadowPaint.alpha = 7
        linePaint.strokeWidth = 3F
        linePaint.style = Paint.Style.STROKE
        linePaint.pathEffect = DashPathEffect(floatArrayOf(5f, 5f), 0f)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        maxY = -Float.MAX_VALUE
        minY = Float.MAX_VALUE
        maxX = -Float.MAX_VALUE
        minX = Float.MAX_VALUE
        customMinX = 0F
        customMaxX = View.MeasureSpec.getSize(widthMeasureSpec).toFloat()
        customMinY = 0F
        customMaxY = View.MeasureSpec.getSize(heightMeasureSpec).toFloat()
        if (datas.isNotEmpty()) {
            calcMinMax()

            // showFull is size/totalCount, so indexX reduces to width/totalCount. For example, a
            // 780 px width with totalCount 78 gives 10 px per step, whatever the data size.
            indexX = customMaxX / (datas.size) * showFull
            indexY = lineHeight
            val offset = if (drawShadow) 0F else 10F

            // Values map linearly, so maxY lands at offset and minY at offset plus lineHeight.
            // With min 10, max 20, lineHeight 100 and no offset, the value 15 lands at y 50.
            preHeight = offset + (indexY - (((preClose - minY) * indexY) / (maxY - minY)).toFloat())

            // A flat series would divide by zero in the formula below, so every point is placed at
            // half of lineHeight instead.
            if (minY == maxY) {
                // Only the first size-1 slots are filled, one per segment, so the last slot of
                // each array stays at zero.
                for (i in 0 until datas.size - 1) {
                    drawablePts[i][0] = indexX * i
                    drawablePts[i][1] = indexY  / 2
                    drawablePts[i][2] = indexX * (i + 1)
                    drawablePts[i][3] = indexY  / 2

                    // 点为中心点
                    dataPts[i][0] = indexX * i
                    dataPts[i][1] = indexY / 2
                }
            } else {

                for (i in 0 until datas.size - 1) {
                    drawablePts[i][0] = indexX * i
                    drawablePts[i][1] = offset + (indexY - (((datas[i] - minY) * indexY) / (maxY - minY)).toFloat())
                    drawablePts[i][2] = indexX * (i + 1)
                    drawablePts[i][3] = offset + (indexY - (((datas[i + 1] - minY) * indexY) / (maxY - minY)).toFloat())

                    // 数据点
                    dataPts[i][0] = indexX * i
                    dataPts[i][1] = offset + (indexY - (((datas[i] - minY) * indexY) / (maxY - minY)).toFloat())
                }
            }
        }
    }

    private fun calcMinMax() {

        datas.forEach {
            maxY = Math.max(maxY, it.toFloat())
            minY = Math.min(minY, it.toFloat())
        }

        // A non-zero previous close widens the range so the dashed close line falls within the
        // line's span. Zero is treated as no previous close.
        if (preClose != 0.0) {
            maxY = Math.max(maxY, preClose.toFloat())
            minY = Math.min(minY, preClose.toFloat())
        }
    }

    override fun onDraw(canvas: Canvas) {
        linePath.reset()
        shadowPath.reset()

        // 线
        for (i in 0 until drawablePts.size) {
            canvas.drawLines(drawablePts[i], paint)
        }

        // 昨收线/阴影
        if (drawShadow) {
            for (i in 0 until dataPts.size) {
                if (i == 0) {
                    shadowPath.moveTo(dataPts[i][0], dataPts[i][1])
                } else if (i == dataPts.lastIndex) {
                    shadowPath.lineTo(drawablePts[i - 1][2], drawablePts[i - 1][3])
                    shadowPath.lineTo(customMaxX * showFull - indexX, customMaxY)
                    shadowPath.lineTo(customMinX, customMaxY)
                } else {
                    shadowPath.lineTo(dataPts[i][0], dataPts[i][1])
                }
            }
            canvas.drawPath(shadowPath, shadowPaint)
        } else if (preClose != 0.0){
            linePath.run {
                moveTo(0F, preHeight)
                // The line stops at the start of the final segment, dataPts[size-2], because the
                // last slot holds no point.
                lineTo(dataPts[dataPts.size - 2][0], preHeight)
                canvas.drawPath(this, linePaint)
            }
        }
    }

    /**
     * Fewer than two values are ignored, which leaves the previous data in place. Both point
     * arrays are reallocated to the new size before requestLayout, because onMeasure writes into
     * them by index.
     */
    fun setDatas(datas: DoubleArray, lineColor: Int, totalCount: Int, drawShadow: Boolean = false, preClose: Double? = 0.0) {
        if (datas.size < 2) {
            return
        }
        this.datas = datas
        this.lineColor = lineColor
        this.totalCount = totalCount.toFloat()
        drawablePts = Array(datas.size) { FloatArray(4) }
        dataPts = Array(datas.size) { FloatArray(2) }

        showFull = datas.size / this.totalCount

        paint.color = lineColor
        linePaint.color = lineColor

        // The fill fades from lineColor at the top to the background colour at shadowHeight, and
        // CLAMP keeps that colour below it.
        shadowPaint.shader = LinearGradient(0f, 0f, 0f, shadowHeight,
                lineColor, getCompatColor(R.color.base_bg), Shader.TileMode.CLAMP)

        this.drawShadow = drawShadow
        this.preClose = preClose ?: 0.0
        requestLayout()
    }
}
