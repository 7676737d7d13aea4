/*
 * Holds market index topics, each pairing column headers with raw JSON row arrays and paging
 * counts; isEmpty checks only the topic list.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.google.gson.JsonArray

data class MarketIndexResponse(val ret: Int, val serverTime: Long, val topics: List<Topic>) {
    val isEmpty: Boolean
        get() = topics.isEmpty()

    data class Topic(
        val headers: List<String>,
        val data: List<JsonArray>,
        val totalPage: Int,
        val name: String,
        val id: String,
        val page: Int,
        val totalCount: Int
    )
}
