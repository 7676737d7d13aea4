/*
 * Carries a process name with optional login and trade passwords.
 */
package com.quaroza.tigertradeintl.http.data.request

data class PasswordRequest(
    val process: String,
    val login_password: String?,
    val trade_password: String?
)
