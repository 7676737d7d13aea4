/*
 * Carries an OTP status, its verify flags and optional error fields.
 */
package com.quaroza.tigertradeintl.http.data.response

data class OtpData(
    val status: Int,
    val verify: OtpVerify,
    val error_code: Int?,
    val error_message: String?,
    val error_description: String?,
    val error: String?,
)
