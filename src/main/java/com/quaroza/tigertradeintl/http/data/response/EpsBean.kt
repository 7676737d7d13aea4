/*
 * Holds one EPS record with expected and actual figures; a computed property turns the optional
 * change ratio into a number, and a helper reformats slash-separated dates.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil

data class EpsBean(
        val symbol: String,
        val market: String,
        val expectedEps: Double?,
        val actualEps: Double?,
        val fiscalQuarterEnding: String,
        val changeRatio: String?
) {
    /**
     * A null ratio is replaced by the string "0.0" before parsing.
     */
    val changeRatioNumber: Double
        get() = NumberUtil.parseDouble(changeRatio ?: "0.0")

    /**
     * Only strings containing a slash are parsed as yyyy/MM and rewritten as MMM, yyyy; anything
     * else is returned unchanged.
     */
    fun formatDate(date: String): String {
        return if (date.contains("/")) TimeUtil.toString(TimeUtil.fromString(date, "yyyy/MM"), "MMM, yyyy")
        else date
    }
}
