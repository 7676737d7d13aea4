/*
 * Draws a horizontal price range bar with today's range highlighted, an arrow bitmap marking the
 * current price with its formatted value above it, and three captions below. setData maps prices
 * to pixel x positions once through a scale-then-translate Matrix and caches them; onSizeChanged
 * repeats that mapping whenever the width changes, and onDraw only reads the cached points. The
 * draw helpers share the bounds Rect and textPaint, so each helper's result depends on which
 * helper ran before it.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getBitmap
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.sp2px
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import java.util.Arrays
import kotlin.math.max

private typealias CheckTextInnerBound = (Float) -> Float
private typealias CheckAnchorInnerBound = (Float, Bitmap) -> Float

class PriceFloatBar : View {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        barBgPaint.style = Paint.Style.FILL
        barBgPaint.color = bgColor
        barBgPaint.strokeWidth = barStrokeWidth.toFloat()

        textPaint.style = Paint.Style.FILL
        textPaint.color = mainTextColor
        textPaint.typeface = FontUtil.getRegularTypeface()
        textPaint.textSize = TEXT_SIZE.toFloat()
    }

    /**
     * Shared text measurement; several helpers read the size left here by the previous helper
     * before measuring their own text.
     */
    private val bounds = Rect()
    private var data: PriceFloatData? = null
    private var barStrokeWidth = DEFAULT_BAR_HEIGHT
    private var padding = PADDING
    /**
     * Mapped pixel points of today's low and high as x, y pairs; null until setData has run, which
     * makes onDraw skip drawing.
     */
    private var barPosition: FloatArray? = null
    private var upsideAnchorPosition: FloatArray? = null
    private var textBarSpace = TEXT_BAR_SPACE
    private val bgColor = getCompatColor(R.color.price_float_bar_bg)
    private val frontBgColor = getCompatColor(R.color.price_float_bar_front_bg)
    private val mainTextColor = getCompatColor(R.color.base_main_text)
    private val secondaryTextColor = getCompatColor(R.color.base_main_text)
    private val barBgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var anchorUp: Bitmap? = getBitmap(R.mipmap.ic_price_float_bar_anchor)

    /**
     * A negative maxPrice hides the view. Otherwise each price p lands at x = p * (measuredWidth -
     * 2 * padding) / maxPrice + padding, so a price of 0 sits at the left padding and maxPrice at
     * the right one. Example: a width of 300 px, padding 14 and maxPrice 100 give a scale of 2.72,
     * so todayMin 20 maps to x = 68.4. Before layout measuredWidth is 0, and onSizeChanged calls
     * this again once the real width is known.
     */
    fun setData(data: PriceFloatData) {
        if (data.maxPrice < 0) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        this.data = data
        val matrix = Matrix()
        matrix.reset()
        val scaleX = ((measuredWidth - padding * 2) / data.maxPrice.toFloat())
        // The y values are 0, so the scale on y and the translate leave y at 0 and only x matters.
        val scaleY = dp2px(DEFAULT_BAR_HEIGHT.toFloat()).toFloat()
        matrix.postScale(scaleX, scaleY)
        matrix.postTranslate(padding.toFloat(), 0f)
        barPosition = floatArrayOf(
                data.todayMin.toFloat(), 0f, data.todayHigh.toFloat(), 0f)
        // The anchor is the current price's offset from minPrice.
        upsideAnchorPosition = floatArrayOf(data.upsideAnchor.toFloat(), 0f)
        matrix.mapPoints(upsideAnchorPosition)
        matrix.mapPoints(barPosition)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Recomputes the cached x positions for the new width; without this they would keep the
        // scale of the old width.
        data?.let { setData(it) }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (barPosition == null) return

        val mid = measuredHeight / 2
        data?.let {
            drawBar(canvas, it, mid)
            drawLeftText(canvas, it, mid)
            drawRightText(canvas, it, mid)
            drawDescription(canvas, it, mid)
        }
    }

    private fun drawBar(canvas: Canvas, data: PriceFloatData, mid: Int) {
        val maxWidth = measuredWidth - padding
        // sorting moves the two zero y values first, leaving the x range of today at indices 2 and 3
        Arrays.sort(barPosition)

        // Pulls the text centre half a text width inward when it would cross the right edge or lie
        // left of 0; the caller then takes away another half width and floors the result at 0.
        // Example: a width of 300, text 40 wide and x 290 give 270, so the text spans 250 to 290.
        val checkTextInnerBound: CheckTextInnerBound = { left ->
            var res = left
            if (left + bounds.width() / 2 > measuredWidth)
                res = left - bounds.width() / 2
            else if (left < 0) {
                res = left + bounds.width() / 2
            }
            res
        }
        // Clamps the bitmap's left edge into [0, measuredWidth - width of the bitmap].
        val checkAnchorInnerBound: CheckAnchorInnerBound = { left, anchor ->
            var res = left
            if (left + anchor.width > measuredWidth) res = (measuredWidth - anchor.width).toFloat()
            else if (left < 0) res = 0f
            res
        }
        barBgPaint.color = bgColor
        canvas.drawLine(padding.toFloat(), mid.toFloat(), maxWidth.toFloat(), mid.toFloat(), barBgPaint)
        barBgPaint.color = frontBgColor

        canvas.drawLine(barPosition!![2], mid.toFloat(), barPosition!![3], mid.toFloat(),
                barBgPaint)
        anchorUp?.let {

            textPaint.getTextBounds(data.upsideText, 0, data.upsideText.length, bounds)

            val anchorLeft = checkAnchorInnerBound(upsideAnchorPosition!![0] - anchorUp!!.width / 2, anchorUp!!).toFloat()
            // Places the bitmap's bottom edge on the top edge of the stroked bar.
            val anchorTop = mid.toFloat() - (anchorUp!!.height + barStrokeWidth / 2)
            canvas.drawBitmap(anchorUp!!, anchorLeft, anchorTop, textPaint)

            val textLeft = max(checkTextInnerBound.invoke(upsideAnchorPosition!![0]) - bounds.width() / 2, 0f)
            // The text baseline sits half a text height above the top of the bitmap.
            val textTop = anchorTop - bounds.height() / 2
            textPaint.color = mainTextColor
            canvas.drawText(data.upsideText, textLeft, textTop, textPaint)
        }
    }

    private fun drawDescription(canvas: Canvas, data: PriceFloatData, mid: Int) {
        // bounds still holds the right caption's measurement from drawRightText, which onDraw
        // calls just before this, so this baseline uses that height.
        val top = mid + bounds.height() + textBarSpace + barStrokeWidth / 2
        val centerX = measuredWidth / 2

        textPaint.getTextBounds(data.description, 0, data.description.length, bounds)
        val textWidth = bounds.width()
        textPaint.color = secondaryTextColor
        canvas.drawText(data.description, (centerX - textWidth / 2).toFloat(), top.toFloat(), textPaint)
    }

    private fun drawRightText(canvas: Canvas, data: PriceFloatData, mid: Int) {
        // bounds here still holds the left caption's size from drawLeftText, so all captions share
        // a baseline derived from earlier measurements.
        val top = mid + bounds.height() + textBarSpace + barStrokeWidth / 2
        val right = measuredWidth - padding

        textPaint.getTextBounds(data.rightText, 0, data.rightText.length, bounds)
        val textWidth = bounds.width()
        textPaint.color = secondaryTextColor
        canvas.drawText(data.rightText, (right - textWidth).toFloat(), top.toFloat(), textPaint)
    }

    private fun drawLeftText(canvas: Canvas, data: PriceFloatData, mid: Int) {
        val left = padding

        textPaint.getTextBounds(data.leftText, 0, data.leftText.length, bounds)
        val top = mid + bounds.height() + textBarSpace + barStrokeWidth / 2
        textPaint.color = secondaryTextColor
        canvas.drawText(data.leftText, left.toFloat(), top.toFloat(), textPaint)
    }

    companion object {
        private val TEXT_SIZE = sp2px(12F)
        private val DEFAULT_BAR_HEIGHT = dp2px(4F)
        private val TEXT_BAR_SPACE = dp2px(7f)
        private val PADDING = dp2px(14f)
    }


    /**
     * maxPrice is the divisor for the pixel scale in setData, and a negative maxPrice hides the
     * bar.
     */
    data class PriceFloatData(
            val minPrice: Double,
            val maxPrice: Double,
            val todayMin: Double,
            val todayHigh: Double,
            val currentPrice: Double,
            val leftText: String,
            val rightText: String,
            val description: String
    ) {

        val upsideAnchor: Double
            inline get() = currentPrice - minPrice
        val upsideText: String
            /**
             * Adding minPrice back gives currentPrice, which is the price that gets formatted.
             */
            inline get() = NumberUtil.formatPrice(upsideAnchor + minPrice)
    }
}
