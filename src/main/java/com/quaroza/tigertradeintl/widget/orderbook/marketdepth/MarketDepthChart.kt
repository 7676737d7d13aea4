/*
 * Draws a market depth chart. Cumulative bid volume is a green stepped outline over the left half,
 * cumulative ask volume a red one over the right half, and the two meet at the midpoint price in
 * the centre. Setting askBidHist rebuilds both price-sorted lists with running totals and padding
 * points. Each onDraw builds price-to-pixel matrices, resolves any long-press highlight, then
 * paints labels, outlines, gradient fills and the highlight bar. Vertical positions follow the
 * collapse offset of a parent AppBarLayout, and touches are read from the grandparent
 * CoordinatorLayout.
 */
package com.quaroza.tigertradeintl.widget.orderbook.marketdepth

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import base.stock.chart.tools.VibratorUtil

import com.google.android.material.appbar.AppBarLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getDimenSize
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.sp2px
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.http.data.response.AskBidResponse

import kotlin.math.abs
import kotlin.math.max

class MarketDepthChart : View {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Stores the raw offset and recomputes every vertical position. This is the only caller of
     * setAskBidDimensions, so baselines and outline bounds stay at 0 until the first offset
     * arrives.
     */
    private val onOffsetChangedListener = AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
        appBarLayoutOffset = verticalOffset
        setAskBidDimensions()
    }
    /**
     * AppBarLayout offset as reported: 0 when fully expanded and negative while collapsed.
     * expandAppBar treats 0 as already expanded, and the touch listener adds its absolute value
     * back to y.
     */
    private var appBarLayoutOffset = 0

    /**
     * Both lists are sorted by ascending price once built. The bid list runs from a padding point
     * at centerPrice minus the padding up to a zero-size point at centerPrice; the ask list
     * mirrors this from centerPrice up to centerPrice plus the padding.
     */
    private val bidDataList = ArrayList<MarketDepthData>()
    private val askDataList = ArrayList<MarketDepthData>()

    /**
     * Assigning drops the current highlight, since it holds a MarketDepthData from the old lists,
     * then rebuilds the lists and requests a redraw.
     */
    var askBidHist: AskBidResponse.AskBidHist? = null
        set(value) {
            field = value
            latestHighLight = null
            calculateDataFromAskBidHist()
            invalidate()
        }
    /**
     * Invoked only when a tap or long press actually expands the parent AppBarLayout.
     */
    var expandCallback: (() -> Unit)? = null
    /**
     * Called on every draw: true while a long-press highlight is drawn, false otherwise, including
     * when there is no data.
     */
    var drawHighLightListener: ((Boolean) -> Unit)? = null

    /**
     * The forward matrices map (price, cumulative volume) to pixels for each half, and the
     * inverted copies map a touch x back to a price. prepareMatrix rebuilds all four at the start
     * of each onDraw.
     */
    private val bidMatrix = Matrix()
    private val bidMatrixInvert = Matrix()
    private val askMatrix = Matrix()
    private val askMatrixInvert = Matrix()

    /**
     * Property initializers, including every Paint and string, run before this body, so the body
     * only has to style the paints.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

        bestBidTitlePaint.color = getCompatColor(R.color.order_book_green)
        bestBidTitlePaint.textSize = sp2px(12f).toFloat()
        bestBidTitlePaint.typeface = FontUtil.getRegularTypeface()

        bidBrokenLinePaint.color = getCompatColor(R.color.order_book_green)
        bidBrokenLinePaint.strokeWidth = dp2px(1f).toFloat()

        bestAskTitlePaint.color = getCompatColor(R.color.order_book_red)
        bestAskTitlePaint.textSize = sp2px(12f).toFloat()
        bestAskTitlePaint.typeface = FontUtil.getRegularTypeface()

        askBrokenLinePaint.color = getCompatColor(R.color.order_book_red)
        askBrokenLinePaint.strokeWidth = dp2px(1f).toFloat()

        bestPricePaint.color = getCompatColor(R.color.base_main_text)
        bestPricePaint.textSize = sp2px(13f).toFloat()
        bestPricePaint.typeface = FontUtil.getRegularTypeface()

        xAxisPricePaint.color = getCompatColor(R.color.base_third_text)
        xAxisPricePaint.textSize = sp2px(12f).toFloat()
        xAxisPricePaint.typeface = FontUtil.getRegularTypeface()

        bidHighLightLinePaint.color = getCompatColor(R.color.order_book_green)
        bidHighLightLinePaint.strokeWidth = dp2px(0.5f).toFloat()

        askHighLightLinePaint.color = getCompatColor(R.color.order_book_red)
        askHighLightLinePaint.strokeWidth = dp2px(0.5f).toFloat()

        highLightPriceTitlePaint.color = getCompatColor(R.color.base_third_text)
        highLightPriceTitlePaint.textSize = sp2px(13f).toFloat()
        highLightPriceTitlePaint.typeface = FontUtil.getRegularTypeface()

        highLightPricePaint.color = getCompatColor(R.color.base_main_text)
        highLightPricePaint.textSize = sp2px(13f).toFloat()
        highLightPricePaint.typeface = FontUtil.getRegularTypeface()

        highLightTopPaint.color = getCompatColor(R.color.base_bg)

        // 文字宽度需在画笔设置字号和字体之后测量
        bestAskTitleWidth = bestAskTitlePaint.measureText(bestAskTitleTxt)
        highLightTotalVolumeTitleTxtWidth = highLightPriceTitlePaint.measureText(highLightTotalVolumeTitleTxt)
        highLightTotalValueTitleTxtWidth = highLightPriceTitlePaint.measureText(highLightTotalValueTitleTxt)
    }

    /**
     * Removing the listener before adding it keeps a single registration across repeated attaches.
     * initTouch runs here because it reads parent.parent, which is not yet set during
     * construction.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (parent is AppBarLayout) {
            val appBarLayout = parent as AppBarLayout
            appBarLayout.removeOnOffsetChangedListener(onOffsetChangedListener)
            appBarLayout.addOnOffsetChangedListener(onOffsetChangedListener)
        }
        initTouch()
    }

    /**
     * True only while askBidHist has at least one non-empty side. When false, onDraw paints
     * nothing and reports no highlight.
     */
    private var isReady = false
    /**
     * The order matters. The matrices must exist before the long-press x is mapped to a price, and
     * the highlight is drawn last so that its top bar lies over everything else.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!isReady) {
            drawHighLightListener?.invoke(false)
            return
        }

        prepareMatrix()
        getHighLightOfLongPressTouch()
        drawXAxisPriceTxt(canvas)
        drawBestAskBid(canvas)
        drawLinesAndGradientAreas(canvas)
        drawHighLight(canvas)
    }

    /**
     * Places the titles, the price line and the outline bounds for the current collapse. Let gap
     * be the distance between the two minimum baselines. Within gap only the titles move down and
     * fade. Beyond gap the titles stop, the price line and outline top move with the collapse, and
     * the bottom drops by a share of bottomMaxDiff. Past maxDiff nothing moves further.
     */
    private fun setAskBidDimensions() {
        // Positive offsets count as fully expanded; negative ones become a positive collapse
        // distance.
        val appBarLayoutOffset = if (appBarLayoutOffset > 0) 0 else abs(appBarLayoutOffset)
        var alpha = 0
        // Fully collapsed: the same positions the next branch gives at an offset of exactly
        // maxDiff, with the bottom lowered by the whole bottomMaxDiff. alpha stays 0, which hides
        // both titles.
        if (appBarLayoutOffset > maxDiff) {
            bestAskBidTitleTxtBaseLine =
                bestAskBidTitleTxtBaseLineMin + abs(bestAskBidPriceTxtBaseLineMin - bestAskBidTitleTxtBaseLineMin)
            val difto = maxDiff - abs(bestAskBidPriceTxtBaseLineMin - bestAskBidTitleTxtBaseLineMin)
            bestAskBidPriceTxtBaseLine = bestAskBidPriceTxtBaseLineMin + difto
            brokenLinesTop = brokenLinesTopMin + difto

            brokenLinesBottom = brokenLinesBottomMin + bottomMaxDiff
        } else if (appBarLayoutOffset > abs(bestAskBidPriceTxtBaseLineMin - bestAskBidTitleTxtBaseLineMin)) {
            // The titles are pinned gap pixels below their minimum, which is the minimum price
            // baseline. The price line and outline top follow whatever collapse lies beyond gap.
            bestAskBidTitleTxtBaseLine =
                bestAskBidTitleTxtBaseLineMin + abs(bestAskBidPriceTxtBaseLineMin - bestAskBidTitleTxtBaseLineMin)
            val difto =
                appBarLayoutOffset - abs(bestAskBidPriceTxtBaseLineMin - bestAskBidTitleTxtBaseLineMin)
            bestAskBidPriceTxtBaseLine = bestAskBidPriceTxtBaseLineMin + difto
            brokenLinesTop = brokenLinesTopMin + difto

            // Linear share of bottomMaxDiff. With gap 17, maxDiff 100, bottomMaxDiff 7 and an
            // offset of 60, the bottom drops 7 × 43 / 83 ≈ 3.6 px. The divisor is positive here
            // because gap < offset ≤ maxDiff.
            val bottomDifto = bottomMaxDiff*(appBarLayoutOffset - abs(bestAskBidPriceTxtBaseLineMin - bestAskBidTitleTxtBaseLineMin))/(maxDiff - abs(bestAskBidPriceTxtBaseLineMin - bestAskBidTitleTxtBaseLineMin))
            brokenLinesBottom = brokenLinesBottomMin + bottomDifto
        } else if (appBarLayoutOffset > 0) {
            // Collapse within gap: the titles slide down by the offset and fade linearly. With gap
            // 17, an offset of 10 gives alpha 255 − 150 = 105.
            bestAskBidTitleTxtBaseLine =
                bestAskBidTitleTxtBaseLineMin + appBarLayoutOffset
            alpha = (255 - (appBarLayoutOffset / abs(
                bestAskBidPriceTxtBaseLineMin - bestAskBidTitleTxtBaseLineMin
            ) * 255)).toInt()
            bestAskBidPriceTxtBaseLine = bestAskBidPriceTxtBaseLineMin
            brokenLinesTop = brokenLinesTopMin
            brokenLinesBottom = brokenLinesBottomMin
        } else {
            bestAskBidTitleTxtBaseLine =
                bestAskBidTitleTxtBaseLineMin
            bestAskBidPriceTxtBaseLine = bestAskBidPriceTxtBaseLineMin
            brokenLinesTop = brokenLinesTopMin
            brokenLinesBottom = brokenLinesBottomMin
            alpha = 255
        }
        // The price labels under the axis sit a fixed distance below the outline bottom, so they
        // move with it.
        xAxisPriceTxtBaeLine = brokenLinesBottom + dp2px(28f)
        bestBidTitlePaint.alpha = alpha
        bestAskTitlePaint.alpha = alpha

        // Each gradient spans the current outline bottom to top, so all four shaders must be
        // recreated whenever those bounds change.
        bidShaderPaint.shader = LinearGradient(
            0f,
            brokenLinesBottom,
            0f,
            brokenLinesTop,
            getCompatColor(R.color.order_book_market_depth_green_shader_from),
            getCompatColor(R.color.order_book_market_depth_green_shader_to),
            Shader.TileMode.CLAMP
        )
        askShaderPaint.shader = LinearGradient(
            0f,
            brokenLinesBottom,
            0f,
            brokenLinesTop,
            getCompatColor(R.color.order_book_market_depth_red_shader_from),
            getCompatColor(R.color.order_book_market_depth_red_shader_to),
            Shader.TileMode.CLAMP
        )

        bidHighLightShaderPaint.shader = LinearGradient(
            0f,
            brokenLinesBottom,
            0f,
            brokenLinesTop,
            getCompatColor(R.color.order_book_market_depth_green_shader_from),
            getCompatColor(R.color.order_book_market_depth_high_light_green_shader_to),
            Shader.TileMode.CLAMP
        )

        askHighLightShaderPaint.shader = LinearGradient(
            0f,
            brokenLinesBottom,
            0f,
            brokenLinesTop,
            getCompatColor(R.color.order_book_market_depth_red_shader_from),
            getCompatColor(R.color.order_book_market_depth_high_light_red_shader_to),
            Shader.TileMode.CLAMP
        )
        invalidate()
    }

    /**
     * Taken from the first row of each side; null when that side is missing or empty. Shown by
     * drawBestAskBid.
     */
    private var bestBidPrice: Double? = null
    private var bestBidSize: Int? = null
    private var bestAskPrice: Double? = null
    private var bestAskSize: Int? = null
    private var centerPrice: Double? = null
    /**
     * Builds bidDataList and askDataList from askBidHist. Each row is read as [price, size], with
     * size truncated to Int.
     */
    private fun calculateDataFromAskBidHist() {
        // The chart is not ready only when both sides are null or empty; one non-empty side is
        // enough to draw.
        if (null == askBidHist || null == askBidHist?.bid || askBidHist?.bid?.isEmpty() == true) {
            if (askBidHist == null || askBidHist?.ask == null || askBidHist?.ask?.isEmpty() == true) {
                isReady = false
                return
            }
        }

        isReady = true

        if (askBidHist?.bid?.isNotEmpty() == true) {
            bestBidPrice = askBidHist!!.bid!!.first()[0]
            bestBidSize = askBidHist!!.bid!!.first()[1].toInt()
        } else {
            bestBidPrice = null
            bestBidSize = null
        }

        if (askBidHist?.ask?.isNotEmpty() == true) {
            bestAskPrice = askBidHist!!.ask!!.first()[0]
            bestAskSize = askBidHist!!.ask!!.first()[1].toInt()
        } else {
            bestAskPrice = null
            bestAskSize = null
        }

        // Midpoint when both sides exist, so bid 10.0 and ask 10.2 give 10.1; otherwise the one
        // available best price.
        centerPrice = when {
            bestBidPrice == null -> bestAskPrice
            bestAskPrice == null -> bestBidPrice
            else -> (bestAskPrice!! + bestBidPrice!!) / 2
        }

        bidDataList.clear()
        askDataList.clear()

        val askBidHist = askBidHist!!

        // Bids above centerPrice are dropped and the rest are sorted ascending and copied in. The
        // trailing clear() only empties the temporary list returned by apply.
        askBidHist.bid?.mapTo(ArrayList()) {
            MarketDepthData(it[0], it[1].toInt(), isBid = true)
        }?.filter {
            it.price <= centerPrice!!
        }?.toMutableList()?.apply {
            sortBy { it.price }
            bidDataList.addAll(this)
        }?.clear()

        // Same steps for asks, keeping only prices at or above centerPrice.
        askBidHist.ask?.mapTo(ArrayList()) {
            MarketDepthData(it[0], it[1].toInt(), isBid = false)
        }?.filter {
            it.price >= centerPrice!!
        }?.toMutableList()?.apply {
            sortBy { it.price }
            askDataList.addAll(this)
        }?.clear()

        val leftPadding =
            if (bidDataList.isEmpty()) {
                0.0
            } else
                centerPrice!! - bidDataList.first().price
        val rightPadding =
            if (askDataList.isEmpty()) {
                0.0
            } else
                askDataList.last().price - centerPrice!!
        // Half-width of each side in price units: the larger distance from centerPrice to an
        // outermost level, plus 2%. Centre 10.1, lowest bid 9.6 and highest ask 10.9 give max(0.5,
        // 0.8) × 1.02 = 0.816. When both distances are 0, 2% of |centerPrice| is used instead, so
        // a lone level at 10.0 gives 0.204.
        val maxPadding = (max(leftPadding, rightPadding).takeIf { it > 0.0 } ?: abs(centerPrice!!) * 0.02)*1.02// 留个边距

        // Appends a zero-size point at centerPrice, then sums from the centre outward. Each bid's
        // totals are its own size and price × size plus those of its higher-priced neighbour. For
        // bids 9.9×100 and 10.0×200, 10.0 gets 200 and 2000, and 9.9 gets 300 and 2990.
        if (bidDataList.isNotEmpty()) {
            bidDataList.add(MarketDepthData(centerPrice!!, isBid = true, isFake = true))
            for (i in (bidDataList.size - 2) downTo 0) {
                bidDataList[i].totalVolume = bidDataList[i].size + bidDataList[i + 1].totalVolume
                bidDataList[i].totalValue =
                    bidDataList[i].price * bidDataList[i].size + bidDataList[i + 1].totalValue
            }
            // The left padding point copies the outermost totals, so the outline stays flat out to
            // centerPrice − maxPadding.
            bidDataList.add(
                0,
                MarketDepthData(
                    centerPrice!! - maxPadding,
                    totalVolume = bidDataList.first().totalVolume,
                    totalValue = bidDataList.first().totalValue,
                    isBid = true,
                    isFake = true
                )
            )
        }
        // Mirror image for asks: a zero-size point at centerPrice first, totals accumulated upward
        // in price, then a padding point carrying the last totals. Both sides therefore span
        // exactly maxPadding, which gives them equal x scales.
        if (askDataList.isNotEmpty()) {
            askDataList.add(0, MarketDepthData(centerPrice!!, isBid = false, isFake = true))
            for (i in 1 until askDataList.size) {
                askDataList[i].totalVolume = askDataList[i].size + askDataList[i - 1].totalVolume
                askDataList[i].totalValue =
                    askDataList[i].price * askDataList[i].size + askDataList[i - 1].totalValue
            }
            askDataList.add(
                MarketDepthData(
                    centerPrice!! + maxPadding,
                    totalVolume = askDataList.last().totalVolume,
                    totalValue = askDataList.last().totalValue,
                    isBid = false,
                    isFake = true
                )
            )
        }
    }

    /**
     * During a long press, turns currentTouchX into a highlight snapped to the nearest data point;
     * otherwise clears it. It relies on the matrices that prepareMatrix built in the same draw.
     */
    private fun getHighLightOfLongPressTouch() {
        if (inLongPress) {
            val touchPoint = floatArrayOf(currentTouchX, 0f)
            // 先定位点击位置是买方图表部分还是卖方图表部分, 再将其映射为 MarketDepthData.price
            when {
                // The half is chosen against width / 2 in integer division, and the left half wins
                // an exact tie. If that half has no data, the other side's inverse matrix is used.
                touchPoint[0] <= width / 2 && bidDataList.isNotEmpty() -> {
                    // 此时 touchPoint 表示 MarketDepthData.price
                    bidMatrixInvert.mapPoints(touchPoint)
                }
                touchPoint[0] >= width / 2 && askDataList.isNotEmpty() -> {
                    // 此时 touchPoint 表示 MarketDepthData.price
                    askMatrixInvert.mapPoints(touchPoint)
                }
                bidDataList.isNotEmpty() -> {
                    // 此时 touchPoint 表示 MarketDepthData.price
                    bidMatrixInvert.mapPoints(touchPoint)
                }
                askDataList.isNotEmpty() -> {
                    // 此时 touchPoint 表示 MarketDepthData.price
                    askMatrixInvert.mapPoints(touchPoint)
                }
            }
            val price = touchPoint[0]
            // 不管点在买方还是还是卖方图表部分，取得有效且最接近的 MarketDepthData
            val marketDepthData = findNearestData(price)

            // A hit is mapped back through the forward matrix of its own side, so the highlight x
            // sits on the data point rather than under the finger. With no hit, the previous
            // highlight is kept.
            val newHighLight = if (marketDepthData != null) {
                // 因为 touchPoint 数组是一个相当于事务缓存, 所以需要每次重新初始化 touchPoint[0] 的值
                touchPoint[0] = marketDepthData.price.toString().toFloat()
                if (marketDepthData.isBid) {
                    bidMatrix.mapPoints(touchPoint)
                } else {
                    askMatrix.mapPoints(touchPoint)
                }
                MarketDepthHighLight(
                    marketDepthData = marketDepthData,
                    x = touchPoint[0]
                )
            } else {
                latestHighLight
            }
            // Vibrates when a highlight first appears or moves to a different price, not on every
            // move.
            if (newHighLight != null) {
                if (latestHighLight != null) {
                    if (newHighLight.marketDepthData.price != latestHighLight!!.marketDepthData.price)
                        VibratorUtil.vibrate()
                } else {
                    VibratorUtil.vibrate()
                }
            }
            latestHighLight = newHighLight
        } else {
            latestHighLight = null
        }
    }

    /**
     * Returns the point nearest to price across both sides. The two zero-size points at
     * centerPrice are left out, but the edge padding points stay in and can be picked.
     */
    private fun findNearestData(price: Float): MarketDepthData? {
        val dataList = mutableListOf<MarketDepthData>().apply {
            addAll(bidDataList.filter { !(it.isFake) || it.price != centerPrice })
            addAll(askDataList.filter { !(it.isFake) || it.price != centerPrice })
        }
        // The merged list is ascending, so the first adjacent pair enclosing price decides. The
        // closer end wins and a tie goes to the lower price, so for 9.9 and 10.0 a price of 9.96
        // returns 10.0.
        for (i in 0 until dataList.size - 1) {
            val dataPrice1 = dataList[i].price.toString().toFloat()
            val dataPrice2 = dataList[i + 1].price.toString().toFloat()
            if (price in dataPrice1..dataPrice2) {
                return if (price - dataPrice1 > dataPrice2 - price) {
                    dataList[i + 1]
                } else {
                    dataList[i]
                }
            }
        }
        // Outside every pair: a price at or below the first point gets the first point, anything
        // else gets the last. Returns null only when both lists are empty.
        return if (dataList.isNotEmpty())
            if (price <= dataList.first().price) {
                dataList.first()
            } else {
                dataList.last()
            }
        else null
    }

    private var bestBidTitleTxt: String = getCompatString(R.string.order_book_best_bid)
    private var bestAskTitleTxt: String = getCompatString(R.string.order_book_best_ask)
    private val bestBidTitlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bestAskTitlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Measured once in the constructor and used to right-align the best ask title.
     */
    private var bestAskTitleWidth = 0f
    private val bestPricePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Draws the best bid title and "$ price X size" on the left, and the ask ones right-aligned.
     * Each price line needs both its price and size. Nothing is drawn here while a highlight is
     * shown, because the highlight bar takes its place.
     */
    private fun drawBestAskBid(canvas: Canvas?) {
        if (inLongPress && latestHighLight != null) {
            return
        }
        canvas?.drawText(
            bestBidTitleTxt,
            commonPadding,
            bestAskBidTitleTxtBaseLine,
            bestBidTitlePaint
        )
        canvas?.drawText(
            bestAskTitleTxt,
            width - commonPadding - bestAskTitleWidth,
            bestAskBidTitleTxtBaseLine,
            bestAskTitlePaint
        )
        if (bestBidPrice != null && bestBidSize != null) {
            val txt = "$ ${
                AskBidResponse.AskBidHist.formatPrice(
                    bestBidPrice!!
                )
            } X ${AskBidResponse.AskBidHist.formatSize(bestBidSize!!)}"
            canvas?.drawText(
                txt,
                commonPadding,
                bestAskBidPriceTxtBaseLine,
                bestPricePaint
            )

        }
        if (bestAskPrice != null && bestAskSize != null) {
            val txt = "$ ${
                AskBidResponse.AskBidHist.formatPrice(
                    bestAskPrice!!
                )
            } X ${AskBidResponse.AskBidHist.formatSize(bestAskSize!!)}"
            canvas?.drawText(
                txt,
                width - commonPadding - (bestPricePaint.measureText(txt)),
                bestAskBidPriceTxtBaseLine,
                bestPricePaint
            )
        }
    }

    private var xAxisPriceTxtBaeLine = 0f
    private val xAxisPricePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Draws centerPrice centred and the edge prices at each side. The edge labels come from the
     * padding points, so they read centerPrice ∓ maxPadding, for example 9.284 and 10.916 with the
     * numbers above.
     */
    private fun drawXAxisPriceTxt(canvas: Canvas?) {
        var txt = centerPrice?.let {
            AskBidResponse.AskBidHist.formatPrice(it)
        }
        if (txt != null) {
            canvas?.drawText(
                txt,
                (width - xAxisPricePaint.measureText(txt)) / 2,
                xAxisPriceTxtBaeLine,
                xAxisPricePaint
            )
        }
        txt = if (bidDataList.isEmpty()) {
            null
        } else
            AskBidResponse.AskBidHist.formatPrice(bidDataList.first().price)
        if (txt != null) {
            canvas?.drawText(
                txt,
                commonPadding,
                xAxisPriceTxtBaeLine,
                xAxisPricePaint
            )
        }
        txt = if (askDataList.isEmpty()) {
            null
        } else
            AskBidResponse.AskBidHist.formatPrice(askDataList.last().price)
        if (txt != null) {
            canvas?.drawText(
                txt,
                width - commonPadding - xAxisPricePaint.measureText(
                    txt
                ),
                xAxisPriceTxtBaeLine,
                xAxisPricePaint
            )
        }
    }

    /**
     * Positions when fully expanded, placed that many dp above the bottom of a view of height
     * order_book_market_depth_height.
     */
    private val bestAskBidTitleTxtBaseLineMin = getDimenSize(R.dimen.order_book_market_depth_height) - dp2px(284f).toFloat()
    private val bestAskBidPriceTxtBaseLineMin = getDimenSize(R.dimen.order_book_market_depth_height) - dp2px(267f).toFloat()
    private var brokenLinesTopMin = getDimenSize(R.dimen.order_book_market_depth_height) - dp2px(242f).toFloat()
    private var brokenLinesBottomMin = getDimenSize(R.dimen.order_book_market_depth_height) - dp2px(66f).toFloat()

    /**
     * Collapse distance, full height minus minimum height; beyond it the positions stop changing.
     */
    private var maxDiff = (getDimenSize(R.dimen.order_book_market_depth_height) - getDimenSize(R.dimen.order_book_market_depth_min_height)).toFloat()
    private var bottomMaxDiff = dp2px(7f)
    private var commonPadding = dp2px(14f).toFloat()

    private var bestAskBidTitleTxtBaseLine = 0f
    private var bestAskBidPriceTxtBaseLine = 0f
    private var brokenLinesTop = 0f
    private var brokenLinesBottom = 0f

    /**
     * 用户手指处于控件区域外
     */
    private fun isTouchInOutSide(): Boolean {
        return currentTouchX < 0 || currentTouchX > width || currentTouchY < 0 || currentTouchY > height
    }

    /**
     * AppBarLayout 展开
     *
     * @return true：执行展开动作
     */
    private fun expandAppBar(): Boolean {
        // An offset of 0 means already expanded. Nothing happens then, so the long-press handler
        // goes ahead with highlighting.
        if (appBarLayoutOffset == 0) {
            return false
        }
        parent.let {
            if (it is AppBarLayout) {
                it.setExpanded(true, true)
                expandCallback?.invoke()
                return true
            }
        }
        return false
    }

    private var currentTouchX = 0f
    private var currentTouchY = 0f
    private lateinit var gestureDetector: GestureDetector
    /**
     * Builds the gesture detector and installs a touch listener on the grandparent
     * CoordinatorLayout. A tap only tries to expand. A long press starts highlighting only when no
     * expansion happened.
     */
    private fun initTouch() {
        gestureDetector = GestureDetector(context, object :
            GestureDetector.SimpleOnGestureListener() {

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                expandAppBar()
                return false
            }

            override fun onLongPress(e: MotionEvent) {
                setInLongPress(!expandAppBar())
            }
        })

        // Without a CoordinatorLayout grandparent no listener is installed, and the chart never
        // highlights.
        if (parent.parent is CoordinatorLayout) {
            val coordinatorLayout = parent.parent as CoordinatorLayout
            coordinatorLayout.setOnTouchListener { _, event ->
                currentTouchX = event.x - x
                currentTouchY = event.y + abs(appBarLayoutOffset) - y
                // A finger outside the view turns the event into a cancel, which ends the long
                // press both in the detector and in the branch below.
                if (isTouchInOutSide()) {
                    event.action = MotionEvent.ACTION_CANCEL
                }
                gestureDetector.onTouchEvent(event)
                when (event.action) {
                    // Each move during a long press triggers a redraw, and onDraw then recomputes
                    // the highlight from the new currentTouchX. Returning inLongPress consumes
                    // events only while a long press is active.
                    MotionEvent.ACTION_MOVE -> {
                        if (inLongPress) {
                            invalidate()
                        }
                        return@setOnTouchListener inLongPress
                    }
                    // Cancel and up both end the long press and drop the highlight.
                    MotionEvent.ACTION_CANCEL -> {
                        setInLongPress(false)
                        latestHighLight = null
                        return@setOnTouchListener inLongPress
                    }
                    MotionEvent.ACTION_UP -> {
                        setInLongPress(false)
                        latestHighLight = null
                        return@setOnTouchListener inLongPress
                    }
                    else -> {
                        return@setOnTouchListener inLongPress
                    }
                }
            }
        }
    }

    private val gradientPath = Path()
    private val bidBrokenLinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val askBrokenLinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bidShaderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val askShaderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Rebuilds all four matrices from the current lists and outline bounds. A side with no data
     * keeps identity matrices.
     */
    private fun prepareMatrix() {
        bidMatrix.reset()
        bidMatrixInvert.reset()
        askMatrix.reset()
        askMatrixInvert.reset()

        // Both sides share one vertical scale: the larger outermost cumulative volume reaches
        // brokenLinesTop, so the two outlines can be compared by height.
        val maxY = max(
            if (bidDataList.isEmpty()) 0 else bidDataList.first().totalVolume,
            if (askDataList.isEmpty()) 0 else askDataList.last().totalVolume
        )
        if (bidDataList.isNotEmpty()) {
            // Shift so the lowest price is 0, scale price by (width / 2) / range, and scale volume
            // by a negative factor so it grows upward; then move volume 0 to brokenLinesBottom.
            // With width 1000 and range 9.284–10.1, price 10.0 lands near 0.716 × 612.7 ≈ 439 px
            // and centerPrice at 500.
            bidMatrix.setTranslate(
                -(bidDataList.first().price.toString()).toFloat(),
                0f
            )
            val scaleX = abs((width / 2) /
                    ((bidDataList.last().price - bidDataList.first().price))).toFloat()
            val scaleY = -abs((brokenLinesBottom - brokenLinesTop) / maxY)
            bidMatrix.postScale(
                scaleX, scaleY, 0f, 0f
            )
            bidMatrix.postTranslate(0f, brokenLinesBottom)

            bidMatrix.invert(bidMatrixInvert)
        }

        if (askDataList.isNotEmpty()) {
            // Shift so the highest price lands on width, then scale around x = width. The highest
            // ask ends at the right edge and centerPrice at width − width / 2.
            askMatrix.setTranslate(
                width - (askDataList.last().price.toString()).toFloat(),
                0f
            )
            val scaleX =  abs((width / 2) /
                    ((askDataList.last().price - askDataList.first().price))).toFloat()
            val scaleY = -abs((brokenLinesBottom - brokenLinesTop) / maxY)
            askMatrix.postScale(
                scaleX, scaleY, width.toFloat(), 0f
            )
            askMatrix.postTranslate(0f, brokenLinesBottom)

            askMatrix.invert(askMatrixInvert)
        }
    }

    /**
     * Draws each side as a stepped outline over a gradient fill. During a highlight the fill is
     * split at the highlight x: the part between that x and the centre uses the darker shader, and
     * the outer part uses the normal highlight shader.
     */
    private fun drawLinesAndGradientAreas(canvas: Canvas?) {
        // Without a highlight the split point is the middle, and if a split happens both parts
        // still use the same normal shader.
        var centerX = width / 2f
        if (inLongPress && latestHighLight != null) {
            centerX = latestHighLight!!.x
        }

        // 绿色线 X、Y 坐标
        var greenLineArray: FloatArray? = if (bidDataList.isEmpty() || bidDataList.size < 2) {
            null
        } else
            FloatArray((bidDataList.size - 1) * 8)

        if (greenLineArray != null) {
            // Each pair of neighbouring points adds two segments, or eight floats: a vertical step
            // at the left point down to the right point's total, then a horizontal run to the
            // right point. Bid totals shrink toward the centre, so the outline steps down going
            // right.
            for (i in 1 until bidDataList.size) {
                greenLineArray[i * 8 - 8] = bidDataList[i - 1].price.toString().toFloat()
                greenLineArray[i * 8 - 7] = bidDataList[i - 1].totalVolume.toFloat()
                greenLineArray[i * 8 - 6] = bidDataList[i - 1].price.toString().toFloat()
                greenLineArray[i * 8 - 5] = bidDataList[i].totalVolume.toFloat()
                greenLineArray[i * 8 - 4] = bidDataList[i - 1].price.toString().toFloat()
                greenLineArray[i * 8 - 3] = bidDataList[i].totalVolume.toFloat()
                greenLineArray[i * 8 - 2] = bidDataList[i].price.toString().toFloat()
                greenLineArray[i * 8 - 1] = bidDataList[i].totalVolume.toFloat()
            }

            bidMatrix.mapPoints(greenLineArray)

            // The fill path starts on the baseline under the first point, visits every mapped
            // point in order, and closes back down to the baseline.
            gradientPath.reset()
            gradientPath.moveTo(
                greenLineArray[0],
                brokenLinesBottom
            )
            var highLightGradientDark = false
            for (index in greenLineArray.indices step 2) {
                // At the first point right of centerX, fill and close what was collected so far,
                // then restart at the previous point so the rest gets its own shader.
                // highLightGradientDark makes this happen only once.
                if (greenLineArray[index] > centerX && !highLightGradientDark) {
                    if (index >= 2) {
                        gradientPath.lineTo(
                            greenLineArray[index - 2],
                            brokenLinesBottom
                        )
                        gradientPath.close()
                        canvas?.drawPath(
                            gradientPath,
                            if (inLongPress) bidHighLightShaderPaint else bidShaderPaint
                        )
                    }
                    gradientPath.reset()
                    gradientPath.moveTo(
                        greenLineArray[index - 2],
                        brokenLinesBottom
                    )
                    gradientPath.lineTo(
                        greenLineArray[index - 2],
                        greenLineArray[index - 1]
                    )
                    // The dark gradient reaches from the baseline up to the outline height at the
                    // split, not up to brokenLinesTop.
                    bidHighLightDarkShaderPaint.shader = LinearGradient(
                        0f,
                        brokenLinesBottom,
                        0f,
                        greenLineArray[index - 1],
                        getCompatColor(R.color.order_book_market_depth_green_shader_from),
                        getCompatColor(R.color.order_book_market_depth_high_light_dark_green_shader_to),
                        Shader.TileMode.CLAMP
                    )
                    highLightGradientDark = true
                }
                gradientPath.lineTo(
                    greenLineArray[index],
                    greenLineArray[index + 1]
                )
            }
            gradientPath.lineTo(
                greenLineArray[greenLineArray.size - 2],
                brokenLinesBottom
            )
            gradientPath.close()
            if (inLongPress) {
                canvas?.drawPath(
                    gradientPath,
                    if (highLightGradientDark) bidHighLightDarkShaderPaint else bidHighLightShaderPaint
                )
            } else {
                canvas?.drawPath(gradientPath, bidShaderPaint)
            }
            // The outline is drawn after the fill so it stays on top; drawLines treats each group
            // of four floats as one segment.
            canvas?.drawLines(greenLineArray, bidBrokenLinePaint)
        } else {
            // With no bids, a flat baseline is drawn across the left half; the ask side does the
            // same on the right.
            canvas?.drawLine(
                0f,
                brokenLinesBottom,
                width / 2f,
                brokenLinesBottom,
                bidBrokenLinePaint
            )
        }

        // 红色线
        var redLineArray: FloatArray? =
            if (askDataList.isEmpty() || askDataList.size < 2) {
                null
            } else
                FloatArray((askDataList.size - 1) * 8)

        if (redLineArray != null) {
            // Ask steps mirror the bids: first a horizontal run at the left point's total, then a
            // vertical step at the right point up to its own total, since ask totals grow away
            // from the centre.
            for (i in 1 until askDataList.size) {
                redLineArray[i * 8 - 8] = askDataList[i - 1].price.toString().toFloat()
                redLineArray[i * 8 - 7] = askDataList[i - 1].totalVolume.toFloat()
                redLineArray[i * 8 - 6] = askDataList[i].price.toString().toFloat()
                redLineArray[i * 8 - 5] = askDataList[i - 1].totalVolume.toFloat()
                redLineArray[i * 8 - 4] = askDataList[i].price.toString().toFloat()
                redLineArray[i * 8 - 3] = askDataList[i - 1].totalVolume.toFloat()
                redLineArray[i * 8 - 2] = askDataList[i].price.toString().toFloat()
                redLineArray[i * 8 - 1] = askDataList[i].totalVolume.toFloat()
            }

            askMatrix.mapPoints(redLineArray)

            gradientPath.reset()
            // The ask fill is traced from the right edge leftward, so it splits at the first point
            // left of centerX and restarts from the previously visited point to its right.
            gradientPath.moveTo(
                redLineArray[redLineArray.size - 2],
                brokenLinesBottom
            )
            var highLightGradientDark = false
            for (index in redLineArray.size - 2 downTo 0 step 2) {
                if (redLineArray[index] < centerX && !highLightGradientDark) {
                    if (index <= redLineArray.size - 4) {
                        gradientPath.lineTo(
                            redLineArray[index + 2],
                            brokenLinesBottom
                        )
                        gradientPath.close()
                        canvas?.drawPath(
                            gradientPath,
                            if (inLongPress) askHighLightShaderPaint else askShaderPaint
                        )
                    }
                    gradientPath.reset()
                    gradientPath.moveTo(
                        redLineArray[index + 2],
                        brokenLinesBottom
                    )
                    gradientPath.lineTo(
                        redLineArray[index + 2],
                        redLineArray[index + 3]
                    )

                    askHighLightDarkShaderPaint.shader = LinearGradient(
                        0f,
                        brokenLinesBottom,
                        0f,
                        redLineArray[index + 3],
                        getCompatColor(R.color.order_book_market_depth_red_shader_from),
                        getCompatColor(R.color.order_book_market_depth_high_light_dark_red_shader_to),
                        Shader.TileMode.CLAMP
                    )
                    highLightGradientDark = true
                }
                gradientPath.lineTo(
                    redLineArray[index],
                    redLineArray[index + 1]
                )
            }
            gradientPath.lineTo(
                redLineArray[0],
                brokenLinesBottom
            )
            gradientPath.close()
            if (inLongPress) {
                canvas?.drawPath(
                    gradientPath,
                    if (highLightGradientDark) askHighLightDarkShaderPaint else askHighLightShaderPaint
                )
            } else {
                canvas?.drawPath(gradientPath, askShaderPaint)
            }
            canvas?.drawLines(redLineArray, askBrokenLinePaint)
        } else {
            canvas?.drawLine(
                width / 2f,
                brokenLinesBottom,
                width.toFloat(),
                brokenLinesBottom,
                askBrokenLinePaint
            )
        }
    }

    private var inLongPress = false
    private fun setInLongPress(value: Boolean) {
        if (inLongPress != value) {
            inLongPress = value
            invalidate()
        }
    }

    /**
     * Snapped highlight for the current long press. It is cleared on release, on cancel, on new
     * data, and whenever no long press is active.
     */
    private var latestHighLight: MarketDepthHighLight? = null
    private val highLightPriceTitlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val highLightPricePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val highLightTopPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bidHighLightLinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val askHighLightLinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bidHighLightShaderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bidHighLightDarkShaderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val askHighLightShaderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val askHighLightDarkShaderPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Height of the highlight bar; highlightLineTop uses the same value, so the vertical line
     * starts at the bar's lower edge.
     */
    private var highLightTopHeight = dp2px(52f).toFloat()
    private var highLightPriceTitleTxt = getCompatString(R.string.order_book_market_depth_high_light_price)
    private var highLightTotalVolumeTitleTxt = getCompatString(R.string.order_book_market_depth_high_light_total_volume)
    private var highLightTotalVolumeTitleTxtWidth = 0f
    private var highLightTotalValueTitleTxt = getCompatString(R.string.order_book_market_depth_high_light_total_value)
    private var highLightTotalValueTitleTxtWidth = 0f
    private var highLightPriceTitleBaseLine: Float = dp2px(17f).toFloat()
    private var highLightPriceBaseLine: Float = dp2px(40f).toFloat()
    private var highlightLineTop = dp2px(52f).toFloat()
    /**
     * When a highlight exists, draws a vertical line in its side's colour down to half a stroke
     * below the outline bottom, then a bar across the top with price, cumulative volume and
     * cumulative value. Otherwise it lets the parent intercept touches again and reports no
     * highlight.
     */
    private fun drawHighLight(canvas: Canvas?) {
        if (inLongPress && latestHighLight != null) {
            // Stops the parent from intercepting the move events that follow, so ancestors do not
            // take over the drag.
            parent.requestDisallowInterceptTouchEvent(true)
            drawHighLightListener?.invoke(true)
            // 画竖线
            canvas?.drawLine(
                latestHighLight!!.x, highlightLineTop,
                latestHighLight!!.x, brokenLinesBottom + askHighLightLinePaint.strokeWidth / 2,
                if (latestHighLight!!.marketDepthData.isBid) bidHighLightLinePaint else askHighLightLinePaint
            )

            val highLightData = latestHighLight!!.marketDepthData
            // 顶部信息栏
            if (highLightData != null) {
                canvas?.drawRect( 0f, 0f, width.toFloat(), highLightTopHeight, highLightTopPaint)
                canvas?.drawText(
                    highLightPriceTitleTxt,
                    commonPadding,
                    highLightPriceTitleBaseLine,
                    highLightPriceTitlePaint
                )
                canvas?.drawText(
                    highLightTotalVolumeTitleTxt,
                    width / 2 - highLightTotalVolumeTitleTxtWidth / 2,
                    highLightPriceTitleBaseLine,
                    highLightPriceTitlePaint
                )
                canvas?.drawText(
                    highLightTotalValueTitleTxt,
                    width - commonPadding - highLightTotalValueTitleTxtWidth,
                    highLightPriceTitleBaseLine,
                    highLightPriceTitlePaint
                )

                // Values sit under their titles: "$price" on the left, "volume unit" centred, and
                // the formatted total value right-aligned. The centred and right texts are
                // measured on every draw because their content changes.
                var highLightInfoTxt =
                    "$${
                        AskBidResponse.AskBidHist.formatPrice(highLightData.price)
                    }"
                canvas?.drawText(
                    highLightInfoTxt,
                    commonPadding,
                    highLightPriceBaseLine,
                    highLightPricePaint
                )

                highLightInfoTxt =
                    "${
                        AskBidResponse.AskBidHist.formatSize(highLightData.totalVolume)
                    } ${getCompatString(R.string.order_book_market_depth_high_light_total_volume_unit)}"
                canvas?.drawText(
                    highLightInfoTxt,
                    width / 2 - highLightPricePaint.measureText(highLightInfoTxt) / 2,
                    highLightPriceBaseLine,
                    highLightPricePaint
                )

                highLightInfoTxt =
                    "$${
                        AskBidResponse.AskBidHist.formatTotalValue(highLightData.totalValue)
                    }"
                canvas?.drawText(
                    highLightInfoTxt,
                    width - commonPadding - highLightPricePaint.measureText(highLightInfoTxt),
                    highLightPriceBaseLine,
                    highLightPricePaint
                )
            }
        } else {
            parent.requestDisallowInterceptTouchEvent(false)
            drawHighLightListener?.invoke(false)
        }
    }

}
