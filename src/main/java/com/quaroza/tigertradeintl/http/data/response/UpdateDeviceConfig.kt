/*
 * Carries only a message string, nested as the data of UpdateDeviceConfigResponse.
 */
package com.quaroza.tigertradeintl.http.data.response

data class UpdateDeviceConfig(
    val message: String
)
