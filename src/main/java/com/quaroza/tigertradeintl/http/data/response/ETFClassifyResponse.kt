/*
 * Keeps each classify entry as a raw Gson JsonObject beside a ret code.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.google.gson.JsonObject

data class ETFClassifyResponse(
        val ret: Int,
        val classify: List<JsonObject>)
