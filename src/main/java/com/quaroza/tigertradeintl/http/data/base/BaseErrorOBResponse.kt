/*
 * Holds an error response made of a string status, a message and a timestamp, with no numeric
 * code.
 */
package com.quaroza.tigertradeintl.http.data.base

data class BaseErrorOBResponse(
    val status: String,
    val msg: String,
    val timestamp: Long,
)
