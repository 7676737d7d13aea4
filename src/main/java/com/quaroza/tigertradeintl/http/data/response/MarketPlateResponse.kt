/*
 * Holds one plate response, with its items kept as raw JSON.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.google.gson.JsonArray

data class MarketPlateResponse(
    val ret: Int, val headers: List<String>, val symbol: String, val serverTime: Long, val items: JsonArray
)
