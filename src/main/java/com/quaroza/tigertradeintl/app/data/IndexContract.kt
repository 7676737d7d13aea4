/*
 * Wraps one index quote from the US indices response as an IContract for charting, with the isHK
 * flag choosing Hong Kong or US behaviour. The flag decides the market answers, the time zone and
 * the price precision. Change and ratio come from latestPrice and preClose, and every contract
 * reports itself as an index, never as a stock.
 */
package com.quaroza.tigertradeintl.app.data

import base.stock.chart.interfaces.IContract

import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.USIndicesResponse

/**
 * isHK defaults to false, so a contract built without it is treated as a US index.
 */
class IndexContract(private val indice: USIndicesResponse.Indice, val isHK: Boolean = false) : IContract {

    override fun getKey(): String = indice.symbol

    override fun getSymbol(): String = indice.symbol

    override fun getNameCN(): String = indice.name

    override fun formatPrice(price: Double): String {
        val value = getPriceAccuracy(price)
        return NumberUtil.formatNumber(price, value, value)
    }

    override fun getLatestPrice(): Double = indice.latestPrice

    override fun getLatestPriceText(): String = formatPrice(latestPrice)

    override fun getChange(): Double = latestPrice - indice.preClose

    override fun getChangeText(): String = formatPrice(change)

    /**
     * A preClose of 0 gives Infinity or NaN instead of an exception.
     */
    override fun getChangeRatio(): Double = latestPrice / indice.preClose - 1

    override fun getChangeRatioText(): String = NumberUtil.calcChangeRatioText(getLatestPrice(), indice.preClose)

    override fun isStock(): Boolean = false

    override fun isIndex(): Boolean = true

    override fun isOption(): Boolean = false

    override fun isFuture(): Boolean = false

    override fun isInterestFuture(): Boolean = false

    /**
     * Returns the current clock in milliseconds as text, not a market status.
     */
    override fun getStatusAndTime(): String = System.currentTimeMillis().toString()

    override fun isUs(): Boolean = !isHK

    override fun isCn(): Boolean = false

    override fun isHk(): Boolean = isHK

    /**
     * Hong Kong indexes always use 3 decimals. US ones use 2 for prices from 1 up and 4 below, so
     * 0.75 gets 4.
     */
    override fun getPriceAccuracy(price: Double): Int = if (isHK) 3 else if (price >= 1) 2 else 4

    override fun getTimeZone(): String = if (isHK) "Asia/Hong_Kong" else "America/New_York"

    override fun isDelisted(): Boolean = false

    override fun hasVwap(): Boolean = false
}
