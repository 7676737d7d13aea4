/*
 * Describes one option contract and formats it for display, and can rebuild it from a key of
 * symbol, yyyyMMdd expiry, strike and right separated by single spaces.
 */
package com.quaroza.tigertradeintl.http.data.request

import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import timber.log.Timber

data class OptionItem(
    val symbol: String,
    val expiry: Long,
    val strike: String,
    val right: String
) {
    /**
     * Example: AAPL, 150, CALL gives "AAPL $150 CALL"; the doubled dollar emits a literal sign.
     */
    val symbolStrikeRight: String
        get() = "$symbol $$strike $right"

    val expiryDate: String
        get() {
            val expiryStr = TimeUtil.toString(expiry, "MMM dd, yyyy")
            // The year is dropped when the full date contains the current year, giving e.g. "Mar
            // 15 Exp".
            return (if (expiryStr.contains(TimeUtil.getCurrentYear()))
                TimeUtil.toString(
                    expiry,
                    "MMM dd"
                )
            else expiryStr) + " Exp"
        }

    companion object {
        fun convertFromOptionKey(optionKey: String): OptionItem? {
            try {
                // A key with fewer than four parts throws IndexOutOfBoundsException, which is
                // logged, and null is returned; extra parts are ignored.
                val list = optionKey.split(" ")
                return OptionItem(
                    symbol = list[0],
                    expiry = TimeUtil.fromString(list[1], "yyyyMMdd"),
                    strike = list[2],
                    right = list[3]
                )
            } catch (e: Exception) {
                Timber.e(e)
            }
            return null
        }
    }
}
