/*
 * Nests ETF earnings inside topics as headers plus raw JsonArray rows, beside a return code.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.google.gson.JsonArray

data class ETFEarningsResponse(
    val ret: Int,
    val topics: ETFEarningsTopics
) {
    data class ETFEarningsTopics(
        val headers: List<String>,
        val data: List<JsonArray>
    )
}
