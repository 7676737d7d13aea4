/*
 * Password login request in which only otp_code and the geetest fields accept null.
 */
package com.quaroza.tigertradeintl.http.data.request

/**
 * The geetest fields default to empty strings when omitted, but otp_code has no default, so
 * callers must always pass it, even as null.
 */
data class LoginRequest(
    val grant_type: String,
    val tel_code: String,
    val username: String,
    val login_password: String,
    val captcha_code: String,
    val geetest_challenge: String? = "",
    val geetest_validate: String? = "",
    val geetest_seccode: String? = "",
    val geetest_challenge_id: String? = "",

    val otp_code: String?
)
