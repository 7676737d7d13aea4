/*
 * Pairs a success flag with a list of expiry entries that can be null, so callers must handle it.
 */
package com.quaroza.tigertradeintl.http.data.response

data class PermissionExpireTimeResponse(
    val is_succ: Boolean,
    val data: List<PermissionExpireTime>?
)
