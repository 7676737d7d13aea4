/*
 * Has the same topics shape as the earnings reply and carries ETF filter results as headers and
 * JsonArray rows.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.google.gson.JsonArray

data class ETFFilterResponse(
    val ret: Int,
    val topics: ETFFilterTopics
) {
    data class ETFFilterTopics(
        val headers: List<String>,
        val data: List<JsonArray>
    )
}
