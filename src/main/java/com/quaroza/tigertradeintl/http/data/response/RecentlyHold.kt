/*
 * Describes one organization's recent change in holdings of a symbol, and formats its date, share
 * change and held ratio as display text.
 */
package com.quaroza.tigertradeintl.http.data.response

import android.text.TextUtils
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil

data class RecentlyHold(
    val symbol: String,
    val orgName: String,
    val date: String,
    val changeShares: Long,
    val sharesHeldRatio: String //占总股本的比例
) {

    val shortDate: String
        get() {
            // An empty date yields an empty string rather than a parse attempt.
            return if (!TextUtils.isEmpty(date)) {
                // Input must be in yyyy-MM-dd form; output uses a month abbreviation, day and
                // year.
                val time = TimeUtil.fromString(date, "yyyy-MM-dd")
                TimeUtil.toString(time, "MMM dd, yyyy")
            } else {
                ""
            }
        }

    val changeShareText: String
        get() = NumberUtil.doubleToStringWithUnit(changeShares.toDouble(), false)

    /**
     * The ratio arrives as a string, so it is parsed to a number before percent formatting.
     */
    val sharesHeldRatioText: String
        get() =
            NumberUtil.doubleToPercentText(NumberUtil.parseDouble(sharesHeldRatio))

}
