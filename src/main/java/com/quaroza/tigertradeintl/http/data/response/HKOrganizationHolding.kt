/*
 * Describes institutional holdings in one stock as of one date; each holder carries its share
 * count, its ratio, the change since the previous period and an optional per-period history.
 */
package com.quaroza.tigertradeintl.http.data.response

// 机构持股数据结构
data class HKOrganizationHolding(
    val symbol: String, // 股票代码
    val date: String,   // 记录这些数据是哪一天的
    val items: List<HKOrganizationHoldingItem>
) {

    /**
     * A single institution's position; trendItems may be null, so callers must handle a missing
     * history.
     */
    data class HKOrganizationHoldingItem(
        val orgId: String,             // 机构代码
        val orgName: String,           // 机构名称
        val sharesHold: Long,           // 机构持有的股数
        val sharesHoldRate: Double,     // 机构持有股数占总股本比例
        val changeShares: Long,         // 和上一期相比的机构持有股数变化
        val changeSharesHoldRate: Double, // 和上一期相比的机构持有股数占比变化
        val trendItems: List<HKOrganizationHoldingTrendItem>?
    ) {
        data class HKOrganizationHoldingTrendItem(
            val date: String,           // 某一期的日期
            val sharesHold: Long,       // 机构持有的股数
            val sharesHoldRate: Double   // 机构持有股数占总股本比例
        )
    }
}
