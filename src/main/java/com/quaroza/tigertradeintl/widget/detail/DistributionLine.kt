/*
 * A horizontal bar view that splits a volume into adjacent buy, sell and mid segments, with the
 * whole bar scaled against a maximum volume. setData stores the five counts and requests a redraw,
 * and onDraw recomputes every width from them on each pass, so nothing is cached between calls.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor

class DistributionLine : View {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
    }

    private var maxVolume = 0
    private var volume = 0
    private var buy = 0
    private var sell = 0
    private var mid = 0

    private lateinit var buyPaint: Paint
    private lateinit var sellPaint: Paint
    private lateinit var midPaint: Paint

    init {
        buyPaint = Paint().apply {
            isAntiAlias = true
            color = getCompatColor(R.color.base_markets_green)
        }
        sellPaint = Paint().apply {
            isAntiAlias = true
            color = getCompatColor(R.color.base_markets_red)
        }
        midPaint = Paint().apply {
            isAntiAlias = true
            color = getCompatColor(R.color.trade_detail_distribution_mid)
        }
    }

    fun setData(maxVolume: Int, volume: Int, buy: Int, sell: Int, mid: Int) {
        this.maxVolume = maxVolume
        this.volume = volume
        this.buy = buy
        this.sell = sell
        this.mid = mid

        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // With no maximum set, nothing is drawn, which also avoids dividing by zero when working
        // out the bar length.
        if (maxVolume == 0) return

        // For example, maxVolume 200, volume 100 and width 400 give a 200px bar, and buy 60, sell
        // 30 and mid 10 then take 120, 60 and 20px.
        val totalWidth = (volume.toFloat() / maxVolume) * width
        val buyWidth = (buy.toFloat() / volume) * totalWidth
        val sellWidth = (sell.toFloat() / volume) * totalWidth
        val midWidth = (mid.toFloat() / volume) * totalWidth

        // Segments are laid left to right in buy, sell, mid order, each starting where the
        // previous one ends.
        canvas?.drawRect(0f, 0f, buyWidth, height.toFloat(), buyPaint)
        canvas?.drawRect(buyWidth, 0f, buyWidth + sellWidth, height.toFloat(), sellPaint)
        canvas?.drawRect(buyWidth + sellWidth, 0f, buyWidth + sellWidth + midWidth, height.toFloat(), midPaint)
    }
}
