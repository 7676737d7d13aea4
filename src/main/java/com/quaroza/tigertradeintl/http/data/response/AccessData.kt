/*
 * All fields are nullable, so one shape carries either issued tokens with expiry values or error
 * codes, messages and ErrorExtra.
 */
package com.quaroza.tigertradeintl.http.data.response

data class AccessData(
    val token_type: String?,
    val access_token: String?,
    val refresh_token: String?,
    val expires_in: Long?,
    val scope: String?,
    val uuid: String?,
    val expires_at: Long?,
    val error_code: Int?,
    val error_message: String?,
    val error_description: String?,
    val error: String?,
    val extra: ErrorExtra?
)
