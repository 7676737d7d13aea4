/*
 * Draws a price-level bar chart in a custom View: a last-updated date on top, one horizontal bar
 * per price level with length proportional to its lot, four right-aligned price labels, dashed
 * lines tagged with the average and latest prices, and a legend row below. setData sorts the
 * points by descending price, resamples them into at most 100 evenly spaced rows in prepareLines,
 * then requests layout and a redraw. onMeasure sizes the height from the row count, and onDraw
 * paints only after setData has stored a latest price and data. The draw helpers share the
 * heightCenter computed in onMeasure and the mutable colors of the shared paints.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.app.utils.sp2px
import com.quaroza.tigertradeintl.http.data.response.CYQResponse
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

/**
 * Holds no data until setData is called; until then onMeasure sizes it for lineMax rows and onDraw
 * paints nothing.
 */
class CyqChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0) : View(context, attrs, defStyleAttr, defStyleRes) {

    // data
    private var cyqData: CYQResponse.Item? = null
    private var latestPrice: Double? = null
    /**
     * Preformatted percentage text for the right column of the legend row, computed once in
     * setData.
     */
    private var profitRatio: String? = null
    /**
     * One entry per drawn row, top row first; prices fall by an equal step from the highest to the
     * lowest data price, and each lot comes from a nearby data point chosen in prepareLines or
     * stays 0.
     */
    private var lineList: Array<CYQResponse.CumPdfListItem?>? = null
    /**
     * Largest lot among the rows, used as the denominator that maps lots to bar lengths.
     */
    private var maxLotOfLineList: Long = 0


    // param
    private val lineMax = 100
    /**
     * Band above the bars that holds the date text; the bars and the first price label start at
     * this offset.
     */
    private val heightTop = dp2px(32F)
    private val heightBottom = dp2px(70F)
    /**
     * Each row is one stroke this thick followed by heightLineGap, so rows are heightLine +
     * heightLineGap apart.
     */
    private val heightLine: Int = dp2px(1F)
    private val heightLineGap: Int = dp2px(1F)
    private val priceTitleMarinTop = dp2px(25F)
    private val dotRadius = dp2px(3F)
    /**
     * Bar length for the row holding maxLotOfLineList; other rows scale linearly, e.g. half that
     * lot gives 120dp.
     */
    private val lineWidthMax = dp2px(240F)

    /**
     * Pixel height of the bar area, written in onMeasure and read by every draw helper to place
     * labels, dashed lines and the legend.
     */
    private var heightCenter: Int = 0


    // draw
    private val pricePaint: Paint = Paint().apply {
        isAntiAlias = true
        textSize = sp2px(12F).toFloat()
        typeface = FontUtil.getRegularTypeface()
    }
    /**
     * Captured after the text size is set; avgPricePaint and latestPricePaint use the same 12sp
     * size, so these metrics also center their text.
     */
    private val priceFontMetrics: Paint.FontMetrics = pricePaint.fontMetrics

