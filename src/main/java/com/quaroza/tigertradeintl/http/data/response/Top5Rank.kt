/*
 * Holds ranked entries, each with security identity, realized PnL and option contract fields.
 * TopItem's getters build display strings from those fields: option labels use strike, right and
 * expiry, and Hong Kong symbols get a market suffix.
 */
package com.quaroza.tigertradeintl.http.data.response

import android.text.TextUtils
import com.quaroza.tigertradeintl.app.data.SecType
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil

data class Top5Rank(val items: List<TopItem>) {

    data class TopItem(
        val market: String,
        val symbol: String,
        val currency: String,
        val nameCn: String,
        val secType: String,
        val realizedPnl: Double,
        val multiplier: Int,
        val strike: String,
        val expiry: String,
        val right: String
    ) {
        fun isOption(): Boolean {
            // Exact, case-sensitive match against the option security-type value.
            return secType == SecType.OPT.value
        }

        val optionKey: String get() {
            return "$symbol $expiry $strike $right"
        }

        val symbolStrikeRight: String get() {    // AAPL $118 C
            return "$symbol $${strike} ${right}"
        }

        val expiryText: String get() {   // Mar 01, 2019 Exp
            return "$expiryDateEn Exp"
        }

        val showSymbol: String get() {
            // Only a market of exactly "HK" adds the suffix; any other market shows the bare
            // symbol.
            return if (isHK()) {
                "$symbol.HK"
            } else {
                symbol
            }
        }

        fun isHK(): Boolean {
            return market == "HK"
        }

        // The year is omitted when the expiry falls in the current year
        private val expiryDateEn: String
            get() {
                // An empty expiry yields an empty string, so expiryText then becomes just " Exp"
                // with a leading space.
                if (!TextUtils.isEmpty(expiry)) {
                    val date = TimeUtil.fromString(expiry, "yyyyMMdd")
                    val str = TimeUtil.toString(date, "MMM dd, yyyy")
                    // The expiry is parsed from yyyyMMdd, and the current year is checked by
                    // substring search in the full formatted text.
                    return if (str.contains(TimeUtil.getCurrentYear())) {
                        TimeUtil.toString(date, "MMM dd")
                    } else {
                        str
                    }
                }
                return ""
            }

    }
}
