/*
 * Holds three ranked entries (largest loss, most active and largest win), each with its symbol,
 * market, realized profit and trade count.
 */
package com.quaroza.tigertradeintl.http.data.response

/**
 * Description：ranking
 */
data class Ranking(
    val maxLose: RankingItem,
    val mostActive: RankingItem,
    val maxWin: RankingItem
) {

    data class RankingItem(
        val symbol: String,
        val nameCn: String,
        val secType: String,
        val market: String,
        val currency: String,
        val realizedPnl: Double,
        val transactionCount: Long
    )
}
