/*
 * Carries the new email with a verify code and a verify token.
 */
package com.quaroza.tigertradeintl.http.data.request

data class ChangeEmailRequest(
    val email: String,
    val verify_code: String,
    val verify_token: String
)
