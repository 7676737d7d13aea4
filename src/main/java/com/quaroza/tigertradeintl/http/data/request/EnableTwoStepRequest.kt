/*
 * Carries two required strings, verify and otp_code, as one request.
 */
package com.quaroza.tigertradeintl.http.data.request

data class EnableTwoStepRequest (
    val verify: String,
    val otp_code: String,
)
