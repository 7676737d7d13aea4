/*
 * Draws a fixed-height quote bar with two rows. The top row splits the width between bid and ask
 * volume in proportion to their sizes, green on the left and red on the right. The bottom row
 * always splits the width evenly between the bid and ask price backgrounds. setData stores the
 * numbers and texts, measures the right-hand texts and invalidates the view. onDraw then paints
 * the four backgrounds and the left- and right-aligned labels, and draws nothing until setData has
 * run once.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.sp2px
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil

class ContractDetailAskBid @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * These are declared before the paints because Kotlin runs property initializers in
     * declaration order, and each paint's apply block fills one of these metrics objects.
     */
    private val askBidVolumeTextFontMetrics = Paint.FontMetrics()
    private val bidPriceTextFontMetrics = Paint.FontMetrics()
    private val askPriceTextFontMetrics = Paint.FontMetrics()

    /**
     * This is the horizontal inset of the left-aligned texts from the left edge and of the
     * right-aligned texts from the right edge.
     */
    private var edgePadding: Float = dp2px(14f).toFloat()

    // 买价
    private var bidPrice: Double? = null
    // 卖价
    private var askPrice: Double? = null
    // 买口数
    private var bidVolume: Int? = null
    // 卖口数
    private var askVolume: Int? = null

    private var bidPriceText: String? = null
    private var askPriceText: String? = null
    private var bidVolumeText: String? = null
    private var askVolumeText: String? = null

    private val askBidVolumePaint: Paint = Paint().apply {
        isAntiAlias = true
        color = getCompatColor(R.color.detail_ask_bid_title)
        textSize = sp2px(13f).toFloat()
        typeface = FontUtil.getRegularTypeface()
        getFontMetrics(askBidVolumeTextFontMetrics)
    }
    private val bidPricePaint: Paint = Paint().apply {
        isAntiAlias = true
        color = getCompatColor(R.color.base_markets_green)
        textSize = sp2px(13f).toFloat()
        typeface = FontUtil.getRegularTypeface()
        getFontMetrics(bidPriceTextFontMetrics)
    }
    private val askPricePaint: Paint = Paint().apply {
        isAntiAlias = true
        color = getCompatColor(R.color.base_markets_red)
        textSize = sp2px(13f).toFloat()
        typeface = FontUtil.getRegularTypeface()
        getFontMetrics(askPriceTextFontMetrics)
    }

    // 绘制四个背景
    private val bidVolumeBgPaint: Paint = Paint().apply {
        isAntiAlias = true
        color = getCompatColor(R.color.base_markets_green)
    }
    private val askVolumeBgPaint: Paint = Paint().apply {
        isAntiAlias = true
        color = getCompatColor(R.color.base_markets_red)
    }
    private val bidPriceBgPaint: Paint = Paint().apply {
        isAntiAlias = true
        color = getCompatColor(R.color.detail_bid_price_bg)
    }
    private val askPriceBgPaint: Paint = Paint().apply {
        isAntiAlias = true
        color = getCompatColor(R.color.detail_ask_price_bg)
    }

    /**
     * setData fills these, and onDraw uses them to right-align the ask texts; until setData runs
     * they stay empty, with zero width.
     */
    private val askPriceTextBounds: Rect = Rect()
    private val askVolumeTextBounds: Rect = Rect()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height is always 46dp whatever the parent's height spec says, while the width
        // follows the default sizing rules for its spec.
        val desiredHeight = dp2px(46f)
        setMeasuredDimension(
            View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            desiredHeight
        )
    }

    override fun onDraw(canvas: Canvas) {
        // Only setData sets bidPrice, and it sets the volumes at the same time, so a non-null
        // bidPrice means the volume fields below are also set.
        if (bidPrice == null) return

        // This is the bid share of the width: width 300, bidVolume 30 and askVolume 10 give 300 *
        // 30 / 40 = 225, and a zero total splits at 150, the middle.
        val bidVolFraction: Float = if (bidVolume!! + askVolume!! == 0) width.toFloat() / 2 else width.toFloat() * bidVolume!! / (bidVolume!! + askVolume!!)
        canvas.drawRect(0f, 0f, bidVolFraction, height.toFloat() / 2, bidVolumeBgPaint)
        canvas.drawRect(bidVolFraction, 0f, width.toFloat(), height.toFloat() / 2, askVolumeBgPaint)
        // The price row is always split at the middle, whatever the volumes are.
        canvas.drawRect(0f, height.toFloat() / 2, width.toFloat() / 2, height.toFloat(), bidPriceBgPaint)
        canvas.drawRect(width.toFloat() / 2, height.toFloat() / 2, width.toFloat(), height.toFloat(), askPriceBgPaint)

        // This centers the text in the top half: it starts from the row's center at height / 4 and
        // subtracts (top + bottom) / 2, where top is negative and bottom positive.
        val baseLineTop = (height.toFloat() / 4) + ((askBidVolumeTextFontMetrics.bottom - askBidVolumeTextFontMetrics.top) / 2) - askBidVolumeTextFontMetrics.bottom
        canvas.drawText(bidVolumeText ?: "", edgePadding, baseLineTop, askBidVolumePaint)
        // The text is right-aligned by subtracting the measured text width and the padding from
        // the right edge.
        canvas.drawText(askVolumeText ?: "", width.toFloat() - (edgePadding + askVolumeTextBounds.width()), baseLineTop, askBidVolumePaint)

        // All three text paints use the same 13sp size and typeface, so the volume metrics also
        // center the price text, half a height lower in the bottom row.
        val baseLineBottom = baseLineTop + (height.toFloat() / 2)
        canvas.drawText(bidPriceText ?: "", edgePadding, baseLineBottom, bidPricePaint)
        canvas.drawText(askPriceText ?: "", width.toFloat() - (edgePadding + askPriceTextBounds.width()), baseLineBottom, askPricePaint)
    }

    fun setData(
        bidPrice: Double,
        askPrice: Double,
        bidVolume: Int,
        askVolume: Int,
        bidPriceText: String,
        askPriceText: String,
        bidVolumeText: String,
        askVolumeText: String
    ) {
        this.bidPrice = bidPrice
        this.askPrice = askPrice
        this.bidVolume = bidVolume
        this.askVolume = askVolume
        this.bidPriceText = bidPriceText
        this.askPriceText = askPriceText
        this.bidVolumeText = bidVolumeText
        this.askVolumeText = askVolumeText

        // Only the right-side texts are measured, because the left texts simply start at
        // edgePadding; measuring here lets every draw reuse the bounds.
        askPricePaint.getTextBounds(askPriceText, 0, askPriceText.length, askPriceTextBounds)
        askBidVolumePaint.getTextBounds(askVolumeText, 0, askVolumeText.length, askVolumeTextBounds)

        invalidate()
    }
}
