/*
 * Mutable result filled by calcOptionIndex: implied sigma, greeks, time value, and premium and
 * profit rates as percent text. timeValueString formats timeValue through NumberUtil.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil

class OptionResult {
    var volatility: Double = 0.0
    var premiumRate: String? = null
    var index: OptionIndex? = null
    var timeValue: Double = 0.0
    var sigma: Double = 0.0
    var profitRate: String? = null

    val timeValueString: String get() {
        return NumberUtil.formatNumber(timeValue, 2, 2)
    }
}
