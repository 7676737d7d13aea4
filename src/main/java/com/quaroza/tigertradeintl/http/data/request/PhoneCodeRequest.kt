/*
 * Carries a process name, an optional username and phone, and a verification code.
 */
package com.quaroza.tigertradeintl.http.data.request

data class PhoneCodeRequest(
    val process: String,
    val username: String?,
    val phone: String?,
    val verify_code: String
)
