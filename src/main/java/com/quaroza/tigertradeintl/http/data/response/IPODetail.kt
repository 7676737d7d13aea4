/*
 * Holds one IPO's details and turns the raw fields into display strings. The five public date
 * methods all go through formatDate, which reads yyyy-MM-dd text. Share and market-cap figures are
 * formatted with unit suffixes by NumberUtil. Missing values become "--" or the TBD string
 * resource. formatMarketCap multiplies the offer price range by sharesOutstanding and adds the
 * currency label from getShowCurrencyTxt.
 */
package com.quaroza.tigertradeintl.http.data.response

import android.text.TextUtils
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil

/**
 * IPO详情
 */
data class IPODetail(
    /**公司名称*/
    val name: String,

    /**交易所*/
    val exchange: String,

    /**上市日期，yyyy-MM-dd */
    val listingDate: String,

    /**流通股数*/
    val sharesOutstanding: Long,

    /**流通股数*/
    val sharesFloat: Long,

    /**发行总金额*/
    val offerAmount: Double,

    /**市场*/
    val market: String,

    /**	认购价格区间*/
    val priceRange: String,

    /**招股说明书开始时间，yyyy-MM-dd */
    val openProspectusDate: String,

    /**招股说明书文件*/
    val openProspectusUrl: String,

    /**招股说明书原文连接*/
    val openProspectusOPUrl: String,

    /**招股说明书图标*/
    val openProspectusImageUrl: String,

    /**申购开始时间，yyyy-MM-dd */
    val purchaseBeginDate: String,

    /**申购结束时间，yyyy-MM-dd */
    val purchaseEndDate: String,

    /**申购招股说明书图标*/
    val purchaseImageUrl: String,

    /**申购招股说明书文件*/
    val purchaseUrl: String,

    /**中签日期，yyyy-MM-dd */
    val winningDate: String,

    /**中签率(eg: 1:20)*/
    val winningRatioDesc: String?,

    /**中签日期图标*/
    val winningImageUrl: String,

    /**中签日期文件*/
    val winningUrl: String,

    /**上市日期图标*/
    val listingImageUrl: String,

    /**上市日期文件*/
    val listingUrl: String,

    /**认购货币*/
    val currency: String,

    /**单手股数*/
    val minPurchaseQuantity: Int,

    /**杠杆率（%）*/
    val leverageRatio: Double,

    /**市盈率*/
    val peRate: Double,

    /**暗盘日期（yyyy-MM-dd）*/
    val grayDate: String,

    /**暗盘价格*/
    val grayPrice: Double,

    /**暗盘涨跌幅*/
    val grayChgRate: Double,

    val use: String

) {


    fun formatOpenProspectusDate(): String? {
        return formatDate(openProspectusDate)
    }

    fun formatPurchaseBeginDate(): String? {
        return formatDate(purchaseBeginDate)
    }

    fun formatPurchaseEndDate(): String? {
        return formatDate(purchaseEndDate)
    }

    fun formatWinningDate(): String? {
        return formatDate(winningDate)
    }

    fun formatListingDate(): String? {
        return formatDate(listingDate)
    }

    /**
     * Parses the text with pattern yyyy-MM-dd and re-renders it as "MMM dd, yyyy" through
     * TimeUtil. A null input gives "--" without calling TimeUtil.
     */
    private fun formatDate(date: String?): String? {
        return if (date != null) {
            TimeUtil.toString(TimeUtil.fromString(date, "yyyy-MM-dd") , "MMM dd, yyyy")
        } else "--"
    }

    fun formatShares(): String {
        // A sharesFloat of exactly 0 is shown as the TBD resource string rather than a zero
        // amount.
        return if (this.sharesFloat == 0L) getCompatString(R.string.detail_ipo_tbd)
        else NumberUtil.doubleToStringWithUnit(this.sharesFloat.toDouble(), false)
    }

    /**
     * Market cap is price times sharesOutstanding. For example, priceRange "10-12" with 1,000,000
     * shares gives the unit-formatted 10,000,000 and 12,000,000, joined by "-" and followed by the
     * currency label.
     */
    fun formatMarketCap(): String {
        if (TextUtils.isEmpty(priceRange)) return "--"

        if (priceRange.contains("-")) {

            val ranges = priceRange.split("-")
                .map {
                    NumberUtil.doubleToStringWithUnit(NumberUtil.parseDouble(it) * this.sharesOutstanding, false)
                }

            // Every piece is formatted before this check. Text that splits into anything other
            // than two parts, such as "1-2-3", falls back to "--".
            return if (ranges.size == 2) "${ranges[0]}-${ranges[1]} ${getShowCurrencyTxt()}" else "--"

        } else
            return "${NumberUtil.doubleToStringWithUnit(NumberUtil.parseDouble(priceRange) * this.sharesOutstanding, false)} ${getShowCurrencyTxt()}"
    }

    fun winningRatioDescString(): String {
        // A null ratio, such as before the winning date, is shown as the TBD resource string.
        return  winningRatioDesc ?: getCompatString(R.string.detail_ipo_tbd)
    }


    fun getShowCurrencyTxt(): String {
        // Only "HKD" and "CNH" have their own labels. Any other code, including an empty one, gets
        // the USD label.
        return when(this.currency) {
            "HKD" -> getCompatString(R.string.trade_statement_order_HKD)
            "CNH" -> getCompatString(R.string.trade_statement_order_CNH)
            else -> getCompatString(R.string.trade_statement_order_USD)
        }
    }
}
