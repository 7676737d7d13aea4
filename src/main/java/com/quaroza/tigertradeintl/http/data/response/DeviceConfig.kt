/*
 * Pairs an app config with an optional language string.
 */
package com.quaroza.tigertradeintl.http.data.response

data class DeviceConfig(val app_config: AppConfig, val lang: String?)
