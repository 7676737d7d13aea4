/*
 * Holds one option's quote and contract fields and builds display values from them. Callers set
 * the raw fields, such as prices, sizes, the expiry in epoch milliseconds and the strike as text.
 * The computed properties recompute on each read through NumberUtil, TimeUtil and StringUtil, and
 * nothing is cached. Every change figure is measured against preClose.
 */
package com.quaroza.tigertradeintl.app.data

import android.text.SpannableString
import android.text.TextUtils

import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.StringUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil

import java.util.Locale

class OptionDetail {
    companion object {
        /**
         * Formats the date with the full year first. If the current year's text appears anywhere
         * in that string, it returns only month and day instead.
         */
        fun getExpiryDateText(expiry: Long): String {
            val result = TimeUtil.toString(expiry, "MM/dd/yyyy")
            return if (result.contains(TimeUtil.getCurrentYear())) {
                return TimeUtil.toString(expiry, "MM/dd")
            } else {
                return result
            }
        }
    }

    var timestamp: Long = 0L
    var symbol: String = ""
    var market: String? = null
    var region: Region = Region.US
    var secType: SecType = SecType.OPT
    var serverTime: Long = 0L

    /** 开盘价 */
    var open: Double = 0.0
    /** 前收盘价 */
    var preClose: Double = 0.0
    var latestPrice: Double = 0.0
    /** 更新时间 */
    var latestTime: String? = null
    /** 最高价 */
    var high: Double = 0.0
    /** 最低价 */
    var low: Double = 0.0
    /** 涨跌 */
    var change: Double = 0.0
    /**
     * Declared as val with a default, so code in this class cannot reassign ret or volatility.
     */
    val ret: Int = 0

    val volatility: String? = null

    /** 成交量 */
    var volume: Long = 0
    /** 行权日 */
    var expiry: Long = 0

    var strike: String = ""
    var right: OptRight = OptRight.NULL
    var openInt: Int = 0
    var askSize: Int = 0
    var bidPrice: Double = 0.0
    var bidSize: Int = 0
    var askPrice: Double = 0.0
    var multiplier: Double = 100.0
    val ratesBonds: Double = 0.0123
    var marketStatus: String? = null
    var minutes: List<OptionMinuteData>? = null
    var trades: List<OptionTradeData>? = null

    /**
     * Removes every comma before parsing, so "1,250.5" becomes 1250.5. Text without commas goes
     * straight to NumberUtil.parseDouble.
     */
    val strikeDouble: Double
        get() = if (!TextUtils.isEmpty(strike) && strike.contains(",")) {
            NumberUtil.parseDouble(strike.replace(",".toRegex(), ""))
        } else {
            NumberUtil.parseDouble(strike)
        }

    val expiryLong: Long
        get() = expiry

    val expiryYYYYMMDD: String
        get() = TimeUtil.toString(expiry, "yyyyMMdd")

    /** True when the option expires within the next 15 days (New York time). */
    fun isDoomOption(): Boolean {
        // Joda reads expiry as epoch milliseconds and takes the calendar date in New York. The
        // check is strictly less than today plus 15 days, so an expiry exactly 15 days away
        // returns false, and a past expiry returns true.
        val expiryDate = org.joda.time.LocalDate(expiry, org.joda.time.DateTimeZone.forID("America/New_York"))
        return expiryDate < org.joda.time.LocalDate.now(org.joda.time.DateTimeZone.forID("America/New_York")).plusDays(15)
    }

    val expiryDateText: String
        get() = getExpiryDateText(expiryLong)

    val rightUpperCase: String
        get() = right.toString().uppercase(Locale.US)

    /**
     * The string template prints a null marketStatus as the text "null".
     */
    val statusAndTime: String
        get() = "$marketStatus ${formatLatestTime()}"

    /**
     * Reparses latestTime from "MM-dd HH:mm:ss z" into a 12-hour format with month name. When
     * latestTime is null, it formats timestamp instead.
     */
    private fun formatLatestTime(): String {
        return if (latestTime != null) {
            val lastTime = TimeUtil.fromString(latestTime!!, "MM-dd HH:mm:ss z")
            TimeUtil.toString(lastTime, "MMM dd hh:mm:ss a z")
        } else TimeUtil.toString(timestamp, "MMM dd hh:mm:ss a z")
    }

    val priceInfoText: SpannableString?
        get() {
            // These locals hide the stored change field, so the text and its color come from
            // latestPrice minus preClose, not from change. The color comes from getMarketColor on
            // that difference.
            val change = changeNumber
            val changeRatio = changeRatio
            val color = getMarketColor(change)
            return StringUtil.getColorTextSpannable("${NumberUtil.formatNumber(latestPrice)}  ${NumberUtil.formatPriceWithSign(change)} (${NumberUtil.doubleToPercentText(changeRatio)})", color)
        }

    /**
     * Example: latestPrice 2.5 and preClose 2.0 give 0.5. If either value is zero or negative, the
     * result is 0.0, and the ask and bid versions below follow the same rule.
     */
    val changeNumber: Double
        get() = if (latestPrice <= 0 || preClose <= 0) 0.0 else latestPrice - preClose

    val askChangeNumber: Double
        get() = if (askPrice <= 0 || preClose <= 0) 0.0 else askPrice - preClose

    val bidChangeNumber: Double
        get() = if (bidPrice <= 0 || preClose <= 0) 0.0 else bidPrice - preClose

    val changeRatio: Double
        get() = NumberUtil.calcRatio(latestPrice, preClose)

    val bidText: String
        get() = NumberUtil.formatPrice(bidPrice)

    /**
     * The Int size is widened to Long to fit integerToStringWithUnit.
     */
    val bidSizeText: String
        get() = NumberUtil.integerToStringWithUnit(bidSize.toLong())

    val askText: String
        get() = NumberUtil.formatPrice(askPrice)

    val askSizeText: String
        get() = NumberUtil.integerToStringWithUnit(askSize.toLong())
}
