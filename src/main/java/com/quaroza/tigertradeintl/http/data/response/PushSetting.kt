/*
 * Holds push notification settings: a start and end time and on/off switches, of which the last
 * three may be null.
 */
package com.quaroza.tigertradeintl.http.data.response

data class PushSetting(
        val startTime: String,
        val endTime: String,
        val pushSwitch: Boolean,
        val newsSwitch: Boolean,
        val stockAlertSwitch: Boolean,
        val filingsSwitch: Boolean?,
        val priceMovementSwitch: Boolean?,
        val marketAlertSwitch: Boolean?
)
