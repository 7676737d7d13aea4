/*
 * Pairs a verify_code with its process; username and email are both nullable.
 */
package com.quaroza.tigertradeintl.http.data.request

data class EmailCodeRequest(
    val process: String,
    val username: String?,
    val email: String?,
    val verify_code: String,
)
