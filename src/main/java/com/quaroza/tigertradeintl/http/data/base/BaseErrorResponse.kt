/*
 * Holds an error response with two nullable fields, `error` and `error_description`.
 */
package com.quaroza.tigertradeintl.http.data.base

data class BaseErrorResponse(
    val error: String?,
    val error_description: String?
)
