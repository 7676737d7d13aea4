/*
 * Holds a success flag and a raw Gson JsonObject payload.
 */
package com.quaroza.tigertradeintl.http.data.base

import com.google.gson.JsonObject

data class BaseAuthJsonResponse(val is_succ: Boolean, val data: JsonObject)
