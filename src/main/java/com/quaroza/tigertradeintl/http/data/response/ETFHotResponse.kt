/*
 * Describes a hot ETF list with an id and name, whose rows stay raw JsonArrays under the given
 * headers.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.google.gson.JsonArray

data class ETFHotResponse(
    val ret: Int,
    val headers: List<String>,
    val id: String,
    val name: String,
    val data: List<JsonArray>
)
