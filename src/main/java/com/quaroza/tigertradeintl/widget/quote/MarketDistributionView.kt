/*
 * Draws a price-level trade distribution as rows in three columns: the price coloured against
 * preClose, the total volume, and a horizontal bar split into buy, mid and sell shares, with a
 * percent at the right edge. Pages of rows come from QuoteModel.loadTradeDistribution and are kept
 * in pageData keyed by page number, so onMeasure sizes the view to fit every loaded row and onDraw
 * walks the pages in key order. updateContract must be called before loading, because
 * loadDistribution does nothing without a symbol. onReachTopNoMore and onReachBottomNoMore step
 * the page index, and the isLoading flag holds back a new page request while one is outstanding.
 */
package com.quaroza.tigertradeintl.widget.quote

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.ScrollView

import base.stock.chart.tools.DensityUtil
import base.stock.chart.tools.ResourceUtil

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.QuoteModel
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.isCollectionEmpty
import com.quaroza.tigertradeintl.app.utils.sp2px
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.TradeDistributionResponse

import io.reactivex.functions.Consumer

import kotlin.math.max

class MarketDistributionView : View {

    companion object {
        /**
         * Builds an anti-aliased paint with the regular typeface; spTextSize is converted from sp
         * to px, and alpha is a 0..1 fraction mapped onto 0..255, so 0.7f gives 178 after
         * truncation.
         */
        fun createPaint(spTextSize: Float, color: Int, alpha: Float = 1f) =
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                this.color = color
                this.textSize = spTextSize.sp2px().toFloat()
                this.alpha = (alpha * 255).toInt()
                typeface = FontUtil.getRegularTypeface()
            }
    }

    private lateinit var riseTextPaint: Paint
    private lateinit var downTextPaint: Paint
    private lateinit var risePaint: Paint
    private lateinit var downPaint: Paint
    private lateinit var unchangedPaint: Paint
    private lateinit var textPrimaryPaint: Paint
    private lateinit var texSecondPaint: Paint
    /**
     * SparseArray keeps its keys sorted, so valueAt walks the pages from top to bottom whatever
     * order they loaded in.
     */
    private val pageData = SparseArray<TradeDistributionResponse>()
    private val bounds = Rect()
    //列的位置,面板平均分成3列
    private val xPos = FloatArray(3)

    var preClose: Double = 0.toDouble()
    //当前加载的页码，满足加载更多功能
    private var page: Int = 0
    private var isLoading = false
    private var symbol: String? = null
    /**
     * Largest row total across all loaded pages; it starts at 1, so the divisions by maxVolume in
     * drawVolumeBlock never divide by zero.
     */
    private var maxVolume = 1
    private var defaultTextSizePx: Int = 0
    /**
     * Text height of one row in px, set in onMeasure and used by onDraw as the row step.
     */
    private var itemHeight: Int = 0
    private val ITEM_DIVIDER = 30//item 分割px
    private val ITEM_HORIZONTAL_DIVIDER = 30//item水平分割px
    private val PRICE_TEXT_SIZE_SP = 11f

    var latestPrice: Double = 0.toDouble()

    constructor(context: Context) : super(context)

    /**
     * All paints and the default text size are set in the init block below, which runs for every
     * constructor; onMeasure and onDraw read them.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    init {
        // Kept so onDraw can restore the price paints that drawPrice shrinks.
        defaultTextSizePx = PRICE_TEXT_SIZE_SP.sp2px()
        riseTextPaint = createPaint(
            PRICE_TEXT_SIZE_SP,
            getCompatColor(R.color.base_markets_green)
        )
        downTextPaint = createPaint(
            PRICE_TEXT_SIZE_SP,
            getCompatColor(R.color.base_markets_red)
        )

        // The 0.7f paints fill the volume bar segments; unchangedPaint also draws prices equal to
        // preClose.
        risePaint = createPaint(
            PRICE_TEXT_SIZE_SP,
            getCompatColor(R.color.base_markets_green), 0.7f
        )
        downPaint = createPaint(
            PRICE_TEXT_SIZE_SP,
            getCompatColor(R.color.base_markets_red), 0.7f
        )
        unchangedPaint = createPaint(
            PRICE_TEXT_SIZE_SP,
            getCompatColor(R.color.base_third_text), 0.7f
        )
        textPrimaryPaint = createPaint(
            PRICE_TEXT_SIZE_SP,
            getCompatColor(R.color.base_main_text)
        )
        texSecondPaint = createPaint(
            PRICE_TEXT_SIZE_SP,
            getCompatColor(R.color.base_third_text)
        )
    }

    /**
     * 切换股票
     * @param symbol
     */
    fun updateContract(symbol: String) {
        // Switching to a different symbol discards the loaded pages and the volume scale; calling
        // again with the same symbol keeps them.
        if (symbol != this.symbol) {
            maxVolume = 1
            page = 0
            pageData.clear()
        }
        this.symbol = symbol
    }

    fun isEmpty() = pageData.size() == 0

    fun onReachBottomNoMore(): Boolean {
        // With data present, the last page index is totalPage - 1 from the first stored response,
        // and at or past it nothing is loaded and true is returned. Otherwise page advances first,
        // so with page 0 and totalPage 3 the request is for page 1.
        if (isEmpty().not() && page >= (pageData.valueAt(0).totalPage - 1)) return true
        if (isLoading) return true
        loadDistribution(++page)
        isLoading = true
        return false
    }

    fun onReachTopNoMore(): Boolean {
        // Moves back one page only when above page 0 and no request is outstanding; false means a
        // load was started.
        if (page > 0 && !isLoading) {
            --page
            loadDistribution(page)
            isLoading = true
            return false
        }
        return true
    }

    /**
     * The page parameter defaults to the current page, so a call without arguments reloads that
     * page.
     */
    fun loadDistribution(page: Int = this.page) {
        symbol?.let { symbol ->
            QuoteModel.loadTradeDistribution(symbol, page)
                .subscribe(Consumer {
                    // A reply for a contract switched away from is dropped.
                    if (symbol != this.symbol) return@Consumer
                    // An empty page is not stored, so isEmpty and the measured height do not count
                    // it.
                    if (isCollectionEmpty(it.data)) {
                        isLoading = false
                        return@Consumer
                    }
                    // A page that is loaded again replaces the earlier entry with the same key.
                    pageData.put(it.page, it)
                    // maxVolume only grows while pages of the same symbol load, so every bar
                    // shares the scale of the largest total; for example, totals of 40 and then
                    // 100 leave it at 100.
                    maxVolume = max(maxVolume, it.data.maxByOrNull { it.total }?.total ?: 0)
                    // The height depends on the row count, so the view is measured again.
                    requestLayout()
                    isLoading = false
                }, Consumer { isLoading = false })
            isLoading = true
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val fixHeight = MeasureSpec.getSize(heightMeasureSpec)
        // The row height comes from a fixed five-character sample in the primary paint, not from
        // the data.
        textPrimaryPaint.getTextBounds("17.11", 0, 5, bounds)
        var height = 0
        for (i in 0 until pageData.size()) {
            height += if (isCollectionEmpty(pageData.valueAt(i).data)) 0 else pageData.valueAt(i).data.size
        }
        itemHeight = bounds.height()
        // Rows times itemHeight, plus one divider between each pair of rows; for example, 20 rows
        // of 14px give 20*14 + 19*30 = 850. With no rows this goes negative, and the max against
        // the given height below keeps the result at least that height.
        height = height * itemHeight + (height - 1) * ITEM_DIVIDER
        val fixMaxWidth = MeasureSpec.getSize(widthMeasureSpec)
        for (i in xPos.indices) {
            // Column starts at 0, 1/3 and 2/3 of the width; the integer division happens first, so
            // a width of 1000 gives 0, 333 and 666.
            xPos[i] = (fixMaxWidth / xPos.size * i).toFloat()
        }
        // The height can grow past the given height, so a parent ScrollView can scroll through the
        // rows.
        setMeasuredDimension(
            widthMeasureSpec,
            Math.max(
                height + paddingTop + paddingBottom,
                fixHeight
            )
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With nothing loaded, a centred placeholder string is drawn instead of rows.
        if (isEmpty()) {
            val txt = ResourceUtil.getString(R.string.detail_chart_no_data)
            val txtWidth = texSecondPaint.measureText(txt)
            val startX = (measuredWidth / 2 - txtWidth / 2)
            val startY = (measuredHeight / 2).toFloat()
            canvas.drawText(txt, startX, startY, texSecondPaint)
            return
        }

        // yPos is a text baseline, so the first row sits one itemHeight below the top padding.
        var yPos = itemHeight + paddingTop
        for (index in 0 until pageData.size()) {
            val data = pageData.valueAt(index).data
            for (item in data) {
                drawPrice(canvas, item.price, yPos)
                drawVolume(canvas, item.total, yPos)
                drawVolumeBlock(canvas, item.buy, item.sell, item.mid, item.total.toFloat(), yPos)
                drawPercent(canvas, item.percent, yPos)
                yPos += itemHeight + ITEM_DIVIDER
            }
        }

        //还原 drawPrice 中为适应列宽而缩小的字体大小
        riseTextPaint.textSize = defaultTextSizePx.toFloat()
        unchangedPaint.textSize = defaultTextSizePx.toFloat()
        downTextPaint.textSize = defaultTextSizePx.toFloat()
    }

    /**
     * Right-aligns the percent text so it ends at the right padding, then restores the primary
     * paint size so the other columns are not affected.
     */
    private fun drawPercent(canvas: Canvas, percent: Double, height: Int) {
        val percentStr = NumberUtil.doubleToPercentText(percent)
        var x = this.width - this.paddingRight - this.textPrimaryPaint
            .measureText(percentStr)
        val originSize = textPrimaryPaint.textSize
        while (this.width - x < this.textPrimaryPaint
                .measureText(percentStr)
        ) {
            textPrimaryPaint.textSize = this.textPrimaryPaint
                .textSize - 1
        }
        canvas.drawText(
            percentStr,
            x,
            height.toFloat(),
            this.textPrimaryPaint
        )
        textPrimaryPaint.textSize = originSize
    }

    private fun drawVolumeBlock(
        canvas: Canvas,
        buy: Int,
        sell: Int,
        mid: Int,
        total: Float,
        height: Int
    ) {
        // Each bar is right-aligned in the third column. Its length is that column's width times
        // total / maxVolume, and startX leaves the rest of the column empty. The buy, mid and sell
        // segments follow from left to right, each sized by its share of total. For example, with
        // a column width of 300, total 50, maxVolume 100, buy 20, mid 10 and sell 20, startX is
        // xPos[2] + 150 and the segments are 60, 30 and 60px.
        val startX =
            xPos[2] + (this.width - xPos[2]) * (1 - total / maxVolume)
        val endX =
            startX + buy / total * (this.width - xPos[2]) * (total / maxVolume)
        val midWidth = mid / total * (this.width - xPos[2]) * (total / maxVolume)
        val sellWidth = sell / total * (this.width - xPos[2]) * (total / maxVolume)
        // The rectangles reach 7px above the text top and 7px below the baseline of the row.
        canvas.drawRect(
            startX,
            (height - itemHeight - 7).toFloat(),
            endX,
            (height + 7).toFloat(),
            risePaint
        )
        canvas.drawRect(
            endX,
            (height - itemHeight - 7).toFloat(),
            endX + midWidth,
            (height + 7).toFloat(),
            unchangedPaint
        )
        canvas.drawRect(
            endX + midWidth,
            (height - itemHeight - 7).toFloat(),
            endX + midWidth + sellWidth,
            (height + 7).toFloat(),
            downPaint
        )
    }


    private fun drawVolume(canvas: Canvas, volume: Int, height: Int) {
        val volumeStr = NumberUtil.doubleToStringWithUnit(volume.toDouble(), true)
        var x = this.xPos[1]
        val originSizeInPx = this.textPrimaryPaint.textSize
        // Shrinks the primary paint 1px per step until the volume text fits the middle column,
        // then restores it after drawing.
        while (this.xPos[2] - this.xPos[1] < this.textPrimaryPaint.measureText(volumeStr)) {
            this.textPrimaryPaint.textSize = this.textPrimaryPaint.textSize - 1
        }
        canvas.drawText(volumeStr, x, height.toFloat(), this.textPrimaryPaint)
        this.textPrimaryPaint.textSize = originSizeInPx
    }

    private fun drawPrice(canvas: Canvas, price: Double, yPos: Int) {
        val paint: Paint
        // The colour comes from comparing the price with preClose: green above, red below, and the
        // grey unchanged paint when equal.
        if (price > preClose) {
            paint = riseTextPaint
        } else if (price < preClose) {
            paint = downTextPaint
        } else {
            paint = unchangedPaint
        }
        val priceText = NumberUtil.formatPrice(price)
        val maxTextWidth = xPos[1] - xPos[0]
        // Shrinks the paint in 1px steps until the text fits the first column. The paint is
        // shared, so later rows keep the smaller size until onDraw resets it.
        while (paint.measureText(priceText) > maxTextWidth) {
            paint.textSize = paint.textSize - 1
        }
        val realWidth = paint.measureText(priceText)
        // A row whose price exactly equals latestPrice is underlined and drawn bold. If the parent
        // is a ScrollView, it is scrolled so the row sits near its vertical middle; for example,
        // yPos 900 in a 400px-high scroll view scrolls to 700.
        val isPreOrAfterPrice = price == latestPrice
        if (isPreOrAfterPrice) {
            val parent = this.parent
            if (parent is ScrollView) {
                val scrollView = parent as ScrollView
                scrollView.scrollTo(0, yPos - scrollView.measuredHeight / 2)
            }
            paint.isUnderlineText = true
            paint.isFakeBoldText = true
        }
        canvas.drawText(priceText, DensityUtil.dp2px(4f).toFloat(), yPos.toFloat(), paint)
        // The style flags are cleared because the same paint draws every later row.
        if (isPreOrAfterPrice) {
            paint.isUnderlineText = false
            paint.isFakeBoldText = false
        }
    }
}
