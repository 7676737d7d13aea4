/*
 * Pairs a success flag with the OTP data it wraps.
 */
package com.quaroza.tigertradeintl.http.data.response

data class OtpStateResponse(
    val is_succ: Boolean,
    val data: OtpData,
)
