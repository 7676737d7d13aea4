/*
 * Models a market response in which each topic carries column headers and untyped row arrays,
 * along with paging counts.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.google.gson.JsonArray

data class PackageMarketResponse(
    val ret: Int,
    val serverTime: Long,
    val topics: List<MarketTopic>
) {
    /**
     * Rows in data stay raw Gson JsonArray values and are not mapped to typed fields.
     */
    data class MarketTopic(
        val id: String,
        val name: String,
        val page: Int,
        val totalPage: Int,
        val totalCount: Int,
        val headers: List<String>,
        val data: List<JsonArray>,
    )
}
