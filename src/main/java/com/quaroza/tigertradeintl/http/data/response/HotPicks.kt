/*
 * Holds a hot picks list: header labels, keys, an id, a name and rows kept as raw Gson
 * JsonObjects.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.google.gson.JsonObject

data class HotPicks(
        val headers: List<String>,
        val keys: List<String>,
        val id: String,
        val name: String,
        val data: List<JsonObject>
)
