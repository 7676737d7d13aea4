/*
 * Ranking table with column header names and rows kept as raw Gson JSON objects.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.google.gson.JsonObject

data class RankingResponse(
    val ret: Int,
    val serverTime: Long,
    val id: String,
    val name: String,
    val headers: List<String>,
    val items: List<JsonObject>
)
