/*
 * Models one page of a market top-drop listing, with page counters and a total count alongside the
 * items on that page.
 */
package com.quaroza.tigertradeintl.http.data.response

data class MarketTodayTopDropResponse(
    val ret: Int,
    val id: String,
    val headers: List<String>,
    val page: Int,
    val totalPage: Int,
    val totalCount: Int,
    val serverTime: Long,
    val items: List<MarketTopDropItem>
) {
    /**
     * Percent and lastPrice are text, so numeric use needs parsing first.
     */
    data class MarketTopDropItem(
        val symbol: String,
        val percent: String,
        val name: String,
        val lastPrice: String
    )
}