    private val dotPaint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }

    private val linePaint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        strokeWidth = heightLine.toFloat()
    }

    private val avgPriceLinePaint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        strokeWidth = heightLine.toFloat()
        pathEffect = DashPathEffect(floatArrayOf(dp2px(7F).toFloat(), dp2px(3F).toFloat()), 0F)
        color = getCompatColor(R.color.detail_analysis_average_price)
    }

    private val avgPriceBgPaint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = getCompatColor(R.color.detail_analysis_average_price)
    }

    private val avgPricePaint: Paint = Paint().apply {
        isAntiAlias = true
        textSize = sp2px(12F).toFloat()
        typeface = FontUtil.getRegularTypeface()
        color = getCompatColor(R.color.colorWhite)
    }

    private val latestPriceLinePaint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        strokeWidth = heightLine.toFloat()
        pathEffect = DashPathEffect(floatArrayOf(dp2px(7F).toFloat(), dp2px(3F).toFloat()), 0F)
        color = getCompatColor(R.color.detail_analysis_market_closed_price)
    }

    private val latestPriceBgPaint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = getCompatColor(R.color.detail_analysis_market_closed_price)
    }

    private val latestPricePaint: Paint = Paint().apply {
        isAntiAlias = true
        textSize = sp2px(12F).toFloat()
        typeface = FontUtil.getRegularTypeface()
        color = getCompatColor(R.color.colorPrimary)
    }

    /**
     * Reads the date as a New York calendar day, the same zone drawTop uses to reformat it, so the
     * shown day does not shift.
     */
    private val dateTimeFormatterUS = DateTimeFormat.forPattern("yyyy-MM-dd").withZone(DateTimeZone.forID("America/New_York"))


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // For n rows the bar area is n strokes plus n - 1 gaps; 100 rows of 1dp each give 199dp.
        heightCenter = getLineCount() * heightLine + (getLineCount() - 1) * heightLineGap
        // Width follows the parent's spec, but the height is always the sum of the three bands,
        // whatever heightMeasureSpec says.
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
                heightTop + heightBottom + heightCenter)
    }


    fun setData(latestPrice: Double, cyqData: CYQResponse.Item) {
        // Fewer than two points would leave a zero denominator in the row step of prepareLines, so
        // such data is ignored and the previous chart stays.
        if (cyqData.cumPdfList.isNullOrEmpty() || cyqData.cumPdfList!!.size < 2) {
            return
        }
        this.latestPrice = latestPrice
        // Stores a copy sorted by descending price, so index 0 is the highest price; prepareLines
        // and the row order rely on this.
        this.cyqData = cyqData.copy(cumPdfList = cyqData.cumPdfList!!.asSequence().sortedWith(kotlin.Comparator { o1, o2 ->
            o2.price.compareTo(o1.price)
        }).toList())
        profitRatio = NumberUtil.formatNumber(cyqData.getProfitRatio(latestPrice) * 100, 0, 0, false) + "%"
        prepareLines()
        // The row count, and so the measured height, can change with new data, so a fresh layout
        // is needed before the redraw.
        requestLayout()
        invalidate()
    }


    /**
     * Builds lineList in two passes: first the evenly spaced prices, then one forward scan of the
     * sorted data that gives each inner row a lot; the first and last rows copy the extreme points
     * directly.
     */
    private fun prepareLines() {
        val maxPrice = cyqData!!.cumPdfList!!.first().price
        val minPrice = cyqData!!.cumPdfList!!.last().price
        // E.g. prices from 10 down to 7 with 5 rows give (10 - 7) / 4 = 0.75, so rows at 10, 9.25,
        // 8.5, 7.75 and 7.
        val delta = (maxPrice - minPrice) / (getLineCount() - 1)
        lineList = arrayOfNulls(getLineCount())
        for (i in 0..lineList!!.lastIndex) {
            lineList!![i] = when (i) {
                0 -> CYQResponse.CumPdfListItem(maxPrice, cyqData!!.cumPdfList!!.first().lot)
                lineList!!.lastIndex -> CYQResponse.CumPdfListItem(minPrice, cyqData!!.cumPdfList!!.last().lot)
                else -> {
                    // Inner rows start with lot 0 and keep it if no data point lies within half a
                    // step.
                    CYQResponse.CumPdfListItem(lineList!![i-1]!!.price - delta, 0)
                }
            }
        }
        // Each inner line takes the lot of the data point matching its price exactly,
        // otherwise of the nearest data point within half a step above or below it.
        var dataCursor = 1
        // dataCursor only moves forward and starts after the point row 0 used; each point serves
        // at most one row, and points passed over are dropped rather than added.
        for (i in 1 until lineList!!.lastIndex) {
            val lineLatestPrice = lineList!![i]!!.price
            var leftCursor = -1
            var rightCursor = -1
            var match = false
            // Stops before the last point, which belongs to the last row; among the points above
            // this row's price, the lowest one still within half a step becomes leftCursor.
            while (dataCursor < cyqData!!.cumPdfList!!.size - 1
                    && cyqData!!.cumPdfList!![dataCursor].price > lineLatestPrice) {
                if (cyqData!!.cumPdfList!![dataCursor].price <= lineLatestPrice + delta / 2) {
                    leftCursor = dataCursor
                }
                dataCursor++
            }
            // The first point at or below the row price is either an exact match or, if within
            // half a step below, rightCursor; either way it is consumed.
            if (dataCursor < cyqData!!.cumPdfList!!.size - 1) {
                if (cyqData!!.cumPdfList!![dataCursor].price == lineLatestPrice) {
                    match = true
                    lineList!![i]!!.lot = cyqData!!.cumPdfList!![dataCursor].lot
                    dataCursor++
                } else if (cyqData!!.cumPdfList!![dataCursor].price > lineLatestPrice - delta / 2) {
                    rightCursor = dataCursor
                    dataCursor++
                }
            }

            // With candidates on both sides the nearer wins, and on equal distance the larger lot:
            // with the 0.75 step, row 9.25 between points 9.5 and 9 is 0.25 from each, so the
            // bigger lot of those two is used.
            if (!match && (rightCursor != -1 || leftCursor != -1)) {
                when {
                    rightCursor != -1 && leftCursor == -1 -> {
                        lineList!![i]!!.lot = cyqData!!.cumPdfList!![rightCursor].lot
                    }
                    rightCursor == -1 && leftCursor != -1 -> {
                        lineList!![i]!!.lot = cyqData!!.cumPdfList!![leftCursor].lot
                    }
                    else -> {
                        // leftCursor is priced above the row and rightCursor below it, so both
                        // differences are non-negative distances.
                        if (cyqData!!.cumPdfList!![leftCursor].price - lineList!![i]!!.price > lineList!![i]!!.price - cyqData!!.cumPdfList!![rightCursor].price) {
                            lineList!![i]!!.lot = cyqData!!.cumPdfList!![rightCursor].lot
                        } else if (cyqData!!.cumPdfList!![leftCursor].price - lineList!![i]!!.price == lineList!![i]!!.price - cyqData!!.cumPdfList!![rightCursor].price) {
                            if (cyqData!!.cumPdfList!![rightCursor].lot > cyqData!!.cumPdfList!![leftCursor].lot) {
                                lineList!![i]!!.lot = cyqData!!.cumPdfList!![rightCursor].lot
                            } else {
                                lineList!![i]!!.lot = cyqData!!.cumPdfList!![leftCursor].lot
                            }
                        } else {
                            lineList!![i]!!.lot = cyqData!!.cumPdfList!![leftCursor].lot
                        }
                    }
                }
            }
        }

        // Taken over the rows, not the raw points, so the row with the largest lot gets the full
        // lineWidthMax bar.
        maxLotOfLineList = lineList?.run { maxBy { it!!.lot } }?.lot ?: 0

    }

    /**
     * Data point count capped at lineMax (100); with no data it is lineMax, so the view measures
     * as if it had 100 rows.
     */
    private fun getLineCount() = cyqData?.cumPdfList?.size
            ?.run {
                if (this > lineMax) lineMax else this
            } ?: lineMax


    override fun onDraw(canvas: Canvas?) {
        if (latestPrice != null && cyqData != null) {
            // drawLineChart sets no color on pricePaint, so its price labels use the color drawTop
            // normally sets here.
            drawTop(canvas)
            drawLineChart(canvas)
            drawBottom(canvas)
        }
    }

    private fun drawTop(canvas: Canvas?) {
        // Without a date only the header is skipped; the rest of the chart is still drawn.
        val time = DateTime.parse(cyqData?.date?:return, dateTimeFormatterUS)
        val date = "${getCompatString(R.string.detail_analysis_last_updated)}：${TimeUtil.toString(time.millis, "MMM dd, yyyy", "America/New_York")}"
        pricePaint.color = getCompatColor(R.color.base_third_text)
        // Using -top as the baseline puts the text's top at y = 0.
        canvas?.drawText(date, 0F, -priceFontMetrics.top, pricePaint)
    }

    private fun drawLineChart(canvas: Canvas?) {
        // Starting half a stroke down keeps the first stroke below heightTop; each row then
        // advances by one stroke plus one gap.
        var top = heightTop.toFloat() + heightLine / 2F
        // Reset every draw; because rows descend in price, every row after the first one below the
        // latest price is also below it, so the color switches once.
        linePaint.color = getCompatColor(R.color.base_markets_red)
        lineList?.forEachIndexed { index, cumPdfListItem ->
            val price = cumPdfListItem!!.price
            val lot = cumPdfListItem.lot
            when {
                price < latestPrice!! -> {
                    if (index == 0 || lineList!![index - 1]!!.price >= latestPrice!!) {
                        linePaint.color = getCompatColor(R.color.base_markets_green)
                    }
                }
            }
            if (lot > 0L) {
                // A positive lot means maxLotOfLineList is positive too, so this division always
                // has a nonzero denominator.
                canvas?.drawLine(0F, top, lot / maxLotOfLineList.toFloat() * lineWidthMax, top, linePaint)
            }
            top += heightLine + heightLineGap
        }

        val maxPrice = lineList!!.first()!!.price
        val minPrice = lineList!!.last()!!.price
        // Labels split the range into thirds: 10 to 7 gives 10, 9, 8 and 7, one third of
        // heightCenter apart.
        val delta = (maxPrice - minPrice) /3
        var textY = StringBuilder(NumberUtil.formatPrice(maxPrice))
        // Baseline chosen so the text's vertical center sits on heightTop; the last label's center
        // lands on heightTop + heightCenter.
        var top1 = heightTop.toFloat() + (priceFontMetrics.bottom - priceFontMetrics.top) / 2 - priceFontMetrics.bottom
        canvas?.drawText(textY.toString(), getWidth() - pricePaint.measureText(textY.toString()), top1, pricePaint)
        textY = StringBuilder(NumberUtil.formatPrice(maxPrice - delta))
        top1 += heightCenter.toFloat() / 3f
        canvas?.drawText(textY.toString(), getWidth() - pricePaint.measureText(textY.toString()), top1, pricePaint)
        textY = StringBuilder(NumberUtil.formatPrice(maxPrice - delta * 2))
        top1 += heightCenter.toFloat() / 3f
        canvas?.drawText(textY.toString(), getWidth() - pricePaint.measureText(textY.toString()), top1, pricePaint)
        textY = StringBuilder(NumberUtil.formatPrice(minPrice))
        canvas?.drawText(textY.toString(), getWidth() - pricePaint.measureText(textY.toString()), top1 + heightCenter.toFloat() / 3f, pricePaint)

        // -> avgPrice
        var top2 = 0F
        // Skipped when equal to the latest price, whose line is drawn afterwards at the same
        // height.
        cyqData!!.avgPrice?.run {
            if  (this != latestPrice) {
                try {
                    // Maps the max price to the first row's center and the min price to the last
                    // row's: max 10, min 7, average 8.5 give fraction 0.5, the middle; prices
                    // outside the range land outside the bar area.
                    top2 = heightTop.toFloat() + heightLine / 2F + this.minus(lineList!!.first()!!
                            .price).div(lineList!!.last()!!.price.minus(lineList!!.first()!!.price)).times((heightCenter - heightLine)).toFloat()
                } catch (e: Throwable) {
                }
                canvas?.drawLine(0F, top2, getWidth().toFloat(), top2, avgPriceLinePaint)
                textY = StringBuilder(NumberUtil.formatPrice(this))
                val textWidth = avgPricePaint.measureText(textY.toString())
                // The tag is the text width plus 3dp on each side, 15dp tall, centered on the
                // dashed line and flush with the right edge.
                val width = textWidth + dp2px(3F) * 2
                val height = dp2px(15F).toFloat()
                canvas?.drawRoundRect(getWidth().minus(width), top2 - height.div(2), getWidth().toFloat(), top2 + height.div(2), dp2px(2F).toFloat(), dp2px(2F).toFloat(), avgPriceBgPaint)
                canvas?.drawText(textY.toString(), getWidth() - dp2px(3F) - textWidth, top2 + (priceFontMetrics.bottom - priceFontMetrics.top)/2 - priceFontMetrics.bottom, avgPricePaint)
            }
        }
        // latest
        var top3 = 0F
        try {
            // Same price-to-y mapping as the average line; drawn later so this line and tag stay
            // on top where they overlap.
            top3 = heightTop.toFloat() + heightLine / 2F + latestPrice!!.minus(lineList!!.first()!!
                    .price).div(lineList!!.last()!!.price.minus(lineList!!.first()!!.price)).times((heightCenter - heightLine)).toFloat()
        } catch (e: Throwable) {
        }
        canvas?.drawLine(0F, top3, getWidth().toFloat(), top3, latestPriceLinePaint)
        textY = StringBuilder(NumberUtil.formatPrice(latestPrice!!))
        val textWidth = latestPricePaint.measureText(textY.toString())
        val width = textWidth + dp2px(3F) * 2
        val height = dp2px(15F).toFloat()
        canvas?.drawRoundRect(getWidth().minus(width), top3 - height.div(2), getWidth().toFloat(), top3 + height.div(2), dp2px(2F).toFloat(), dp2px(2F).toFloat(), latestPriceBgPaint)
        canvas?.drawText(textY.toString(), getWidth() - dp2px(3F) - textWidth, top3 + (priceFontMetrics.bottom - priceFontMetrics.top)/2 - priceFontMetrics.bottom, latestPricePaint)

    }

    private fun drawBottom(canvas: Canvas?) {
        // Title baseline puts the titles' top priceTitleMarinTop below the bar area; values sit
        // 17dp lower.
        val textTop = heightTop + heightCenter + priceTitleMarinTop.toFloat() - priceFontMetrics.top
        val dataTop = textTop + dp2px(17F)
        // Dot centers align with the vertical middle of the title text's top-to-bottom box.
        val dotTop = heightTop + heightCenter + priceTitleMarinTop + (priceFontMetrics.bottom - priceFontMetrics.top)/2

        val profitRatioTitle = getCompatString(R.string.detail_analysis_profit_ratio)
        pricePaint.color = getCompatColor(R.color.base_third_text)
        // Three columns: average at 10dp, latest at 140dp, profit ratio right-aligned to the view
        // edge.
        canvas?.drawText(getCompatString(R.string.detail_analysis_average_price), dp2px(10F).toFloat(), textTop, pricePaint)
        canvas?.drawText(getCompatString(R.string.detail_analysis_latest_price), dp2px(140F).toFloat(), textTop, pricePaint)
        canvas?.drawText(profitRatioTitle, getWidth() - pricePaint.measureText(profitRatioTitle), textTop, pricePaint)

        dotPaint.color = getCompatColor(R.color.detail_analysis_average_price)
        // Each dot takes its dashed line's color and sits just left of its column's text.
        canvas?.drawCircle(dotRadius.toFloat(), dotTop.toFloat(), dotRadius.toFloat(), dotPaint)

        dotPaint.color = getCompatColor(R.color.detail_analysis_market_closed_price)
        canvas?.drawCircle(dp2px(128F) + dotRadius.toFloat(), dotTop.toFloat(), dotRadius.toFloat(), dotPaint)

        pricePaint.color = getCompatColor(R.color.base_main_text)
        cyqData?.avgPrice?.run {
            // Values are printed with plain toString, unlike the formatted prices in the chart
            // above.
            canvas?.drawText(this.toDouble().toString(), dp2px(10F).toFloat(), dataTop, pricePaint)
        }
        latestPrice?.run {
            canvas?.drawText(this.toDouble().toString(), dp2px(140F).toFloat(), dataTop, pricePaint)
        }
        profitRatio?.run {
            canvas?.drawText(profitRatio!!, getWidth() - pricePaint.measureText(this), dataTop, pricePaint)
        }
    }

}
