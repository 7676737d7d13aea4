/*
 * Sends the login password plus an optional otp_code to turn off two-step.
 */
package com.quaroza.tigertradeintl.http.data.request

data class DisableTwoStepRequest(
    val login_password: String,
    val otp_code: String?
)
