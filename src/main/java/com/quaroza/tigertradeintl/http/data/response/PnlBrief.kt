/*
 * Holds one instrument's realized profit and loss and derives display text from it: option symbol,
 * strike and right, a short expiry label, a region and a symbol with an HK suffix. Every derived
 * value is a getter, so it is recomputed from the fields on each read.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.data.SecType
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import timber.log.Timber

data class PnlBrief(
    val symbol: String,
    val nameCN: String,
    val localSymbol: String,
    val market: String,
    val secType: String,
    val realizedPNL: Double,
    val currency: String,
    val expiry: String?,
    val strike: String?,
    val right: String?,
    val multiplier: Int
) {
    val optionSymbol: String
        get() {
            return try {
                // Takes the text before the first space, so "AAPL 150C" gives "AAPL"; a symbol
                // without spaces comes back whole.
                symbol.split(" ")[0]
            } catch (e: Exception) {
                Timber.e(e)
                localSymbol
            }
        }
    val symbolStrikeRight: String
        get() = "$optionSymbol \$$strike $right"
    val expiryDate: String
        get() = "$expiryDateEn Exp"
    var index = 0
    // Omits the year when the expiry falls in the current year
    private val expiryDateEn: String
    get() {
        return if (expiry != null) {
            val date = TimeUtil.fromString(expiry, "yyyyMMdd")
            val English = TimeUtil.toString(date, "MMM dd, yyyy")
            if (English.contains(TimeUtil.getCurrentYear())) TimeUtil.toString(date, "MMM dd") else English
        } else {
            ""
        }
    }

    val region: Region?
    get() = if (market.isNotEmpty()) {
        Region.fromString(market)
    } else {
        Region.getRegionBySymbol(symbol)
    }
    val showSymbol: String
    get() = if (isHK()) "$symbol.HK" else symbol
    fun isHK(): Boolean {
        return region == Region.HK
    }
    fun isOption() = secType == SecType.OPT.value
}
