/*
 * Holds one institution's per-period holding history for a stock, and formats each period's date,
 * share change and ratio for display.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil

data class HKOrganizationHoldingDetail(
    val symbol: String,
    val orgId: String,
    val items: List<HKOrganizationHoldingDetailItem>
) {
    data class HKOrganizationHoldingDetailItem(
        val date: String,           // 某一期的日期
        val sharesHoldRate: Double, // 机构持有股数占总股本比例
        val changeShares: Long,     // 和上一期相比的机构持有股数变化
        val price: Double           // 日期当天股价
    ) {
        fun formatDate(): String {
            // The date must be in yyyy-MM-dd form; it is parsed and then rendered again with the
            // MMM dd pattern.
            return TimeUtil.toString(TimeUtil.fromString(date, "yyyy-MM-dd"), "MMM dd")
        }

        fun formatShares(): String? {
            return NumberUtil.integerToStringWithUnit(changeShares)
        }

        fun formatRatio(): String {
            // Appends % to the raw Double without scaling or rounding, so 5.2 gives 5.2%.
            return sharesHoldRate.toString() + "%"
        }
    }
}
