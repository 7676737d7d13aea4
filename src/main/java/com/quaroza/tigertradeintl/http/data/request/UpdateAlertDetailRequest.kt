/*
 * Request body for alert settings: four Double values, each paired with its own Boolean switch,
 * plus a frequency string.
 */
package com.quaroza.tigertradeintl.http.data.request

data class UpdateAlertDetailRequest(
    val upTo: Double,
    val upToSwitch: Boolean,
    val downTo: Double,
    val downToSwitch: Boolean,
    val increase: Double,
    val increaseSwitch: Boolean,
    val decrease: Double,
    val decreaseSwitch: Boolean,
    val frequency: String //日内 inDay  一次 once
)
