/*
 * Models a global markets response as a list of topics whose data and thumb stay raw Gson JSON
 * trees.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.google.gson.JsonArray
import com.google.gson.JsonObject

data class MarketsGlobalResponse(
    val ret: Int,
    val serverTime: Long,
    val topics: List<MarketsGlobalTopic>
) {
    data class MarketsGlobalTopic(
        val name: String,
        val id: String,
        val data: List<JsonArray>,
        val thumb: JsonObject?,
    )
}
