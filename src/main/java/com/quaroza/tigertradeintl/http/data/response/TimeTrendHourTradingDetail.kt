/*
 * Holds one quote snapshot for a trading session and derives the change, the change ratio and
 * display strings from its prices and volume; every text property hands formatting to NumberUtil.
 */
package com.quaroza.tigertradeintl.http.data.response

import android.text.TextUtils
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil

data class TimeTrendHourTradingDetail(
    val tag: String,
    val latestPrice: Double,
    val preClose: Double,
    val latestTime: String,
    val volume: Long,
    val open: Double,
    private val change: Double,
    val high: Double,
    val low: Double){

    // Computed from the prices; the stored change value is not exposed
    fun getChange(): Double {
        return latestPrice - preClose
    }

    val changeRatio: Double
        get(){
            // The ratio is the derived change over the previous close; e.g. latestPrice 10.5 and
            // preClose 10.0 give 0.5 / 10.0 = 0.05.
            return getChange() / preClose
        }

    fun isInvalid(): Boolean {
        // An empty tag or a negative volume marks the snapshot invalid; a volume of zero still
        // counts as valid.
        return TextUtils.isEmpty(tag) || volume < 0
    }

    fun isPreMarket(): Boolean {
        return "盘前" == tag
    }

    val latestPriceText: String
        get() {
            return NumberUtil.formatPrice(latestPrice)
        }

    val changeText: String
        get() {
            return NumberUtil.changeToString(getChange(), latestPrice)
        }

    val changeRatioText: String
        get() {
            return NumberUtil.doubleToSignedPercentText(changeRatio)
        }

    val volumeText: String
        get() {
            return NumberUtil.integerToStringWithUnit(volume)
        }

    val highText: String
        get() {
            return NumberUtil.formatPrice(high)
        }

    val lowText: String
        get() {
            return NumberUtil.formatPrice(low)
        }

}
