/*
 * Holds a market-wide money inflow reply: a return code, the server time, and one named series of
 * timed money-flow amounts.
 */
package com.quaroza.tigertradeintl.http.data.response

data class HKMarketWideInflowResponse(
    val ret: Int,
    val serverTime: Long,
    val quotaInflow: QuetaInflow
) {
    data class QuetaInflow(
        val datetime: Long,
        val name: String,
        val data: List<MoneyFlowItem>
    )

    data class MoneyFlowItem(
        val moneyFlow: Long,
        val time: Long
    )
}
