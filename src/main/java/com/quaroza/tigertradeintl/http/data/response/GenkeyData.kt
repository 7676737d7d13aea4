/*
 * Carries a key with its name, uuid and status, plus four nullable error fields.
 */
package com.quaroza.tigertradeintl.http.data.response

data class GenkeyData(
    val name: String,
    val uuid: String,
    val key: String,
    val status: Int,
    val error_code: Int?,
    val error_message: String?,
    val error_description: String?,
    val error: String?
)
