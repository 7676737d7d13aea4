/*
 * Gathers the sign-up inputs; only invite_code is nullable, so every other field is required.
 */
package com.quaroza.tigertradeintl.http.data.request

data class SignUpRequest(
    val grant_type: String,
    val tel_code: String,
    val username: String,
    val login_password: String,
    val verify_code: String,
    val invite_code: String?
)
