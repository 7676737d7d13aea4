package com.quaroza.tigertradeintl.http.data.response

/**
 * Carries three integer counters and a captcha flag; has no behaviour of its own.
 */
data class ErrorExtra(val left_time: Int,
                      val try_times: Int,
                      val last_times: Int,
                      val captcha: Boolean) {
}
