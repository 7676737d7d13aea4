/*
 * Gson's SerializedName maps the snake_case keys quote_code and expire_at onto these properties.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.google.gson.annotations.SerializedName

data class PermissionExpireTime(
    @SerializedName("quote_code") val quoteCode: String,
    @SerializedName("expire_at") val expireAt: Long
)
