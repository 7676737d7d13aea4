/*
 * Pairs a success flag with a non-null device config payload.
 */
package com.quaroza.tigertradeintl.http.data.response

data class DeviceConfigResponse(
    val is_succ: Boolean,
    val data: DeviceConfig
)
