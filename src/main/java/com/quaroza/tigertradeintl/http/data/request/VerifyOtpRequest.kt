/*
 * Request body pairing a process name with the OTP code to verify.
 */
package com.quaroza.tigertradeintl.http.data.request

data class VerifyOtpRequest(
    val process: String,
    val otp_code: String
)
