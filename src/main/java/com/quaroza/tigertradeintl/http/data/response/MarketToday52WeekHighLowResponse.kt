/*
 * Models a market list response made of top-level metadata and a list of nested per-symbol 52-week
 * entries.
 */
package com.quaroza.tigertradeintl.http.data.response

data class MarketToday52WeekHighLowResponse(
    val ret: Int,
    val id: String,
    val headers: List<String>,
    val name: String,
    val serverTime: Long,
    val items: List<Week52Item>
) {
    /**
     * Highs and lows are Doubles, but percent and lastPrice are kept as strings.
     */
    data class Week52Item(
        val week52High: Double,
        val week52Low: Double,
        val percent: String,
        val symbol: String,
        val status: Int,
        val name: String,
        val lastPrice: String
    )
}
