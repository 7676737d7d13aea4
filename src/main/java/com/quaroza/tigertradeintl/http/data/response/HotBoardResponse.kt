/*
 * Holds a hot board reply with the server time, names, header labels and item rows.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.google.gson.JsonArray

data class HotBoardResponse(
        val ret: Int,
        val serverTime: Long,
        val id: String,
        val name: String,
        val titleName: String,
        val headers: List<String>,
        val items: List<JsonArray>
)
