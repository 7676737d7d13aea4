/*
 * Pairs a success flag with an UpdateDeviceConfig payload holding its message.
 */
package com.quaroza.tigertradeintl.http.data.response

data class UpdateDeviceConfigResponse(
    val is_succ: Boolean,
    val data: UpdateDeviceConfig
)
