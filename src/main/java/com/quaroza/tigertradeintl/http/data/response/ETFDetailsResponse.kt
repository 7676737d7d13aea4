/*
 * Holds ETF details as column headers plus untyped JsonArray rows for callers to read.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.google.gson.JsonArray

data class ETFDetailsResponse(
    val ret: Int,
    val headers: List<String>,
    val data: List<JsonArray>
)
