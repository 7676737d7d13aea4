/*
 * Carries a ranking table with its column headers and rows left as raw Gson JsonArrays.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.google.gson.JsonArray

data class ETFRankingResponse(
    val ret: Int,
    val serverTime: Long,
    val id: String,
    val name: String,
    val headers: List<String>,
    val data: List<JsonArray>
)
