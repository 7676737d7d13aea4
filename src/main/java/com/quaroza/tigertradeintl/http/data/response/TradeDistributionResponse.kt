/*
 * Holds one page of per-price trade statistics. Each price row carries a total, buy, sell and mid
 * counts, and a percent, while page and totalPage track paging.
 */
package com.quaroza.tigertradeintl.http.data.response

data class TradeDistributionResponse(
    val ret: Int,
    val serverTime: Long,
    val page: Int,
    val totalPage: Int,
    val data: List<TradeDistributionItem>
) {
    data class TradeDistributionItem(
        val total: Int,
        val percent: Double,
        val price: Double,
        val sell: Int,
        val buy: Int,
        val mid: Int
    )
}
