/*
 * Holds a generic response with a code, message and description, nullable `data`, and optional
 * `error` and `error_description` fields.
 */
package com.quaroza.tigertradeintl.http.data.base

data class SampleBaseResponse<T>(
    val code: Int,
    val message: String,
    val description: String,
    val data: T?,
    val error: String?,
    val error_description: String?,
)
