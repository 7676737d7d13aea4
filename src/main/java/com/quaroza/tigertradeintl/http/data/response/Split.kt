/*
 * Holds one share split or consolidation event. From its execute date it works out whether the
 * notice is still shown and when the alarm fires. From its two factors it builds a localized tip
 * string.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil

data class Split(val toFactor: Double, val forFactor: Double, val executeDate: String) {

    fun isDuringShow(): Boolean {
        // Adds three days to the parsed execute date, so the notice stays visible until then:
        // 3*24*60*60*1000 = 259,200,000 ms, which fits in an Int.
        val date = TimeUtil.fromString(executeDate, "yyyy-MM-dd") + 3 * 24 * 60 * 60 * 1000
        return System.currentTimeMillis() < date
    }

    fun getAlarmTime(): Long {
        return TimeUtil.fromString(executeDate, "yyyy-MM-dd")
    }

    private fun getToFactorText(): String {
        return NumberUtil.formatNumber(toFactor, 0, 6, false)
    }

    private fun getForFactorText(): String {
        return NumberUtil.formatNumber(forFactor, 0, 6, false)
    }

    fun getSplitTips(symbol: String): String {
        // A forFactor below toFactor, for example 1 for 4, counts as a split. Otherwise, equal
        // factors included, the consolidation text is used.
        return if (forFactor < toFactor) { //拆股
            String.format(getCompatString(R.string.detail_us_stock_split),
                    getForFactorText(),
                    getToFactorText(),
                    executeDate,
                    symbol)
        } else { //并股
            String.format(getCompatString(R.string.detail_us_stock_consolidate),
                    getForFactorText(),
                    getToFactorText(),
                    executeDate,
                    symbol)
        }
    }
}
