/*
 * Models a market response that lists IPO items, with a published block pairing an order string
 * with items that carry prices, a date and a change rate.
 */
package com.quaroza.tigertradeintl.http.data.response

data class MarketTodayIposResponse(
    val ret: Int,
    val id: String,
    val headers: List<String>,
    val name: String,
    val serverTime: Long,
    val published: Published
) {
    data class Published(
        val order: String,
        val items: List<IpoItem>
    ) {
        /**
         * Prices and the change rate are Double here, while the top-drop items hold theirs as
         * String.
         */
        data class IpoItem(
            val totalChangeRate: Double,
            val date: String,
            val symbol: String,
            val latestPrice: Double,
            val listedPrice: Double,
            val name: String
        )
    }
}
