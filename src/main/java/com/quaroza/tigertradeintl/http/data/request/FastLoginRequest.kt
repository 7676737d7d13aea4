/*
 * Code-based login request with no password field, where only otp_code may be null.
 */
package com.quaroza.tigertradeintl.http.data.request

data class FastLoginRequest(
    val grant_type: String,
    val tel_code: String,
    val username: String,
    val verify_code: String,
    val otp_code: String?
)
