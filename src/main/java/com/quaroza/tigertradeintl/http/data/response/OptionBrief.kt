/*
 * Holds one option's quote and derives display values from it: a key joining symbol, expiry date,
 * strike and right, plus price, change and percent-change text. A price of zero or below counts as
 * missing, so the methods return a placeholder string or 0.0 instead of computing from it.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import java.util.Locale

data class OptionBrief(
    val symbol: String,      // 标的代码
    val expiry: Long,        // 到期日时间戳
    val strike: String,      // 执行价
    val right: String,       // 期权类型
    val latestPrice: Double, // 最新价
    val preClose: Double,    // 昨收
    val latestTimestamp: Long   // 最新价对应的时间戳
) {
    /**
     * Right is uppercased with Locale.US so the key does not depend on the device locale, e.g.
     * "call" becomes "CALL".
     */
    val optionKey: String get() {
        return "$symbol ${TimeUtil.toString(expiry, "yyyyMMdd")} $strike ${right.uppercase(Locale.US)}"
    }

    fun getLatestPriceText(): String {
        return if (latestPrice <= 0.0) {
            getCompatString(R.string.placehold_two)
        } else {
            NumberUtil.formatNumber(latestPrice)
        }
    }

    fun getChangeNumber(): Double {
        // Both prices must be positive, e.g. latest 2.5 and preClose 2.0 give 0.5.
        if (latestPrice <= 0.0 || preClose <= 0.0) return 0.0
        return latestPrice - preClose
    }

    fun getChangeRatio(): Double {
        if (latestPrice <= 0.0 || preClose <= 0.0) return 0.0
        return NumberUtil.calcRatio(latestPrice, preClose)
    }

    fun getChangeRatioText(): String {
        return if (latestPrice <= 0.0 || preClose <= 0.0) {
            getCompatString(R.string.placehold_two)
        } else {
            NumberUtil.doubleToSignedPercentText(getChangeRatio())
        }
    }
}
