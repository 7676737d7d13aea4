/*
 * Holds left_time as a Long plus two Int counts, try_times and last_times.
 */
package com.quaroza.tigertradeintl.http.data.response

data class OathTradeTokenExtra(
    val left_time: Long,
    val try_times: Int,
    val last_times: Int,
)
