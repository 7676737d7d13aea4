/*
 * Adapts a Holding record to the chart library's IContract interface, so a position can be charted
 * like a quote. Price, change and ratio come from the holding's latestPrice and preClose, with
 * more decimals for prices below 1. US and HK flags come from the holding, and the option, future,
 * CN and delisted checks always answer false.
 */
package com.quaroza.tigertradeintl.app.data

import base.stock.chart.interfaces.IContract

import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.Holding

class HoldingContract(val holding: Holding) : IContract {

    override fun getKey(): String = holding.symbol

    override fun getSymbol(): String = holding.symbol

    override fun getNameCN(): String = holding.nameCN

    override fun formatPrice(price: Double): String {
        val value = getPriceAccuracy(price)
        return NumberUtil.formatNumber(price, value, value)
    }

    override fun getLatestPrice(): Double = holding.latestPrice

    override fun getLatestPriceText(): String = formatPrice(latestPrice)

    /**
     * latestPrice here calls getLatestPrice(). For example, 110 against a preClose of 100 gives a
     * change of 10 and a ratio of 0.1.
     */
    override fun getChange(): Double = latestPrice - holding.preClose

    override fun getChangeText(): String = formatPrice(change)

    /**
     * A preClose of 0 makes this Double division give Infinity or NaN rather than throw.
     */
    override fun getChangeRatio(): Double = latestPrice / holding.preClose - 1

    override fun getChangeRatioText(): String = NumberUtil.calcChangeRatioText(getLatestPrice(), holding.preClose)

    override fun isStock() = holding.secType == SecType.STK.value

    override fun isOption(): Boolean = false

    override fun isFuture(): Boolean = false

    override fun isInterestFuture(): Boolean = false

    /**
     * Only holdings whose secType is STK are checked against Exchange's index symbols.
     */
    override fun isIndex(): Boolean = isStock() && Exchange.isIndex(getSymbol())

    /**
     * Returns the current clock in milliseconds as text.
     */
    override fun getStatusAndTime(): String = System.currentTimeMillis().toString()

    override fun isUs(): Boolean = holding.isUS

    override fun isCn(): Boolean = false

    override fun isHk(): Boolean = holding.isHK

    /**
     * A price of 1.5 formats with 2 decimals, 0.5 with 4.
     */
    override fun getPriceAccuracy(price: Double): Int = if (price >= 1) 2 else 4

    override fun getTimeZone(): String = "America/New_York"

    override fun isDelisted(): Boolean = false

    override fun hasVwap(): Boolean = false
}
